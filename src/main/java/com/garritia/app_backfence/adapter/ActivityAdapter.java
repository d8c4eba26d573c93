/*
 * Feeds an AdapterView with ActivityInfo rows, each showing a title, an application deadline, an
 * organizer name, an image, a sponsor marker and a state label. View sizes are scaled from a
 * 720x1280 design to the screen size copied from MainActivity at construction. Each row is
 * inflated once, and its child views are cached in a ListItemView tag for reuse. The organizer
 * name comes from the current user or the local friend table; when the friend is missing, a
 * network lookup saves the user as a friend and posts a message whose handler calls
 * notifyDataSetChanged. The redraw then finds the name locally.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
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
import com.garritia.appbackfencelib.db.model.ActivityInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.OperateResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类名: ActivityAdapter
 * 说明: 活动信息适配器
 */
@SuppressLint("NewApi") 
public class ActivityAdapter extends BaseAdapter {
	private static Logger logger = LoggerFactory.getLogger(ActivityAdapter.class);

	/**
	 * UI设计的逻辑分辨率宽度
	 */
	public static int designWidth  = 720;

	/**
	 * UI设计的逻辑分辨率高度
	 */
	public static int designHeight = 1280;

	/**
	 * 屏幕宽度
	 */
	public int dw = 0;
	
	/**
	 * 屏幕高度
	 */
	public int dh = 0;
	
	/**
	 * 布局控制对象
	 */
	private LayoutInflater inflater = null;
	
	/**
	 * 列表数据源数组
	 */
	private List<ActivityInfo> arrayDatas = null;
	
	/**
	 * 内容上下文
	 */
	private Context mContext = null;
	
	/**
	 * 当前用户信息
	 */
	private UserInfo curUserInfo = null;
	
	/**
	 * 用户信息DAO
	 */
	private UserInfoDAO userInfoDAO = null;
	
	/**
	 * The deadline is parsed and reformatted with this same pattern, so a value already in
	 * yyyy-MM-dd HH:mm comes out unchanged. Any value that fails to parse is shown raw after the
	 * error is logged.
	 */
	private SimpleDateFormat sdf = null;
	
	/**
	 * 构造方法
	 * @param context
	 */
	public ActivityAdapter(Context context) {
		super();
		mContext = context;
		// The screen size is read only once, here, so MainActivity must already have filled dw and
		// dh before the adapter is built.
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(context);
		userInfoDAO = new UserInfoDAOImpl(mContext);
		// The current user is read only once, and createUserInfo compares each creator id against
		// it. If this returns null, that comparison throws inside createUserInfo's try block and
		// the organizer name stays empty.
		curUserInfo = userInfoDAO.queryUserInfo();
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	/**
	 * getCount:(获取数据集长度)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Creating the list lazily lets the widget see 0 rows, rather than a null list, before any
		// data arrives.
		if (arrayDatas == null) {
			arrayDatas = new ArrayList<ActivityInfo>();
		}
		return arrayDatas.size();
	}
	
	/**
	 * getItem:(获取数据指定项)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		if (arrayDatas == null) {
			arrayDatas = new ArrayList<ActivityInfo>();
		}	

		// A position outside 0 to getCount()-1 throws from List.get.
		return arrayDatas.get(position);
	}
	
	/**
	 * getItemId:(获取数据集指定id)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids do not follow an item when the list is
		// replaced or reordered.
		return position;
	}
	
	/**
	 * getView:(获取显示视图)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
   	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItem = null;
		View view = convertView;
		// 系统字体大小
		int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
		// All three font sizes are computed on every call but applied only to newly inflated rows.
		// Recycled rows keep the sizes set when they were inflated.
		int tv_size_old = AdaptiveUtil.getFontSize(20, designWidth, dw);
		int tv_size_time = AdaptiveUtil.getFontSize(16, designWidth, dw);
		if (view == null) {
			// 获得当前项的显示区
			view = inflater.inflate(R.layout.activity_item_layout, null);
			listItem = new ListItemView();
			// 获取项内容主体
			listItem.mRlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
			// Only the height is set here: 180 design units, scaled against dh and the 1280 design
			// height.
			setViewParams(listItem.mRlItem, null, null, null, 180);
			
			// 获取组织图标
			listItem.mIvGroupImg = (ImageView) view.findViewById(R.id.iv_group_img);
			setViewParams(listItem.mIvGroupImg, null, null, 140, 140);

			// 获取组织信息 -> 名称
			listItem.mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
			// 获取组织信息 -> 创建者
			listItem.mTvGroupCreateName = (TextView) view.findViewById(R.id.tv_group_create_name);
			
			listItem.mTvRegisterTime = (TextView) view.findViewById(R.id.tv_register_time);
			
			listItem.tv_have_sponsor = (TextView) view.findViewById(R.id.tv_have_sponsor);
			
			listItem.tv_state = (TextView) view.findViewById(R.id.tv_state);
			
			listItem.rl_btn = (RelativeLayout) view.findViewById(R.id.rl_btn);

			listItem.mTvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
			listItem.mTvGroupCreateName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size_old);
			listItem.mTvRegisterTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size_time);
			
			int padding = AdaptiveUtil.getScaleW(20, 1.0f, dw, designWidth);
			listItem.tv_have_sponsor.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
			listItem.tv_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
			listItem.rl_btn.setPadding(0, 0, padding, 0);
			setViewParams(listItem.tv_state, null, 8, null, null);
			// The holder is tagged before ll_center is looked up. Because the same object is
			// stored, the later assignment is still there when the row is reused.
			view.setTag(listItem);
			
			listItem.ll_center = (LinearLayout) view.findViewById(R.id.ll_center);
			setViewParams(listItem.ll_center, null, null, 440, null);
		} else {
			// For a recycled row, the child views come from the tag, so findViewById is not
			// repeated.
			listItem = (ListItemView) view.getTag();
		}

		ActivityInfo info = arrayDatas.get(position);
		if (info != null) {
			// 设置项标题名称
			listItem.mTvGroupName.setText(info.getTitle());
			String registerTime  = info.getApplyEndTime();
			try {
				// Parsing and then formatting normalizes the text. On any failure, including a
				// null deadline, registerTime keeps its original value.
				Date date = sdf.parse(registerTime);
				registerTime = sdf.format(date);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			listItem.mTvRegisterTime.setText("报名截止日期：" + registerTime);
			
			// This may return an empty string now and start a background lookup that refreshes the
			// list later.
			String name = createUserInfo(info);
			
			
			// 设置项介绍内容
			listItem.mTvGroupCreateName.setText("组织者：" + name);
			// 设置项图片
			if (info.getImgUrl() != null) {
				imageLoad(listItem.mIvGroupImg, info.getImgUrl());
			} else {
				// Cancelling the pending load stops an earlier request for this recycled ImageView
				// from replacing the placeholder. The background is cleared because imageLoad
				// draws loaded bitmaps as the background, not as the image.
				ImageLoader.getInstance().cancelDisplayTask(listItem.mIvGroupImg);
				listItem.mIvGroupImg.setBackgroundResource(0);
				listItem.mIvGroupImg.setImageResource(R.drawable.img_act_title);
			}
			
			// Heat is a nullable Integer. A null value, or any value up to 0, hides the marker.
			if (info.getHeat() != null && info.getHeat() > 0) {
				listItem.tv_have_sponsor.setVisibility(View.VISIBLE);
			} else {
				listItem.tv_have_sponsor.setVisibility(View.GONE);
			}
			
			try {
				// Unboxing a null state throws, and the catch block leaves the label with its
				// previous text. States other than 1 to 4 also leave the label unchanged.
				switch(info.getState()) {
				case 1 : 
					listItem.tv_state.setText("报名中");
					break;
				case 2 :
					listItem.tv_state.setText("进行中");
					break;
				case 3 : 
					listItem.tv_state.setText("已结束");
					break;
				case 4 : 
					listItem.tv_state.setText("已解散");
					break;
				} 
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		} 
		
		return view;
	}
   	
   	/** 
   	 * createUserInfo:(用户信息).
   	 */
   	private String createUserInfo(ActivityInfo activityInfo) {
   		// A current user's nickname applies first, but a friend record with a nickname overrides
   		// it. If neither exists, the empty string is returned straight away.
   		String createName = "";
   		try {
   			if (curUserInfo.getUserId().intValue() == activityInfo.getCreateUserId().intValue()) {
   				if (curUserInfo.getNickName() != null) {
   					createName = curUserInfo.getNickName();
   				}
   			}
   			// The creator id is turned into a string for the DAO; for example, 42 becomes "42".
   			// The friend table is checked even when the creator is the current user.
   			UserInfo friendInfo = userInfoDAO.queryFriendInfoByUserId(activityInfo.getCreateUserId() + "");
   			if (friendInfo != null) {
   				if (friendInfo.getNickName() != null) {
   					createName = friendInfo.getNickName();
   				} 
   				
   			} else {
   				MallAgent mallAgent = MallAgent.getInstance();
   				// The lookup is asynchronous, so this method has already returned "" by the time
   				// the callback runs. On success, the user is saved as a friend, which triggers a
   				// list refresh. The next getView for this row then finds the name in the friend
   				// table.
   				mallAgent.queryUserInfoByUserId(activityInfo.getCreateUserId() + "", new MallAgent.OnHttpResultListener(){
   					@Override
   					public void theResult(String result) {
   						if (CommonUtil.isNotEmptyString(result)) {
   							OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
   							if (operateResult != null && operateResult.getResultCode() != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
   								// The decoded result is cast straight to User, so a successful
   								// response must decode to a User object.
   								User user = (User)operateResult;
   								if (user != null) {
   									convertUser(user);
   								} 
   							}
   						}
   					}
   				});
   			}
   		} catch (Exception e) {
   			logger.error(e.getMessage(), e);
   		}
   		
   		return createName;
   	}
   	
   	private boolean convertUser(User user) {
   		// Returns true only when insertFriendInfo reports a nonzero code. The network callback
   		// ignores this return value.
   		boolean flag = true;
   		// 创建用户信息对象
   		UserInfo userInfo = new UserInfo();
   		userInfo.setUserId(user.getUserId());
   		userInfo.setUserName(user.getUserName());
   		userInfo.setUserPhone(user.getMobileNo());
   		userInfo.setNickName(user.getUserNickName());
   		userInfo.setIntegral(user.getUserIntegral());
   		userInfo.setLevel(user.getStarLevel());			//等级
   		userInfo.setUserIcon(user.getUserImgID()+"");	//头像
   		userInfo.setSignature(user.getSignature());
   		userInfo.setDefaultAddress(user.getDefaultAddress());
   		userInfo.setUserType(user.getUserType());
   		userInfo.setStarExp(user.getStarExp());
   		userInfo.setStarLevelDesc(user.getStarLevelDesc());
   		userInfo.setCommunityID(user.getCommunityID());
   		userInfo.setUserTag(user.getUserTag());
   		userInfo.setCloudUserId(user.getCloudUserId());
   		
   		
   		Integer userSex = user.getUserSex();
   		// Sex code 1 maps to 男, and every other value maps to 女.
   		if (userSex.intValue() == 1) {
   			userInfo.setUserSex("男");
   		} else {
   			userInfo.setUserSex("女");
   		}
   		
   		// A nonzero insert result counts as success and posts REFRESH_DATA, so the list redraws
   		// and picks up the saved nickname.
   		int code = userInfoDAO.insertFriendInfo(userInfo);
   		if (code != 0) {
   			handler.sendEmptyMessage(REFRESH_DATA);
   		} else {
   			flag = false;
   		}
   		return flag;
   	}

   	private final int REFRESH_DATA = 0;
   	
   	/**
   	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
   	 * created the adapter. Posting to it from the network callback moves notifyDataSetChanged onto
   	 * that thread.
   	 */
   	Handler handler = new Handler() {
   		public void handleMessage(android.os.Message msg) {
   			switch (msg.what) {
   			case REFRESH_DATA:
   				try {
   					notifyDataSetChanged();
   				} catch (Exception e) {
   					logger.error(e.getMessage(), e);
   				}
   				break;
   			}
   		};
   	};

	/**
	 * imageLoad:(图片加载方法).
	 * @param imageView
	 * @param fileID
	 */
   	public void imageLoad(final ImageView imageView, String fileID) {

		// Every row passes the same local path. Only the remote URL differs, built by appending
		// fileID to URL.FILE_UPLOAD.
		String completePath = Contants.SDUrl + "/img.jpg";
		String url = URL.FILE_UPLOAD + fileID;
		
		//加载网络图片
		PhotoUtils.displayImageCacheElseNetworkl(imageView, completePath, url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
					
					// The image is cleared and the bitmap is set as the background, which matches
					// the placeholder branch in getView that clears the background. API level 16
					// and later use setBackground; older versions use setBackgroundDrawable.
					imageView.setImageDrawable(null);
					if (Build.VERSION.SDK_INT >= 16) {
						imageView.setBackground(new BitmapDrawable(bitmap));
					} else {
						imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}
	
   	
	/**
	 * refreshData:(刷新数据).
	 */
	public void refreshData(ArrayList<ActivityInfo> groupInfos) {
		// The list reference is stored without copying, so later changes the caller makes to
		// groupInfos appear at the next redraw.
		setArrayDatas(groupInfos);
		notifyDataSetChanged();
	}
	
	/**
	 * setViewParams:(设置视图控件参数).
	 * @param view
	 * @param translateX
	 * @param translateY
	 * @param scaleW
	 * @param scaleH
	 */
	private void setViewParams(View view,
			Integer translateX, Integer translateY, Integer scaleW, Integer scaleH) {
		// The cast requires the view to sit in a RelativeLayout or have no params yet. Each
		// non-null argument is in design units and is scaled by AdaptiveUtil against the screen
		// size. Null arguments leave that value untouched.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			// When the view has no params, both size arguments are replaced by -2, which then goes
			// through the same scaling as any other size.
			scaleW = -2;
			scaleH = -2;
			lp = new RelativeLayout.LayoutParams(scaleW, scaleH);
		}
		if (translateX != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(translateX, dw, designWidth);
		}
		if (translateY != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(translateY, dh, designHeight);
		}
		if (scaleW != null) {
			lp.width = AdaptiveUtil.getScaleW(scaleW, 1.0f, dw, designWidth);
		}
		if (scaleH != null) {
			lp.height = AdaptiveUtil.getScaleH(scaleH, 1.0f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}
	
	/**
	 * 列表项视图
	 */
	class ListItemView {
		public RelativeLayout mRlItem;				//组织信息项布局
		public ImageView mIvGroupImg;				//组织图标
		public TextView mTvGroupName;				//组织名称
		public TextView mTvGroupCreateName;			//组织创建者姓名
		public TextView mTvRegisterTime;
		public TextView tv_have_sponsor;
		public TextView tv_state;
		public RelativeLayout rl_btn;
		public LinearLayout ll_center;
	}

	
	public List<ActivityInfo> getArrayDatas() {
		return arrayDatas;
	}

	/**
	 * Stores the caller's list itself and turns null into a new empty list. Unlike refreshData, it
	 * does not notify the widget.
	 */
	public void setArrayDatas(List<ActivityInfo> arrayDatas) {
		this.arrayDatas = arrayDatas;
		if (this.arrayDatas == null) {
			this.arrayDatas = new ArrayList<ActivityInfo>();
		}
	}

}
