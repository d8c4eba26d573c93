/*
 * Adapter for a single-choice list of group members: each row shows the member's nickname, a round
 * avatar and a check mark, and tapping the avatar opens UserInfoDescActivity for that member.
 * mSelectItem holds a user id, not a position, and a row is checked only when its member's user id
 * equals it, so a call to setmSelectItem followed by notifyDataSetChanged moves the mark. Layout
 * sizes are scaled from a 720 by 1280 design against the display size copied from MainActivity in
 * the constructor.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class UserInfoListAdapter extends BaseAdapter {

	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static int dw = 0;// dispaly width
	public static int dh = 0;// dispaly height
	
	private LayoutInflater inflater = null;
	private List<GroupMember> arrayDatas = new ArrayList<GroupMember>();
	private Context mContext = null;
	/**
	 * Selected member's user id; the default -1 checks no row unless some member has id -1.
	 */
	public int mSelectItem = -1;

	public UserInfoListAdapter(Context context, List<GroupMember> listData) {
		mContext = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(mContext);
		// The caller's list is kept by reference; only null is replaced with an empty list.
		arrayDatas = listData;
		if (arrayDatas == null) {
			arrayDatas = new ArrayList<GroupMember>();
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
		// setArrayDatas accepts null, so a null list is counted as empty here.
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItemView listItem;
		// Child views are found and sized only for a newly inflated row and kept in the
		// ListItemView tag; the row height is 120 design units, the check mark 29 square and the
		// avatar 94 square.
		if (view == null) {
			view = inflater.inflate(R.layout.lv_user_list_item, null);
			listItem = new ListItemView();
			
			RelativeLayout rl_content = (RelativeLayout)view.findViewById(R.id.rl_content);
			setViewParams(rl_content, null, null, null, 120);
			
			listItem.mTvName = (TextView)view.findViewById(R.id.tv_name);
			int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
			listItem.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
			
			listItem.mIvSelect = (ImageView)view.findViewById(R.id.iv_select);
			setViewParams(listItem.mIvSelect, null, null, 29, 29);
			
			listItem.iv_icon = (ImageView)view.findViewById(R.id.iv_icon);
			setViewParams(listItem.iv_icon, null, null, 94, 94);
			
			view.setTag(listItem);
		} else {
			listItem = (ListItemView) view.getTag();
		}
		
		final GroupMember info = arrayDatas.get(position);
		if (info != null) {
			listItem.mTvName.setText(info.getUserNickName());
			
			imageLoad(listItem.iv_icon, info.getUserImgID());
			
			// A new listener is set on every bind so a recycled avatar opens the member now shown;
			// the id goes as a string extra under user_user_id.
			listItem.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, UserInfoDescActivity.class);
					intent.putExtra("user_user_id", info.getUserId()+"");
					mContext.startActivity(intent);
				}
			});
		}
		
		// Set outside the null check so a null item, or a member without a user id, still resets a
		// recycled row to unchecked.
		if (info != null && info.getUserId() != null && mSelectItem == info.getUserId()) {
			listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_checked);
		} else {
			listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_nochecked);
		}
		
		return view;
	}
	
	/**
	 * Loads from URL.FILE_UPLOAD plus the id, with a file under Contants.SDUrl as the local path;
	 * when a bitmap arrives it is rounded with PhotoUtils.toRoundBitmap and replaces the image,
	 * and the other callbacks do nothing.
	 */
	public void imageLoad(final ImageView imageView, int fileID) {
		String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg", url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				if (bitmap != null) {
					Bitmap man = PhotoUtils.toRoundBitmap(bitmap);
					imageView.setImageBitmap(man);
				}
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}
	
	/**
	 * Replaces the list by reference and redraws every row.
	 */
	public void refreshData(ArrayList<GroupMember> infos) {
		setArrayDatas(infos);
		notifyDataSetChanged();
	}

	public List<GroupMember> getArrayDatas() {
		return arrayDatas;
	}

	public void setArrayDatas(List<GroupMember> arrayDatas) {
		this.arrayDatas = arrayDatas;
	}

	/*
	 * 这是布局自适应方法 左，上，宽，高
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// Each non-null argument, giving left, top, width or height in design units, replaces one
		// field after scaling to dw and dh; a view without params gets WRAP_CONTENT params first.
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
		public ImageView iv_icon;
	}
}
