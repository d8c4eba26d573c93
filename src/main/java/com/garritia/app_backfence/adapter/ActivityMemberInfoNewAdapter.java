/*
 * Feeds a grid of activity members: each kept member becomes a round avatar cell, and two empty
 * trailing entries become an invite cell and a blank cell. refreshData passes the raw member list
 * through setArrayDatas, which keeps at most four members and appends the two placeholders, then
 * tells the grid to redraw. getView picks each cell's look from three things: its position
 * relative to the end of that padded list, whether the stored user is the creator, and the isAdd
 * flag. Cell sizes are design pixels scaled against 720x1280, using screen dimensions copied from
 * MainActivity into static fields shared by every instance.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.activity.ActivityInviteActivity;
import com.garritia.app_backfence.ui.activity.MemberMoreActivity;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.ActMember;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityMemberInfoNewAdapter extends BaseAdapter {

	private static Logger logger = LoggerFactory
			.getLogger(ActivityMemberInfoNewAdapter.class);
	/**
	 * Most members kept by setArrayDatas; longer lists are cut to their first four entries.
	 */
	private final int maxSize = 4;
	private LayoutInflater inflater = null;
	private List<ActMember> arrayDatas = null;
	private Context mContext = null;

	/**
	 * Locally stored user, read once in the constructor and compared with createUserId in getView.
	 */
	private UserInfo curUserInfo = null;
	private int createUserId;
	private int actId = 0;
	/**
	 * When true the second-to-last cell shows the invite button; when false it stays blank.
	 */
	private boolean isAdd = true;
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Static, so each constructor call overwrites the same device size values for all instances.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private boolean isShowMore = false;

	/**
	 * Starts with an empty list, so getCount is zero until refreshData or setArrayDatas is called.
	 */
	public ActivityMemberInfoNewAdapter(Context context, int actId,int createUserId,
			boolean isAdd) {
		mContext = context;
		this.actId = actId;
		this.createUserId = createUserId;
		this.isAdd = isAdd;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(context);
		arrayDatas = new ArrayList<ActMember>();
		UserInfoDAO userInfoDAO = new UserInfoDAOImpl(mContext);
		curUserInfo = userInfoDAO.queryUserInfo();
		isShowMore = false;
	}

	@Override
	public int getCount() {
		return (arrayDatas == null) ? 0 : arrayDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return (arrayDatas == null) ? null : arrayDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView through the tag-held ListItemViewLike holder. Visibility and listeners
	 * are therefore set on every call; otherwise a recycled cell would keep its previous
	 * position's state.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItemViewLike listItem = null;
		if (view == null) {
			view = inflater.inflate(R.layout.gv_group_member_item, null);
			listItem = new ListItemViewLike();

			listItem.rl_item_main = (RelativeLayout) view
					.findViewById(R.id.rl_item_main);
			// Sizes are design pixels, e.g. 100x100 for the cell frame, scaled to the device by
			// setViewParams.
			setViewParams(listItem.rl_item_main, null, null, 100, 100);
			listItem.mIvGroupImg = (ImageView) view
					.findViewById(R.id.iv_group_img);
			setViewParams(listItem.mIvGroupImg, null, null, 99, 99);
			listItem.iv_more = (ImageView) view.findViewById(R.id.iv_more);
			setViewParams(listItem.iv_more, null, null, 63, 13);
			listItem.iv_member_add = (ImageView) view
					.findViewById(R.id.iv_member_add);
			setViewParams(listItem.iv_member_add, null, null, 100, 99);
			listItem.iv_member_remove = (ImageView) view
					.findViewById(R.id.iv_member_remove);
			setViewParams(listItem.iv_member_remove, null, null, 91, 90);

			view.setTag(listItem);
		} else {
			listItem = (ListItemViewLike) view.getTag();
		}
		ActMember info = arrayDatas.get(position);
		boolean isCreate = false;
		// A null curUserInfo throws here. The exception is logged and isCreate stays false, so the
		// cell is laid out as for a non-creator.
		try {
			if (curUserInfo.getUserId() == createUserId){
				isCreate = true;
			} else {
				isCreate = false;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		// With a padded list of size n, position n-1 is the blank placeholder and n-2 the invite
		// placeholder. For example, three members give n=5: avatars at 0-2, invite at 3, blank at
		// 4.
		if (position == arrayDatas.size()-1 && isCreate) {
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.iv_more.setVisibility(View.GONE);
			listItem.iv_member_add.setVisibility(View.GONE);
			listItem.iv_member_remove.setVisibility(View.GONE);
		} else if (position == arrayDatas.size()-2 && isAdd ) {
			listItem.iv_more.setVisibility(View.GONE);
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.iv_member_add.setVisibility(View.VISIBLE);
			listItem.iv_member_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//启动邀请页面
					Intent intent = new Intent(mContext, ActivityInviteActivity.class);
					intent.putExtra("actId", actId);
					mContext.startActivity(intent);
					
				}
			});
			listItem.iv_member_remove.setVisibility(View.GONE);
		} else {
			// Hides everything; the block below turns the avatar back on for member positions.
			listItem.iv_more.setVisibility(View.GONE);
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.iv_member_add.setVisibility(View.GONE);
			listItem.iv_member_remove.setVisibility(View.GONE);
		}
		
		if (isShowMore && position == arrayDatas.size()-3) {
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.iv_more.setVisibility(View.GONE);
		} else {
			// Only positions before the last two placeholders get an avatar, whatever the branch
			// above set.
			if (position != arrayDatas.size()-2 && position != arrayDatas.size()-1) {
				listItem.mIvGroupImg.setVisibility(View.VISIBLE);
				listItem.iv_more.setVisibility(View.GONE);
				if (info != null) {
					// load head image
					ImageLoader.getInstance().cancelDisplayTask(listItem.mIvGroupImg);
					listItem.mIvGroupImg.setImageResource(R.drawable.default_user_avatar);
					if (info.getUserImgID() != null)
						imageLoad(listItem.mIvGroupImg, info.getUserImgID());
					listItem.mIvGroupImg.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext, MemberMoreActivity.class);
							intent.putExtra("actId",actId);
							mContext.startActivity(intent);
							
						}
					});
				}
			}
		}
		// Every cell, placeholders included, opens the member list screen when its frame is
		// tapped.
		listItem.rl_item_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//跳转到更多页面
				Intent intent = new Intent(mContext, MemberMoreActivity.class);
				intent.putExtra("actId",actId);
				mContext.startActivity(intent);
			}
		});

		return view;

	}

	private void startUserInfoActivity(String cloudId) {
		Intent intent = new Intent(mContext,
				UserInfoDescActivity.class);
		intent.putExtra("user_user_id", cloudId);
		mContext.startActivity(intent);
	}

	/**
	 * Builds the download URL from the file id and hands it to PhotoUtils with a local SD path. On
	 * success the bitmap is cropped round before display; failure or cancellation leaves the
	 * current image.
	 */
	public void imageLoad(final ImageView imageView, int fileID) {

		String orgImgUrl = URL.FILE_UPLOAD + fileID;
		String localFileSD = Contants.SDUrl + "/img.jpg";
		// 读取本地或网络图片
		PhotoUtils.displayImageCacheElseNetworkl(imageView, localFileSD,
				orgImgUrl, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {

					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap bitmap) {
						if (bitmap != null) {
							Bitmap bitmap1 = PhotoUtils.toRoundBitmap(bitmap);
							imageView.setImageBitmap(bitmap1);
						}

					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});

	}

	/**
	 * Goes through setArrayDatas, so the two placeholders are added before the redraw.
	 */
	public void refreshData(ArrayList<ActMember> groupInfos) {
		setArrayDatas(groupInfos);
		notifyDataSetChanged();
	}

	class ListItemViewLike {
		public RelativeLayout rl_item_main;
		public ImageView mIvGroupImg;
		public ImageView iv_more;
		public ImageView iv_member_add;
		public ImageView iv_member_remove;
	}

	/**
	 * Null arguments leave that margin or size untouched; others are design pixels converted with
	 * AdaptiveUtil using dw/dh against 720x1280. Falls back to new WRAP_CONTENT params when the
	 * view has none, and casts existing params to the RelativeLayout kind.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null)
			lp.leftMargin = AdaptiveUtil
					.getTranslateX(left, dw, designWidth);
		if (top != null)
			lp.topMargin = AdaptiveUtil
					.getTranslateY(top, dh, designHeight);
		if (width != null)
			lp.width = AdaptiveUtil.getScaleW(width,
					1.0f, dw, designWidth);
		if (height != null)
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh,
					designHeight);
		view.setLayoutParams(lp);
	}

	public List<ActMember> getArrayDatas() {
		return arrayDatas;
	}

	/**
	 * Example: seven members yield the first four plus two placeholders, six entries in all; three
	 * members yield five entries. A null list throws at size().
	 */
	public void setArrayDatas(List<ActMember> arrayDatasNew) {
		
		
		if(arrayDatasNew.size() > maxSize) {
			isShowMore = false;
			List<ActMember> actMembers = new ArrayList<ActMember>();
			for(int i = 0; i < maxSize; i ++) {
				actMembers.add(arrayDatasNew.get(i));
			}
			// two placeholder entries for the trailing add and blank cells
			actMembers.add(new ActMember());
			actMembers.add(new ActMember());
			this.arrayDatas = actMembers;
		} else {
			isShowMore = false;
			// At or below the limit the caller's own list is kept, and the two placeholders are
			// appended to it.
			this.arrayDatas = arrayDatasNew;
			arrayDatas.add(new ActMember());
			arrayDatas.add(new ActMember());
		}
	}
}
