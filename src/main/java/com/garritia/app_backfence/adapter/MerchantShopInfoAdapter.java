/*
 * Binds Commodity items to rows that show an image, name, intro, discount price, struck-through
 * original price and creation time. It builds on BaseListAdapter and uses that class's ctx and
 * datas. The constructors copy the screen size from MainActivity into per-instance dw and dh and
 * compute a shared text size. getView inflates and sizes a row once, caches its views in a
 * ListItemView tag, and rebinds text and image for each position. imageLoad and setViewParams
 * follow the same URL-building and design-to-screen sizing as the order adapter.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.BaseListAdapter;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Commodity;

import java.util.List;

/**
 * API 16 is declared so the guarded setBackground call in imageLoad passes lint.
 */
@TargetApi(16)
public class MerchantShopInfoAdapter extends BaseListAdapter<Commodity>{

	//设计宽，高
	public static int designWidth = 720;
	public static int designHeight = 1280;
	//屏幕宽，高
	public int dw=0;
	public int dh=0;
	
	/**
	 * Pixel size for design font 25, shared by the name, both prices and the time.
	 */
	private int size;
	
	class ListItemView {
        public RelativeLayout rl_item;// 整个条目
        public RelativeLayout rl_center;// 中间内容部分
        public ImageView iv_order_img;// 商品图片
        public TextView tv_order_name;//商品名称
        public TextView tv_order_in;//商品简介
        public TextView tv_order_cost;// 商品卖价
        public TextView tv_order_original_cost;// 商品原价
        public TextView tv_order_time;// 创建时间
        public Button mBtnCreate;
    }
	
	/**
	 * Passes no data list to the superclass; data is supplied through it later.
	 */
	public MerchantShopInfoAdapter(Context ctx)
	{
		super(ctx);
		dw = MainActivity.dw;
    	dh = MainActivity.dh;
    	size = AdaptiveUtil.getFontSize(25, designWidth, dw);
	}
	
	/**
	 * Same setup as the other constructor, with an initial commodity list handed to the
	 * superclass.
	 */
	public MerchantShopInfoAdapter(Context ctx,List<Commodity> datas)
	{
		super(ctx,datas);
		dw = MainActivity.dw;
    	dh = MainActivity.dh;
    	size = AdaptiveUtil.getFontSize(25, designWidth, dw);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ListItemView listItem;
		// A new row is sized once here, and later reuses read the holder from the tag.
		if (convertView == null) 
		{
			// 获得容器
			convertView = View.inflate(ctx, R.layout.merchant_commodity_item_layout, null);
			// 初始化组件
			listItem = new ListItemView();
			listItem.rl_item = (RelativeLayout)convertView.findViewById(R.id.rl_item);
			// Row height is 162 design pixels.
			setViewParams(listItem.rl_item, null, null, null, 162);
			listItem.rl_center = (RelativeLayout)convertView.findViewById(R.id.rl_center);
			setViewParams(listItem.rl_center, 30, null, null, null);
			listItem.iv_order_img = (ImageView)convertView.findViewById(R.id.iv_order_img);
			// The image is 130 by 120 design pixels, and its margins are left as laid out.
			setViewParams(listItem.iv_order_img, null, null, 130, 120);
			listItem.tv_order_name = (TextView)convertView.findViewById(R.id.tv_order_name);
			listItem.tv_order_in = (TextView)convertView.findViewById(R.id.tv_order_in);
			listItem.tv_order_cost = (TextView)convertView.findViewById(R.id.tv_order_cost);
			listItem.tv_order_original_cost = (TextView)convertView.findViewById(R.id.tv_order_original_cost);
			listItem.tv_order_time = (TextView)convertView.findViewById(R.id.tv_order_time);
			// The intro uses a smaller design font of 20, computed inline for each new row; the
			// other texts use size.
			listItem.tv_order_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			listItem.tv_order_in.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(20, designWidth, dw));
			listItem.tv_order_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			listItem.tv_order_original_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			listItem.tv_order_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(listItem.tv_order_name, null, 10, null, null);
			setViewParams(listItem.tv_order_in, null, 10, null, null);
			setViewParams(listItem.tv_order_cost, null, 10, null, null);
			// The original price alone also gets a left margin of 10 on top of the top margin of
			// 10 that each text view gets.
			setViewParams(listItem.tv_order_original_cost, 10, 10, null, null);
			setViewParams(listItem.tv_order_time, null, 10, null, null);
			// setFlags replaces the paint's flags, so only strike-through is left set on this
			// text.
			listItem.tv_order_original_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// The same right padding of 10 design pixels is applied to the time and the intro.
			int paddingRight = AdaptiveUtil.getScaleW(10, 1f, dw, designWidth);
			listItem.tv_order_time.setPadding(0, 0, paddingRight, 0);
			listItem.tv_order_in.setPadding(0, 0, paddingRight, 0);
			
			convertView.setTag(listItem);
		} else 
		{
			// A recycled row still shows the previous commodity until the fields below are set
			// again.
			listItem = (ListItemView) convertView.getTag();
		}

		// datas comes from BaseListAdapter. A null commodity leaves the recycled row showing its
		// old values.
		Commodity commodity = datas.get(position);
		if (commodity != null) 
		{
			//商品图片
			imageLoad(listItem.iv_order_img,commodity.getCommodityImgId()+"");
			//商品名称
			listItem.tv_order_name.setText(commodity.getCommodityName());
			//商品简介
			listItem.tv_order_in.setText(commodity.getCommodityIntro());
			//商品卖价//商品原价
			listItem.tv_order_cost.setText("￥ " + commodity.getDiscountPrice());
			// Prices are prefixed with the yen sign and a space; for example, 12.5 becomes "￥
			// 12.5", and a null price shows null.
			listItem.tv_order_original_cost.setText("￥ " + commodity.getOriginalPrice());
			//创建时间
			listItem.tv_order_time.setText(commodity.getCreateTime()+"");
		}

		return convertView;
	}
	
	//加载图片
	public void imageLoad(final ImageView imageView,String fileID) 
	{
		final String iconUrl = URL.FILE_UPLOAD + fileID;
		// A placeholder color is set before each load, so a recycled row's old bitmap background
		// is replaced until the new one arrives.
		imageView.setBackgroundColor(0xFFE8F5E9);
		PhotoUtils.displayImageCacheElseNetworkl(
				imageView,
				Contants.SDUrl + "/"+ "img.jpg",
				iconUrl, 
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
					}
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) 
					{
						// The loaded bitmap is applied as the background, with an SDK check that
						// chooses the API 16 setter or the older one.
						imageView.setImageDrawable(null);
						if (Build.VERSION.SDK_INT >= 16) {
							imageView.setBackground(new BitmapDrawable(loadedImage));
						} else {
							imageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
						}
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
  		});
	}
	
	//设置view的相对布局
		private void setViewParams(View v,Integer left,Integer top,Integer width,Integer height)
		{
			// Requires RelativeLayout.LayoutParams, and each null argument leaves that property
			// unchanged.
			LayoutParams lp = (LayoutParams)v.getLayoutParams();
			// Missing params are replaced by new WRAP_CONTENT params, while the passed width and
			// height are kept and scaled below.
			if(lp==null)
			{
				//没有布局参数时，新建WRAP_CONTENT参数，传入的设计宽高仍在下面按自适应值缩放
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
			// Setting the params again requests a new layout of the view.
			v.setLayoutParams(lp);
		}
}
