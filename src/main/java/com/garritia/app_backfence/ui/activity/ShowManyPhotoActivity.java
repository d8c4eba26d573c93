/*
 * Shows the photos of one activity as swipeable pages, starting at a chosen index. onCreate sizes
 * the header, reads the activity id and start position from the intent, and requests the photo
 * list. A successful reply replaces photos and posts INIT_PHOTO_DATA; handler then inflates one
 * page view per photo, installs a new ImagePagerAdapter and jumps to curPosition. The request runs
 * again on reconnect, and upImageSize and imageLoad are helpers for scaling a bitmap and loading
 * an image through PhotoUtils.
 */
package com.garritia.app_backfence.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ImagePagerAdapter;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.Photos;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowManyPhotoActivity extends BaseActivity implements OnClickListener {
	
	private static Logger logger = LoggerFactory.getLogger(ShowManyPhotoActivity.class);
	
	public static final String ACTIDSTR = "act_ID";
	public static final String POSITION = "Position";
	
	/** 设计图的宽度 */
	public static int designWidth = 720;

	/** 设计图的高度 */
	public static int designHeight = 1280;
	private ImagePagerAdapter imagePagerAdapter;
	private ViewPager viewPager;
	
	private int dw = 0;
	private int dh = 0;
	
	private int actId ;

	private List<Photos> photos = null;
	
	/**
	 * Handler message code, posted only after a successful photo query.
	 */
	private final int INIT_PHOTO_DATA = 8;
	
	private RelativeLayout rl_main;
	
	/**
	 * Bound to the thread that creates the activity, so the pager is set up on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT_PHOTO_DATA:
				// A null list is treated as empty, which gives a pager with no pages.
				if(photos == null){
					photos = new ArrayList<Photos>();
				}
				// Each photo gets its own freshly inflated view, so views and photos have the same
				// size.
				List<View> views = new ArrayList<View>();
				
				for (int i = 0; i < photos.size(); i++) {
					View view = View.inflate(ShowManyPhotoActivity.this, R.layout.show_mang_photo_item,null);
					views.add(view);
				}
				logger.debug("handle - photos:{},imageId:{}, views:{}", photos.size(), views.size());
				
				// A new adapter is built for every message, replacing any earlier one.
				imagePagerAdapter = new ImagePagerAdapter(ShowManyPhotoActivity.this, photos, views);
				viewPager.setAdapter(imagePagerAdapter);
				try {
					viewPager.setCurrentItem(curPosition);
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
				break;
			}
		};
	};
	
	/** 当前位置 */
	private int curPosition=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		setContentView(R.layout.show_many_photo_layout);
		
		rl_main = (RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout)findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, 0, null, 100);
		
		TextView tv_head_title = (TextView)findViewById(R.id.tv_head_title);
		tv_head_title.setText("晒照心情");
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30 , designWidth, dw));
		
		RelativeLayout rl_add = (RelativeLayout)findViewById(R.id.rl_back);
		rl_add.setOnClickListener(this);
		setViewParams(rl_add, 40, null, 60, 50);
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		Intent intent = getIntent();
		actId = intent.getIntExtra(ShowManyPhotoActivity.ACTIDSTR, -1);
		// A missing activity id gives -1 and a missing position gives page 0.
		curPosition = intent.getIntExtra(POSITION, 0);
		logger.debug("onCreate() - actId:{}", actId);
		queryPhotoList();
	}
	
	private void queryPhotoList(){		
		// MainActivity.curUserInfo must be set before this screen opens; the user id is sent along
		// with the activity id.
		String userId = MainActivity.curUserInfo.getUserId() + "";
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.actPhotoList(actId + "", userId, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil
						.decode(result);
				logger.debug("actPhotoList() - operateResult:{}", operateResult);
				if(operateResult!=null && OperateResult.RESULT_CODE_SUCCEED == operateResult
						.getResultCode()){
					photos = new ArrayList<Photos>();
					@SuppressWarnings("unchecked")
					ListOperateResult<Photos> listOperateResult = (ListOperateResult<Photos>) operateResult;
					photos = listOperateResult.getList();
					// Posted only on success, so a failed reply leaves the pager as it was.
					handler.sendEmptyMessage(INIT_PHOTO_DATA);
				}
			}
		});
	}
	
	
	/**
	 * Converts design-unit margins and sizes to screen pixels through AdaptiveUtil, using dw/dh
	 * and the design size. A null argument leaves that attribute unchanged, and a view without
	 * params first gets WRAP_CONTENT params. The cast needs existing params to be
	 * RelativeLayout.LayoutParams.
	 */
	private void setViewParams(View view, Integer left, Integer top ,
			Integer width, Integer height) {
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		if(lp==null){
			lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil
					.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil
					.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1, dw,
					designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1, dh,
					designHeight);
		}
		view.setLayoutParams(lp);
	}

	/**
	 * Scales bmp evenly by the larger of the two ratios, so the result covers newWidth x newHeight
	 * and overflows on one side. For a 100x200 bitmap and a 300x300 target, scaleX is 3 and scaleY
	 * is 1.5, so both sides are multiplied by 3, giving 300x600. A null bitmap returns null, and
	 * context is not used.
	 */
	public static Bitmap upImageSize(Context context, Bitmap bmp, int newWidth,
			int newHeight) {
		if (bmp == null) {
			return null;
		}
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();
		float scaleX = (float) newWidth / bmpWidth;
		float scaleY = (float) newHeight / bmpHeight;
		Bitmap resizeBitmap = null;
		int resizedBmpWidth = 0;
		int resizedBmpHeight = 0;
		if (scaleX > scaleY) {
			// The int cast truncates, so fractional sizes round down.
			resizedBmpWidth = (int) (bmpWidth * scaleX);
			resizedBmpHeight = (int) (bmpHeight * scaleX);
			resizeBitmap = Bitmap.createScaledBitmap(bmp, resizedBmpWidth,
					resizedBmpHeight, true);
		} else if (scaleX <= scaleY) {
			resizedBmpWidth = (int) (bmpWidth * scaleY);
			resizedBmpHeight = (int) (bmpHeight * scaleY);
			resizeBitmap = Bitmap.createScaledBitmap(bmp, resizedBmpWidth,
					resizedBmpHeight, true);
		}
		return resizeBitmap;
	}
	
	/**
	 * 加载图片
	 * @param imageView
	 * @param fileUrl
	 */
	public void imageLoad(ImageView imageView, String fileUrl) {
		// The cache key is URL.FILE_UPLOAD joined to fileUrl. PhotoUtils gets this key along with
		// a fixed file path under Contants.SDUrl.
		String imageCacheKey = URL.FILE_UPLOAD + fileUrl;
		PhotoUtils.displayImageCacheElseNetwork(imageView, Contants.SDUrl + "/imgNew.png", imageCacheKey);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.rl_back:
				finish();
				break;
		}
	}

	@Override
	protected void onNetWorkConnect() {
		// Loads the list again after the network returns.
		queryPhotoList();
	}

	@Override
	protected void onNetWorkUnConnect() {
		if (rl_main != null)
			showNetworkIsNotAvailable(rl_main);
	}

}
