/*
 * Shows ReportActInfo entries as report_item_layout rows, each with a text label and an icon
 * loaded by file id. Sizes come from a 720 by 1280 design and are scaled through AdaptiveUtil to
 * the screen size dw/dh, which the constructor copies from MainActivity. Those static fields are
 * shared by every instance. getView sizes a row's children only when it inflates a new view, then
 * binds the text and icon on every call. setDatas swaps the backing list and turns null into an
 * empty list.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.TypedValue;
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
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.ReportActInfo;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ReportListAdapter extends BaseAdapter {
	
	/**
	 * These are the design reference dimensions. Every scaled margin, padding and font size in
	 * this adapter is computed against them.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Because these are static, constructing any instance overwrites the screen size that all
	 * instances use. They stay 0 until the first constructor runs.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private Context mContext = null;
	/**
	 * 数据
	 */
	private List<ReportActInfo> datas = null;
	
	private int size;
	private int sizeBig;
	
	public ReportListAdapter(Context context, List<ReportActInfo> data){
		this.mContext = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		this.datas = data;
		
		// Null becomes an empty list, so getView's datas.get never runs on a null list.
		if(datas==null){
			datas = new ArrayList<ReportActInfo>();
		}
		
		// These sizes are computed once per adapter, in raw pixels.
		size = AdaptiveUtil.getFontSize(18, designWidth, dw);
		sizeBig= AdaptiveUtil.getFontSize(22, designWidth, dw);
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		View v = convertView;
		ListItemView viewHolder = null;
		
		if (v == null) {
			v = View.inflate(mContext, R.layout.report_item_layout,  null);
			viewHolder = new ListItemView();
			
			// A padding of 20 design pixels, scaled by screen width, goes on all four sides.
			// Sizing happens only on inflation, and recycled views keep it.
			int p1 = AdaptiveUtil.getScaleW(20, 1.0f, dw, designWidth);
			viewHolder.rl_item_main = (RelativeLayout)v.findViewById(R.id.rl_item_main);
			viewHolder.rl_item_main.setPadding(p1, p1, p1, p1);
			
			viewHolder.rl_right = (RelativeLayout)v.findViewById(R.id.rl_right);
			// This sets margins of 10 left and 20 top design pixels. Width and height stay as the
			// layout file set them.
			setViewParams(viewHolder.rl_right, 10, 20, null, null); //设置RelativeLayout位置
			
			viewHolder.iv_icon = (ImageView)v.findViewById(R.id.iv_icon);
			setViewParams(viewHolder.iv_icon, 20, 20, null, null); //设置RelativeLayout位置
			
			viewHolder.tv_mer_name = (TextView)v.findViewById(R.id.tv_mer_name);
			// COMPLEX_UNIT_PX takes sizeBig as raw pixels, so no further density scaling is
			// applied.
			viewHolder.tv_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeBig);
			
			v.setTag(viewHolder);
		}else{
			viewHolder = (ListItemView) v.getTag();
		}
		
		// Binding runs on every call, for new and recycled rows alike. A null element skips it.
		ReportActInfo merchantDesc = datas.get(position);
		if(merchantDesc!=null){
			viewHolder.tv_mer_name.setText(merchantDesc.getText());
			// The id is turned into a string before imageLoad appends it to the upload URL.
			imageLoad(viewHolder.iv_icon ,""+ merchantDesc.getReportImgId());
		}
		
		return v;
	}
	
	/**
	* 根据自适应参数设置view的布局属性(RelativeLayout专用)
	*/
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		// Each non-null argument is converted from design pixels to screen pixels: left and top
		// through getTranslateX/Y, width and height through getScaleW/H at factor 1.0. A null
		// argument leaves that field unchanged. The cast requires the view's params to be
		// RelativeLayout params.
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp == null){
			width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp = new RelativeLayout.LayoutParams(width, height);
		}

		
		
		if(left != null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		
		if(top != null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		
		if(width != null){
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		}
		
		if(height != null){
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		// Setting the params back makes the view lay out again with the new values.
		view.setLayoutParams(lp);
	}

	public List<ReportActInfo> getDatas() {
		return datas;
	}

	/**
	 * Only the reference is replaced, and null becomes an empty list. The list is not notified, so
	 * the caller must refresh it.
	 */
	public void setDatas(List<ReportActInfo> datas) {
		this.datas = datas;
		if(this.datas==null){
			this.datas = new ArrayList<ReportActInfo>();
		}
	}
	
	class ListItemView {
		public RelativeLayout rl_right;
		public RelativeLayout rl_item_main;
		public TextView tv_mer_name;
		public ImageView iv_icon;
	}
	
	 /**
	  * The built URL and the icon view go to PhotoUtils together with a listener whose callbacks
	  * are all empty.
	  */
	 public void imageLoad(ImageView iv, String fileID){
		 final ImageView imageView =iv ;
		 final String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetworkl(iv, Contants.SDUrl + "/img.jpg", url,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	 }
	
}
