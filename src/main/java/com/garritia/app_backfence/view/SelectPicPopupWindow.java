package com.garritia.app_backfence.view;

import android.content.Context;
import android.view.View;

/**
 * The menu at the bottom of the screen to choose how an order is paid: cash on delivery
 * (btn_take_photo) or online (btn_pick_photo), as CommodityDetailsActivity reads them.
 */
public class SelectPicPopupWindow extends PhotoPicPopupWindow {

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context, itemsOnClick, "货到付款", "在线支付");
	}
}
