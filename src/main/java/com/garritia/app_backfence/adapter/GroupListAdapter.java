/*
 * Lists groups by name with a check icon and tracks one chosen row by its position in mSelectItem.
 * The row is built once, with sizes scaled against a 700 by 1280 design through setViewParams and
 * AdaptiveUtil, and its views are cached in a ListItemView tag. Each bind sets the name and picks
 * the checked or unchecked icon by comparing the position with mSelectItem. refreshData swaps in a
 * new list and triggers a redraw.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter
{

	/**
	 * The design width here is 700, unlike the 720 used by the other adapters, so the same design
	 * values come out at a different size.
	 */
	public static int designWidth = 700;
	public static int designHeight = 1280;
	/**
	 * Shared by every instance, and overwritten from MainActivity whenever an adapter is built.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private LayoutInflater inflater = null;
	private List<GroupInfo> arrayDatas = null;
	private Context mContext = null;

	/**
	 * A value of -1 means no row is checked; any value not between 0 and getCount() - 1 also
	 * leaves every row unchecked.
	 */
	public int mSelectItem = -1;

	/**
	 * The caller's list is used by reference; a null list becomes an empty one, so getCount starts
	 * at 0.
	 */
	public GroupListAdapter(Context context, List<GroupInfo> listData)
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

	/**
	 * Does not redraw the rows, so the caller must call notifyDataSetChanged for the check icons
	 * to follow.
	 */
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
			view = inflater.inflate(R.layout.lv_interest_list_item, null);
			listItem = new ListItemView();

			RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);

			// Only the height changes, to 90 design pixels, and the width keeps whatever the
			// layout set.
			setViewParams(rl_content, null, null, null, 90);

			// name
			listItem.mTvName = (TextView) view.findViewById(R.id.tv_name);
			// The size is in scaled pixels, which is why it is applied with COMPLEX_UNIT_PX.
			int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
			listItem.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

			// select
			listItem.mIvSelect = (ImageView) view.findViewById(R.id.iv_select);
			setViewParams(listItem.mIvSelect, null, null, 25, 25);

			view.setTag(listItem);
		} else
		{
			listItem = (ListItemView) view.getTag();
		}

		// A null entry keeps whatever name the recycled row showed before, while the check icon is
		// still updated.
		GroupInfo interest = arrayDatas.get(position);
		if (interest != null)
		{
			listItem.mTvName.setText(interest.getGroupName());
		}

		// Both branches set an icon so that a recycled row never keeps the state of its previous
		// position; for example, with mSelectItem 2 only position 2 shows as checked.
		if (mSelectItem == position)
		{
			listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_checked);
		} else
		{
			listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_nochecked);
		}

		return view;
	}

	/**
	 * Leaves mSelectItem as it is, so after a swap it points to whatever group now sits at that
	 * position.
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
	 * A null argument leaves that field unchanged; when the view has no params yet, wrap-content
	 * params are created first.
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
		public TextView mTvName = null;
		public ImageView mIvSelect = null;
	}
}
