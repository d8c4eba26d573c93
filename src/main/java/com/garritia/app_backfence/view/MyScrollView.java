package com.garritia.app_backfence.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that reports its scrolling, and with it whether the bar below it should show:
 * while the content moves back up it shows, while it moves on down it hides.
 */
public class MyScrollView extends ScrollView {
	private ScrollChangedListener scrollChangedListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollChangedListener(ScrollChangedListener scrollChangedListener) {
		this.scrollChangedListener = scrollChangedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener != null) {
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
			scrollChangedListener.onChanged(t < oldt);
		}
	}

	public interface ScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);

		void onChanged(boolean isShow);
	}
}
