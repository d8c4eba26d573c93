/*
 * Shows groups as tiles, each with a name and an image, loaded from a list of GroupInfo that the
 * adapter holds itself rather than in its base class. The constructor copies MainActivity.dw and
 * MainActivity.dh into static fields and starts with an empty list. refreshData swaps in a new
 * list and triggers a redraw. getView builds a row once, sizing it through setViewParams and
 * AdaptiveUtil against a 720 by 1280 design, and caches its views in a ListItemViewLike tag. Each
 * bind resets the image to a default icon, then calls imageLoad, which puts the fetched bitmap in
 * the view's background.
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
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.BaseListAdapter;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GroupLikeAdapter extends BaseListAdapter<GroupInfo>
{
	private static Logger logger = LoggerFactory.getLogger(GroupLikeAdapter.class);

	/**
	 * Sizes in this class are written in design pixels against this width and height, and
	 * AdaptiveUtil turns them into real sizes using dw and dh.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * These are static, so every GroupLikeAdapter shares them, and each new instance overwrites
	 * them with MainActivity's current values.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private LayoutInflater inflater = null;
	/**
	 * getCount, getItem and getView read this list, not the base class's data, so new data must
	 * arrive through refreshData or setArrayDatas.
	 */
	private List<GroupInfo> arrayDatas = null;
	private Context mContext = null;
	private UserInfo curUserInfo = null;

	/**
	 * The DAO query runs on the calling thread when the adapter is built, and its result is kept
	 * in curUserInfo.
	 */
	public GroupLikeAdapter(Context context)
	{
		super(context);
		mContext = context;

		dw = MainActivity.dw;
		dh = MainActivity.dh;

		inflater = LayoutInflater.from(context);
		arrayDatas = new ArrayList<GroupInfo>();

		UserInfoDAO userInfoDAO = new UserInfoDAOImpl(mContext);
		curUserInfo = userInfoDAO.queryUserInfo();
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ListItemViewLike listItem = null;

		// This is computed on every call but applied only when a row is freshly inflated, because
		// recycled rows keep the size set earlier.
		int tv_size_old = AdaptiveUtil.getFontSize(22, designWidth, dw);

		if (view == null)
		{

			// The row is inflated without a parent, so its root starts with no layout params;
			// setViewParams creates wrap-content params in that case before applying the scaled
			// size.
			view = inflater.inflate(R.layout.gv_like_group_item, null);
			listItem = new ListItemViewLike();

			// -- rl_item --
			listItem.mRlItem = (RelativeLayout) view.findViewById(R.id.rl_item);

			// Sets the tile to 110 by 153 design pixels, with no margins changed.
			setViewParams(listItem.mRlItem, null, null, 110, 153);

			// -- iv_group_img --
			listItem.mIvGroupImg = (ImageView) view.findViewById(R.id.iv_group_img);
			listItem.mTvGroupName = (TextView) view.findViewById(R.id.tv_group_name);
			setViewParams(listItem.mIvGroupImg, null, null, 92, 92);

			// Caching the holder lets recycled rows skip findViewById and all of the sizing work.
			view.setTag(listItem);
			// The size is already in scaled pixels.
			listItem.mTvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size_old);

		} else
		{
			// A recycled view always carries the holder set when it was first inflated, because
			// this adapter inflates only the one layout.
			listItem = (ListItemViewLike) view.getTag();
		}

		// Throws if position is outside the list, so a new list must be followed by
		// notifyDataSetChanged, as refreshData does.
		GroupInfo info = arrayDatas.get(position);
		// A recycled row may still have a load running for its old group; cancelling it stops that
		// old bitmap from arriving on the new row.
		ImageLoader.getInstance().cancelDisplayTask(listItem.mIvGroupImg);
		// Clears the background a finished earlier load left behind, and puts the default icon
		// back until this group's image arrives, or for good if the group has no image id.
		listItem.mIvGroupImg.setBackgroundResource(0);
		listItem.mIvGroupImg.setImageResource(R.drawable.img_create_group_icon);
		if (info != null)
		{
			// name
			listItem.mTvGroupName.setText(info.getGroupName());

			// group img
			if (info.getGroupImageId() != null)
			{
				imageLoad(listItem.mIvGroupImg, info.getGroupImageId());
			}
		}



		return view;
	}

	/**
	 * Builds the URL from URL.FILE_UPLOAD plus the id; for example, id 42 gives FILE_UPLOAD
	 * followed by "42". Display, caching and network fallback are left to PhotoUtils.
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
				// Removes the default icon drawn on top, because the loaded bitmap goes into the
				// background and would otherwise be hidden.
				imageView.setImageDrawable(null);

				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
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
	 * Keeps the list passed in as it is, without copying it, so later changes to it show up on the
	 * next redraw.
	 */
	public void refreshData(ArrayList<GroupInfo> groupInfos)
	{
		this.setArrayDatas(groupInfos);
		this.notifyDataSetChanged();
	}

	/**
	 * A null argument leaves that field alone. The cast assumes the view sits in a RelativeLayout
	 * or has no params yet; width and height are scaled with a factor of 1.0.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null)
		{
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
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

	public List<GroupInfo> getArrayDatas()
	{
		return arrayDatas;
	}

	public void setArrayDatas(List<GroupInfo> arrayDatas)
	{
		this.arrayDatas = arrayDatas;
	}



	/**
	 * Holds the views of one row, stored as the row view's tag.
	 */
	class ListItemViewLike
	{

		public RelativeLayout mRlItem;

		public ImageView mIvGroupImg;
		public TextView mTvGroupName;

	}
}
