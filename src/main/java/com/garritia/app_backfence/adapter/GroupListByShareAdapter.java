/*
 * Lists groups for sharing, with a name and a group image on each row. The constructor takes the
 * caller's list, or an empty one, and copies MainActivity.dw and MainActivity.dh into static
 * fields. getView builds each row once, sized against a 720 by 1280 design through setViewParams
 * and AdaptiveUtil, and caches its views in a ListItemView tag. Each bind cancels any earlier
 * image load and resets the icon to a placeholder colour, then imageLoad fetches the group's
 * picture and sets it as the background. mSelectItem is stored but does not affect drawing here.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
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
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GroupListByShareAdapter extends BaseAdapter
{

	/**
	 * Design pixels are scaled against this size together with dw and dh; the static fields are
	 * shared by all instances.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static int dw = 0;
	public static int dh = 0;
	private LayoutInflater inflater = null;
	private List<GroupInfo> arrayDatas = null;
	private Context mContext = null;

	/**
	 * Holds the chosen position, or -1 for none, for callers to read back; getView does not use
	 * it.
	 */
	public int mSelectItem = -1;

	/**
	 * The caller's list is kept by reference, and null is replaced with an empty list.
	 */
	public GroupListByShareAdapter(Context context, List<GroupInfo> listData)
	{
		this.mContext = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		this.inflater = LayoutInflater.from(mContext);

		arrayDatas = listData;
		if (arrayDatas == null)
		{
			arrayDatas = new ArrayList<GroupInfo>();
		}
	}

	public int getmSelectItem()
	{
		return mSelectItem;
	}

	public void setmSelectItem(int mSelectItem)
	{
		this.mSelectItem = mSelectItem;
	}

	@Override
	public int getCount()
	{
		return arrayDatas == null ? 0 : arrayDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return arrayDatas == null ? null : arrayDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ListItemView listItem = null;

		if (view == null)
		{
			view = inflater.inflate(R.layout.lv_group_list_share_item, null);
			listItem = new ListItemView();

			RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);

			// Sets the row content to 126 design pixels high and leaves its width alone.
			setViewParams(rl_content, null, null, null, 126);

			// group image
			listItem.iv_group_icon = (ImageView) view.findViewById(R.id.iv_group_icon);
			// The icon gets a left margin of 30 and a size of 90 by 90, all in design pixels.
			setViewParams(listItem.iv_group_icon, 30, null, 90, 90);

			// name
			listItem.mTvName = (TextView) view.findViewById(R.id.tv_name);
			int tv_size = AdaptiveUtil.getFontSize(28, designWidth, dw);
			listItem.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
			// Only the left margin is set; where that margin is measured from depends on the
			// layout's RelativeLayout rules.
			setViewParams(listItem.mTvName, 45, null, null, null);


			view.setTag(listItem);
		} else
		{
			listItem = (ListItemView) view.getTag();
		}

		// The position must be within the current list, which notifyDataSetChanged in refreshData
		// keeps true after a swap.
		GroupInfo interest = arrayDatas.get(position);
		// Stops a load still running for the group this recycled row showed before, so its bitmap
		// cannot overwrite the new one.
		ImageLoader.getInstance().cancelDisplayTask(listItem.iv_group_icon);
		// Setting a colour replaces any bitmap background left by an earlier load, so a group
		// without an image id shows the placeholder instead of another group's picture.
		listItem.iv_group_icon.setBackgroundColor(0xFFE8F5E9);
		if (interest != null)
		{
			listItem.mTvName.setText(interest.getGroupName());

			if (interest.getGroupImageId() != null)
			{
				imageLoad(listItem.iv_group_icon, interest.getGroupImageId());
			}
		}

		return view;
	}


	/**
	 * The URL is URL.FILE_UPLOAD followed by the id in decimal. PhotoUtils handles the cache and
	 * the network, and the listener reacts only when loading completes.
	 */
	public void imageLoad(ImageView imageView, int fileID)
	{
		String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg", url, new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
			{
				// Clears any foreground drawable so the bitmap placed in the background below can
				// be seen.
				imageView.setImageDrawable(null);

				// setBackground needs API 16; setBackgroundDrawable covers earlier versions.
				if (Build.VERSION.SDK_INT >= 16)
				{
					imageView.setBackground(new BitmapDrawable(bitmap));
				} else
				{
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
			}
		});
	}


	/**
	 * Replaces the list without copying it and redraws the rows; mSelectItem is left unchanged.
	 */
	public void refreshData(ArrayList<GroupInfo> infos)
	{
		this.setArrayDatas(infos);
		this.notifyDataSetChanged();
	}

	public List<GroupInfo> getArrayDatas()
	{
		return arrayDatas;
	}

	public void setArrayDatas(List<GroupInfo> arrayDatas)
	{
		this.arrayDatas = arrayDatas;
	}

	/**
	 * Fields whose arguments are null are left as they are; the view's params must be
	 * RelativeLayout params or missing.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null)
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (left != null)
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		if (top != null)
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		if (width != null)
			lp.width = AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth);
		if (height != null)
			lp.height = AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight);
		view.setLayoutParams(lp);
	}



	class ListItemView
	{
		public ImageView iv_group_icon = null;
		public TextView mTvName = null;
	}
}
