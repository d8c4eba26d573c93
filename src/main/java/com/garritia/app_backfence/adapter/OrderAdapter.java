/*
 * Backs a list of Order rows. getView inflates order_item_layout when no recycled view is given,
 * caches its children in a ListItemView holder stored as the view's tag, and reads that holder
 * back when the list hands in a recycled view. The context and the row list are the inherited ctx
 * and datas, which the two constructors pass on to BaseListAdapter. imageLoad builds a file URL
 * from an id and passes it to PhotoUtils. Its listener clears the ImageView and shows the loaded
 * bitmap as the view's background.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.BaseListAdapter;
import com.garritia.backfence.tradeMgr.app.pojo.Order;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class OrderAdapter extends BaseListAdapter<Order> {
	
	
	public OrderAdapter(Context ctx, List<Order> datas) {
		super(ctx, datas);
	}
	
	public OrderAdapter(Context ctx){
		super(ctx);
	}
	
	
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// On the first-time path the layout is inflated and its children are looked up. A recycled
		// convertView skips findViewById and reads the holder from its tag, so both branches must
		// agree on the tag's type.
		View v = convertView;
		ListItemView viewHolder = null;

		if (v == null) {
			v = View.inflate(ctx, R.layout.order_item_layout,  null);
			viewHolder = new ListItemView();
			
			viewHolder.rl_item = (RelativeLayout)v.findViewById(R.id.rl_item);
			
			viewHolder.ll_center = (LinearLayout)v.findViewById(R.id.ll_center);
			
			viewHolder.iv_order_img = (ImageView)v.findViewById(R.id.iv_order_img);
			
			viewHolder.tv_order_name = (TextView)v.findViewById(R.id.tv_order_name);
			
			viewHolder.tv_order_cost = (TextView)v.findViewById(R.id.tv_order_cost);
			
			viewHolder.tv_order_time = (TextView)v.findViewById(R.id.tv_order_time);
			
			
			// The holder rides on the view itself, so it is recycled together with the row view.
			v.setTag(viewHolder);
		}else{
			viewHolder = (ListItemView) v.getTag();
		}
		
		// datas.get throws for a position outside the list.
		Order order = datas.get(position);
		return v;
	}

	/**
	 * Caches one row's child views so that reuse avoids repeated findViewById calls.
	 */
	class ListItemView {
		public RelativeLayout rl_item;
		public LinearLayout ll_center;
		public ImageView iv_order_img;
		public TextView tv_order_name;
		public TextView tv_order_cost;
		public Button mBtnCreate;
		public TextView tv_order_time;
		
	}
	
   
	
	public void imageLoad(ImageView iv, String fileID){
		 final ImageView imageView =iv ;
		 
		// The id is appended as text, so fileID "42" gives URL.FILE_UPLOAD followed by 42.
		final String url = URL.FILE_UPLOAD + fileID;
			 
		 // The same local cache path is passed on every call. imageView is the final copy of iv
		 // that the anonymous listener captures.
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
					// The foreground drawable is cleared first so an earlier image does not sit on
					// top of the new background. setBackground exists from JELLY_BEAN on, and
					// older versions go through setBackgroundDrawable.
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
