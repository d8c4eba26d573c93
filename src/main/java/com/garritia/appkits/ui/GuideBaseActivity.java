package com.garritia.appkits.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Guide pages: the subclass's images, one per swipe page; the last page carries an enter image
 * that leads on through startJumpActivity. With showPoint, a row of dots marks the current page.
 */
public abstract class GuideBaseActivity extends Activity {
	private ImageView mEnter;
	private LinearLayout mPoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create();
		final Integer[] images = initImagesArray();
		RelativeLayout root = new RelativeLayout(this);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(GuideBaseActivity.this);
				page.setBackgroundResource(images[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position, images.length);
			}
		});
		root.addView(pager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Integer[] enter = adapterEnterImagesArray();
		root.addView(createEnter(), enterParams(enter));
		if (showPoint()) {
			mPoints = new LinearLayout(this);
			int dot = AdaptiveUtil.getScaleW(12, 1, AdaptiveUtil.getScreenWidthPixels(this), enter[0]);
			for (int i = 0; i < images.length; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
				lp.setMargins(dot / 2, 0, dot / 2, dot * 2);
				mPoints.addView(new View(this), lp);
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			root.addView(mPoints, lp);
		}
		setContentView(root);
		showPage(0, images.length);
	}

	private View createEnter() {
		mEnter = new ImageView(this);
		Integer bg = changeEnterImageBg();
		if (bg != null) {
			mEnter.setBackgroundResource(bg);
		}
		mEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startJumpActivity();
			}
		});
		return mEnter;
	}

	/**
	 * adapterEnterImagesArray is {designWidth, designHeight, left, top, width, height}; a null
	 * left or top centres the image on that axis.
	 */
	private RelativeLayout.LayoutParams enterParams(Integer[] a) {
		int dw = AdaptiveUtil.getScreenWidthPixels(this);
		int dh = AdaptiveUtil.getScreenHeightPixels(this);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AdaptiveUtil.getScaleW(a[4], 1, dw, a[0]),
				AdaptiveUtil.getScaleH(a[5], 1, dh, a[1]));
		if (a[2] == null) {
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else {
			lp.leftMargin = AdaptiveUtil.getTranslateX(a[2], dw, a[0]);
		}
		if (a[3] == null) {
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
		} else {
			lp.topMargin = AdaptiveUtil.getTranslateY(a[3], dh, a[1]);
		}
		return lp;
	}

	private void showPage(int position, int count) {
		mEnter.setVisibility(position == count - 1 ? View.VISIBLE : View.GONE);
		if (mPoints != null) {
			for (int i = 0; i < mPoints.getChildCount(); i++) {
				GradientDrawable dot = new GradientDrawable();
				dot.setShape(GradientDrawable.OVAL);
				dot.setColor(i == position ? Color.WHITE : Color.GRAY);
				mPoints.getChildAt(i).setBackgroundDrawable(dot);
			}
		}
	}

	@Override
	protected void onDestroy() {
		destory();
		super.onDestroy();
	}

	protected abstract void create();

	protected abstract void destory();

	/**
	 * Drawable ids of the pages, in order.
	 */
	protected abstract Integer[] initImagesArray();

	/**
	 * Drawable of the enter image on the last page; null leaves it bare.
	 */
	protected abstract Integer changeEnterImageBg();

	/**
	 * {designWidth, designHeight, left, top, width, height} of the enter image, in design pixels.
	 */
	protected abstract Integer[] adapterEnterImagesArray();

	protected abstract boolean showPoint();

	/**
	 * The enter image was tapped: go on to the next screen.
	 */
	protected abstract void startJumpActivity();
}
