/*
 * Drives a grid of group-member avatars. setArrayDatas keeps at most 4 members and appends two
 * blank GroupMember placeholders. getView shows members as avatars, shows the second-to-last
 * placeholder as an add button when isAdd is set, and leaves the last one empty. Tapping a cell or
 * an avatar opens a member list: the creator's screen when the stored local user's id equals
 * createUserId, the general screen otherwise. Images load through imageLoad as rounded bitmaps,
 * and views are sized by setViewParams from a 720x1280 design using the static dw and dh.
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
import com.garritia.app_backfence.ui.group.GroupMemberMoreActivity;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;
import com.garritia.app_backfence.ui.group.UserInfoManyListActivity;
import com.garritia.app_backfence.ui.group.UserInfoOneListActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupMemberInfoNewAdapter extends BaseAdapter {
	private static Logger logger = LoggerFactory.getLogger(GroupMemberInfoNewAdapter.class);

	/**
	 * Design-space canvas that the sizes passed from getView are measured against when
	 * setViewParams scales them.
	 */
	public static int designWidth = 720;

	public static int designHeight = 1280;

	/**
	 * Static and shared by all instances; each constructor copies MainActivity's current dw and
	 * dh, so those must be set before an adapter is created.
	 */
	public static int dw = 0;

	public static int dh = 0;
	/**
	 * Member count above which setArrayDatas keeps only the first 4 members.
	 */
	private final int maxSize = 4;
	private LayoutInflater inflater = null;
	private List<GroupMember> arrayDatas = null;
	private Context mContext = null;
	private int groupId;//群id
	private int createUserId;//群主id
	private boolean isShowMore = false;
	/**
	 * Loaded once from the local database; getView and the click handlers compare its id with
	 * createUserId.
	 */
	private UserInfo curUserInfo = null;
	/**
	 * When false, the second-to-last placeholder is left blank instead of becoming the add button.
	 */
	private boolean isAdd = true;


	public GroupMemberInfoNewAdapter(Context context, int groupId, int createUserId, boolean isAdd) {
		this.mContext = context;
		this.groupId = groupId;
		this.createUserId = createUserId;
		this.isAdd = isAdd;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(context);
		arrayDatas = new ArrayList<GroupMember>();
		UserInfoDAO userInfoDAO = new UserInfoDAOImpl(mContext);
		curUserInfo = userInfoDAO.queryUserInfo();
		isShowMore = false;
	}

	@Override
	public int getCount() {
		return arrayDatas == null ? 0 : arrayDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayDatas == null ? null : arrayDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	//更新视图方法
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemViewLike listItem = null;
		// A new cell is inflated, sized and tagged with a holder only when no recycled view is
		// passed in; otherwise the stored holder is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gv_group_member_item, null);
			listItem = new ListItemViewLike();
			listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
			setViewParams(listItem.rl_item_main, null, null, 92, 92);
			listItem.mIvGroupImg = (ImageView) convertView.findViewById(R.id.iv_group_img);
			setViewParams(listItem.mIvGroupImg, null, null, 92, 92);

			listItem.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
			setViewParams(listItem.iv_more, null, null, 63, 13);
			//加号按钮
			listItem.iv_member_add = (ImageView) convertView.findViewById(R.id.iv_member_add);
			setViewParams(listItem.iv_member_add, null, null, 91, 90);
			//减号按钮
			listItem.iv_member_remove = (ImageView) convertView.findViewById(R.id.iv_member_remove);
			setViewParams(listItem.iv_member_remove, null, null, 91, 90);
			convertView.setTag(listItem);
		} else {
			listItem = (ListItemViewLike) convertView.getTag();
		}
		final GroupMember info = arrayDatas.get(position);
		logger.debug("getView() - position:{}, size:{}", position, arrayDatas.size());
		boolean isCreate=false;
		// A null curUserInfo throws here; the exception is caught and logged and isCreate stays
		// false.
		try {
			if (curUserInfo.getUserId() == createUserId) {
				isCreate=true;
			} else {
				isCreate=false;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		// Example with 3 members: 5 entries, so 0-2 are avatars, 3 is the add button when isAdd is
		// set, and 4 is blank. With 9 members: 6 entries, so 0-3 are avatars, 4 is add and 5 is
		// blank. For a non-creator the last entry reaches the final branch, which also hides
		// everything.
		if (position == arrayDatas.size() - 1 && isCreate) {//群主login且最后一项，全部隐藏
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.iv_more.setVisibility(View.GONE);
			listItem.iv_member_add.setVisibility(View.GONE);
			listItem.iv_member_remove.setVisibility(View.GONE);
		} else if (position == arrayDatas.size() - 2 && isAdd) {//可添加且倒数第二项，合并加号按钮
			listItem.iv_more.setVisibility(View.GONE);
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.iv_member_add.setVisibility(View.VISIBLE);
			listItem.iv_member_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, UserInfoManyListActivity.class);
					intent.putExtra("groupId", groupId);
					mContext.startActivity(intent);
				}
			});
			listItem.iv_member_remove.setVisibility(View.GONE);
		} else {
			listItem.iv_more.setVisibility(View.GONE);
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.iv_member_add.setVisibility(View.GONE);
			listItem.iv_member_remove.setVisibility(View.GONE);
		}
		// Apart from the two trailing placeholders, which keep what the first pass set, every
		// position is made a visible avatar here.
		if (isShowMore && position == arrayDatas.size() - 3) {//更多按钮不显示
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.iv_more.setVisibility(View.GONE);
		} else if ((position == arrayDatas.size() - 2 || position == arrayDatas.size() - 1)) {

		} else {
			listItem.mIvGroupImg.setVisibility(View.VISIBLE);
			listItem.iv_more.setVisibility(View.GONE);

			if (info != null) {
				// Cancelling the pending load and setting the default avatar first means a reused
				// cell shows no stale face while the new image downloads.
				ImageLoader.getInstance().cancelDisplayTask(listItem.mIvGroupImg);
				listItem.mIvGroupImg.setImageResource(R.drawable.default_user_avatar);
				if (info.getUserImgID() != null) {
					imageLoad(listItem.mIvGroupImg, info.getUserImgID());
				}
				listItem.mIvGroupImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The creator check is repeated at click time; a null curUserInfo leads to
						// the general member screen.
						if (curUserInfo != null && curUserInfo.getUserId() == createUserId) {
							Intent i = new Intent(mContext,UserInfoOneListActivity.class);
							i.putExtra("groupId", groupId);
							mContext.startActivity(i);
						} else {
							Intent i = new Intent(mContext,GroupMemberMoreActivity.class);
							i.putExtra("groupId", groupId);
							mContext.startActivity(i);
						}
					}
				});
			}
		}
		// Set on every cell, placeholders included, so a tap anywhere on a cell outside its own
		// clickable children opens the member list.
		listItem.rl_item_main.setOnClickListener(new View.OnClickListener() {//跳转到群成员
			@Override
			public void onClick(View v) {
				if (curUserInfo != null && curUserInfo.getUserId() == createUserId) {
					Intent i = new Intent(mContext,UserInfoOneListActivity.class);
					i.putExtra("groupId", groupId);
					mContext.startActivity(i);
				} else {
					Intent i = new Intent(mContext,GroupMemberMoreActivity.class);
					i.putExtra("groupId", groupId);
					mContext.startActivity(i);
				}
			}
		});
		return convertView;
	}

	private void startUserInfoActivity(String cloudId) {
		Intent intent = new Intent(mContext, UserInfoDescActivity.class);
		intent.putExtra("user_user_id", cloudId);
		mContext.startActivity(intent);
	}
	/**
	 * Holder kept in each cell's tag so the child views are found once, at inflation.
	 */
	class ListItemViewLike { // 自定义控件集合
		public RelativeLayout rl_item_main;
		public ImageView mIvGroupImg;
		public ImageView iv_more;
		public ImageView iv_member_add;
		public ImageView iv_member_remove;
	}
	/**
	 * 加载图片方法
	 */
	public void imageLoad(final ImageView imageView, int fileID) {
		// The URL is the upload base followed by the file id. Every loaded bitmap is cropped round
		// by PhotoUtils.toRoundBitmap before it is shown.
		String imageUrl = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg",
				imageUrl, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						if(bitmap != null){
							Bitmap bmp = PhotoUtils.toRoundBitmap(bitmap);
							imageView.setImageBitmap(bmp);
						}
					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});
	}

	/**
	 * 刷新集合数据同时刷新视图
	 */
	public void refreshData(ArrayList<GroupMember> infos) {
		// setArrayDatas must run first so the placeholders exist when the view calls getCount and
		// getView again.
		setArrayDatas(infos);
		this.notifyDataSetChanged();// 千万记得要执行这句话来刷新视图
	}

	/**
	 * 修改时按当前的分辨率调整组件大小
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		// The cast requires RelativeLayout params. If none are attached, new ones are made, and
		// width and height are replaced by -2, the value of WRAP_CONTENT.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp == null){
			width = -2;
			height = -2;
			lp = new RelativeLayout.LayoutParams(width, height);
		}
		// A null argument leaves that margin or dimension unchanged; getView passes null for both
		// margins, so only width and height are scaled.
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

	/**
	 * Returns the live list with its placeholders, not a copy.
	 */
	public List<GroupMember> getArrayDatas() {
		return arrayDatas;
	}
	//集合数据处理，是否设置加号，减号，显示  更多  按钮
	public void setArrayDatas(List<GroupMember> arrayDatasNew) {
		// With more than 4 members, the first 4 are kept plus two placeholders, 6 entries.
		// Otherwise the two placeholders are appended to a copy, so the caller's count stays right.
		if (arrayDatasNew.size() > maxSize) {
			// arrayDatasNew is only read, never modified, and a null list fails at the size check.
			isShowMore = false;
			List<GroupMember> groupMembers = new ArrayList<>();
			for (int i = 0; i < maxSize; i++) {
				groupMembers.add(arrayDatasNew.get(i));
			}
			groupMembers.add(new GroupMember());
			groupMembers.add(new GroupMember());
			this.arrayDatas = groupMembers;

		} else {
			isShowMore = false;
			this.arrayDatas = new ArrayList<GroupMember>(arrayDatasNew);
			arrayDatas.add(new GroupMember());// 占位
			arrayDatas.add(new GroupMember());// 占位
		}
	}


}
