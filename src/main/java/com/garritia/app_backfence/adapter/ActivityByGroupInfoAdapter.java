/*
 * Binds a list of Act records to list rows, sizing every row view from a 720x1280 design scaled to
 * the screen size copied from MainActivity. getView builds or reuses a ListItemView holder, then
 * fills in the name, deadline, member count, creator name, image and sponsor badge. The creator
 * name comes from the signed-in user, and a stored friend's nickname replaces it when one exists.
 * If no friend row exists, a network query hands the user to convertUser, which stores it and
 * posts REFRESH_DATA to the handler so the rows are rebuilt and can read the stored name. The
 * static dw and dh are shared by every instance of this adapter.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.Act;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.OperateResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 组织信息列表数据适配
 *
 */
@SuppressLint("NewApi")
public class ActivityByGroupInfoAdapter extends BaseAdapter {
	
	private static Logger logger = LoggerFactory.getLogger(ActivityByGroupInfoAdapter.class);
	/**
	 * 设计宽度 
	 */
	public static int designWidth = 720;
	/**
	 * 设计高度
	 */
	public static int designHeight = 1280;
	
	/**
	 * Screen width and height, copied in the constructor; static, so the most recently built
	 * adapter sets the values that setViewParams and the font sizing read.
	 */
	public static int dw = 0;
	public static int dh = 0;
	
	/**<b>LayoutInflater</b>*/
	private LayoutInflater inflater = null;
	/**<b>List<Act></b>*/
	private List<Act> arrayDatas = null;
	/**<b>Context</b>*/
	private Context mContext = null;
	
	/**
	 * Signed-in user, read once at construction; createUserInfo compares its id with each
	 * activity's creator id.
	 */
	private UserInfo curUserInfo = null;
	
	private UserInfoDAO userInfoDAO = null;
	
	/**
	 * The same pattern parses and re-formats the deadline, so any text after the minutes, such as
	 * seconds, is dropped from the display.
	 */
	private SimpleDateFormat sdf = null;
	
	//=============构造函数===================================================================
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public ActivityByGroupInfoAdapter(Context context) {
		mContext = context;
		// Copied once here, so later changes to MainActivity's values do not reach this adapter
		// until another adapter is constructed.
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(context);
		
		userInfoDAO = new UserInfoDAOImpl(mContext);
		// If this returns null, createUserInfo throws on its first comparison, the catch logs it,
		// and every creator name stays empty.
		curUserInfo = userInfoDAO.queryUserInfo();
		
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}
	//====== 重写方法 ======================================================================
	@Override
	public int getCount() {
		// Lazily creates an empty list so the adapter reports 0 rows before any data is set.
		if(arrayDatas == null) arrayDatas = new ArrayList<Act>();
		return arrayDatas.size();
	}
	@Override
	public Object getItem(int position) {
		if(arrayDatas == null) arrayDatas = new ArrayList<Act>();
		// An out-of-range position throws IndexOutOfBoundsException from the list.
		return arrayDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItem = null;
		// 处理字体大小
		int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
		int tv_size_old = AdaptiveUtil.getFontSize(20, designWidth, dw);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_group_item_layout, null);
			listItem = new ListItemView();
			listItem.mRlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			// rl_item's params are cast to LinearLayout params, so its parent in the layout must
			// be a LinearLayout or this throws ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listItem.mRlItem.getLayoutParams();
			params.height = AdaptiveUtil.getScaleH(180, 1, dh, designHeight);
			listItem.mRlItem.setLayoutParams(params);
			// 头像
			listItem.mIvGroupImg = (ImageView) convertView.findViewById(R.id.iv_group_img);
			
			// setViewParams casts to RelativeLayout params, so each view sized this way must sit
			// inside a RelativeLayout.
			this.setViewParams(listItem.mIvGroupImg, null, null, 140, 140);
			// 活动名称
			listItem.mTvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
			// 创建者名
			listItem.mTvGroupCreateName = (TextView) convertView.findViewById(R.id.tv_group_create_name);
			// 报名时间
			listItem.mTvRegisterTime = (TextView) convertView.findViewById(R.id.tv_register_time);

			listItem.mTvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
			listItem.mTvGroupCreateName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size_old);
			listItem.mTvRegisterTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size_old);
			
			// The tag lets a recycled convertView skip every lookup and sizing step below.
			convertView.setTag(listItem);
			
			listItem.ll_center = (LinearLayout) convertView.findViewById(R.id.ll_center);
			this.setViewParams(listItem.ll_center, null, null, 440, null);
			
			listItem.rl_address = (RelativeLayout) convertView.findViewById(R.id.rl_address);
			listItem.iv_address_icon = (ImageView) convertView.findViewById(R.id.iv_address_icon);
			this.setViewParams(listItem.iv_address_icon, 5, null, 40, 40);
			
			listItem.rl_register_time = (RelativeLayout) convertView.findViewById(R.id.rl_register_time);
			listItem.iv_register_time_icon = (ImageView) convertView.findViewById(R.id.iv_register_time_icon);
			this.setViewParams(listItem.iv_register_time_icon, 5, null, 40, 40);
			
			listItem.rl_number = (RelativeLayout) convertView.findViewById(R.id.rl_number);
			listItem.iv_number_icon = (ImageView) convertView.findViewById(R.id.iv_number_icon);
			this.setViewParams(listItem.iv_number_icon, 5, null, 40, 40);
			
			listItem.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			listItem.tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size_old);	
			
			listItem.iv_sponsor= (ImageView) convertView.findViewById(R.id.iv_sponsor);
			// The sponsor badge is placed at 610,120 design units and sized 40x40.
			this.setViewParams(listItem.iv_sponsor, 610, 120, 40, 40);
			
		}else {
			listItem = (ListItemView)convertView.getTag();
		}
		
		// Every field is set on each call because views are recycled; a null Act leaves a recycled
		// row showing the previous row's contents.
		Act info = arrayDatas.get(position);
		if(info != null) {
			// 设置信息
			listItem.mTvGroupName.setText(info.getActName());
			
			//报名截止时间
			String registerTime = info.getActRegistTime();
			// A null or mismatched deadline throws here, is logged, and the raw string (shown as
			// "null" when null) is displayed instead.
			try {
				Date date = sdf.parse(registerTime);
				registerTime = sdf.format(date);
			}catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
			listItem.mTvRegisterTime.setText("报名截止日期：" + registerTime);
			listItem.tv_number.setText(info.getActMembers() + "人已报名");
			
			// May start a network fetch; the name returned now may be empty until the fetch stores
			// the user and triggers a refresh.
			String name = createUserInfo(info);
			
			listItem.mTvGroupCreateName.setText("组织者：" + name);
			
			// With no image id, any pending load for this recycled ImageView is cancelled and the
			// default image restored, so an earlier row's picture cannot appear.
			if(info.getActImgID() != null){
				imageLoad(listItem.mIvGroupImg, info.getActImgID() + "");
			}else{
				ImageLoader.getInstance().cancelDisplayTask(listItem.mIvGroupImg);
				// imageLoad draws the loaded bitmap as the background, so the background must be
				// cleared here as well.
				listItem.mIvGroupImg.setBackgroundResource(0);
				listItem.mIvGroupImg.setImageResource(R.drawable.img_hot_activity_img);
			}
			// The sponsor count is unboxed, so it must be non-null.
			if(info.getSponsorNum().intValue() > 0){
				listItem.iv_sponsor.setVisibility(View.VISIBLE);
			}else{
				listItem.iv_sponsor.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Returns the creator's display name, or an empty string when none is known yet. The
	 * asynchronous request only starts when no friend row exists, and this method returns before
	 * that request completes. Any exception, such as a null current user or a null creator id, is
	 * logged and the name found so far is returned.
	 */
	private String createUserInfo(Act activityInfo){
		String createName = "";
		try {
			//当前用户即为创建人
			if(curUserInfo.getUserId().intValue() == activityInfo.getCreatedUserID().intValue() && curUserInfo.getNickName() != null)
			{
				createName = curUserInfo.getNickName();
			}
			
			// Runs even when the creator is the current user, so a friend row that has a nickname
			// takes precedence over the user's own nickname.
			UserInfo userInfo = userInfoDAO.queryFriendInfoByUserId(activityInfo.getCreatedUserID() + "");
			if(userInfo != null){
				if(userInfo.getNickName() != null){
					createName = userInfo.getNickName();
				}
			}else{
				//从数据库查询不到数据
				MallAgent mallAgent = MallAgent.getInstance();
				// The listener runs after this method has already returned, so its result only
				// reaches the screen through convertUser's refresh.
				mallAgent.queryUserInfoByUserId(activityInfo.getCreatedUserID() + "",new MallAgent.OnHttpResultListener() {
					
					@Override
					public void theResult(String result) {
						if (CommonUtil.isNotEmptyString(result)) {
							OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
							if(operateResult != null)
							{
								// Only a success code is processed, and the decoded result is cast
								// straight to User, so the response object must be a User.
								if(operateResult.getResultCode() != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode() ) 
				                {
									User user = (User) operateResult;
									if(user != null){
										convertUser(user);
									}
				                }
							}
						}
					}
				});
			}
			
		}catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return createName;
	}
	
	/**
	 * Copies a fetched User into a UserInfo friend row and inserts it. An insert result other than
	 * 0 posts REFRESH_DATA so the rows are rebuilt; the method returns false only when the insert
	 * returns 0.
	 */
	private boolean convertUser(User user){
		boolean flag = true;
		UserInfo friend = new UserInfo();
		friend.setUserId(user.getUserId());
		friend.setUserName(user.getUserName());
		friend.setUserPhone(user.getMobileNo());
		friend.setNickName(user.getUserNickName());
		friend.setIntegral(user.getUserIntegral());
		friend.setLevel(user.getStarLevel());
		// The image id is stored as text, so a null id becomes the string "null".
		friend.setUserIcon(user.getUserImgID() + "");
		friend.setSignature(user.getSignature());
		friend.setDefaultAddress(user.getDefaultAddress());
		friend.setUserType(user.getUserType());
		friend.setStarExp(user.getStarExp());
		friend.setStarLevelDesc(user.getStarLevelDesc());
		friend.setCommunityID(user.getCommunityID());
		friend.setUserTag(user.getUserTag());
		friend.setCloudUserId(user.getCloudUserId());
		// A sex code of 1 is stored as male; any other code is stored as female.
		if(user.getUserSex() == 1){
			friend.setUserSex("男");
		}else{
			friend.setUserSex("女");
		}
		
		int result = userInfoDAO.insertFriendInfo(friend);
		if (result != 0) {
			handler.sendEmptyMessage(REFRESH_DATA);
		} else {
			flag = false;
		}
		
		return flag;
	}
	
	/**
	 * 刷新数据标识
	 */
	private final int REFRESH_DATA = 0;
	
	/**
	 * Built with no Looper argument, so it posts to the thread that constructed the adapter;
	 * notifyDataSetChanged then runs there, whatever thread the network callback used.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFRESH_DATA:
				try {
					notifyDataSetChanged();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			}
		}
	};
	/**
	 * ListView_Item 对应的控件
	 *
	 */
	class ListItemView {
		/** 背景*/
		public RelativeLayout mRlItem;
		
		/** 活动图标*/
		public ImageView mIvGroupImg;
		/** 活动名字*/
		public TextView mTvGroupName;
		
		/** 中间*/
		public LinearLayout ll_center;
		
		public RelativeLayout rl_address;
		public ImageView iv_address_icon;
		
		public RelativeLayout rl_register_time;
		public ImageView iv_register_time_icon;
		

		public RelativeLayout rl_number;
		public ImageView iv_number_icon;
		public TextView tv_number;
		
		/**报名截止时间*/
		public TextView mTvRegisterTime;
		
		/**活动创建者昵称*/
		public TextView mTvGroupCreateName;

		/**赞助标识*/
		public ImageView iv_sponsor;
	}
	/**
	 * 刷新数据
	 * @param groupInfos
	 */
	public void refreshData(ArrayList<Act> groupInfos) {
		// setArrayDatas turns a null argument into an empty list before the redraw.
		this.setArrayDatas(groupInfos);
		notifyDataSetChanged();
	}
	
	//=============================================================================
	/**
	 * 设置控件的布局参数
	 * 
	 * @param view
	 *            要设置的控件
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {

		// The view's current params must already be RelativeLayout params or this cast throws.
		// Each non-null argument is a design-pixel value scaled to the screen, and a null argument
		// leaves that field unchanged.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

		if (layoutParams == null) {
			// A view without params gets wrap-content in both directions before the overrides are
			// applied.
			layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (left != null) {
			// 处理X坐标
			int lateralMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);// X坐标
			layoutParams.leftMargin = lateralMargin;
		}

		if (top != null) {
			// 处理Y坐标
			int verticalMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);// Y坐标
			layoutParams.topMargin = verticalMargin;
		}

		if (width != null) {
			// 处理宽度
			int w = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
			layoutParams.width = w;
		}

		if (height != null) {
			// 处理高度
			int h = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
			layoutParams.height = h;
		}

		view.setLayoutParams(layoutParams);
	}
	
	public void imageLoad(final ImageView imageView,final String fileID){
		String url = URL.FILE_UPLOAD + fileID;
		
		// The same local path is passed for every load, together with the per-image upload URL.
		PhotoUtils.displayImageCacheElseNetworkl(imageView, 
				new StringBuilder(String.valueOf(Contants.SDUrl)).append("/img.jpg").toString(), 
				url,new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				// The foreground drawable is cleared so the default image does not cover the
				// bitmap, which is set as the background.
				imageView.setImageDrawable(null);
				// setBackground exists from API 16; older versions need setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					imageView.setBackground(new BitmapDrawable(bitmap));
				}else {
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
	}
	
	public List<Act> getArrayDatas() {
		return arrayDatas;
	}
	public void setArrayDatas(List<Act> arrayDatas) {
		this.arrayDatas = arrayDatas;
		// Keeps arrayDatas non-null so getView and getCount never see null.
		if(this.arrayDatas == null) this.arrayDatas = new ArrayList<Act>();
	}

}
