/*
 * Shows one commodity fetched from the mall service and lets the signed-in user place an order for
 * a single unit of it. onCreate reads the commodity id and mID2 from the Intent and loads the
 * local user. It then scales every view to a 720x1280 design and requests the commodity details.
 * Each MallAgent callback stores its decoded result in a field and posts a message code to
 * handler, which does all the widget work. Tapping tv_buy reveals the hidden order form and
 * prefills it from saved contact data; tv_save validates the form, shows a timed progress dialog
 * and submits the order. On success the handler opens either the order list or the payment screen,
 * depending on payType, and then finishes this activity.
 */
package com.garritia.app_backfence.ui.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.mine.UserOrderMainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.app_backfence.view.SelectPicPopupWindow;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.tradeMgr.app.pojo.CommodityDesc;
import com.garritia.backfence.tradeMgr.app.pojo.ContactInformation;
import com.garritia.backfence.tradeMgr.app.pojo.Order;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 商品信息页
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CommodityDetailsActivity extends BaseActivity implements OnClickListener {
	/**
	 * Intent extra keys. A caller that omits either one leaves the matching field at -1.
	 */
	public static final String COMMODITY_ID = "commodityId";
	public static final String MID = "mId";
	private static Logger logger = LoggerFactory.getLogger(CommodityDetailsActivity.class);
	/**
	 * Reference size in pixels for every number passed to setViewParams and AdaptiveUtil.
	 * Horizontal values scale against designWidth and vertical ones against designHeight.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	private RelativeLayout rl_main; 
	private int commodityId;
	/**
	 * Sent as a decimal string as the first argument of the order request.
	 */
	private int mID2;
	
	/**
	 * Actual screen size in pixels. onCreate reads it before initView so the scaling helpers see
	 * real values rather than 0.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	private TextView tv_order_cost;
	private TextView tv_order_original_cost;
	private TextView tv_economize;
	private TextView tv_eva_num;
	private TextView tv_sold_num;
	
	private EditText et_pay;
	private EditText et_address;
	private EditText et_linkman;
	private EditText et_tel;
	private EditText et_remark;
	
	private TextView tv_buy;
	private RelativeLayout rl_buy;
	
	private ImageView iv_title_img = null;
	
	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;
	
	/**
	 * Filled by queryCommodityDetailsInfo on success. While it is null, initViewData draws nothing
	 * and tv_save shows the failure dialog instead of submitting.
	 */
	private CommodityDesc commodityDesc = null;
	/**
	 * Set from the order response and read by the BUY_SUCCESS branch to pass the order id to
	 * PayActivity.
	 */
	private Order order;
	
	private TextView tv_commodity_name = null;               // 商品名
	private TextView tv_commodity_intro = null;             // 商品简介
	
	/**
	 * Progress dialog shown while an order request is in flight. The order callback dismisses it
	 * and resets it to null.
	 */
	private BufferDialog dialog = null;
	/**
	 * Builder of the failure dialog currently on screen, or null when none is open.
	 */
	private AlertDialog.Builder adialog = null;
	
	/**
	 * Payment choice from the popup: 1 by default, or 2. It selects the payMet code sent with the
	 * order and the screen opened after a successful order.
	 */
	private int payType = 1;
	
	/**
	 * Saved recipient details from queryContactInfo, copied into the form on
	 * REFRESH_CONTACT_INFO_DATA.
	 */
	private ContactInformation contactInformation = null;
	
	/**
	 * Message codes for handler. Network callbacks only store results in fields and send one of
	 * these, so every widget change happens in handleMessage.
	 */
	private final int INIT_VIEW_DATA = 0;
	private final int NOT_NETWORK = 7;
	private final int BUY_SUCCESS = 3;
	private final int BUY_FAIL = 4;
	private final int REFRESH_CONTACT_INFO_DATA = 5;
	/**
	 * Created while the activity is constructed, so the no-argument Handler binds to that thread's
	 * looper, the main thread, and handleMessage may touch views.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case INIT_VIEW_DATA:
            	initViewData();
                break;
            case BUY_SUCCESS:
                Toast.makeText(getApplicationContext(), "\u4e0b\u5355\u6210\u529f", Toast.LENGTH_SHORT).show();
                // payType 1 opens the order list. Any other value opens PayActivity with the order
                // id and the commodity's discount price, name and intro. The finish() below runs
                // in both cases, so this screen leaves the back stack after any successful order.
                if (payType == 1) {// 交货付款
                	Intent intent = new Intent(CommodityDetailsActivity.this, UserOrderMainActivity.class);
					startActivity(intent);
                } else {// 在线支付
                	try {
                		// If either order or commodityDesc is null, no payment screen opens,
                		// though the activity still finishes.
                		if (order != null) {
                			logger.debug("111 - order:{}, order.getDtlList():{}", order, order.getDtlList());
							if (commodityDesc != null) {
								Intent intent = new Intent(CommodityDetailsActivity.this, PayActivity.class);
								intent.putExtra("orderId", order.getOrderId());
								intent.putExtra("orderMoney", commodityDesc.getDiscountPrice());
								intent.putExtra("orderTitle", commodityDesc.getCommodityName());
								intent.putExtra("orderContent", commodityDesc.getCommodityIntro());
								startActivity(intent);
							}
		                }
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
                }
                finish();
            	break;
            case BUY_FAIL:
            	// Failure is only reported; the form keeps its contents so the user can submit
            	// again.
            	showFailedProblem("\u4e0b\u5355\u5931\u8d25");
            	break;
            // Replaces the address, contact name and phone fields with the saved record,
            // overwriting anything already typed.
            case REFRESH_CONTACT_INFO_DATA:
            	try {
                	if (contactInformation != null) {
                		et_address.setText(contactInformation.getAdds());
                		et_linkman.setText(contactInformation.getUserName());
                		et_tel.setText(contactInformation.getTel());
                	}
                } catch (Exception e) {
                	logger.error(e.getMessage(), e);
                }
	        	break;
            case NOT_NETWORK:
                showFailedProblem("\u7f51\u7edc\u65e0\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                break;
            default:
            	break;
            }
        }
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_details_layout);
		
		// Both sizes must be read before initView, because every setViewParams and font call
		// divides against them.
		screenWidth = AdaptiveUtil.getScreenWidthPixels(this);
		screenHeight = AdaptiveUtil.getScreenHeightPixels(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		// Reads the stored user once. Its user id is sent with every request this screen makes.
		curUserInfo = userInfoDAO.queryUserInfo();
		
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		Intent intent = getIntent();
		// Both ids are -1 when their extra is absent, and the requests still go out with that
		// value.
		commodityId = intent.getIntExtra(COMMODITY_ID, -1);
		mID2 = intent.getIntExtra(MID, -1);
		
		// Views must be bound before the query, because its success path posts INIT_VIEW_DATA and
		// initViewData writes into them.
		initView();
		
		queryCommodityDetailsInfo();
	}

	/**
	 * 查询商品信息
	 */
	private void queryCommodityDetailsInfo() {
		MallAgent mallAgent = MallAgent.getInstance();
		// Ids are sent as decimal strings; for example, commodityId 42 becomes "42".
		mallAgent.queryCommodityDetails(commodityId + "", curUserInfo.getUserId() + "", new OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				// The response string decodes to an OperateResult. Only a success code leads to
				// the cast to CommodityDesc and a redraw. A null result or any other code leaves
				// the screen as laid out and posts no message.
				OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
				if (operateResult != null) {
					if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						commodityDesc = (CommodityDesc)operateResult;
						logger.debug("queryCommodityDetailsInfo() - commodityDesc:{}", commodityDesc);
						handler.sendEmptyMessage(INIT_VIEW_DATA);
					}
				}
			}
		});
	}
	
	/**
     * 控件参数设置
     */
    private void initView() {

		// rl_main is looked up with the anychatsdklib resource class rather than the app's own R.
		// It anchors the payment popup and the network notice.
		rl_main = (RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout)findViewById(R.id.rl_group_head);
    	// The arguments after the view are left, top, width and height in design pixels; null
    	// keeps the layout's current value.
    	setViewParams(rl_group_head, null, null, null, 100);
    	
		RelativeLayout rl_add = (RelativeLayout)findViewById(R.id.rl_back);
		rl_add.setOnClickListener(this);
		setViewParams(rl_add, 35, null, 70, 70);
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		TextView tv_head_title = (TextView)findViewById(R.id.tv_head_title);
		// Font sizes are given in design pixels and converted with the real screen width. They are
		// applied as raw px, so the system font scale is not applied on top.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, screenWidth));

		iv_title_img = (ImageView)findViewById(R.id.iv_title_img);
		setViewParams(iv_title_img, null, null, null, 316);

		RelativeLayout rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		// The vertical padding is also scaled with getScaleW, that is, against the width ratio
		// rather than the height ratio.
		int paddingWid = AdaptiveUtil.getScaleW(30, 1f, screenWidth, designWidth);
		int paddingHei = AdaptiveUtil.getScaleW(15, 1f, screenWidth, designWidth);
		rl_content.setPadding(paddingWid, paddingHei, paddingWid, paddingHei);
		
		// Three font sizes are reused below: size 28 for the name, sizeOld 25 for the intro and
		// form rows, and sizeNew 22 for the price and count lines.
		int size = AdaptiveUtil.getFontSize(28, designWidth, screenWidth);
		tv_commodity_name = (TextView)findViewById(R.id.tv_commodity_name);
		tv_commodity_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		int sizeOld = AdaptiveUtil.getFontSize(25, designWidth, screenWidth);
		tv_commodity_intro = (TextView)findViewById(R.id.tv_commodity_intro);
		tv_commodity_intro.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);

		int sizeNew = AdaptiveUtil.getFontSize(22, designWidth, screenWidth);
		tv_order_cost = (TextView)findViewById(R.id.tv_order_cost);
		tv_order_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNew);
		setViewParams(tv_order_cost, null, 10, null, null);

		tv_order_original_cost = (TextView)findViewById(R.id.tv_order_original_cost);
		tv_order_original_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNew);
		// Draws the original price struck through so it reads against the discount price beside
		// it.
		tv_order_original_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		setViewParams(tv_order_original_cost, 12, 10, null, null);
		
		tv_economize = (TextView)findViewById(R.id.tv_economize);
		tv_economize.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNew);
		setViewParams(tv_economize, 10, 10, null, null);

		RelativeLayout rl_right = (RelativeLayout)findViewById(R.id.rl_right);
		setViewParams(rl_right, null, 10, null, 61);

		tv_eva_num = (TextView)findViewById(R.id.tv_eva_num);
		tv_eva_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNew);

		tv_sold_num = (TextView)findViewById(R.id.tv_sold_num);
		tv_sold_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeNew);
		setViewParams(tv_sold_num, 10, null, null, null);
		
		// Row height in design pixels, shared by the five form rows.
		int heightNew = 80;
		
		RelativeLayout rl_pay = (RelativeLayout)findViewById(R.id.rl_pay);
		setViewParams(rl_pay, null, null, null, heightNew);

		TextView tv_pay = (TextView)findViewById(R.id.tv_pay);
		tv_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(tv_pay, 15, null, null, null);
		
		ImageView iv_bottom_accrow = (ImageView)findViewById(R.id.iv_bottom_accrow);
		// A left margin of 665 on the 720-wide design places the arrow near the right edge.
		setViewParams(iv_bottom_accrow, 665, null, 26, 16);
		
		ImageView iv_pay_line= (ImageView)findViewById(R.id.iv_pay_line);
		setViewParams(iv_pay_line, null, null, 2, 17);

		et_pay = (EditText)findViewById(R.id.et_pay);
		et_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(et_pay, null, null, null, 59);
		et_pay.setOnClickListener(this);
		
		RelativeLayout rl_address = (RelativeLayout)findViewById(R.id.rl_address);
		setViewParams(rl_address, null, null, null, heightNew);

		TextView tv_address = (TextView)findViewById(R.id.tv_address);
		tv_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(tv_address, 15, null, null, null);
		
		ImageView iv_address_line= (ImageView)findViewById(R.id.iv_address_line);
		setViewParams(iv_address_line, null, null, 2, 17);

		et_address = (EditText)findViewById(R.id.et_address);
		et_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(et_address, null, null, null, 59);

		RelativeLayout rl_linkman = (RelativeLayout)findViewById(R.id.rl_linkman);
		setViewParams(rl_linkman, null, null, null, heightNew);
		
		TextView tv_linkman = (TextView)findViewById(R.id.tv_linkman);
		tv_linkman.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(tv_linkman, 15, null, null, null);
		
		ImageView iv_linkman_line= (ImageView)findViewById(R.id.iv_linkman_line);
		setViewParams(iv_linkman_line, null, null, 2, 17);

		et_linkman = (EditText)findViewById(R.id.et_linkman);
		et_linkman.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(et_linkman, null, null, null, 59);

		RelativeLayout rl_tel = (RelativeLayout)findViewById(R.id.rl_tel);
		setViewParams(rl_tel, null, null, null, heightNew);

		TextView tv_tel = (TextView)findViewById(R.id.tv_tel);
		tv_tel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(tv_tel, 15, null, null, null);
		
		ImageView iv_tel_line= (ImageView)findViewById(R.id.iv_tel_line);
		setViewParams(iv_tel_line, null, null, 2, 17);
		
		et_tel = (EditText)findViewById(R.id.et_tel);
		et_tel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(et_tel, null, null, null, 59);

		RelativeLayout rl_remark = (RelativeLayout)findViewById(R.id.rl_remark);
		setViewParams(rl_remark, null, null, null, heightNew);

		TextView tv_remark = (TextView)findViewById(R.id.tv_remark);
		tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(tv_remark, 15, null, null, null);
		
		ImageView iv_remark_line= (ImageView)findViewById(R.id.iv_remark_line);
		setViewParams(iv_remark_line, null, null, 2, 17);

		et_remark = (EditText)findViewById(R.id.et_remark);
		et_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOld);
		setViewParams(et_remark, null, null, null, 59);

		int bottom = AdaptiveUtil.getScaleW(5, 1f, screenWidth, designWidth);
		// Only the bottom padding is set; the other three sides become 0.
		et_remark.setPadding(0, 0, 0, bottom);

		RelativeLayout rl_btn = (RelativeLayout)findViewById(R.id.rl_btn);
		setViewParams(rl_btn, null, null, null, 140);

		TextView tv_save = (TextView)findViewById(R.id.tv_save);
		setViewParams(tv_save, null, null, 393, 98);
		tv_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, screenWidth));
		tv_save.setOnClickListener(this);
		
		tv_buy = (TextView)findViewById(R.id.tv_buy);
		tv_buy.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, screenWidth));
		tv_buy.setOnClickListener(this);
		// Sized like tv_save and pushed down by a top margin of 100 design pixels.
		setViewParams(tv_buy, null, 100, 393, 98);
		
		rl_buy = (RelativeLayout)findViewById(R.id.rl_buy);
		// The order form starts hidden, and only tv_buy's click reveals it.
		rl_buy.setVisibility(View.GONE);
    }

    /**
     * 加载数据
     */
    private void initViewData() {
    	// Reached from INIT_VIEW_DATA, which is posted only after a successful detail query.
    	if (commodityDesc != null) {
    		imageLoad(iv_title_img, commodityDesc.getCommodityImgId() + "");
    		tv_commodity_name.setText(commodityDesc.getCommodityName());
    		tv_commodity_intro.setText(commodityDesc.getCommodityIntro());
    		tv_sold_num.setText("\u5df2\u552e" + commodityDesc.getSoldNum() + "\u4ef6");
    		tv_eva_num.setText("\u8bc4\u8bba" + commodityDesc.getEvaluateNum());
    		tv_order_cost.setText("\uffe5 " + commodityDesc.getDiscountPrice());
    		tv_order_original_cost.setText("\uffe5 " + commodityDesc.getOriginalPrice());
    		// econ is the original price minus the discount price. It stays 0.0 when that
    		// difference is not positive or when either price fails to parse. For example, "100"
    		// and "80" give 20.0, shown as "20.0" because the double is appended as is; "80" and
    		// "100" give 0.0.
    		double econ = 0.0;
    		try {
    			double DiscountPrice = Double.parseDouble(commodityDesc.getDiscountPrice());
    			double OriginalPrice = Double.parseDouble(commodityDesc.getOriginalPrice());
    			if (OriginalPrice - DiscountPrice > 0) {
    				econ = OriginalPrice - DiscountPrice;
    			}
    		} catch (Exception e) {
    			logger.error(e.getMessage(), e);
    		}
    		tv_economize.setText("\u5df2\u8282\u7701" + econ + "\u5143");
    	}
    }
	
	/**
     * 加载图片（优先读取缓存，否则从网络获取）
     * @param imageView
     * @param fileID
     */
    public void imageLoad(final ImageView imageView, String fileID) {
        // The image id is appended directly to the upload base URL.
        String url = URL.FILE_UPLOAD + fileID;
        // Every load passes the same local path string, Contants.SDUrl + "/img.jpg", together with
        // the remote URL.
        PhotoUtils.displayImageCacheElseNetworkl(imageView,
            Contants.SDUrl + "/img.jpg",
            url,
            new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                // Clears the foreground drawable and shows the bitmap as the background, so it
                // stretches to the view's size. The version check uses setBackground on API 16 and
                // later and setBackgroundDrawable below that.
                @SuppressLint("NewApi")
				@Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    imageView.setImageDrawable(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        imageView.setBackground(new BitmapDrawable(bitmap));
                    } else {
                        imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }
        );
    }
    
	@Override
	protected void onNetWorkConnect() {
		
	}

	@Override
	protected void onNetWorkUnConnect() {
		// Guarded because rl_main is bound in initView; before that, no notice is shown.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}

    /**
     * The open payment popup, or null when none is open; itemsOnClick closes and clears it.
     */
    private SelectPicPopupWindow menuWindow = null;// 支付方式选择弹出框

    @Override
    public void onClick(View view) {
    	// Form values are read only in the tv_save branch. payMet starts at "0" but is replaced in
    	// both payType branches before buyCommodity.
    	String address = null;
    	String linkman = null;
    	String tel = null;
    	String remark = null;
    	String payMet = "0";
    	String pay = null;
    	
        switch (view.getId()) {
        case R.id.rl_back: 
        	// 返回
        	finish();
        	break;
        case R.id.tv_save :
        	// 下单
        	if (Network.isAvailable(this)) {
        		// 支付方式
        		pay = et_pay.getText().toString();
        		if (pay == null || "".equals(pay)) {
        			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u4ed8\u6b3e\u65b9\u5f0f", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		// 配送地址
        		address = et_address.getText().toString();
        		if (address == null || "".equals(address)) {
        			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u914d\u9001\u5730\u5740", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		// 联系人
        		linkman = et_linkman.getText().toString();
        		if (linkman == null || "".equals(linkman)) {
        			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u8054\u7cfb\u4eba", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		// 联系电话
        		tel = et_tel.getText().toString();
        		if (tel == null || "".equals(tel)) {
        			Toast.makeText(getApplicationContext(), "\u8bf7\u8f93\u5165\u8054\u7cfb\u7535\u8bdd", Toast.LENGTH_SHORT).show();
        			return;
        		}
        		// 备注
        		remark = et_remark.getText().toString();
        		if (remark == null) {
        			remark = "";
        		}
        		
        		// 下单
        		if (commodityDesc == null) {
        			showFailedProblem("\u4e0b\u5355\u5931\u8d25");
        			return;
        		}
        		// The dialog times out after 5000 ms. If the timeout fires before the response,
        		// showFailedProblem shows this message, and later failure messages are dropped
        		// while that dialog stays open.
        		startDialog("\u8bf7\u6c42\u8d85\u65f6\uff0c\u4e0b\u5355\u5931\u8d25");
        		
        		// 货到付款传1，在线支付传3
        		if (payType == 1) {
        			payMet = "1";
        		} else {
        			payMet = "3";
        		}
        		// Always orders one unit. sendMethod is "1", rId is empty, the amount equals the
        		// discount price, and commodityStr is the id plus ",1"; for example, commodity 42
        		// gives "42,1".
        		buyCommodity(mID2 + "", curUserInfo.getUserId() + "", linkman, tel, address, remark, payMet, "1", commodityDesc.getDiscountPrice(), "", commodityDesc.getCommodityId() + ",1");
			} else {
				// Routed through handler, which shows the no-network message through
				// showFailedProblem.
				handler.sendEmptyMessage(NOT_NETWORK);
			}
        	break;
        case R.id.tv_buy :
        	// 立即购买
        	tv_buy.setVisibility(View.GONE);
        	rl_buy.setVisibility(View.VISIBLE);
        	
        	// 查询收件人信息
        	queryContactInfo();
        	break;
        case R.id.et_pay :
        	// 付款方式
        	createSharePop();
        	break;
        default:break;
        }
    }
    
    /**
     * 查询联系人信息
     */
    private void queryContactInfo() {
    	MallAgent mallAgent = MallAgent.getInstance();
    	mallAgent.getContactInformationByUserid(curUserInfo.getUserId() + "", new OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				// Uses the same decode-and-check as the details query. On success the record is
				// stored and REFRESH_CONTACT_INFO_DATA is posted; otherwise the form stays as
				// typed.
				OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
				logger.debug("queryContactInfo() - operateResult:{}", operateResult);
				if (operateResult != null) {
					if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						contactInformation = (ContactInformation)operateResult;
						logger.debug("queryContactInfo() - contactInformation:{}", contactInformation);
						handler.sendEmptyMessage(REFRESH_CONTACT_INFO_DATA);
					}
				}
			}
		});
    }
    
    /**
     * 支付方式选择弹出框
     */
    private void createSharePop() {
    	// Each call builds a new popup wired to itemsOnClick and shows it at the bottom centre of
    	// rl_main.
    	menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        menuWindow.showAtLocation(rl_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
    
    /**
     * 添加选择结果监听器
     */
	private OnClickListener itemsOnClick = new OnClickListener(){
		// The popup closes whatever was tapped. The first button sets payType 1 and the second
		// sets payType 2, and et_pay receives matching text, which also satisfies the payment
		// check in onClick.
		public void onClick(View v) {
			if (menuWindow != null) {
				menuWindow.dismiss();
				menuWindow = null;
			}
			switch (v.getId()) {
			case R.id.btn_take_photo:  
				if (menuWindow != null) {
					menuWindow.dismiss();
					menuWindow = null;
				}
				payType = 1;
				et_pay.setText("\u8d27\u5230\u4ed8\u6b3e");
				break;  
			case R.id.btn_pick_photo: 
				if (menuWindow != null) {
					menuWindow.dismiss();
					menuWindow = null;
				}
				payType = 2;
				et_pay.setText("\u5728\u7ebf\u652f\u4ed8");
				break;  
			default:
				break;  
			}  
  		}  
	};  

	/**
	 * 购买商品（下单）请求
	 * @param mId
	 * @param userId 用户ID
	 * @param orderUserName 收货人姓名
	 * @param orderUserPhone 收货人联系电话
	 * @param orderUserAddr 收货地址
	 * @param userMessages 备注
	 * @param payMethod 支付方式
	 * @param sendMethod 配送方式
	 * @param orderAmount 订单金额
	 * @param rId
	 * @param commodityStr 商品ID与数量
	 */
    private void buyCommodity(String mId, String userId, String orderUserName, String orderUserPhone, String orderUserAddr, String userMessages, String payMethod, String sendMethod, String orderAmount, String rId, String commodityStr) {
    	MallAgent mallAgent = MallAgent.getInstance();
    	mallAgent.buyCommodity(mId, userId, orderUserName, orderUserPhone, orderUserAddr, userMessages, payMethod, sendMethod, orderAmount, rId, commodityStr, new OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				// A success code stores the order and sets b. A null decode or any other code
				// counts as failure.
				boolean b = false;
				OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
				logger.debug("buyCommodity() - operateResult:{}", operateResult);
				if (operateResult != null) {
					if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						order = (Order)operateResult;
						b = true;
					}
				}
				// The progress dialog is closed before the result is posted, so the toast or
				// failure dialog is not hidden behind it. Nulling the field lets the next order
				// attempt create a fresh one.
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				if (b) {
					handler.sendEmptyMessage(BUY_SUCCESS);
				} else {
					handler.sendEmptyMessage(BUY_FAIL);
				}
			}
		});
    }
    
    /**
     * 加载对话框
     * @param failMsg  失败信息
     */
    private void startDialog(final String failMsg) {
		try {
			// Builds a progress dialog with a 5000 ms timeout and a label from the anychatsdklib
			// resources. The listener reports failMsg when the timeout fires.
			dialog = BufferDialog.createProgressDialog(CommodityDetailsActivity.this, 5000L, com.garritia.anychatsdklib.R.string.net_login,
					new BufferDialog.OnTimeOutListener() {
						@Override
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem(failMsg);
						}
					});
			// A touch outside the dialog does not close it while the order is pending.
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// With bottom gravity, y is an offset up from the bottom edge, so the dialog sits 100
			// px above it. This value is not scaled to the screen.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			// Errors here are only logged; the caller still sends the order request afterwards.
			logger.error(e.getMessage(), e);
		}
	}
    
    /**
     * 显示异常信息
     * @param msg  失败信息
     */
    private void showFailedProblem(final String msg) {
		// Only one failure dialog is shown at a time. Messages that arrive while it is open are
		// dropped, and adialog is cleared by the OK button or when the dialog is cancelled.
		if (adialog == null) {
			try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						adialog = null;
					}
				});
				adialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						adialog = null;
					}
				});
				adialog.show();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

    /**
	 * 创建对话框
	 * @param context 应用环境
	 */
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		// API 11 added the themed constructor, so older devices get the default theme.
		return Build.VERSION.SDK_INT >= 11 ? new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) : new AlertDialog.Builder(context);
	}
	
    /**
     * 控件参数设置
     * @param view     控件
     * @param left     控件距离左侧位置
     * @param top      控件距离上侧位置
     * @param width    控件宽度
     * @param height   控件高度
     */
    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {

        // The cast expects RelativeLayout parameters. A view that has no parameters yet gets new
        // WRAP_CONTENT ones.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The left margin and width scale with the width ratio, while the top margin and height
        // scale with the height ratio.
        if (left != null) {
            lp.leftMargin = AdaptiveUtil.getTranslateX(left, screenWidth, designWidth);
        }

        if (top != null) {
            lp.topMargin = AdaptiveUtil.getTranslateY(top, screenHeight, designHeight);
        }

        if (width != null) {
            lp.width = AdaptiveUtil.getScaleW(width, 1f, screenWidth, designWidth);
        }

        if (height != null) {
            lp.height = AdaptiveUtil.getScaleH(height, 1f, screenHeight, designHeight);
        }

        // Reassigning the parameters also requests a new layout, so the scaled values take effect
        // even when the existing object was edited in place.
        view.setLayoutParams(lp);
    }
}
