/*
 * Feeds a grid of activity photos followed by one trailing add-photo cell. refreshData hands the
 * list to setArrayDatas, which appends a placeholder entry, then redraws. getView treats the last
 * position as the add cell and every other position as a photo. Tapping a photo opens the
 * multi-photo viewer at that position; tapping the add cell opens photo creation only when isAdd
 * is true, and otherwise shows a short toast. Cell sizes are design pixels scaled against
 * 720x1280, using screen dimensions copied from MainActivity into static fields shared by all
 * instances.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.ui.activity.CreateActPhotoActivity;
import com.garritia.app_backfence.ui.activity.ShowManyPhotoActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.Photos;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityPhotoInfoAdapter extends BaseAdapter {

	private static Logger logger = LoggerFactory.getLogger(ActivityPhotoInfoAdapter.class);
	private LayoutInflater inflater = null;
	private List<Photos> arrayDatas = null;
	private Context mContext = null;
	private int actID = 0;
	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static int dw = 0;
	public static int dh = 0;
	/**
	 * True unless the three-argument constructor or setAdd sets it otherwise. The add cell's click
	 * handler reads it at tap time, not at bind time.
	 */
	private boolean isAdd = true;

	public ActivityPhotoInfoAdapter(Context context, int actId) {
		mContext = context;
		actID = actId;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(context);
		arrayDatas = new ArrayList<Photos>();
	}
	
	public ActivityPhotoInfoAdapter(Context context, int actId, boolean isAdd) {
		mContext = context;
		actID = actId;
		this.isAdd = isAdd;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(context);
		arrayDatas = new ArrayList<Photos>();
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
	 * Recycled cells keep their listeners and visibility, so both branches below set them again
	 * for the current position.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItemViewLike listItem = null;
		if (view == null) {
			view = inflater.inflate(R.layout.activity_photo_item, null);
			listItem = new ListItemViewLike();

			listItem.rl_photo_item_main = (RelativeLayout) view
					.findViewById(R.id.rl_photo_item_main);
			listItem.mIvGroupImg = (ImageView) view
					.findViewById(R.id.iv_group_img);
			listItem.iv_add_photo = (ImageView) view
					.findViewById(R.id.iv_add_photo);

			setViewParams(listItem.rl_photo_item_main, null, null, 220, 300);
			// Padding is in raw pixels, unlike the scaled sizes around it.
			listItem.rl_photo_item_main.setPadding(0, 10, 0, 10);
			setViewParams(listItem.mIvGroupImg, 10, null, 220, 300);
			setViewParams(listItem.iv_add_photo, 10, null, 115, 115);

			view.setTag(listItem);
		} else {
			listItem = (ListItemViewLike) view.getTag();
		}

		// The last index is the placeholder added by setArrayDatas; e.g. four photos give five
		// cells with the add button at index 4.
		if (position == arrayDatas.size() - 1) {
			listItem.mIvGroupImg.setVisibility(View.GONE);
			listItem.iv_add_photo.setVisibility(View.VISIBLE);
			listItem.iv_add_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// goCreateActPhotos
					if (isAdd) {
						Intent intent = new Intent(mContext,
								CreateActPhotoActivity.class);
						intent.putExtra("actID", actID);
						mContext.startActivity(intent);
					} else {
						Toast.makeText(mContext, "您还未加入活动，不能晒照",Toast.LENGTH_SHORT).show();
					}

					
				}
			});
		} else {
			listItem.mIvGroupImg.setVisibility(View.VISIBLE);
			listItem.iv_add_photo.setVisibility(View.GONE);
			// Clears a listener that a recycled add cell may still carry.
			listItem.iv_add_photo.setOnClickListener(null);

			listItem.mIvGroupImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, ShowManyPhotoActivity.class);
					intent.putExtra("act_ID", actID);
					// Passes the grid position so the viewer can open at the tapped photo.
					intent.putExtra("Position", position);
					mContext.startActivity(intent);
				}
			});

		}

		// Runs for the placeholder too; a load starts only when the entry has an image id.
		Photos info = arrayDatas.get(position);
		if (info != null) {

			if (info.getPhotosImgID() != null)
				imageLoad(listItem.mIvGroupImg, info.getPhotosImgID());

		}

		return view;

	}

	/**
	 * Uses PhotoUtils' cache-then-network display with the file-id URL and no listener, so the
	 * image is shown unmodified.
	 */
	public void imageLoad(final ImageView imageView, String fileID) {

		String orgImgUrl = URL.FILE_UPLOAD + fileID;
		String localFileSD = Contants.SDUrl + "/img.jpg";
		// 读取本地或网络图片
		PhotoUtils.displayImageCacheElseNetwork(imageView, localFileSD,
				orgImgUrl);
	}

	public void refreshData(ArrayList<Photos> groupInfos) {
		setArrayDatas(groupInfos);
		notifyDataSetChanged();
	}

	class ListItemViewLike {
		public ImageView mIvGroupImg;
		public RelativeLayout rl_photo_item_main;
		public ImageView iv_add_photo;
	}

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

	public List<Photos> getArrayDatas() {
		return arrayDatas;
	}

	/**
	 * Keeps the caller's list and appends one placeholder Photos to it; a null list throws.
	 */
	public void setArrayDatas(List<Photos> arrayDatas) {
		this.arrayDatas= new ArrayList<Photos>();
		this.arrayDatas = arrayDatas;
		// placeholder entry for the add-photo cell
		this.arrayDatas.add(new Photos());
	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
}
