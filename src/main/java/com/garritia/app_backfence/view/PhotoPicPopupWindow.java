package com.garritia.app_backfence.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garritia.app.backfence.R;

/**
 * The menu at the bottom of the screen to take a photo (btn_take_photo) or pick one from the
 * album (btn_pick_photo); the click listener given hears both, "取消" closes it.
 */
public class PhotoPicPopupWindow extends PopupWindow {

	public PhotoPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		this(context, itemsOnClick, "拍照", "从相册中选择");
	}

	PhotoPicPopupWindow(Context context, View.OnClickListener itemsOnClick, String takeText, String pickText) {
		super(context);
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		addButton(menu, R.id.btn_take_photo, takeText, itemsOnClick);
		addButton(menu, R.id.btn_pick_photo, pickText, itemsOnClick);
		addButton(menu, R.id.btn_cancel, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menu);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// focusable with a background: a touch outside or Back closes it
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private static void addButton(LinearLayout menu, int id, String text, View.OnClickListener listener) {
		Button button = new Button(menu.getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		menu.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
