/*
 * Refits the text size on each change of view size, text or bounds; fit steps down from the
 * maximum in 1 px steps on a copy of the paint.
 */
package com.garritia.appkits.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text view whose text takes the largest size, between the minimum and maximum set
 * by setMinMaxTextSize (in pixels), that still fits its width and height.
 */
public class AutoAjustSizeTextView extends TextView {
	private float minTextSize;
	private float maxTextSize;

	public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		minTextSize = maxTextSize = getTextSize();
	}

	public void setMinMaxTextSize(float min, float max) {
		minTextSize = min;
		maxTextSize = max;
		fit(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit(w, h);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fit(getWidth(), getHeight());
	}

	private void fit(int w, int h) {
		int width = w - getPaddingLeft() - getPaddingRight();
		int height = h - getPaddingTop() - getPaddingBottom();
		// Before layout the width is 0, so the fit waits for onSizeChanged.
		if (width <= 0 || maxTextSize <= 0) {
			return;
		}
		Paint paint = new Paint(getPaint());
		String text = getText().toString();
		float size = maxTextSize;
		// E.g. max 40, min 20: tries 40, 39, ... and stops at the first size that fits; if none
		// down to 21 fits, the loop ends at 20, which is used even if too wide.
		for (; size > minTextSize; size--) {
			paint.setTextSize(size);
			if (paint.measureText(text) <= width && (height <= 0 || paint.getFontSpacing() <= height)) {
				break;
			}
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
	}
}
