/*
 * Feeds a grid of sponsor logos, one cell per entry, with no placeholder cells. refreshData stores
 * the given list as is and redraws. getView reuses cells through a tag-held holder and loads each
 * logo by file id, rounding its corners once the bitmap arrives. Cell sizes are design pixels
 * scaled against 720x1280, from screen dimensions the constructor copies from MainActivity into
 * static fields shared by all instances.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Shonsor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivitySponsorInfoAdapter extends BaseAdapter {

	private static Logger logger = LoggerFactory.getLogger(ActivitySponsorInfoAdapter.class);
	private LayoutInflater inflater = null;
	private List<Shonsor> arrayDatas = null;
	private Context mContext = null;

	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static int dw = 0;
	public static int dh = 0;

	public ActivitySponsorInfoAdapter(Context context) {
		mContext = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		inflater = LayoutInflater.from(context);
		arrayDatas = new ArrayList<Shonsor>();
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItemViewLike listItem = null;
		if (view == null) {
			view = inflater.inflate(R.layout.gv_group_sponsor_item, null);
			listItem = new ListItemViewLike();

			listItem.mIvGroupImg = (ImageView) view
					.findViewById(R.id.iv_group_img);
			// Requests a 122x122 design-pixel square for the logo.
			setViewParams(listItem.mIvGroupImg, null, null, 122, 122);
			
			// Also sets the same scaled size as the minimum, so the view keeps that size when its
			// image is smaller.
			int minWid = AdaptiveUtil.getScaleW(122,
					1.0f, dw, designWidth);
			int minHei = AdaptiveUtil.getScaleH(122, 1.0f, dh,
					designHeight);
			listItem.mIvGroupImg.setMinimumWidth(minWid);
			listItem.mIvGroupImg.setMinimumHeight(minHei);

			view.setTag(listItem);
		} else {
			listItem = (ListItemViewLike) view.getTag();
		}
		Shonsor info = arrayDatas.get(position);
		// Entries without a logo id start no load and leave the view's current image in place.
		if (info != null) {
			if (info.getLogoImgId() != null)
				imageLoad(listItem.mIvGroupImg, info.getLogoImgId());
		}

		return view;

	}

	/**
	 * Requests the file-id URL through PhotoUtils with a local SD path. A successful bitmap gets
	 * its corners rounded with radius 40 before display; failures and cancellations change
	 * nothing.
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
							Bitmap bitmap1 = PhotoUtils.toRoundCorner(bitmap,
									40);
							imageView.setImageBitmap(bitmap1);
						}

					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});

		
	}

	/**
	 * No entries are added here, so the cell count equals the list size.
	 */
	public void refreshData(ArrayList<Shonsor> groupInfos) {
		setArrayDatas(groupInfos);
		notifyDataSetChanged();
	}

	class ListItemViewLike {
		public ImageView mIvGroupImg;
	}

	/**
	 * Null left or top leaves that margin unchanged; values given are design pixels scaled with
	 * AdaptiveUtil against 720x1280 using dw and dh.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp = new RelativeLayout.LayoutParams(width, height);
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

	public List<Shonsor> getArrayDatas() {
		return arrayDatas;
	}

	/**
	 * Stores the reference without copying; a null list makes getCount return zero.
	 */
	public void setArrayDatas(List<Shonsor> arrayDatas) {
		this.arrayDatas=arrayDatas;
	}
}
