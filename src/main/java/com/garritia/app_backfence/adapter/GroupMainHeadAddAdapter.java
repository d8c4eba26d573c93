/*
 * Supplies a fixed two-row menu whose labels are set in the constructor, each row drawn with a
 * text and a divider line. Rows are sized against a 720 by 1280 design through setViewParams and
 * AdaptiveUtil, using values copied from MainActivity.dw and MainActivity.dh. The divider under
 * the last row is made transparent and the others are red, so only rows between entries show a
 * line.
 */
package com.garritia.app_backfence.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMainHeadAddAdapter extends BaseAdapter
{
	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static int dw = 0;
	public static int dh = 0;

	private Context context = null;
	/**
	 * Filled once in the constructor with two labels; nothing here changes it later.
	 */
	private List<String> data = null;

	public GroupMainHeadAddAdapter(Context context)
	{
		super();
		this.context = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;

		data = new ArrayList<>();
		data.add("+ 创建兴趣圈");
		data.add("+ 加入兴趣圈");
	}

	@Override
	public int getCount()
	{
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup)
	{
		View view = convertView;
		ListItemView listItem = null;

		if (view == null)
		{
			// The size is in scaled pixels and is used with COMPLEX_UNIT_PX, and it is set only on
			// freshly inflated rows.
			int size = AdaptiveUtil.getFontSize(28, designWidth, dw);

			view = View.inflate(context, R.layout.activity_group_add_item, null);

			listItem = new ListItemView();
			// layout
			listItem.rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);

			// icon
			listItem.mIvImg = (ImageView) view.findViewById(R.id.iv_itme_img);
			// text
			listItem.mTvText = (TextView) view.findViewById(R.id.tv_itme_text);

			listItem.mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			// line
			listItem.iv_line = (ImageView) view.findViewById(R.id.iv_line);

			view.setTag(listItem);

			// Sets the row content to 230 by 90 design pixels.
			setViewParams(listItem.rl_content, null, null, 230, 90);
		} else
		{
			listItem = (ListItemView) view.getTag();
		}


		listItem.mTvText.setText(data.get(position));
		// With the two fixed entries, position 1 gets the transparent divider and position 0 gets
		// a red one; both branches set a colour so recycled rows never carry the old one over.
		if (position == data.size() - 1 )
		{
			listItem.iv_line.setBackgroundColor(context.getResources().getColor(com.garritia.appkits.R.color.transparent));
		}
		else
		{
			listItem.iv_line.setBackgroundColor(Color.RED);
		}

		return view;
	}


	/**
	 * When the view has no params yet, they are built from the given width and height, with
	 * WRAP_CONTENT used in place of a missing one, before margins and sizes are scaled.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null)
		{
			if (width == null)
				width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			if (height == null)
				height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp = new RelativeLayout.LayoutParams(width, height);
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

	/**
	 * Holds the views of one menu row, cached as the row view's tag.
	 */
	class ListItemView
	{
		public RelativeLayout rl_content = null;
		public ImageView mIvImg = null;
		public TextView mTvText = null;
		public ImageView iv_line = null;
	}
}
