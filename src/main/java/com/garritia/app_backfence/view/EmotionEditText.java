package com.garritia.app_backfence.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.garritia.app_backfence.util.EmotionUtils;

/**
 * The chat's input field: the emoji codes in its text show as their images, while getText keeps
 * the codes that are sent.
 */
public class EmotionEditText extends EditText {

	public EmotionEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(TextUtils.isEmpty(text) ? text : EmotionUtils.replace(getContext(), text.toString()), type);
	}
}
