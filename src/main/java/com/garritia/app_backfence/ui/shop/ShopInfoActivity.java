/*
 * Shows one merchant's shop page: a scrollable list of commodity types, a toggleable merchant info
 * panel, and a share popup. onCreate reads the merchant id and the stored user, lays out views
 * scaled from a 720x1280 design to the real screen, then starts two asynchronous MallAgent
 * queries. Their callbacks store results in the commodities and merchant fields and post
 * REFRESH_DATA or REFRESH_MER to the handler, which fills the adapter and text views and starts
 * the title image load. The loaded bitmap, kept in bitmapTitle, gates WeChat sharing and becomes
 * its thumbnail; QQ sharing and the in-app share entry need only the merchant description.
 */
package com.garritia.app_backfence.ui.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.CommodListAdapter;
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
import com.garritia.backfence.tradeMgr.app.pojo.CommodityType;
import com.garritia.backfence.tradeMgr.app.pojo.MerchantDesc;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("NewApi") public class ShopInfoActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, IWXAPIEventHandler{
	private static Logger logger = LoggerFactory.getLogger(ShopInfoActivity.class);
	private RelativeLayout	 rl_main,  rl_mer_info,  rl_shop_text;
	private TextView  tv_mer_address , tv_mer_in, tv_owner_name,tv_mer_name, tv_head_title, tv_mer_tel;
	private ImageView iv_top_bg;
	public static final String MERCHANT_ID = "MerchantID";
	/**
	 * Design-size constants and the real screen size measured in onCreate; every setViewParams and
	 * AdaptiveUtil call below scales a design-unit value by the ratio of these pairs, so dw and dh
	 * must be set before initView runs.
	 */
	public static  int  designWidth = 720;			//最初设计时参考的宽
	public static  int designHeight = 1280;			//最初设计时参考的高
	public static int dw = 0;						//实际的宽
	public static int dh = 0;						//实际的高
	/**
	 * Merchant id from the launching Intent; -1 is the sentinel for a missing extra.
	 */
	private int mId = -1;
	List<CommodityType> commodities = null;
	private UserInfoDAO userInfoDAO = null;
	private UserInfo	curUserInfo = null;
	private IWXAPI api = null;
	private final String APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
	private final static String APP_ID_QQ = "YOUR_QQ_APP_ID";
	private Bitmap bitmapTitle = null;
	/**
	 * Message codes for handler: REFRESH_DATA fills the commodity list, REFRESH_MER fills the
	 * merchant views.
	 */
	private final int REFRESH_DATA = 0;
	private final int REFRESH_MER = 1;
	private XListView xlCommodList = null;
	private CommodListAdapter shopListAdapter = null;
	/**
	 * Order matters here: screen size before initView because layout scaling reads dw and dh,
	 * curUserInfo before queryShopInfo because both queries read its user id, and mTencent and
	 * mHandler before any share so doShareToQQ and showResult find them set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_info_layout);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		// With no MERCHANT_ID extra, getIntExtra returns -1, which the check below treats as
		// invalid.
		mId = getIntent().getIntExtra(MERCHANT_ID, -1);
		userInfoDAO = new UserInfoDAOImpl(this);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		if(mId == -1) {
    		logger.error("mId is null");
    		this.finish();
    	}
		initView();
		Context con =  getApplicationContext();
		mTencent = Tencent.createInstance(APP_ID_QQ, con);
		mHandler = new Handler();
		queryShopInfo();
	}
	
	private void initView() {
		// rl_main comes from another library's R class; it anchors the share popup and the network
		// notice.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Only the height is set, 100 design units scaled to the screen height; the null arguments
		// leave margins and width as the layout defines them.
		setViewParams(rl_group_head, null, null, null, 100);

		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_back);
		rl_add.setOnClickListener(this);
		setViewParams(rl_add, 35, null, 70, 70);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_diamond = (RelativeLayout) findViewById(R.id.rl_diamond);
		int paddingTop = AdaptiveUtil.getScaleW(15, 1.0f, dw, designWidth);
		rl_diamond.setPadding(0, paddingTop, paddingTop, 0);
		
		ImageView iv_one = (ImageView) findViewById(R.id.iv_one);
		setViewParams(iv_one, null, null, 32, 32);
		
		ImageView iv_two = (ImageView) findViewById(R.id.iv_two);
		setViewParams(iv_two, 5, null, 32, 32);
		
		ImageView iv_three = (ImageView) findViewById(R.id.iv_three);
		setViewParams(iv_three, 5, null, 32, 32);
		
		ImageView iv_four = (ImageView) findViewById(R.id.iv_four);
		setViewParams(iv_four, 5, null, 32, 32);
		
		ImageView iv_five = (ImageView) findViewById(R.id.iv_five);
		setViewParams(iv_five, 5, null, 32, 32);
		
		RelativeLayout rl_share = (RelativeLayout) findViewById(R.id.rl_share);
		rl_share.setOnClickListener(this);
		// top is the field declared further down (395); field initializers run before onCreate, so
		// the button gets a 395-unit top margin at 624 units from the left.
		setViewParams(rl_share, 624, top, 70, 70);
		
		ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
		setViewParams(iv_share, null, null, 22, 24);
		
		
		RelativeLayout rl_shop_top = (RelativeLayout) findViewById(R.id.rl_shop_top);
		setViewParams(rl_shop_top, null, null, null, 270);
		rl_shop_top.setOnClickListener(this);
		
		iv_top_bg = (ImageView) findViewById(R.id.iv_top_bg);
		
		rl_shop_text = (RelativeLayout) findViewById(R.id.rl_shop_text);
		setViewParams(rl_shop_text, 33, null, null, 50);
		
		TextView tv_joined_text = (TextView) findViewById(R.id.tv_joined_text);
		tv_joined_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
		
		ImageView iv_line_one = (ImageView) findViewById(R.id.iv_line_one);
		setViewParams(iv_line_one, null, null, null, 22);
		
		rl_mer_info = (RelativeLayout) findViewById(R.id.rl_mer_info);
		// All-null arguments change no size, but setViewParams still installs WRAP_CONTENT params
		// if the view had none.
		setViewParams(rl_mer_info, null, null, null, null);
		// Starts hidden; tapping rl_shop_top toggles it in onClick.
		rl_mer_info.setVisibility(View.GONE);
		
		int left = AdaptiveUtil.getScaleW(15, 1.0f, dw, designWidth);
		rl_mer_info.setPadding(left, left, left, 0);
		
		RelativeLayout rl_mer_name = (RelativeLayout) findViewById(R.id.rl_mer_name);
		setViewParams(rl_mer_name, null, null, null, null);
		
		RelativeLayout rl_mer_address = (RelativeLayout) findViewById(R.id.rl_mer_address);
		setViewParams(rl_mer_address, null, 10, null, null);
		
		tv_mer_name = (TextView) findViewById(R.id.tv_mer_name);
		tv_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));

		int infoSize = AdaptiveUtil.getFontSize(18, designWidth, dw);
		tv_mer_in = (TextView) findViewById(R.id.tv_mer_in);

		tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
		tv_owner_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoSize);

		tv_mer_in.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoSize);
		
		tv_mer_address = (TextView) findViewById(R.id.tv_mer_address);
		tv_mer_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoSize);
		
		tv_mer_tel = (TextView) findViewById(R.id.tv_mer_tel);
		tv_mer_tel.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoSize);
		setViewParams(tv_mer_tel, null, 5, null, null);
		xlCommodList = (XListView) findViewById(R.id.xl_shop_list);
		// Unlike the rest of the layout, this padding is 20 raw pixels and is not scaled.
		xlCommodList.setPadding(20, 0, 20, 0);
		xlCommodList.setXListViewListener(this);
		xlCommodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position is shifted down by one to index commodities, so position 1
				// maps to commodities.get(0); commodities is whatever the last successful shop
				// query stored.
				CommodityType commodity = commodities.get(position - 1);
				logger.debug("onItemClick() - commodity:{}", commodity);
				if(commodity != null) {
					Intent intent = new Intent(ShopInfoActivity.this, MerchantShopListActivity.class);
					intent.putExtra("merchant_id", mId);
					// getId() is boxed; intValue() unboxes it for the extra that
					// MerchantShopListActivity reads as ct_id.
					intent.putExtra("ct_id", commodity.getId().intValue());
					startActivity(intent); 
				}
			}
		});
	}
	/**
	 * Builds the image URL by appending the file id to URL.FILE_UPLOAD and hands it to PhotoUtils
	 * together with a fixed local path; only the completion callback acts, the others are empty,
	 * and any exception thrown while starting the load is logged and swallowed.
	 */
	public void imageLoad(ImageView imageView, int fileID) {
		try {
			String url = URL.FILE_UPLOAD + fileID;
			PhotoUtils.displayImageCacheElseNetworkl(imageView,Contants.SDUrl + "/img.jpg", url, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View view,  Bitmap arg2) {
					// Keeping the bitmap is what unlocks WeChat sharing and supplies its
					// thumbnail.
					bitmapTitle = arg2;
					// The bitmap is shown as the view background, not its image, so any foreground
					// drawable is cleared first.
					imageView.setImageDrawable(null);
					// View.setBackground exists only from API 16; older versions take the
					// deprecated setBackgroundDrawable.
					if(Build.VERSION.SDK_INT >= 16){
						imageView.setBackground(new BitmapDrawable(arg2));
					} else {
						imageView.setBackgroundDrawable(new BitmapDrawable(arg2));
					}
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
 		}
	}
	/*
	 * 查询店铺信息
	 */
	private void queryShopInfo() {
		// Fires both queries at once; they can complete in any order because each writes its own
		// field and posts its own message. The callbacks touch no views and pass work to handler,
		// and a failed or unsuccessful response is dropped without a message, leaving the list
		// empty or the merchant views blank.
		MallAgent mallAgent = MallAgent.getInstance();
	    mallAgent.queryShopInfo(""+curUserInfo.getUserId(), mId, 
	    			new MallAgent.OnHttpResultListener() {
						@Override
						public void theResult(String str) {
							OperateResult result = (OperateResult) ObjectUtil.decode(str);
					 		if(result!=null && OperateResult.RESULT_CODE_SUCCEED == result.getResultCode()) {
					 			// The cast relies on a successful shop query always returning a
					 			// ListOperateResult of CommodityType.
					 			ListOperateResult<CommodityType> listOperateResult = (ListOperateResult<CommodityType>)result;
					 			commodities = listOperateResult.getList();
					 			logger.debug("queryShopInfo() - commodities:{}", commodities);
					 			handler.sendEmptyMessage(REFRESH_DATA);
					 		}
						}
					});
	    mallAgent.queryMerchantInfo(""+curUserInfo.getUserId(), ""+mId, new MallAgent.OnHttpResultListener(){
			@Override
			public void theResult(String str) {
				OperateResult result = (OperateResult) ObjectUtil.decode(str);
		 		if(result!=null && OperateResult.RESULT_CODE_SUCCEED == result.getResultCode()) {
		 			// A successful merchant query returns a MerchantDesc, a subtype of
		 			// OperateResult, so the result is cast directly.
		 			merchant = (MerchantDesc)result;
		 			logger.debug("queryShopInfo() - merchant:{}", merchant);
		 			handler.sendEmptyMessage(REFRESH_MER);
		 		}
			}
	    });
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it binds to
	 * that thread's looper and its messages run where views may be changed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case REFRESH_DATA:
					logger.debug("queryShopInfo() - handler");
					 // The adapter is created on the first refresh; later refreshes reuse it and
					 // only swap in the new list.
					 if(shopListAdapter == null) {
			 			shopListAdapter = new CommodListAdapter(ShopInfoActivity.this, commodities);
			 			xlCommodList.setAdapter(shopListAdapter);
			 		}
			 		shopListAdapter.setDatas(commodities);
			 		shopListAdapter.notifyDataSetChanged();
			 		break;
				case REFRESH_MER:
					if(merchant != null){
						// Appending an empty string turns a null name into the text "null" rather
						// than throwing.
						tv_head_title.setText(merchant.getMerchantName()+"");
						tv_mer_name.setText(merchant.getMerchantName()+"");
						tv_owner_name.setText("掌柜：" +merchant.getShopkeeperName());
						tv_mer_in.setText("简介："+merchant.getMerchantIntro());
						tv_mer_address.setText("地址："+merchant.getMerchantAddr());
						tv_mer_tel.setText("联系电话："+merchant.getTel());
						// The title image load starts only once the merchant is known, so
						// bitmapTitle stays null until then.
						imageLoad(iv_top_bg, merchant.getTitleImgId());
					}
			}
		};
	};
	/**
	 * 设置控件LayoutParams
	 * param
	 * MarginLeft	   leftMargin 控件间距 
	 * MarginTop       topMargin
	 * width	width控件的宽度
	 * 	height		height
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		// Each non-null argument is a design-unit value: left and width scale against dw/720, top
		// and height against dh/1280; a null argument leaves that field untouched. For example,
		// setViewParams(rl_add, 35, null, 70, 70) sets the left margin and both sizes but keeps
		// the top margin. The cast requires the view's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp == null) {
			lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		if(left != null ){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width != null){
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		} if(height != null){
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}
	/**
	 * Declared here but read in initView; its value is the design-unit top margin of the share
	 * button.
	 */
	private int top = 395;
	private MerchantDesc merchant = null;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_back:
				this.finish();
				break; 
			// Opens a new popup each time; the four entries inside it route back to this same
			// method.
			case R.id.rl_share:
				createPop();
				break;
			// Each popup entry first dismisses the popup and clears the field, so createPop can
			// build a fresh one next time.
			case R.id.rl_friend:
				if(popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}  
				onClickShareToWeixin(true);
				break;
			case R.id.rl_weixin:
				if(popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				} 
				onClickShareToWeixin(false);
				break;
			case R.id.rl_qq:
				if(popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				} 
				onClickShareToQQ();
				break;
			case R.id.rl_lj:
				if(popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				} 
				// The in-app share needs the merchant's logo id and name, so it does nothing until
				// the merchant query has succeeded.
				if(merchant == null) {
					break;
				}
				Intent intent = new Intent(this, GroupListByShareActivity.class);
				intent.putExtra("MERCHANT_ID", mId);
				intent.putExtra("MERCHANT_IMG", merchant.getLogoImgId().intValue());
				intent.putExtra("MERCHANT_NAME", merchant.getMerchantName());
				startActivity(intent);
				break;
			case R.id.rl_shop_top:
				if(rl_mer_info.getVisibility() == View.GONE) {
					rl_mer_info.setVisibility(View.VISIBLE);
				} else {
					rl_mer_info.setVisibility(View.GONE);
				}
				break;
		}
	}
	
	/**
	 * isFriend true posts to the WeChat timeline, false to a chat session. A non-null bitmapTitle
	 * also means the merchant has loaded, because the image load starts only after REFRESH_MER.
	 * The API object is created and registered on each call, and handleIntent passes the launching
	 * Intent with this activity as handler, so onReq and onResp log what comes back.
	 */
	private void onClickShareToWeixin(boolean isFriend) {
		if(bitmapTitle == null) {
			Toast.makeText(this, "网络不稳定，暂不能分享", Toast.LENGTH_SHORT).show();
			return;
		}
		api = WXAPIFactory.createWXAPI(this, APP_ID_WEIXIN, true);
		api.registerApp(APP_ID_WEIXIN);
		logger.debug("onClickShareToWeixin() - appId:{}, api:{}", APP_ID_WEIXIN, api);
		api.handleIntent(this.getIntent(), this);
		//切换线程分享
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 初始化一个WXWebpageObject对象
				WXWebpageObject  webpageObject = new WXWebpageObject ();
				// The shared link carries the merchant id and the current user's id as query
				// parameters.
				webpageObject.webpageUrl= "http://share.example/share/merchant.jsp?mId="+merchant.getMerchantId()+
						"&userId="+curUserInfo.getUserId();
				// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
				WXMediaMessage msg = new WXMediaMessage(webpageObject);
				msg.title = merchant.getMerchantName();;
				msg.description = merchant.getMerchantIntro();
				// Checked again because this runs on a worker thread and onDestroy can recycle and
				// clear the field after the outer check.
				if(bitmapTitle != null) {
					// 设置缩略图
					msg.thumbData = PhotoUtils.getBitmapBytes(bitmapTitle, false, 80, 80);
				}
				// 构造一个Req
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the transaction tag for this request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				if(isFriend) {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				}
				// 调用api接口发送数据到微信
				api.sendReq(req);
			}
		}).start();
		
	}
	
	private final static String shareImg = "http://203.0.113.10/app/img_login_logo.png";
	
	private Tencent  mTencent = null;
	
	/**
	 * When getShareBundle returns null (merchant or user not loaded yet) the tap does nothing.
	 * Otherwise the bundle is parked in shareParams for shareThread to read, since a Runnable
	 * takes no arguments.
	 */
	private void onClickShareToQQ() {
		logger.debug("onClickShareToQQ");
		Bundle params = getShareBundle();
		if(params != null) {
			shareParams = params;
			Thread thread = new Thread(shareThread);
			thread.start();
		}
	}
	
	/**
	 * 获得分享信息
	 */
	private Bundle getShareBundle() {
		// Returns null unless both merchant and curUserInfo are set. The bundle uses the fixed
		// shareImg URL rather than a merchant image, and the same target URL as the WeChat share.
		Bundle bundle = null;
		if(merchant != null && curUserInfo != null) {
			bundle = new Bundle();
			bundle.putString("title", merchant.getMerchantName());
			bundle.putString("imageUrl", shareImg);
			String url = "http://share.example/share/merchant.jsp?mId="+merchant.getMerchantId()+
					"&userId="+curUserInfo.getUserId();
			bundle.putString("targetUrl", url);
			bundle.putString("summary", merchant.getMerchantIntro());
			bundle.putString("site", "");
			bundle.putString("appName", "邻聚吧");
		}
		return bundle;
	}
	//QQ异步分享 
	Bundle shareParams = null;
	/**
	 * Its handleMessage is empty, so the message posted after a QQ share has no effect.
	 */
	Handler shareHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
		};
	}; 
	/**
	 * Calls the QQ share off the main thread with the stored bundle, then notifies shareHandler.
	 */
	Runnable shareThread = new Runnable() {
		
		@Override
		public void run() {
			doShareToQQ(shareParams);
			Message msg = shareHandler.obtainMessage();
			shareHandler.sendMessage(msg);
		}
	};
	/*
	 * QQ分享
	 */
	private void doShareToQQ(Bundle params) {
		// Complete, error and cancel callbacks all end in showResult, which displays nothing, so
		// the user gets no feedback from this share.
		logger.debug("doShareToQQ() - mTencent:{}, params:{}", mTencent, params);
		mTencent.shareToQQ(ShopInfoActivity.this, params, new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				showResult("shareToQQ:", "onComplete");
			}
			@Override
			public void onError(UiError error) {
				showResult("shareToQQ:", "onError code:" + error.errorCode
						+ ", msg:" + error.errorMessage + ", detail:"
						+ error.errorDetail);
			}
			@Override
			public void onCancel() {
				showResult("shareToQQ", "onCancel");
			}
		});
	}
	private Handler mHandler;
	// 结果目前不做展示
	private void showResult(final String base, final String msg) {
		// Posts an empty runnable to mHandler; base and msg are accepted but unused.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	 
	/**
	 * Base listener for the QQ SDK: onComplete passes the response to the overridable doComplete
	 * hook, which does nothing here, while onError and onCancel pass to showResult; doShareToQQ
	 * overrides all three.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(JSONObject response) {
		doComplete(response);
	}
	protected void doComplete(JSONObject values) {
			
		}
	@Override
	public void onError(UiError e) {
		showResult("onError:", "code:" + e.errorCode + ", msg:"
		+ e.errorMessage + ", detail:" + e.errorDetail);
	}
	@Override
	public void onCancel() {
		showResult("onCancel", "");
	}
	}
	
	private View contentView = null;
	private PopupWindow popupWindow = null;
	/**
	 * contentView is inflated and laid out once, then reused; a new PopupWindow wraps it on every
	 * call. Its entries use this activity as click listener, so taps go to onClick.
	 */
	private void createPop() {
		if(contentView == null) {
			int text_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
			contentView = View.inflate(this,
					R.layout.share_pop_layout, null);
			TextView tv_share_text = (TextView)contentView.findViewById(R.id.tv_share_text);
			tv_share_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
			setViewParams(tv_share_text, 10, 10, null, null);
			LinearLayout ll_share_btn = (LinearLayout)contentView.findViewById(R.id.ll_share_btn);
			setViewParams(ll_share_btn, null, 20, null, null);
			
			RelativeLayout rl_weixin = (RelativeLayout)contentView.findViewById(R.id.rl_weixin);
			rl_weixin.setOnClickListener(this);
			ImageView iv_weixin = (ImageView)contentView.findViewById(R.id.iv_weixin);
			setViewParams(iv_weixin, null, null, 100, 100);
			TextView tv_weixin = (TextView)contentView.findViewById(R.id.tv_weixin);
			tv_weixin.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
			
			RelativeLayout rl_qq = (RelativeLayout)contentView.findViewById(R.id.rl_qq);
			rl_qq.setOnClickListener(this);
			ImageView iv_qq = (ImageView)contentView.findViewById(R.id.iv_qq);
			setViewParams(iv_qq, null, null, 100, 100);
			TextView tv_qq = (TextView)contentView.findViewById(R.id.tv_qq);
			tv_qq.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
			
			RelativeLayout rl_friend = (RelativeLayout)contentView.findViewById(R.id.rl_friend);
			rl_friend.setOnClickListener(this);
			ImageView iv_friend = (ImageView)contentView.findViewById(R.id.iv_friend);
			setViewParams(iv_friend, null, null, 100, 100);
			TextView tv_friend = (TextView)contentView.findViewById(R.id.tv_friend);
			tv_friend.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
			
			RelativeLayout rl_lj = (RelativeLayout)contentView.findViewById(R.id.rl_lj);
			rl_lj.setOnClickListener(this);
			ImageView iv_lj = (ImageView)contentView.findViewById(R.id.iv_lj);
			setViewParams(iv_lj, null, null, 100, 100);
			TextView tv_lj = (TextView)contentView.findViewById(R.id.tv_lj);
			tv_lj.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
		}
		// The popup spans the full screen width and 217 design units of height, is focusable, and
		// appears at the bottom of rl_main's window.
		int pop_height = AdaptiveUtil.getScaleH(217, 1.0f, dh, designHeight); 
		popupWindow = new PopupWindow(contentView,
				dw, pop_height, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.share_pop_anim_style);
		popupWindow.showAtLocation(rl_main, Gravity.BOTTOM, 0, 0);
	}
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads nothing; it just ends the refresh indicator at once.
		if(xlCommodList != null) {
     		xlCommodList.stopRefresh();
     	}
	}
	@Override
	public void onLoadMore() {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling the title bitmap frees its memory; clearing the field makes any later WeChat
		// share attempt show the network toast instead.
		if(bitmapTitle != null) {
			bitmapTitle.recycle();
			bitmapTitle = null;
		}
	}
	@Override
	public void onReq(BaseReq req) {
		logger.debug("onReq() - baseReq:{}", req);
	}
	@Override
	public void onResp(BaseResp resp) {
		logger.debug("onResp() - baseResp:{}", resp);
	}
	@Override
	protected void onNetWorkConnect() {
	}
	@Override
	protected void onNetWorkUnConnect() {
		// rl_main is null until initView runs, so the notice is skipped before the layout exists.
		if(rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
