/*
 * Adapter for a multi-choice list of users: each row shows the nickname, a round avatar or a
 * default image, and a check mark, and tapping the avatar opens UserInfoDescActivity for that
 * user. mSelectItem is a list of selected User objects, and a row is checked when any of them has
 * the same user id. The caller changes the selection by editing that list or replacing it through
 * setmSelectItem, then redrawing. Layout sizes scale from a 720 by 1280 design against the display
 * size copied from MainActivity.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.userMgr.app.pojo.User;

import java.util.ArrayList;
import java.util.List;

public class UserManyListAdapter extends BaseAdapter {

	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static int dw = 0;// dispaly width
	public static int dh = 0;// dispaly height
	
	private LayoutInflater inflater = null;
	private List<User> arrayDatas = new ArrayList<User>();
	private Context mContext = null;
	/**
	 * Selected users, matched to rows by user id rather than by object identity; the constructor
	 * and setmSelectItem keep it non-null.
	 */
	public List<User> mSelectItem = null;

	public UserManyListAdapter(Context context, List<User> listData) {
		mContext = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(mContext);
		arrayDatas = listData;
		if (arrayDatas == null) {
			arrayDatas = new ArrayList<User>();
		}
		mSelectItem = new ArrayList<User>();
	}

	public List<User> getmSelectItem() {
		return mSelectItem;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to it show on the next
	 * redraw; null becomes an empty list.
	 */
	public void setmSelectItem(List<User> mSelectItem) {
		this.mSelectItem = new ArrayList<User>();
		this.mSelectItem = mSelectItem;
		if (this.mSelectItem == null) {
			this.mSelectItem = new ArrayList<User>();
		}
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItemView listItem;
		// Child views are found and sized only for a newly inflated row: the row height is 120
		// design units, the check mark 29 square and the avatar 94 square.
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
		
		final User info = arrayDatas.get(position);
		if (info != null) {
			listItem.mTvName.setText(info.getUserNickName());
			
			// A user who never set an avatar has no image id.
			if (info.getUserImgID() != null) {
				imageLoad(listItem.iv_icon, info.getUserImgID());
			} else {
				// Cancelling the pending load stops an avatar requested for this recycled view's
				// previous user from replacing the default image when it finishes.
				ImageLoader.getInstance().cancelDisplayTask(listItem.iv_icon);
				listItem.iv_icon.setImageResource(R.drawable.default_user_avatar);
			}
			
			// Reset on every bind so the listener captures the user now shown; the id goes as a
			// string extra under user_user_id.
			listItem.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, UserInfoDescActivity.class);
					intent.putExtra("user_user_id", info.getUserId()+"");
					mContext.startActivity(intent);
				}
			});
		}
		
		// Linear scan of the selection for a matching user id; for example, with selected ids 3
		// and 7, a row with id 7 stops at i equal to 1 and is checked, while a null item or a row
		// without a user id stays unchecked.
		boolean isSelected = false;
		if (info != null) {
			for (int i = 0; i < mSelectItem.size(); i++) {
				// Each selected user needs a non-null user id, since intValue is called on it.
				if (info.getUserId() != null && mSelectItem.get(i).getUserId().intValue() == info.getUserId().intValue()) {
					isSelected = true;
					break;
				}
			}
		}
		
		if (isSelected) {
			listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_checked);
		} else {
			listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_nochecked);
		}
		
		return view;
	}
	
	/**
	 * Loads from URL.FILE_UPLOAD plus the id, with a local path under Contants.SDUrl; a loaded
	 * bitmap is rounded before it replaces the image, and the other callbacks do nothing.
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
					Bitmap roundBitmap = PhotoUtils.toRoundBitmap(bitmap);
					imageView.setImageBitmap(roundBitmap);
				}
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}
	
	/**
	 * Replaces the list by reference and redraws; unlike the constructor, this keeps a null list,
	 * and getCount then reports zero.
	 */
	public void refreshData(ArrayList<User> infos) {
		setArrayDatas(infos);
		notifyDataSetChanged();
	}

	public List<User> getArrayDatas() {
		return arrayDatas;
	}

	public void setArrayDatas(List<User> arrayDatas) {
		this.arrayDatas = arrayDatas;
	}

	/*
	 * 这是布局自适应方法 左，上，宽，高
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// Each non-null argument, giving left, top, width or height in design units, replaces one
		// field after scaling to dw and dh; a view with no params starts from WRAP_CONTENT.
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
