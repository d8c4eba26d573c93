/*
 * Feeds a list view with commodity types, one item per row, placing even positions in a left panel
 * and odd positions in a right panel. getView inflates the row layout only when no recycled view
 * is given, scales its height and fonts from a 700x1280 design to the screen size copied from
 * MainActivity, and caches the child views in a ListItem tag. Each shown row loads its picture by
 * file id through PhotoUtils and shows the name in brackets, while rows whose item or image id is
 * null hide both panels.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garritia.backfence.tradeMgr.app.pojo.CommodityType;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("NewApi")
public class CommodListAdapter extends BaseAdapter{
	private static Logger logger = LoggerFactory.getLogger(CommodListAdapter.class);
	private Context context;
	private List<CommodityType> datas = null;
	
	public static int designWidth = 700;   //屏幕初始设计宽度
	public static int designHeight = 1280;   //屏幕初始设计高度
	
	/**
	 * Shared by every instance and overwritten by each constructor; setViewParams and the font
	 * sizing read these, so they only reflect the screen size MainActivity held when the latest
	 * adapter was built.
	 */
	public static int dw = 0;
	public static int dh = 0;
	

	/**
	 * A null list is swapped for an empty one, so getView's direct list access starts from a
	 * non-null list.
	 */
	public CommodListAdapter(Context context,List<CommodityType> data){
		this.context = context;
		this.datas = data;
		
		this.dw = MainActivity.dw;
		this.dh = MainActivity.dh;
		
		if(this.datas==null){
			this.datas = new ArrayList<CommodityType>();
		}
	}
	
	
	@Override
	public int getCount() {
		// Also guards against a null list set later through setDatas.
		return datas == null ? 0 : datas.size();
	}
	@Override
	public Object getItem(int position) {
		return datas == null ? null : datas.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads the list directly, so the position must lie within the list.
		final CommodityType sect = datas.get(position);
		ListItem holder;
		// Sizing and font setup happen only on inflation; recycled views keep the values set here.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.commod_item_layout, null);
			holder = new ListItem();
			
			holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
			// Only the height is set: 200 design units scaled from the 1280 design height to dh.
			setViewParams(holder.rl_content, null, null, null, 200);
			
			// A 20-unit font at the 700-unit design width, scaled to dw and applied in pixels
			// below.
			int fontSize_small = AdaptiveUtil.getFontSize(20, designWidth, dw);
			
			holder.ll_left = (LinearLayout) convertView.findViewById(R.id.ll_left);
			holder.ll_right = (LinearLayout) convertView.findViewById(R.id.ll_right);
			
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_small);
			
			holder.iv_bg_r = (ImageView) convertView.findViewById(R.id.iv_bg_r);
			holder.tv_name_r = (TextView) convertView.findViewById(R.id.tv_name_r);
			holder.tv_name_r.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_small);
			
			convertView.setTag(holder);
		}else{
			holder = (ListItem) convertView.getTag();
		}
		
		if (sect!=null && sect.getCtImgId() != null) {
			// Parity picks the panel, for example position 3 goes right; the other panel is hidden
			// because a recycled view may have shown it.
			if(position%2==0){//左边
				holder.ll_left.setVisibility(View.VISIBLE);
				holder.ll_right.setVisibility(View.GONE);
				
				//图片加载
				imageLoad(holder.iv_bg,sect.getCtImgId());
				holder.tv_name.setText("["+sect.getCtName()+"]");
			}else{//右边
				holder.ll_left.setVisibility(View.GONE);
				holder.ll_right.setVisibility(View.VISIBLE);
				
				imageLoad(holder.iv_bg_r,sect.getCtImgId());
				holder.tv_name_r.setText("["+sect.getCtName()+"]");
			}
		}else{
			// Both panels are hidden so a recycled row shows nothing stale.
			holder.ll_left.setVisibility(View.GONE);
			holder.ll_right.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	//图片加载
	@SuppressWarnings("deprecation")
	public void imageLoad(final ImageView imageView,int fileID){
		// The image address is the upload constant with the numeric file id appended.
		String url = URL.FILE_UPLOAD+fileID;
		logger.debug("imageLoad() - url:{}",url);
		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl+"/img.jpg", url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) { }
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) { }
			
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				// Clears the foreground drawable so the loaded bitmap, set as background, is not
				// covered; API 16 and up use setBackground, older releases the deprecated setter.
				imageView.setImageDrawable(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					imageView.setBackground(new BitmapDrawable(loadedImage));
				} else {
					imageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
				}
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) { }
		});
	}
	
	//设置View的属性值
	private void setViewParams(View view,Integer x,Integer y,Integer w,Integer h) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Without existing params, new WRAP_CONTENT params are created, and the caller's
		// values are then applied to them.
		if(lp==null){
			lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Each non-null argument is converted from design units to screen pixels; a null leaves
		// that field as it was.
		if(x!=null)lp.leftMargin = AdaptiveUtil.getTranslateX(x, dw, designWidth);
		if(y!=null)lp.topMargin = AdaptiveUtil.getTranslateY(y, dh, designHeight);
		if(w!=null)lp.width = AdaptiveUtil.getScaleW(w, 1f, dw, designWidth);
		if(h!=null)lp.height = AdaptiveUtil.getScaleH(h, 1f, dh, designHeight);
		view.setLayoutParams(lp);
	}
	
	
	/**
	 * 状态缓存存放区，
	 * ListItem(对应一个Item项)
	 */
	class ListItem{
		public RelativeLayout rl_content;
		
		//左边
		public LinearLayout ll_left;
		public ImageView iv_bg;//背景
		public TextView tv_name;//名称
		
		//右边
		public LinearLayout ll_right;
		public ImageView iv_bg_r;//背景
		public TextView tv_name_r;//名称
	}


	/**
	 * Returns the adapter's own list, so changes made to it show up in later getView calls.
	 */
	public List<CommodityType> getDatas() {
		return datas;
	}


	/**
	 * Replaces the list without notifying the view; the caller must call notifyDataSetChanged for
	 * the list to redraw.
	 */
	public void setDatas(List<CommodityType> datas) {
		this.datas = datas;
	}
	
}
