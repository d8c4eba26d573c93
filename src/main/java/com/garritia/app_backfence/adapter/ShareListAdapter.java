/*
 * Shows MerchantDesc entries as share_item_layout rows. Each row has a merchant name, an intro
 * text and two images, one loaded from the title image id and one from the logo id. Margins,
 * heights and fonts are scaled from a 720 by 1280 design to the screen size copied from
 * MainActivity into static fields shared by all instances. Rows are laid out once on inflation,
 * with the holder kept in the view tag. Every getView call then binds the texts and starts both
 * image loads, and imageLoad shows each loaded bitmap as the view's background.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.garritia.backfence.tradeMgr.app.pojo.MerchantDesc;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ShareListAdapter extends BaseAdapter {
	
	/**
	 * These are the design reference dimensions for every scaled value below.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * These are static, so any new instance overwrites the screen size for all of them. They are 0
	 * until a constructor runs.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private Context mContext = null;
	/**
	 * 数据
	 */
	private List<MerchantDesc> datas = null;
	
	private int size;
	private int sizeBig;
	
	public ShareListAdapter(Context context, List<MerchantDesc> data){
		this.mContext = context;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		this.datas = data;
		
		// Null becomes an empty list, so getView's datas.get never runs on a null list.
		if(datas==null){
			datas = new ArrayList<MerchantDesc>();
		}
		
		// These are two raw-pixel font sizes: 18 design units for the smaller texts and 22 for the
		// names. Both are used with COMPLEX_UNIT_PX.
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
			v = View.inflate(mContext, R.layout.share_item_layout,  null);
			viewHolder = new ListItemView();
			// One right padding of 20 design pixels, scaled by width, is shared by rl_item_main
			// and rl_share_content.
			int p2 = AdaptiveUtil.getScaleW(20, 1.0f, dw, designWidth);
			viewHolder.rl_item_main = (RelativeLayout)v.findViewById(R.id.rl_item_main);
			viewHolder.rl_item_main.setPadding(0, 0, p2, 0);
			// Only the height is set here: the whole row is 244 design pixels high, scaled to the
			// screen height.
			setViewParams(viewHolder.rl_item_main, null, null, null, 244); //设置RelativeLayout位置
			
			viewHolder.rl_right = (RelativeLayout)v.findViewById(R.id.rl_right);
			setViewParams(viewHolder.rl_right, 10, 20, null, null); //设置RelativeLayout位置
			
			viewHolder.rl_share_content = (RelativeLayout)v.findViewById(R.id.rl_share_content);
			// The content block is 120 design pixels high, with margins of 10 left and 8 top.
			setViewParams(viewHolder.rl_share_content, 10, 8, null, 120); //设置RelativeLayout位置
			
			viewHolder.rl_share_bottom = (RelativeLayout)v.findViewById(R.id.rl_share_bottom);
			setViewParams(viewHolder.rl_share_bottom, 10, 5, null, null); //设置RelativeLayout位置
			
			
			viewHolder.rl_share_content.setPadding(0, 0, p2, 0);
			
			viewHolder.iv_icon = (ImageView)v.findViewById(R.id.iv_icon);
			// The title icon is fixed at 81 by 81 design pixels and placed 20 from the left and 20
			// from the top.
			setViewParams(viewHolder.iv_icon, 20, 20, 81, 81); //设置RelativeLayout位置
			
			viewHolder.tv_mer_name = (TextView)v.findViewById(R.id.tv_mer_name);
			viewHolder.tv_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeBig);
			
			viewHolder.tv_share_name = (TextView)v.findViewById(R.id.tv_share_name);
			viewHolder.tv_share_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeBig);
			
			
			
			viewHolder.iv_mer_icon = (ImageView)v.findViewById(R.id.iv_mer_icon);
			// The logo is 100 by 100 design pixels, 20 from the left, with a top margin of 0.
			setViewParams(viewHolder.iv_mer_icon, 20, 0, 100, 100); //设置RelativeLayout位置
			
			viewHolder.tv_share_mer_name = (TextView)v.findViewById(R.id.tv_share_mer_name);
			viewHolder.tv_share_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			
			viewHolder.tv_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeBig);
			setViewParams(viewHolder.tv_share_mer_name, 10, 10, null, null); //设置RelativeLayout位置
			
			viewHolder.tv_share_time = (TextView)v.findViewById(R.id.tv_share_time);
			viewHolder.tv_share_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			
			viewHolder.tv_share_del = (TextView)v.findViewById(R.id.tv_share_del);
			viewHolder.tv_share_del.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			// Only a left margin of 4 design pixels is set. The top margin and the size stay as
			// the layout file set them.
			setViewParams(viewHolder.tv_share_del, 4, null, null, null); //设置RelativeLayout位置
			
			
			
			viewHolder.iv_share_icon = (ImageView)v.findViewById(R.id.iv_share_icon);
			v.setTag(viewHolder);
		}else{
			viewHolder = (ListItemView) v.getTag();
		}
		
		// Each call rebinds the name, the intro and both images, so a recycled row shows the
		// current element. A null element skips binding.
		MerchantDesc merchantDesc = datas.get(position);
		if(merchantDesc!=null){
			viewHolder.tv_mer_name.setText(merchantDesc.getMerchantName());
			viewHolder.tv_share_mer_name.setText(merchantDesc.getMerchantIntro());
			// Two loads start per row, one for each image view and each with its own id.
			imageLoad(viewHolder.iv_icon ,""+ merchantDesc.getTitleImgId());
			imageLoad(viewHolder.iv_mer_icon ,""+ merchantDesc.getLogoImgId());
		}
		
		return v;
	}
	
	/**
	* 根据自适应参数设置view的布局属性(RelativeLayout专用)
	*/
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		// Each non-null argument is converted from design pixels to screen pixels and written into
		// the params. A null argument keeps the existing value. The cast requires the view's
		// params to be RelativeLayout params.
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp == null){
			// On this path the params start as WRAP_CONTENT, and the scaling below applies the
			// caller's width and height.
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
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

	public List<MerchantDesc> getDatas() {
		return datas;
	}

	/**
	 * Only the reference is replaced, with null turned into an empty list. The list is not
	 * notified.
	 */
	public void setDatas(List<MerchantDesc> datas) {
		this.datas = datas;
		if(this.datas==null){
			this.datas = new ArrayList<MerchantDesc>();
		}
	}
	
	/**
	 * Caches one row's twelve child views so that recycling avoids findViewById.
	 */
	class ListItemView {
		public RelativeLayout rl_right;
		public RelativeLayout rl_item_main;
		public RelativeLayout rl_share_content;
		public RelativeLayout rl_share_bottom;
		public TextView tv_mer_name;
		public TextView tv_share_name;
		public TextView tv_share_mer_name;
		public TextView tv_share_time;
		public TextView tv_share_del;
		public ImageView iv_icon;
		public ImageView iv_mer_icon;
		public ImageView iv_share_icon;
	}
	
	 public void imageLoad(ImageView iv, String fileID){
		 final ImageView imageView =iv ;
		 final String url = URL.FILE_UPLOAD + fileID;
		// Every load shares one local cache path. The URL is the upload base followed by the id.
		PhotoUtils.displayImageCacheElseNetworkl(iv, Contants.SDUrl + "/img.jpg", url,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			
			@SuppressWarnings("deprecation")
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				
				// The foreground is cleared so only the bitmap background shows. The version check
				// picks setBackground from JELLY_BEAN on, and setBackgroundDrawable below that.
				imageView.setImageDrawable(null);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
					imageView.setBackground(new BitmapDrawable(arg2));
				}else{
					imageView.setBackgroundDrawable(new BitmapDrawable(arg2));
				}
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
				
			}
		});
	 }
	
}
