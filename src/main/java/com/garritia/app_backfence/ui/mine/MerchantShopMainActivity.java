/*
 * Shows the merchant's shop home screen: a header image and five menu rows, four of which open
 * other activities. onCreate reads the current user from the local DAO, scales the layout against
 * the 720x1280 design, and then asks MallAgent for the merchant record. When the result is a
 * success, the callback stores it in merchant and posts REFRESH_DATA to handler. The handler then
 * runs initData, which loads the header image by the merchant's title image id. Because of this
 * order, merchant is set before initData ever reads it.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.MerchantDesc;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MerchantShopMainActivity extends BaseActivity implements OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(MerchantShopMainActivity.class);

	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Screen size in pixels, written in onCreate before initView. It is shared statically by all
	 * instances of this class.
	 */
	public static int dw = 0;
	public static int dh = 0;

	private MerchantDesc merchant = null;

	private RelativeLayout rl_main;
	private ImageView iv_title_img;

	private UserInfoDAO userInfoDAO;
	private UserInfo curUserInfo;

	/**
	 * Message code that the query callback posts and handleMessage routes to initData.
	 */
	private final int REFRESH_DATA = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.merchant_shop_main_layout);

		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		// queryMerchantInfo reads the user id and mid from this record, so it must not be null
		// when onCreate reaches the query.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);

		initView();

		queryMerchantInfo();

	}

	private void initView() {

		// Kept as a field so that onNetWorkUnConnect can attach its no-network notice to the main
		// layout.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) AdaptiveUtil.getFontSize(30, designWidth, dw));

		iv_title_img = (ImageView) findViewById(R.id.iv_title_img);
		// The header image is 270 design pixels tall. Its width keeps the layout value.
		setViewParams(iv_title_img, null, null, null, 270);

		int size = AdaptiveUtil.getFontSize(28, designWidth, dw);
		// Shared design height for the info, commodity, order and account rows. The box row uses
		// 86 instead.
		int hei = 96;
		RelativeLayout rl_info = (RelativeLayout) findViewById(R.id.rl_info);
		setViewParams(rl_info, null, null, null, hei);
		rl_info.setOnClickListener(this);

		ImageView iv_info_icon = (ImageView) findViewById(R.id.iv_info_icon);
		setViewParams(iv_info_icon, 20, null, 40, 40);

		TextView tv_info_text = (TextView) findViewById(R.id.tv_info_text);
		tv_info_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
		setViewParams(tv_info_text, 15, null, null, null);

		ImageView iv_info_arrow = (ImageView) findViewById(R.id.iv_info_arrow);
		// A left margin of 674 plus a width of 16 ends at 690, which leaves 30 design pixels
		// before the right edge of the 720-wide design.
		setViewParams(iv_info_arrow, 674, null, 16, 26);

		RelativeLayout rl_commodity = (RelativeLayout) findViewById(R.id.rl_commodity);
		setViewParams(rl_commodity, null, null, null, hei);
		rl_commodity.setOnClickListener(this);

		ImageView iv_commodity_icon = (ImageView) findViewById(R.id.iv_commodity_icon);
		setViewParams(iv_commodity_icon, 20, null, 40, 40);

		TextView tv_commodity_text = (TextView) findViewById(R.id.tv_commodity_text);
		tv_commodity_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
		setViewParams(tv_commodity_text, 15, null, null, null);

		ImageView iv_commodity_arrow = (ImageView) findViewById(R.id.iv_commodity_arrow);
		setViewParams(iv_commodity_arrow, 674, null, 16, 26);

		RelativeLayout rl_order = (RelativeLayout) findViewById(R.id.rl_order);
		setViewParams(rl_order, null, null, null, hei);
		rl_order.setOnClickListener(this);

		ImageView iv_order_icon = (ImageView) findViewById(R.id.iv_order_icon);
		setViewParams(iv_order_icon, 20, null, 40, 40);

		TextView tv_order_text = (TextView) findViewById(R.id.tv_order_text);
		tv_order_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
		setViewParams(tv_order_text, 15, null, null, null);

		ImageView iv_order_arrow = (ImageView) findViewById(R.id.iv_order_arrow);
		setViewParams(iv_order_arrow, 674, null, 16, 26);

		RelativeLayout rl_box = (RelativeLayout) findViewById(R.id.rl_box);
		setViewParams(rl_box, null, null, null, 86);
		rl_box.setOnClickListener(this);

		ImageView iv_box_icon = (ImageView) findViewById(R.id.iv_box_icon);
		setViewParams(iv_box_icon, 20, null, 40, 40);

		TextView tv_box_text = (TextView) findViewById(R.id.tv_box_text);
		tv_box_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
		setViewParams(tv_box_text, 15, null, null, null);

		ImageView iv_box_arrow = (ImageView) findViewById(R.id.iv_box_arrow);
		setViewParams(iv_box_arrow, 674, null, 16, 26);

		RelativeLayout rl_account = (RelativeLayout) findViewById(R.id.rl_account);
		setViewParams(rl_account, null, null, null, hei);
		rl_account.setOnClickListener(this);

		ImageView iv_account_icon = (ImageView) findViewById(R.id.iv_account_icon);
		setViewParams(iv_account_icon, 20, null, 40, 40);

		TextView tv_account_text = (TextView) findViewById(R.id.tv_account_text);
		tv_account_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
		setViewParams(tv_account_text, 15, null, null, null);

		ImageView iv_account_arrow = (ImageView) findViewById(R.id.iv_account_arrow);
		setViewParams(iv_account_arrow, 674, null, 16, 26);

	}

	@Override
	protected void onNetWorkConnect() {

	}

	@Override
	protected void onNetWorkUnConnect() {
		// rl_main is assigned only in initView, so this guard skips the notice if the callback
		// arrives before the view exists.
		if(rl_main != null){
			showNetworkIsNotAvailable(rl_main);
		}
	}

	private void queryMerchantInfo() {

		MallAgent mallAgent = MallAgent.getInstance();
		// The ids are turned into strings with "" + value. The listener receives the raw response
		// string.
		mallAgent.queryMerchantInfo("" + curUserInfo.getUserId(), "" + curUserInfo.getMid(), new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				// The response is decoded into an object. A null decode or a non-success code
				// leaves merchant untouched, and no refresh is posted.
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("queryMerchantInfo() - operateResult:{}", operateResult);
				if (null != operateResult && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
					// A success result is expected to be a MerchantDesc. Any other subclass would
					// make this cast throw ClassCastException.
					merchant = (MerchantDesc) operateResult;
					// Moves the UI update onto handler's looper, whatever thread theResult runs
					// on.
					handler.sendEmptyMessage(REFRESH_DATA);
				}
			}
		});

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * handleMessage runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA:
				initData();
				break;
			default:
				break;
			}
		}
	};

	private void initData() {

		// merchant is non-null here, because REFRESH_DATA is sent only after it is assigned.
		imageLoad(iv_title_img, merchant.getTitleImgId());

	}

	public void imageLoad(final ImageView imageView, int fileID) {
		try {
			// The file id is appended straight to the upload URL base. For example, id 42 gives
			// URL.FILE_UPLOAD followed by "42".
			String url = URL.FILE_UPLOAD + fileID;
			logger.debug("imageLoad() - url:{}", url);
			// Every call passes the same local path, Contants.SDUrl + "/img.jpg".
			PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg", url, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap bit) {

					// Clears the foreground drawable and shows the bitmap as the view background
					// instead, so the image stretches to the view's 270-high bounds.
					imageView.setImageDrawable(null);
					// setBackgroundDrawable is deprecated from API 16 on
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						imageView.setBackground(new BitmapDrawable(bit));
					} else {
						imageView.setBackgroundDrawable(new BitmapDrawable(bit));
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});

		} catch (Exception e) {
			// Only exceptions thrown while the request is being started reach this catch. Loading
			// failures go to onLoadingFailed, which does nothing.
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 统一设置RelativeLayout布局参数
	 * 
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {

		// The parent must supply RelativeLayout.LayoutParams, or the view must have none yet;
		// otherwise the cast throws. A null argument leaves that dimension unchanged.
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View view) {
		// The info, commodity, order and account rows each open their own screen, and the back
		// button finishes this activity.
		switch (view.getId()) {
		case R.id.rl_back: {
			finish();
			break;
		}
		case R.id.rl_info: {
			Intent intent = new Intent(this, MerchantInfoActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_commodity: {
			Intent intent = new Intent(this, MerchantCommodityTypeActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_order: {
			// Opens the tabbed order screen defined in MerchantOrderMainActivity.
			Intent intent = new Intent(this, MerchantOrderMainActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.rl_account:
			Intent intent = new Intent(this, AccountActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

}
