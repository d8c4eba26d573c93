/*
 * Binds a list of orders to rows that show the merchant name, a status label, the first item's
 * picture and name, and the amount paid; the action button is hidden. The constructor copies
 * MainActivity's device width and height into static fields. setViewParams uses them to turn sizes
 * drawn for a 720 by 1280 design into device pixels through AdaptiveUtil. getView builds and sizes
 * a row only when there is no view to recycle and caches the child views in a ListItem tag. It
 * then fills the row from the order at that position and calls imageLoad for the item picture.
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

/** 会员已完成成交订单信息适配器 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserOrderDFinishAdapter extends BaseAdapter {
	
	/** 适配数据集 */
	private List<Order> datas = null;
	private Context context;
	/**
	 * Text size in pixels for all text views in a row, fixed at construction.
	 */
	private int size; // 文本字体大小

	public static int designWidth = 720;// UI设定宽
	public static int designHeight = 1280;// UI设定高
	/**
	 * Static, so every instance shares them. Each constructor overwrites them with MainActivity's
	 * current values; they are 0 before the first construction.
	 */
	public static int dw = 0;
	public static int dh = 0;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 */
	public UserOrderDFinishAdapter(Context context, List<Order> data) {
		this.context = context;
		this.datas = data;

		dw = MainActivity.dw;
		dh = MainActivity.dh;

		// Null input is swapped for an empty list, which lets getView index datas without a null
		// check.
		if (this.datas == null) {
			datas = new ArrayList<Order>();
		}

		// 25 design pixels, scaled by AdaptiveUtil from the 720 design width to dw.
		size = AdaptiveUtil.getFontSize(25, designWidth, dw);
	}

	@Override
	public int getCount() {
		return this.datas == null ? 0 : this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		// List.get throws for positions outside 0 to getCount() - 1.
		return this.datas == null ? null : this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions and do not follow an order when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItem listItem = null;
		// A row is inflated and sized only once. Later calls with a recycled view take the
		// ListItem from its tag and go straight to binding.
		if (view == null) {
			view = View.inflate(context, R.layout.uorder_dreceipt_item_layout, null);
			listItem = new ListItem();
			listItem.rl_item_main = (RelativeLayout) view.findViewById(R.id.rl_item_main);
			int right = AdaptiveUtil.getScaleW(15, 1.0F, dw, designWidth);
			listItem.rl_item_main.setPadding(0, 0, right, 0);
			// The total row height of 240 equals the top 70, centre 90 and bottom 80 design
			// heights set below.
			setViewParams(listItem.rl_item_main, null, null, null, 240);

			listItem.rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
			setViewParams(listItem.rl_top, null, null, null, 70);
			listItem.iv_mer_img = (ImageView) view.findViewById(R.id.iv_mer_img);
			// Merchant icon is 40 by 40 design pixels, placed 30 design pixels from the left.
			setViewParams(listItem.iv_mer_img, 30, null, 40, 40);
			listItem.tv_merchant_name = (TextView) view.findViewById(R.id.tv_merchant_name);
			listItem.tv_merchant_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(listItem.tv_merchant_name, 10, null, null, null);
			listItem.iv_gray_arrows = (ImageView) view.findViewById(R.id.iv_gray_arrows);
			setViewParams(listItem.iv_gray_arrows, 10, null, 16, 26);
			listItem.tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
			listItem.tv_order_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			listItem.rl_center = (RelativeLayout) view.findViewById(R.id.rl_center);
			setViewParams(listItem.rl_center, null, null, null, 90);
			listItem.iv_order_img = (ImageView) view.findViewById(R.id.iv_order_img);
			setViewParams(listItem.iv_order_img, 30, null, 60, 60);
			listItem.tv_order_content = (TextView) view.findViewById(R.id.tv_order_content);
			listItem.tv_order_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(listItem.tv_order_content, 10, null, null, null);

			listItem.rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
			setViewParams(listItem.rl_bottom, null, null, null, 80);
			listItem.tv_pay_money = (TextView) view.findViewById(R.id.tv_pay_money);
			listItem.tv_pay_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			setViewParams(listItem.tv_pay_money, 30, null, null, null);
			listItem.tv_go_pay = (TextView) view.findViewById(R.id.tv_go_pay);
			listItem.tv_go_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			// The button is removed from layout with GONE, so it takes no space in the bottom bar.
			listItem.tv_go_pay.setVisibility(View.GONE);
			view.setTag(listItem);
		} else {
			listItem = (UserOrderDFinishAdapter.ListItem) view.getTag();
		}

		// datas is never null here, because the constructor and setDatas both replace null with an
		// empty list.
		Order order = datas.get(position);
		if (order != null) {
			List<OrderDtl> dtlList = order.getDtlList();
			if (order != null) {
				listItem.tv_merchant_name.setText(order.getMerchantName());
				listItem.tv_order_state.setText("已完成");
				
				// Any code outside 1 to 8 takes the default branch, which shows the same text as
				// code 1.
				switch (order.getOrderStatus()) {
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
				
				// Rows show only the first detail entry. A null list, an empty list or a null
				// first entry goes to the placeholder branch.
				if (null != dtlList && !dtlList.isEmpty() && dtlList.get(0) != null) {
					imageLoad(listItem.iv_order_img, "" + dtlList.get(0).getCommodityImgId());
					listItem.tv_order_content.setText(dtlList.get(0).getCommodityName() + "");
				} else {
					// Cancels any load still pending for this recycled image view, then clears the
					// drawable and paints a plain background so the previous order's picture does
					// not stay visible.
					ImageLoader.getInstance().cancelDisplayTask(listItem.iv_order_img);
					listItem.iv_order_img.setImageDrawable(null);
					listItem.iv_order_img.setBackgroundColor(0xFFE8F5E9);
					listItem.tv_order_content.setText("");
				}
				listItem.tv_pay_money.setText("实付款：￥" + order.getOrderAmount());
			}
		}

		return view;
	}

	/**
	 * Holds one row's child views in its tag so rebinding avoids repeated findViewById calls.
	 */
	class ListItem {
		public RelativeLayout rl_item_main; // item的父布局
		public RelativeLayout rl_top; // 头部布局
		public ImageView iv_mer_img; // 商家图像
		public TextView tv_merchant_name; // 商家名称
		public ImageView iv_gray_arrows; // 头部 灰箭头
		public TextView tv_order_state; // 订单状态

		public RelativeLayout rl_center; // 中间物品描述
		public ImageView iv_order_img; // 物品图
		public TextView tv_order_content; // 物品描述

		public RelativeLayout rl_bottom; // 底部
		public TextView tv_pay_money; // 支付金额
		public TextView tv_go_pay; // 去付款

	}

	/**
	 * Overrides only the layout fields whose arguments are non-null, scaling each design value
	 * against dw or dh. The params must be RelativeLayout.LayoutParams or the cast throws.
	 */
	private void setViewParams(View view, Integer translateX, Integer translateY, Integer width, Integer height) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (params == null) {
			width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			params = new RelativeLayout.LayoutParams(width, height);
		}

		if (translateX != null) {
			params.leftMargin = AdaptiveUtil.getTranslateX(translateX, dw, designWidth);
		}
		if (translateY != null) {
			params.topMargin = AdaptiveUtil.getTranslateY(translateY, dh, designHeight);
		}
		if (width != null) {
			params.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		}

		if (height != null) {
			params.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}

		view.setLayoutParams(params);

	}

	// 图片加载
	public void imageLoad(final ImageView imageView, String imageId) {
		// The remote URL is URL.FILE_UPLOAD plus the id; PhotoUtils also receives a local file
		// path under Contants.SDUrl.
		String imageUrl = URL.FILE_UPLOAD + imageId;
		String main_bg = Contants.SDUrl + "/img.jpg";
		PhotoUtils.displayImageCacheElseNetworkl(imageView, main_bg, imageUrl, new ImageLoadingListener() {
			// Start, failure and cancellation callbacks leave the view as it is.
			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// The loaded bitmap becomes the background, so the foreground drawable is cleared
				// to keep it from covering the picture.
				imageView.setImageDrawable(null);
				// API 16 added setBackground; older versions fall back to setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					imageView.setBackground(new BitmapDrawable(arg2));
				} else {
					imageView.setBackgroundDrawable(new BitmapDrawable(arg2));
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		});
	}

	/**
	 * Same list object the adapter reads, not a copy.
	 */
	public List<Order> getDatas() {
		return datas;
	}

	/**
	 * 设置新数据
	 * 
	 * @param datas
	 *            订单列表
	 */
	public void setDatas(List<Order> datas) {
		// Null becomes an empty list. The list redraws only after the caller also calls
		// notifyDataSetChanged.
		this.datas = datas;
		if (this.datas == null) {
			this.datas = new ArrayList<Order>();
		}
	}

}
