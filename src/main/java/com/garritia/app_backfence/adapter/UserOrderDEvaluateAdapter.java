/*
 * Fills each row of an order list with a merchant name, a status label, the first item's picture
 * and name, the amount paid and a fixed label on the action button. The constructor copies the
 * device width and height from MainActivity into static fields. setViewParams reads those fields
 * to turn sizes drawn for a 720 by 1280 design into real margins, widths and heights through
 * AdaptiveUtil. getView inflates and sizes a row only when it has no recycled view, keeps the
 * row's child views in a ListItem tag, and then binds the order at that position. imageLoad
 * fetches the item picture and paints it as the image view's background.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 会员每单评价信息适配器 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserOrderDEvaluateAdapter extends BaseAdapter {
	private static Logger logger = LoggerFactory.getLogger(UserOrderDEvaluateAdapter.class);

	/** 适配数据集 */
	private List<Order> datas = null;
	/**
	 * Used only to inflate row layouts in getView.
	 */
	private Context context;
	/**
	 * Pixel text size shared by every text view in a row, computed once in the constructor.
	 */
	private int size; // 文本字体大小

	/**
	 * Design dimensions that the design-pixel arguments in the constructor and setViewParams refer
	 * to.
	 */
	public static int designWidth = 720;// UI设定宽
	public static int designHeight = 1280;// UI设定高
	/**
	 * Device width and height, copied from MainActivity by each constructor call. Being static,
	 * they are shared by all instances, so the latest construction sets them; they stay 0 until
	 * then.
	 */
	public static int dw = 0;
	public static int dh = 0;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文环境
	 */
	public UserOrderDEvaluateAdapter(Context context, List<Order> data) {
		this.context = context;
		this.datas = data;

		// Copied before size is computed below and before any getView call, because the font size
		// uses dw and row sizing uses dw and dh.
		dw = MainActivity.dw;
		dh = MainActivity.dh;

		// A null list is replaced with an empty one, so getCount returns 0 instead of failing.
		if (this.datas == null) {
			datas = new ArrayList<Order>();
		}

		// Design font size 25 on the 720-wide design, scaled by AdaptiveUtil for the device width
		// dw.
		size = AdaptiveUtil.getFontSize(25, designWidth, dw);
	}

	@Override
	public int getCount() {
		return this.datas == null ? 0 : this.datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions out of range throw from List.get rather than returning null.
		return this.datas == null ? null : this.datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not stay with an order when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListItem listItem = null;
		// Only a freshly inflated row gets its sizes and font set. A recycled row keeps them and
		// reuses the ListItem stored in its tag, which is why all sizing lives in this branch.
		if (view == null) {
			view = View.inflate(context, R.layout.uorder_dreceipt_item_layout, null);
			listItem = new ListItem();
			listItem.rl_item_main = (RelativeLayout) view.findViewById(R.id.rl_item_main);
			// Right padding of 15 design pixels, scaled to the device width.
			int right = AdaptiveUtil.getScaleW(15, 1.0F, dw, designWidth);
			listItem.rl_item_main.setPadding(0, 0, right, 0);
			// Row height of 240 design pixels equals the 70 top, 90 centre and 80 bottom section
			// heights set below.
			setViewParams(listItem.rl_item_main, null, null, null, 240);

			listItem.rl_top = (RelativeLayout) view.findViewById(R.id.rl_top);
			setViewParams(listItem.rl_top, null, null, null, 70);
			listItem.iv_mer_img = (ImageView) view.findViewById(R.id.iv_mer_img);
			// Merchant icon gets a 30 design-pixel left margin and a size of 32 by 31 design
			// pixels.
			setViewParams(listItem.iv_mer_img, 30, null, 32, 31);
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
			// Same fixed label for every row of this adapter; no click handler is attached here.
			listItem.tv_go_pay.setText("评价商品");
			view.setTag(listItem);
		} else {
			listItem = (UserOrderDEvaluateAdapter.ListItem) view.getTag();
		}

		if (this.datas != null) {
			Order order = datas.get(position);
			if (order != null) {
				List<OrderDtl> dtlList = order.getDtlList();

				if (order != null) {
					listItem.tv_merchant_name.setText(order.getMerchantName());
					// Status codes 1 to 8 each map to their own label. Any other value, for
					// example 0 or 9, falls to default and shows the same label as code 1.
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
					
					
					// Only the first detail entry is shown. The check covers a null list, an empty
					// list and a null first entry.
					if (null != dtlList && !dtlList.isEmpty() && dtlList.get(0) != null) {
						imageLoad(listItem.iv_order_img, "" + dtlList.get(0).getCommodityImgId());
						listItem.tv_order_content.setText(dtlList.get(0).getCommodityName() + "");
					} else {
						// A recycled row may still have a load pending from its previous order.
						// Cancelling it, clearing the drawable and painting a flat light-green
						// background keep the old picture from showing here, since loaded pictures
						// are set as the background.
						ImageLoader.getInstance().cancelDisplayTask(listItem.iv_order_img);
						listItem.iv_order_img.setImageDrawable(null);
						listItem.iv_order_img.setBackgroundColor(0xFFE8F5E9);
						listItem.tv_order_content.setText("");
					}
					// String concatenation prints whatever getOrderAmount returns, with no
					// rounding or formatting here.
					listItem.tv_pay_money.setText("实付款：￥" + order.getOrderAmount());
				}
			}

		}
		return view;
	}

	/**
	 * View holder kept in each row's tag, so binding a recycled row skips findViewById.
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
		public TextView tv_go_pay; // 评价商品

	}

	/**
	 * Each non-null argument is a design-pixel value that overrides one field of the view's
	 * current RelativeLayout params; null leaves that field unchanged. A view without params first
	 * gets WRAP_CONTENT params. For example, (v, 30, null, 60, 60) sets a scaled left margin,
	 * width and height and keeps the top margin. Params of any other type make the cast throw.
	 */
	private void setViewParams(View view, Integer translateX, Integer translateY, Integer width, Integer height) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (translateX != null) {
			// Horizontal values scale against dw, while vertical margins and heights scale against
			// dh.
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

		// Setting the params back is what makes the view lay out again with the new values.
		view.setLayoutParams(params);

	}

	// 图片加载
	public void imageLoad(final ImageView imageView, String imageId) {
		// The remote URL is URL.FILE_UPLOAD followed by the id. A local path under Contants.SDUrl
		// is passed alongside it to PhotoUtils.
		String imageUrl = URL.FILE_UPLOAD + imageId;
		String main_bg = Contants.SDUrl + "/img.jpg";
		PhotoUtils.displayImageCacheElseNetworkl(imageView, main_bg, imageUrl, new ImageLoadingListener() {
			// Start, failure and cancellation leave the view unchanged.
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// The bitmap goes to the background, so the foreground drawable is cleared first
				// to keep it from covering the picture.
				imageView.setImageDrawable(null);
				// setBackground exists from API 16; older versions use setBackgroundDrawable.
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
	 * Returns the list object the adapter reads, so changes made to it appear after
	 * notifyDataSetChanged.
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
		// Null becomes an empty list. No notifyDataSetChanged happens here, so the caller must
		// call it for the list to redraw.
		this.datas = datas;
		if (this.datas == null) {
			this.datas = new ArrayList<Order>();
		}
	}

}
