package com.garritia.app_backfence.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garritia.app_backfence.util.PhotoUtils;

/**
 * A chat image on the whole screen: its file on this device (ChatFilePath) when there is one, else
 * its url (photoUrl). A tap closes it.
 */
public class ShowPhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(imageView);
		PhotoUtils.displayImageCacheElseNetwork(imageView, intent.getStringExtra("ChatFilePath"),
				intent.getStringExtra("photoUrl"));
	}
}
