/*
 * Shows one merchant's page: a header bar, a title banner and logo image, and a list of share
 * rows. onCreate fills the static dw/dh from the screen, reads the merchant id from the intent and
 * loads the stored user. It then lays out the views and asks MallAgent for that merchant. The
 * query callback decodes an OperateResult, keeps the MerchantDesc and posts REFRESH_MER to the
 * handler, which loads both images through imageLoad and fills the list adapter. All sizes pass
 * through setViewParams as values on a 720x1280 design canvas, scaled with dw/dh by AdaptiveUtil.
 */
package com.garritia.app_backfence.ui.shop;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ShareListAdapter;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.MerchantDesc;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells lint to treat this class as targeting API 16, so the setBackground call in imageLoad
 * passes; imageLoad still checks the runtime SDK before using it.
 */
@TargetApi(16)
public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private static Logger logger = LoggerFactory.getLogger(ShareActivity.class);

	/** 设备尺寸:设计的宽 */
	public static int designWidth = 720;
	/** 设备尺寸:设计的高 */
	public static int designHeight = 1280;
	/** 从Utils获得的dw */
	public static int dw = 0;
	/** 从Utils获得的dh */
	public static int dh = 0;
	/**
	 * Intent extra key read in onCreate; the caller must put an int under it, otherwise mId falls
	 * back to -1.
	 */
	public static final String MERCHANT_ID="merchantId";
	
	private RelativeLayout rl_main;			/** 根视图 **/
	/**
	 * Merchant id from the intent, -1 when the extra is absent; it goes to the server as a decimal
	 * string.
	 */
	private int mId;
	private ImageView iv_title_img = null;
	private ImageView iv_mer_img;
	private XListView xl_share_list;
	
	private ShareListAdapter shareListAdapter = null;
	/**
	 * Message code posted to the handler once the merchant query succeeds.
	 */
	private final int REFRESH_MER=1;
	
	private UserInfoDAO userInfoDAO=null;
	private UserInfo curUserInfo=null;
	/**
	 * Written by the query callback and read by the handler; stays null until a successful
	 * response arrives.
	 */
	private MerchantDesc merchant=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		// dw and dh are static and must be filled before initView, because every setViewParams and
		// font-size call there reads them.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		mId = getIntent().getIntExtra(MERCHANT_ID, -1);
		userInfoDAO = new UserInfoDAOImpl(this);
		// queryMerchantInfo reads this user's id, so the user must be loaded before the query
		// starts.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		
		// initView runs before the query so the views the handler fills already exist when the
		// result comes back.
		initView();
		queryMerchantInfo();

		
	}
	private void queryMerchantInfo(){
		MallAgent mallAgent=MallAgent.getInstance();
		// Both ids go out as strings; for example, user 12 and merchant 5 become "12" and "5". The
		// listener receives the raw response text.
		mallAgent.queryMerchantInfo(curUserInfo.getUserId()+"", mId+"", new MallAgent.OnHttpResultListener(){

			@Override
			public void theResult(String result) {
				// ObjectUtil.decode turns the text into an object; a null result or a non-success
				// code leaves the screen unchanged.
				OperateResult operateResult=(OperateResult) ObjectUtil.decode(result);
				 if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
					 // The successful result object is itself the merchant description, so it is
					 // cast and kept as a whole rather than unpacked.
					 merchant=(MerchantDesc) operateResult;
					 logger.debug("queryShopInfo() - merchant:{}", merchant);
					 // The view update is handed to the handler so it runs on the handler's thread
					 // instead of inside the network callback.
					 handler.sendEmptyMessage(REFRESH_MER);
				 }
			}});
	}
	private void initView(){
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		/***** 顶部栏 ****/
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Values are in pixels of the 720x1280 design canvas; a null argument leaves that layout
		// field as it was, so only the height is set here.
		setViewParams(rl_group_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 40, null, 50, 50);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));
		/***** 商铺Top ****/
		iv_title_img=(ImageView) findViewById(R.id.iv_title_img);
		setViewParams(iv_title_img, null, null,null,206);
		RelativeLayout rl_mer_img=(RelativeLayout) findViewById(R.id.rl_mer_img);
		// A padding of 8 design pixels, scaled by AdaptiveUtil against the real width, is applied
		// on all four sides.
		int p=AdaptiveUtil.getScaleW(8,1, dw, designWidth);
		rl_mer_img.setPadding(p, p, p, p);
		setViewParams(rl_mer_img, 560,221,null,null);
		iv_mer_img=(ImageView) findViewById(R.id.iv_mer_img);
		setViewParams(iv_mer_img, null, null,129,129);
		/***** 福利分享列表 ****/
		xl_share_list=(XListView) findViewById(R.id.xl_share_list);
		setViewParams(xl_share_list, null, 10,null,null);
		// Pull-to-refresh only ends the header's refreshing state; no new query is made, and
		// load-more does nothing.
		xl_share_list.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if (xl_share_list != null) {
					xl_share_list.stopRefresh();
				}
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
	}
	/**
	 * Created as a field initializer, so it binds to the looper of the thread that constructs the
	 * activity.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case REFRESH_MER:
				// Both images are requested only once a merchant is present.
				if(merchant!=null){
					imageLoad(iv_title_img, merchant.getTitleImgId());
					imageLoad(iv_mer_img, merchant.getLogoImgId());
				}
				// The list holds the same merchant object three times, giving three rows.
				List<MerchantDesc> data=new ArrayList<MerchantDesc>();
				for(int i=0;i<3;i++){
					data.add(merchant);
				}
				
				// The adapter is created and attached on the first message only; later messages
				// reuse it and just swap in the new data.
				if (shareListAdapter == null) {
					shareListAdapter = new ShareListAdapter(
							ShareActivity.this, data);
					xl_share_list.setAdapter(shareListAdapter);
				}
				shareListAdapter.setDatas(data);
				shareListAdapter.notifyDataSetChanged();
				break;
			}
			
			
		}
	};
	

	
	
	/**
	 * Builds the download address by appending the file id to URL.FILE_UPLOAD; for example, id 37
	 * gives FILE_UPLOAD followed by "37". It hands that address to PhotoUtils together with a
	 * local cache path.
	 */
	public void imageLoad(ImageView imageView,int fileID) {
		try {
			String url = URL.FILE_UPLOAD + fileID;
			logger.debug("imageLoad() - url:{}", url);
			PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg", url, 
					new ImageLoadingListener(){

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap bitmap) {
							// Clears any foreground drawable so that the loaded bitmap, set as the
							// background, is what shows.
							imageView.setImageDrawable(null);
							// setBackground exists from API 16 on; older devices take the
							// setBackgroundDrawable branch.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								imageView.setBackground(new BitmapDrawable(bitmap));
							} else {
								imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
							}
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							
						}

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							
						}
						
					}
			);
		} catch (Exception e) {
			// Any exception while starting the load is logged, and the view keeps its current
			// image.
			logger.error(e.getMessage(), e);
		}
	}

	/** 根据View的父布局设置View的位置大小 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// Expects the view to carry RelativeLayout.LayoutParams; a view with no params yet gets a
		// fresh wrap_content set.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
		}
		// Setting the params back is what makes the view lay out again with the changed margins
		// and sizes.
		view.setLayoutParams(lp);
	}

	/**
	 * When the network drops, the notice is shown on the root view, which is null only before
	 * initView has run.
	 */
	@Override
	protected void onNetWorkUnConnect() {
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}

	@Override
	protected void onNetWorkConnect() {

	}

	/**
	 * Only the back area is handled, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_back:
			finish();
			break;
		}
	}
}
