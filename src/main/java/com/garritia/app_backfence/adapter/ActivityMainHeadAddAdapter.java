/*
 * Supplies a one-row list holding the fixed label for creating an activity. The row's text is 28
 * design pixels and its content area 230x90 design units, both scaled to the screen size from
 * MainActivity. getView inflates the row once, keeps its views in a ListItemView tag, and on reuse
 * only sets the text.
 */
package com.garritia.app_backfence.adapter;

import android.content.Context;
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

/**
 * 下拉添加活动
 * 
 */
public class ActivityMainHeadAddAdapter extends BaseAdapter {

	/**
	 * 设计宽度
	 */
	public static int designWidth = 720;
	/**
	 * 设计高度
	 */
	public static int designHeight = 1280;

	/**
	 * Static, so the last constructed instance decides the scale used by every instance.
	 */
	public static int dw = 0;
	public static int dh = 0;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * List<String>
	 */
	private List<String> data = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ActivityMainHeadAddAdapter(Context context) {
		this.context = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		data = new ArrayList<String>();
		// No code here changes data after this, so the adapter always shows exactly this one row.
		data.add("+ 创建活动");
	}

	@Override
	public int getCount() {
		if(data == null) data = new ArrayList<String>();
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		if(data == null) data = new ArrayList<String>();
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ListItemView listItem = null;
		if(convertView == null){
			// Computed only when a row is first inflated; reused rows keep their text size.
			int size = AdaptiveUtil.getFontSize(28, designWidth, dw);
			convertView = View.inflate(context, R.layout.activity_group_add_item, null);
			listItem = new ListItemView();
			
			listItem.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			listItem.mIvImg = (ImageView) convertView.findViewById(R.id.iv_itme_img);
			listItem.mTvText = (TextView) convertView.findViewById(R.id.tv_itme_text);
			listItem.mTvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			listItem.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			
			convertView.setTag(listItem);
			
			// Sized after setTag, but only on first inflation, so a recycled row keeps the size it
			// already has.
			setViewParams(listItem.rl_content, null, null, 230, 90);
		}else{
			listItem = (ListItemView) convertView.getTag();
		}
		listItem.mTvText.setText(data.get(position));
		return convertView;
	}
	
	
	/**
	 * ListView_Item 对应的控件
	 * 
	 */
	class ListItemView {
		public RelativeLayout rl_content;
		/** 图标*/
		public ImageView mIvImg;
		/** 文本*/
		public TextView mTvText;
		/** 上下线*/
		public ImageView iv_line;
	}

	/**
	 * 设置view的控件参数
	 * 
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

		if (layoutParams == null) {
			// A missing params object starts from the raw design width and height; the scaled
			// values below then overwrite them whenever they are given.
			layoutParams = new RelativeLayout.LayoutParams((width == null) ? RelativeLayout.LayoutParams.WRAP_CONTENT : width, (height == null) ? RelativeLayout.LayoutParams.WRAP_CONTENT : height);
		}

		if (left != null) {
			// 处理X坐标
			int lateralMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);// X坐标
			layoutParams.leftMargin = lateralMargin;
		}

		if (top != null) {
			// 处理Y坐标
			int verticalMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);// Y坐标
			layoutParams.topMargin = verticalMargin;
		}

		if (width != null) {
			// 处理宽度
			int w = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
			layoutParams.width = w;
		}

		if (height != null) {
			// 处理高度
			int h = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
			layoutParams.height = h;
		}

		view.setLayoutParams(layoutParams);
	}

}
