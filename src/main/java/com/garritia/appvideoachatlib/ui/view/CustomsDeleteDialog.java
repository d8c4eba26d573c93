/*
 * Shows a modal dialog as soon as it is constructed, asking whether to delete, and passes the
 * user's OK or cancel to an optional listener. It uses the same layout and window sizing as
 * CustomsAddDialog, but it always shows. It also resizes the top area and sets a fixed prompt in
 * black. All sizes and fonts come from AdaptiveUtil, which takes design values, the real screen
 * size and the 1280x800 design frame.
 */
package com.garritia.appvideoachatlib.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appvideoachatlib.R;
import com.garritia.appvideoachatlib.impl.CustomsDeleteDialogListener;

public class CustomsDeleteDialog {
	
	/**
	 * Public and static, so changing it alters the scaling of every dialog built afterwards.
	 */
	public static int designWidth=1280;
	private int designHeight=800;
	private AlertDialog dlg;
	private CustomsDeleteDialogListener cDeleteDialogListener=null;;
	
	public CustomsDeleteDialog(Context context, CustomsDeleteDialogListener cDeleteDialogListener) {
		super();
		this.cDeleteDialogListener = cDeleteDialogListener;
		remindIsSave(context);
		
	}
	/**
	 * Needs an Activity context for the screen size; any other context type throws
	 * ClassCastException. show() runs before the window is sized and its content is set, so the
	 * window exists when its attributes are changed.
	 */
	private void remindIsSave(Context context) {
		dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		int dw=AdaptiveUtil.getScreenWidthPixels((Activity) context);
		int dh=AdaptiveUtil.getScreenHeightPixels((Activity) context);
		Window window = dlg.getWindow();
		View wView = View.inflate(context, R.layout.custom_dialog_layout, null);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width=AdaptiveUtil.getScaleW(356, 1.0f, dw, designWidth);
		layoutParams.height=AdaptiveUtil.getScaleH(162, 1.0f, dh, designHeight);
		window.setAttributes(layoutParams);	
		
		TextView tv_is_delete_text=(TextView) wView.findViewById(R.id.tv_text);
		tv_is_delete_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		tv_is_delete_text.setText("是否删除？");
		// Black message text.
		tv_is_delete_text.setTextColor(0xff000000);
		
		LinearLayout ll_custom_dialog_top= (LinearLayout) wView.findViewById(R.id.ll_custom_dialog_top);
		// If the layout supplied no params, fresh ones are made. Otherwise the existing params are
		// resized in place, which keeps their subclass type, so the parent layout's own rules
		// still apply.
		ViewGroup.LayoutParams paramstop = ll_custom_dialog_top.getLayoutParams();
		if (paramstop == null) {
			paramstop = new ViewGroup.LayoutParams(AdaptiveUtil.getScaleW(356, 1.0f, dw, designWidth), AdaptiveUtil.getScaleH(100, 1.0f, dh, designHeight));
		} else {
			paramstop.width = AdaptiveUtil.getScaleW(356, 1.0f, dw, designWidth);
			paramstop.height = AdaptiveUtil.getScaleH(110, 1.0f, dh, designHeight);
		}
		ll_custom_dialog_top.setLayoutParams(paramstop);
		
		
		LinearLayout ll_custom_dialog_bottom= (LinearLayout) wView.findViewById(R.id.ll_custom_dialog_bottom);
		ViewGroup.LayoutParams params = ll_custom_dialog_bottom.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(AdaptiveUtil.getScaleW(356, 1.0f, dw, designWidth), AdaptiveUtil.getScaleH(55, 1.0f, dh, designHeight));
		} else {
			params.width = AdaptiveUtil.getScaleW(356, 1.0f, dw, designWidth);
			params.height = AdaptiveUtil.getScaleH(55, 1.0f, dh, designHeight);
		}
		ll_custom_dialog_bottom.setLayoutParams(params);
		
		
		// The view must be set on the window before the buttons can be found through it.
		window.setContentView(wView);
		Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
		ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes first, then notifies. With no listener the button only closes the dialog.
				dlg.cancel();
				if(cDeleteDialogListener!=null){
					cDeleteDialogListener.onClickOk();
				}
			}
		});
		
		Button cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
		cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				if(cDeleteDialogListener!=null){
					cDeleteDialogListener.onClickCancel();
				}
			}
		});
	}
	
}
