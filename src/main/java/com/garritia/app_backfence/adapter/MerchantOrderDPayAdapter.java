/*
 * Binds a list of Order objects to the rows of an order list, with one inflated row layout for
 * each visible item. The constructor copies the screen width and height from MainActivity into
 * static fields and derives one text size. getView uses that size while building a new row. Rows
 * are reused through the ListItem holder stored as the view tag, so sizing runs once per inflated
 * view and only text and images are rebound for each position. Row images go through imageLoad,
 * which appends a file id to the upload URL and hands it to PhotoUtils. setViewParams converts
 * design-space margins and sizes into layout parameters.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Order;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDtl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Marking the class for API 16 lets lint accept the setBackground call in imageLoad, which is also
 * guarded by a runtime SDK check.
 */
@TargetApi(16)
public class MerchantOrderDPayAdapter extends BaseAdapter{

	private static Logger logger = LoggerFactory.getLogger(MerchantOrderDPayAdapter.class);
	
	private Context context;
	//设计宽，高
	public static int designWidth = 720;
	public static int designHeight = 1280;
	//屏幕宽，高
	public static int dw=0;
	public static int dh=0;
	
	/**
	 * Never null after the constructor or setDatas runs, because both replace null with an empty
	 * list.
	 */
	private List<Order> datas = null;
	
	/**
	 * Pixel text size computed once from design size 25 and applied to every text view in a new
	 * row.
	 */
	private int size;
	
	/**
	 * Row view holder that caches the findViewById results, so recycled rows skip the lookups.
	 */
	class ListItem
	{
		public RelativeLayout rl_item_main;
		public RelativeLayout rl_top;
		public ImageView iv_mer_img;//图片
		public TextView tv_merchant_name;//商户名称
		public ImageView iv_gray_arrows;//灰色箭头
		public TextView tv_order_state;//订单状态
		public RelativeLayout rl_center;
		public ImageView iv_order_img;
		public TextView tv_order_content;
		public RelativeLayout rl_bottom;
		public TextView tv_pay_money;
		public TextView tv_go_pay;
	}
	
	/**
	 * The constructor reads MainActivity.dw and dh at this moment, and size is computed from that
	 * width, so the screen size must already be set there.
	 */
	public MerchantOrderDPayAdapter(Context ctx,List<Order> datas)
	{
		context = ctx;
		this.datas = datas;
		dw = MainActivity.dw;
    	dh = MainActivity.dh;
		if(this.datas == null)
		{
			this.datas = new ArrayList<Order>();
		}
		size = AdaptiveUtil.getFontSize(25, designWidth, dw);
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// The position must be in range; otherwise List.get throws IndexOutOfBoundsException.
		return datas == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so the same order gets a different id after the list is replaced
		// or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ListItem listItem;
		// A new row is inflated and every child is sized once here; the holder is then kept in the
		// tag for reuse.
		if (convertView == null) 
		{
			// 获得容器
	        convertView = View.inflate(context, R.layout.uorder_dreceipt_item_layout, null);
			// 初始化组件
	        listItem = new ListItem();
	        listItem.rl_item_main = (RelativeLayout) convertView.findViewById(R.id.rl_item_main);
	        // Right padding comes from 15 design pixels, scaled by width.
	        int right=AdaptiveUtil.getScaleW(15, 1f, dw, designWidth);
	        listItem.rl_item_main.setPadding(0, 0, right, 0);
	        // Only the height (240 design pixels) is set; null arguments leave the margins and
	        // width as the layout defines them.
	        setViewParams(listItem.rl_item_main, null, null, null, 240);
	        
	        listItem.rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);
	        setViewParams(listItem.rl_top, null, null, null, 70);
	        
	        listItem.iv_mer_img = (ImageView) convertView.findViewById(R.id.iv_mer_img);
	        // Left margin 30, width 32, height 31, all in design pixels.
	        setViewParams(listItem.iv_mer_img, 30, null, 32, 31);
	        
	        listItem.tv_merchant_name = (TextView) convertView.findViewById(R.id.tv_merchant_name);
	        listItem.tv_merchant_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	        setViewParams(listItem.tv_merchant_name, 10, null, null, null);
	        
	        listItem.iv_gray_arrows = (ImageView) convertView.findViewById(R.id.iv_gray_arrows);
	        setViewParams(listItem.iv_gray_arrows, 10, null, 16, 26);
	        
	        listItem.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
	        listItem.tv_order_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	        
	        listItem.rl_center = (RelativeLayout) convertView.findViewById(R.id.rl_center);
	        setViewParams(listItem.rl_center, null, null, null, 90);
	        
	        listItem.iv_order_img = (ImageView) convertView.findViewById(R.id.iv_order_img);
	        setViewParams(listItem.iv_order_img, 30, null, 60, 60);
	        
	        listItem.tv_order_content = (TextView) convertView.findViewById(R.id.tv_order_content);
	        listItem.tv_order_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	        setViewParams(listItem.tv_order_content, 10, null, null, null);
	        
	        listItem.rl_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
	        setViewParams(listItem.rl_bottom, null, null, null, 80);
	        
	        listItem.tv_pay_money = (TextView) convertView.findViewById(R.id.tv_pay_money);
	        listItem.tv_pay_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	        setViewParams(listItem.tv_pay_money, 30, null, null, null);
	        
	        listItem.tv_go_pay = (TextView) convertView.findViewById(R.id.tv_go_pay);
	        listItem.tv_go_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	        
	        convertView.setTag(listItem);
		} else
		{
			// For a recycled row the holder comes from the tag, and everything shown below must be
			// overwritten because the views still hold the previous position's data.
			listItem = (ListItem) convertView.getTag();
		}
		
		//显示内容
		if(datas != null)
		{
			// A null order leaves all of the recycled row's views untouched.
			Order order = datas.get(position);
			if(order != null)
			{
				List<OrderDtl> dtlList = order.getDtlList();
				
				if(order != null)
				{
					logger.debug("11111 - tv_merchant_name:{}",order);
					listItem.tv_merchant_name.setText(order.getUserNickName());
					
					// Maps status codes 1 to 8 to a label. Any other code falls to default, which
					// shows the same pending-payment text as 1. For example, status 3 shows 待确认,
					// while 0 or 9 shows 待支付.
					switch(order.getOrderStatus())
					{
					case 1:
						listItem.tv_order_state.setText("订单状态：待支付 ");
						break;
					case 2:
						listItem.tv_order_state.setText("订单状态：已完成支付");
						break;
					case 3:
						listItem.tv_order_state.setText("订单状态：待确认");
						break;
					case 4:
						listItem.tv_order_state.setText("订单状态：已取消");
						break;
					case 5:
						listItem.tv_order_state.setText("订单状态：已拒绝");
						break;
					case 6:
						listItem.tv_order_state.setText("订单状态：待交付 ");
						break;
					case 7:
						listItem.tv_order_state.setText("订单状态：待评价 ");
						break;
					case 8:
						listItem.tv_order_state.setText("订单状态：已完成");
						break;
					default:
						listItem.tv_order_state.setText("订单状态：待支付 ");
						break;
					}

					// Only the first detail line drives the image and content text, so an order
					// with three details shows just its first commodity.
					if(dtlList != null && !dtlList.isEmpty() && dtlList.get(0) != null)
					{
						// Concatenating with an empty string turns a null image id into the text
						// null, which is then appended to the URL.
						imageLoad(listItem.iv_order_img,dtlList.get(0).getCommodityImgId()+"");
						listItem.tv_order_content.setText(dtlList.get(0).getCommodityName()+"");
					} else
					{
						// Cancels any pending load on the recycled ImageView so an earlier row's
						// image cannot land later. It then clears the drawable and sets a
						// placeholder color, because loaded images are applied as the background.
						ImageLoader.getInstance().cancelDisplayTask(listItem.iv_order_img);
						listItem.iv_order_img.setImageDrawable(null);
						listItem.iv_order_img.setBackgroundColor(0xFFE8F5E9);
						listItem.tv_order_content.setText("");
					}
					
					// The amount is concatenated as is; a null amount prints null.
					listItem.tv_pay_money.setText("实付款：￥"+order.getOrderAmount());
				}
			}
		}
		
        return convertView;
	}
	
	//设置view的相对布局
	private void setViewParams(View v,Integer left,Integer top,Integer width,Integer height)
	{
		// The cast requires RelativeLayout.LayoutParams; params of any other type throw
		// ClassCastException. Each null argument leaves that property unchanged.
		LayoutParams lp = (LayoutParams)v.getLayoutParams();
		if(lp==null)
		{
			//没有布局参数时，宽高也一并按自适应值缩放
			width = LayoutParams.WRAP_CONTENT;
			height = LayoutParams.WRAP_CONTENT;
			lp = new LayoutParams(width, height);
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
		// Assigning the params again makes the view request a new layout.
		v.setLayoutParams(lp);
	}
	
	//加载图片
	public void imageLoad(final ImageView imageView,String fileID) 
	{
		// For example, file id 42 gives URL.FILE_UPLOAD followed by 42.
		final String iconUrl = URL.FILE_UPLOAD + fileID;
		// Every call passes the same local path Contants.SDUrl + "/img.jpg", whatever the file id.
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
						// On success the drawable is cleared and the bitmap becomes the
						// background, which stretches to the view's bounds instead of using
						// ImageView scaling.
						imageView.setImageDrawable(null);
						// setBackground is used from API 16, and the older setBackgroundDrawable
						// below it.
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

	
	//-----------set
	public List<Order> getDatas() {
		// Returns the adapter's live list, so changes to it change what the adapter shows.
		return datas;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list after swapping the
	 * data.
	 */
	public void setDatas(List<Order> datas2) {
		this.datas = datas2;
		if(this.datas == null)
		{
			this.datas = new ArrayList<Order>();
		}
	}
}
