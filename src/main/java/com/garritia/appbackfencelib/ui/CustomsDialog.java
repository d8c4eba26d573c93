/*
 * Shows a one-button alert with a custom layout, scaled against a 700 by 1280 design canvas. The
 * constructor does all the work: with a non-null message it builds and shows the dialog
 * immediately, and with null nothing is shown. Clicking OK cancels the dialog, then notifies the
 * listener if one was given. The Context must be an Activity, because it is cast to read the
 * screen size.
 */
package com.garritia.appbackfencelib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appbackfencelib.R;
import com.garritia.appkits.ui.AdaptiveUtil;

/**
 * 自定义对话框
 * 
 */
public class CustomsDialog {
	//设计图最初设定的宽和高
	public static int designWidth 	= 700;
	private int designHeight 	= 1280;
	private String message = null;
	
	private AlertDialog dlg = null;
	public static interface CustomsDialogListener {
		/**
		 * 点击确定的事件
		 */
		public void onClickOk();
	}
	
	private CustomsDialogListener cDialogListener = null;
	
	public CustomsDialog(Context context, CustomsDialogListener c, String msg) {
		cDialogListener = c;
		message = msg;
		if (message != null) {
			remindIsSave(context);
		}
	}

	private void remindIsSave(final Context context) {
		dlg = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window is customized; the custom view set below then
		// replaces the default alert content.
		dlg.show();
		int dw = AdaptiveUtil.getScreenWidthPixels((Activity) context);
		int dh = AdaptiveUtil.getScreenHeightPixels((Activity) context);
		Window window = dlg.getWindow();
		// 设置窗口里的内容,加载自定义布局
		View wView = View.inflate(context, R.layout.custom_dialog_layout, null);
		// 自定义窗口高宽优先
		WindowManager.LayoutParams lp = window.getAttributes();
		// The 365 by 162 design size is scaled by the ratio of screen width to designWidth and
		// screen height to designHeight.
		lp.width = AdaptiveUtil.getScaleW(365, 1.0F, dw, designWidth);
		lp.height = AdaptiveUtil.getScaleH(162, 1.0F, dh, designHeight);
		window.setAttributes(lp);
		
		TextView tv_is_delete_text = (TextView) wView.findViewById(R.id.tv_text);
		// The size is given in raw pixels, derived from design font size 25 scaled by screen
		// width.
		tv_is_delete_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(25, designWidth, dw));
		tv_is_delete_text.setText(message);

		RelativeLayout ll_custom_dialog_bottom = (RelativeLayout) wView
				.findViewById(R.id.ll_custom_dialog_bottom);
		ViewGroup.LayoutParams params = ll_custom_dialog_bottom
				.getLayoutParams();
		// Creates layout params if the bar has none, otherwise resizes the existing ones in place;
		// both paths give the same 356 by 55 design size.
		if (params == null) {
			params = new ViewGroup.LayoutParams(AdaptiveUtil.getScaleW(356, 1.0F, dw, designWidth),
				AdaptiveUtil.getScaleH(55, 1.0F, dh, designHeight));
		} else {
			params.width = AdaptiveUtil.getScaleW(356, 1.0F, dw, designWidth);
			params.height = AdaptiveUtil.getScaleH(55, 1.0F, dh, designHeight);
		}
		ll_custom_dialog_bottom.setLayoutParams(params);
	
		window.setContentView(wView);
		
		// Looked up through the window after setContentView, so it resolves within the inflated
		// layout.
		Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
		ok.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(25, designWidth, dw));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before the listener runs, so the callback may open
				// another dialog without stacking.
				dlg.cancel();
				if (cDialogListener != null) {
					cDialogListener.onClickOk();
				}
			}
		});
	}
}
