/*
 * Binds a list of Shonsor records to rows showing the content, the merchant name, a mark taken
 * from asStatus, and the nickname and avatar of the record's merchant user. The creator is looked
 * up in three steps: first the signed-in user read in the constructor, then a friend record from
 * the local UserInfoDAO, and last a network lookup through MallAgent. That lookup stores the
 * fetched user as a friend record and posts REFRESH_DATA to the handler, whose
 * notifyDataSetChanged runs getView again so the record is now found locally.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.garritia.backfence.tradeMgr.app.pojo.Shonsor;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("NewApi")
public class SponsorListAdapter extends BaseAdapter {
	
	private static Logger logger = LoggerFactory.getLogger(SponsorListAdapter.class);
	
	/**
	 * Sizes given to setViewParams and AdaptiveUtil are in units of this 700 by 1280 design, while
	 * dw and dh hold the real display size; all four are static, so every instance shares them and
	 * each constructor overwrites dw and dh.
	 */
	public static int designWidth = 700;
	public static int designHeight = 1280;
	public static int dw = 0;// dispaly width
	public static int dh = 0;// dispaly height
	
	private LayoutInflater inflater = null;
	private List<Shonsor> arrayDatas = null;
	private Context mContext = null;
	public int mSelectItem = -1;
	private UserInfoDAO userInfoDAO = null;
	/**
	 * Signed-in user, read once at construction; rows whose merchant user id matches it are filled
	 * without a friend lookup.
	 */
	private UserInfo curUserInfo = null;
	
	/**
	 * listData is kept by reference, not copied; a null list becomes an empty one so getCount and
	 * getView never see null.
	 */
	public SponsorListAdapter(Context context, List<Shonsor> listData) {
		mContext = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(mContext);
		userInfoDAO = new UserInfoDAOImpl(mContext);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("SponsorListAdapter() - curUserInfo:{}", curUserInfo);
		arrayDatas = listData;
		if (arrayDatas == null) {
			arrayDatas = new ArrayList<Shonsor>();
		}
	}

	public int getmSelectItem() {
		return mSelectItem;
	}

	public void setmSelectItem(int mSelectItem) {
		this.mSelectItem = mSelectItem;
	}

	@Override
	public int getCount() {
		if (arrayDatas == null) {
			arrayDatas = new ArrayList<Shonsor>();
		}
		return arrayDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayDatas == null ? null : arrayDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItemView listItem;
		// Inflation, sizing and font scaling happen only when no recycled view is given; the child
		// views found are kept in a ListItemView tag, so a recycled row is only rebound below.
		if (view == null) {
			view = inflater.inflate(R.layout.sponsor_list_item, null);
			listItem = new ListItemView();
			
			RelativeLayout rl_content = (RelativeLayout)view.findViewById(R.id.rl_content);
			// Arguments are left, top, width and height in design units; null leaves that value
			// unchanged, so only the row height of 202 is set here.
			setViewParams(rl_content, null, null, null, 202);
			
			listItem.mTvName = (TextView)view.findViewById(R.id.tv_name);
			listItem.tv_merchant_name = (TextView)view.findViewById(R.id.tv_merchant_name);
			listItem.iv_create_icon = (ImageView)view.findViewById(R.id.iv_create_icon);
			listItem.tv_create_name = (TextView)view.findViewById(R.id.tv_create_name);
			
			setViewParams(listItem.mTvName, 50, 45, null, null);
			setViewParams(listItem.tv_merchant_name, 50, 25, null, null);
			setViewParams(listItem.iv_create_icon, 500, 50, 80, 80);
			setViewParams(listItem.tv_create_name, 500, 10, null, null);
			
			// Font sizes are design sizes scaled to the display width and set in raw pixels, so
			// density does not scale them again.
			int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
			listItem.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
			
			listItem.tv_merchant_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(20, designWidth, dw));
			listItem.tv_create_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
			
			listItem.mIvSelect = (ImageView)view.findViewById(R.id.iv_select);
			setViewParams(listItem.mIvSelect, null, null, 25, 25);
			
			view.setTag(listItem);
		} else {
			listItem = (ListItemView) view.getTag();
		}
		
		Shonsor info = arrayDatas.get(position);
		if (info != null) {
			listItem.mTvName.setText(info.getSponsorCont());
			listItem.tv_merchant_name.setText(info.getMerchantName());
			
			// asStatus 1 shows the checked mark; any other value shows the unchecked one.
			if (info.getAsStatus() == 1) {
				listItem.mIvSelect.setImageResource(R.drawable.img_sponsor_checked);
			} else {
				listItem.mIvSelect.setImageResource(R.drawable.img_sponsor_nochecked);
			}
			
			try {
				// A null user id or merchant user id throws on intValue and is logged by the catch
				// below, leaving the creator name and icon as they were.
				if (curUserInfo != null && curUserInfo.getUserId().intValue() == info.getMerchantUserId().intValue()) {
					listItem.tv_create_name.setText(curUserInfo.getNickName() + "");
					imageLoad(listItem.iv_create_icon, curUserInfo.getUserIcon());
				} else {
					UserInfo userInfo = userInfoDAO.queryFriendInfoByUserId(""+ info.getMerchantUserId());
					if (userInfo != null) {
						listItem.tv_create_name.setText(userInfo.getNickName() + "");
						imageLoad(listItem.iv_create_icon, userInfo.getUserIcon());
					} else {
						// Clearing first keeps a recycled row from showing the previous record's
						// creator while the lookup runs; every bind of a row with no stored friend
						// record starts a new lookup.
						listItem.tv_create_name.setText("");
						listItem.iv_create_icon.setImageDrawable(null);
						queryUserInfoByUserId(""+ info.getMerchantUserId());
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return view;
	}
	
	//加载头像
	public void imageLoad(final ImageView imageView, String fileID) {
		String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetworkCir(imageView, Contants.SDUrl + "/img.jpg", url);
	}
	
	/**
	 * Runs asynchronously; the listener decodes the result string with ObjectUtil, and only a
	 * non-empty result whose code equals RESULT_CODE_SUCCEED goes on to convertUser.
	 */
	private void queryUserInfoByUserId(String userId) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryUserInfoByUserId(userId, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				if (CommonUtil.isNotEmptyString(result)) {
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
					if (operateResult != null) {
						if (operateResult != null && operateResult.getResultCode() != null
								&& OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
							
							// The decoded OperateResult is itself the User, so it is cast rather
							// than unwrapped.
							User user = (User)operateResult;
							if (user != null) {
								convertUser(user);
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * Copies the User fields into a UserInfo and inserts it as a friend record, then asks for a
	 * redraw whatever the insert returned; the result is true when the insert count is non-zero.
	 */
	private boolean convertUser(User user) {
		boolean result = false;
		
		UserInfo info = new UserInfo();
		
		info.setUserId(user.getUserId());
		info.setUserName(user.getUserName());
		info.setUserPhone(user.getMobileNo());
		info.setNickName(user.getUserNickName());
		info.setIntegral(user.getUserIntegral());
		info.setLevel(user.getStarLevel());
		info.setUserIcon(user.getUserImgID()+"");
		info.setSignature(user.getSignature());
		info.setDefaultAddress(user.getDefaultAddress());
		info.setUserType(user.getUserType());
		info.setStarExp(user.getStarExp());
		info.setStarLevelDesc(user.getStarLevelDesc());
		info.setCommunityID(user.getCommunityID());
		info.setUserTag(user.getUserTag());
		info.setCloudUserId(user.getCloudUserId());
		
		if (user.getUserSex() == 1) {
			info.setUserSex("男");
		} else {
			info.setUserSex("女");
		}
		
		int n = userInfoDAO.insertFriendInfo(info);
		handler.sendEmptyMessage(REFRESH_DATA);
		result = n != 0;
		
		return result;
	}
	
	private final int REFRESH_DATA = 0;
	/**
	 * Created with no Looper while the adapter is being constructed, so notifyDataSetChanged runs
	 * on the thread that built the adapter, whichever thread convertUser is called from.
	 */
	Handler handler = new Handler() {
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
	
	public void refreshData(ArrayList<Shonsor> infos) {
		setArrayDatas(infos);
		notifyDataSetChanged();
	}

	public List<Shonsor> getArrayDatas() {
		return arrayDatas;
	}

	public void setArrayDatas(List<Shonsor> arrayDatas) {
		this.arrayDatas = arrayDatas;
		if (this.arrayDatas == null) {
			this.arrayDatas = new ArrayList<Shonsor>();
		}
	}

	/*
	 * 这是布局自适应方法 左，上，宽，高
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// The cast needs any existing layout params to be RelativeLayout params; a view with none
		// gets new WRAP_CONTENT params before the given values are applied.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}
	
	class ListItemView {
		public TextView mTvName;
		public ImageView mIvSelect;
		public TextView tv_merchant_name;
		public ImageView iv_create_icon;
		public TextView tv_create_name;
	}
}
