/*
 * Lists Merchant entries as shop_item_layout rows whose background image comes from each
 * merchant's title image id. Layout is scaled from a 700 by 1280 design to the screen size copied
 * from MainActivity into static fields shared by all instances. Rows are sized once on inflation,
 * with the holder kept in the view tag. On every getView call the row's pending image load is
 * cancelled and a flat background color is set before any new load starts. Load errors are logged,
 * and the row keeps the color.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Merchant;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 商户列表Adapter
 *
 */
@SuppressLint("NewApi")
public class ShopListAdapter extends BaseAdapter {

	/**
	 * This logger is shared by all instances. It records load failures and the URL of each load at
	 * debug level.
	 */
	private static Logger logger = LoggerFactory.getLogger(ShopListAdapter.class);
	
	private Context context;
	/**
	 * The design width here is 700, and every scaled size in this adapter is relative to it.
	 */
	public static int designWidth = 700;
	public static int designHeight = 1280;
	/**
	 * These are static, so each new instance overwrites the screen size that all instances use.
	 */
	public static int dw = 0;
	public static int dh = 0;
	
	private List<Merchant> datas = null;
	
	public ShopListAdapter(Context context, List<Merchant> data){
		this.context = context;
		this.datas = data;
		dw = MainActivity.dw;
		dh = MainActivity.dh;
		
		// Only the constructor turns null into an empty list. setDatas stores whatever it gets.
		if(datas==null){
			datas = new ArrayList<Merchant>();
		}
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
	public View getView(int position, View view, ViewGroup parent) {
	
		// The element is read before the view is prepared, and the read throws for a position
		// outside datas.
		Merchant merchant = datas.get(position);
		ListItem listItem = null;
		
		if (view == null) {
			view = View.inflate(context, R.layout.shop_item_layout,  null);
			listItem = new ListItem();
			
			listItem.rl_content = (RelativeLayout)view.findViewById(R.id.rl_content);
			listItem.iv_bg = (ImageView)view.findViewById(R.id.iv_bg);
			// The row content is fixed at 270 design pixels high, scaled by screen height.
			setViewParams(listItem.rl_content, null, null, null, 270);
			
			listItem.rl_diamond = (RelativeLayout)view.findViewById(R.id.rl_diamond);
			// 15 design pixels, scaled by width, become the top and right padding of rl_diamond.
			int p = AdaptiveUtil.getScaleW(15, 1.0f, dw, designWidth);
			listItem.rl_diamond.setPadding(0, p, p, 0);
			
			listItem.iv_one = (ImageView)view.findViewById(R.id.iv_one);
			// There are five 32 by 32 icons. Every icon after the first also gets a left margin of
			// 5 design pixels.
			setViewParams(listItem.iv_one, null, null, 32, 32);
			
			listItem.iv_two = (ImageView)view.findViewById(R.id.iv_two);
			setViewParams(listItem.iv_two, 5, null, 32, 32);
			
			listItem.iv_three = (ImageView)view.findViewById(R.id.iv_three);
			setViewParams(listItem.iv_three, 5, null, 32, 32);
			
			listItem.iv_four = (ImageView)view.findViewById(R.id.iv_four);
			setViewParams(listItem.iv_four, 5, null, 32, 32);
			
			listItem.iv_five = (ImageView)view.findViewById(R.id.iv_five);
			setViewParams(listItem.iv_five, 5, null, 32, 32);

			
			view.setTag(listItem);
		}else{
			listItem = (ListItem) view.getTag();
		}
		
		// A recycled iv_bg drops any pending load and gets the layout placeholder back.
		ImageLoader.getInstance().cancelDisplayTask(listItem.iv_bg);
		// The flat color stays visible when there is no id or the load fails.
		listItem.iv_bg.setBackgroundColor(0xFFE8F5E9);
		if(merchant!=null){
			// Nothing is loaded when getTitleImgId() is null.
			if(merchant.getTitleImgId() != null){
				try {
					imageLoad(listItem.iv_bg ,merchant.getTitleImgId());
				} catch (Exception e) {
					// A failure is logged with its stack trace, and the row keeps the placeholder
					// color.
					logger.error(e.getMessage(),e);
				}
				
			}
			
		}
		return view;
	}

	
	/**
	 * fileID is an int, so the Integer from getTitleImgId is unboxed at the call. The null check
	 * in getView comes before that unboxing.
	 */
	public void imageLoad(ImageView iv, int fileID){
		 final ImageView imageView =iv ;
		 
		final String url = URL.FILE_UPLOAD + fileID;
		 // The full URL is logged before the load starts.
		 logger.debug("imageLoad() - url:{}",url);
			 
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
					// Clearing the image drawable lets the bitmap background show. The version
					// branch picks setBackground or, before JELLY_BEAN, setBackgroundDrawable.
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
	
	/**
	* 根据自适应参数设置view的布局属性(RelativeLayout专用)
	*/
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		// Each non-null argument is converted from design pixels to screen pixels, and a null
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
		view.setLayoutParams(lp);
	}
	 

	
	public List<Merchant> getDatas() {
		return datas;
	}

	/**
	 * The list is stored as given, null included, and the list view is not notified. getCount
	 * returns 0 for null.
	 */
	public void setDatas(List<Merchant> datas) {
		this.datas = datas;
	}

	/**
	 * Caches one row's views so recycled rows skip the lookups and resizing.
	 */
	class ListItem {
		public RelativeLayout rl_content;
		public ImageView iv_bg;
		public RelativeLayout rl_diamond;
		public ImageView iv_one;
		public ImageView iv_two;
		public ImageView iv_three;
		public ImageView iv_four;
		public ImageView iv_five;
	}
	

}
