/*
 * Shows a modal dialog when constructed. The dialog asks whether a given phone number should be
 * added as a friend and reports the user's choice through the listener. The constructor stores the
 * listener and the number, then builds the dialog only for a non-null number; a null number shows
 * nothing and leaves dlg null. Window, bar and font sizes come from AdaptiveUtil, which takes
 * design values, the real screen size and the 1280x800 design frame.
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

public class CustomsAddDialog {
	
	/**
	 * Width of the design frame that design values are scaled against. It is public and static, so
	 * changing it affects every dialog built afterwards.
	 */
	public static int designWidth=1280;
	private int designHeight=800;
	private String sipPhone=null;
	private CustomsDeleteDialogListener cDeleteDialogListener=null;;
	private AlertDialog dlg=null;
	
	public CustomsAddDialog(Context context, CustomsDeleteDialogListener cDeleteDialogListener,String sipPhone) {
		super();
		this.cDeleteDialogListener = cDeleteDialogListener;
		this.sipPhone = sipPhone;
		if(this.sipPhone!=null){
			remindIsSave(context);
		}
	}
	/**
	 * The context is cast to Activity to read the screen size, so any other context type throws
	 * ClassCastException. The dialog is shown before its window is sized and filled, and the view
	 * set on the window later replaces the builder's own content.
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
		tv_is_delete_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(15, designWidth, dw));
		// The number is placed into the prompt exactly as given.
		tv_is_delete_text.setText("您确定加号码 ”"+this.sipPhone+"“ 为好友吗?");
		
		
		LinearLayout ll_custom_dialog_bottom= (LinearLayout) wView.findViewById(R.id.ll_custom_dialog_bottom);
		ViewGroup.LayoutParams params = ll_custom_dialog_bottom.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(AdaptiveUtil.getScaleW(356, 1.0f, dw, designWidth), AdaptiveUtil.getScaleH(55, 1.0f, dh, designHeight));
		} else {
			params.width = AdaptiveUtil.getScaleW(356, 1.0f, dw, designWidth);
			params.height = AdaptiveUtil.getScaleH(55, 1.0f, dh, designHeight);
		}
		ll_custom_dialog_bottom.setLayoutParams(params);
		
		window.setContentView(wView);
		// The buttons are looked up through the window, so this lookup must come after
		// setContentView.
		Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
		ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the listener runs. With a null listener the button only
				// closes the dialog.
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
