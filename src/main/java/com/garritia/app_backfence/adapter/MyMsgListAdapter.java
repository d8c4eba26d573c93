/*
 * Binds UserMsg messages to rows showing a title, alert text and creation time. The constructor
 * starts with an empty list and computes two text sizes from MainActivity's screen width. getView
 * inflates and sizes a row once, keeps the ListItem holder as the view tag, and rebinds the three
 * texts for each position. setDatas swaps the backing list, and setViewParams turns design-space
 * margins and sizes into RelativeLayout parameters.
 */
package com.garritia.app_backfence.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.infoMgr.app.pojo.UserMsg;

import java.util.ArrayList;
import java.util.List;

public class MyMsgListAdapter extends BaseAdapter{

	private Context context;
	//设计宽，高
	public static int designWidth = 720;
	public static int designHeight = 1280;
	//屏幕宽，高
	public static int dw=0;
	public static int dh=0;
	
	private List<UserMsg> datas = null;
	private int size;
	/**
	 * Design font 25 for the title, while size holds design font 20 for the content and time.
	 */
	private int sizeBig;
	
	class ListItem
	{
		public RelativeLayout rl_item_main;//整个项
		public RelativeLayout rl_item;//项的圆角矩形
		public TextView tv_title;//标题
		public TextView tv_content;//内容
		public TextView tv_time;//时间
	}
	
	/**
	 * Starts with an empty list, so the list shows no rows until setDatas is called.
	 */
	public MyMsgListAdapter(Context ctx)
	{
		context = ctx;
		datas = new ArrayList<UserMsg>();
		dw = MainActivity.dw;
    	dh = MainActivity.dh;
    	size = AdaptiveUtil.getFontSize(20, designWidth, dw);
    	sizeBig = AdaptiveUtil.getFontSize(25, designWidth, dw);
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position throws from List.get.
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem;
		// A new row is inflated and sized once, and the holder is cached in the tag for reuse.
		if (convertView == null) 
		{
			// 获得容器
        	convertView = View.inflate(context, R.layout.my_msg_item_layout, null);
			// 初始化组件
        	listItem = new ListItem();
        	
        	listItem.rl_item_main = (RelativeLayout)convertView.findViewById(R.id.rl_item_main);
        	setViewParams(listItem.rl_item_main, null, null, null, 153);
        	
        	listItem.rl_item = (RelativeLayout)convertView.findViewById(R.id.rl_item);
        	// The rounded box is 700 by 142 design pixels inside a 153-high row on the 720-wide
        	// canvas.
        	setViewParams(listItem.rl_item, null, null, 700, 142);
        	
        	listItem.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
        	listItem.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
        	listItem.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
        	listItem.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,sizeBig);
        	listItem.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        	listItem.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        	// Both the horizontal and the vertical padding are scaled by width, so the top padding
        	// follows the screen width rather than its height.
        	int left = AdaptiveUtil.getScaleW(20, 1f, dw, designWidth);
        	int top = AdaptiveUtil.getScaleW(10, 1f, dw, designWidth);
        	listItem.rl_item.setPadding(left, top, left, top);
        	// The time gets a right padding equal to the box's left padding.
        	listItem.tv_time.setPadding(0, 0, left, 0);
        	
        	//缓存数据
        	convertView.setTag(listItem);
		}
		else
		{
			listItem = (ListItem) convertView.getTag();
		}
		
		//显示内容
		UserMsg userMsg = datas.get(position);
		// A null message leaves the recycled row's texts unchanged. A null creation time shows the
		// text null.
		if(userMsg != null)
		{
			//标题
			listItem.tv_title.setText(userMsg.getMsgTitle());
			//内容
			listItem.tv_content.setText(userMsg.getMsgAlert());
			//时间
			listItem.tv_time.setText(userMsg.getCreateTime()+"");
		}
		
		return convertView;
	}
	
	//get/set
	public List<UserMsg> getDatas()
	{
		return datas;
	}
	/**
	 * The list ends up being the argument itself, which may be null, and in that case getCount
	 * returns 0. No refresh is triggered here.
	 */
	public void setDatas(List<UserMsg> datas) 
	{
		this.datas = new ArrayList<UserMsg>();
		this.datas = datas;
	}
	
	//设置view的相对布局
	private void setViewParams(View v,Integer left,Integer top,Integer width,Integer height)
	{
		// Requires RelativeLayout.LayoutParams, and each null argument leaves that property
		// unchanged.
		LayoutParams lp = (LayoutParams)v.getLayoutParams();
		// Missing params are replaced by new WRAP_CONTENT params, and the passed width and height
		// are still scaled below.
		if(lp==null)
		{
			//没有布局参数时按自适应值新建，传入的宽高仍在下面缩放
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		if(left != null)
		{
			lp.leftMargin = AdaptiveUtil.getTranslateX((int)left, dw, designWidth);
		}
		if(top != null)
		{
			lp.topMargin = AdaptiveUtil.getTranslateY((int)top, dh, designHeight);
		}
		if(width != null)
		{
			lp.width = AdaptiveUtil.getScaleW((int)width, 1.0f, dw, designWidth);
		}
		if(height != null)
		{
			lp.height = AdaptiveUtil.getScaleH((int)height, 1.0f, dh, designHeight);
		}
		v.setLayoutParams(lp);
	}
}
