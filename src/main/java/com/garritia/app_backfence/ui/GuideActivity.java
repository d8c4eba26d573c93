/*
 * Supplies GuideBaseActivity with the guide screen's content: three guide images, an enter-button
 * image with its placement on the 720x1280 design, and no page dots. When the guide ends it opens
 * StartActivity and closes itself.
 */
package com.garritia.app_backfence.ui;

import android.content.Intent;

import com.garritia.app.backfence.R;
import com.garritia.appkits.ui.GuideBaseActivity;

/**
 * 引导界面
 */
public class GuideActivity extends GuideBaseActivity {

	@Override
	protected void startJumpActivity() {
		// Calling finish() after starting StartActivity takes the guide off the back stack, so
		// Back does not return to it.
		Intent intent = new Intent(this, StartActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void create() {
		
	}

	@Override
	protected void destory() {
		
	}

	@Override
	protected Integer[] initImagesArray() {
		 return new Integer[] {
				 R.drawable.img_guide_one,
				 R.drawable.img_guide_two,
				 R.drawable.img_guide_three};
	}

	@Override
	protected Integer changeEnterImageBg() {
		return R.drawable.img_guide_go;
	}
	
	@Override
	protected Integer[] adapterEnterImagesArray() {
		// {dw,dh,left,top,width,height}
		return new Integer[]{720,1280,null,1130,185,73};
	}

	@Override
	protected boolean showPoint() {
		return false;
	}
	
	
}
