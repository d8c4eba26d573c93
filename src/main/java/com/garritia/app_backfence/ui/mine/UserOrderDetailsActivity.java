/*
 * Shows one order's details for the logged-in user and lets them cancel, pay for or rate it,
 * depending on the order's status. onCreate lays out the screen and reads the order id and the
 * locally stored user. Every onResume asks MallAgent for the order; a successful reply is stored
 * in orderDesc and posted to the handler, which fills the views and picks the bottom buttons.
 * Cancel and rate open a popup whose confirm button shows a timed progress dialog and sends a
 * request. That callback closes the dialog and posts a success or failure message, and success
 * re-queries the order so the screen follows the new status.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.shop.PayActivity;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDesc;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDtl;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A single onClick serves both the screen's buttons and the buttons inside the two popups, telling
 * them apart by view id.
 */
public class UserOrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	// logger
	private static Logger logger = LoggerFactory
			.getLogger(UserOrderDetailsActivity.class);

	// intent key
	public static final String USER_ORDER_ID = "userOrderId";

	// SQLite database
	private UserInfoDAO userInfoDAO = null;

	// current user info
	private UserInfo curUserInfo = null;

	/**
	 * Looked up once in initView and rewritten by initViewData each time order data arrives.
	 */
	private TextView tv_order_number = null, tv_name, tv_phone, tv_address,
			tv_remark, tv_count, tv_original_cost, tv_true_pay, tv_order_time,
			tv_order_state;
	private RelativeLayout rl_main, rl_order_btn, rl_evaluate;

	private TextView tv_order_cancel, tv_order_pay, tv_order_evaluate,
			tv_evaluate;
	/**
	 * Pixel font size scaled from 25 at the design width to this screen; most labels and both
	 * popups' titles use it.
	 */
	private int size;

	// order details
	private OrderDesc orderDesc = null;

	// get orderId
	private String orderId;

	// imageViews
	private ImageView imageViews[] = null;

	/**
	 * Star views of the rating popup, replaced each time createEvaluatePop runs; the popup's touch
	 * listener and setSelectEva read it.
	 */
	private ImageView imageViewsEva[] = null;

	// dialog
	private BufferDialog dialog = null;
	/**
	 * Non-null while a failure alert is on screen; showFailedProblem checks it so that only one
	 * alert shows at a time.
	 */
	private AlertDialog.Builder adialog = null;

	// PopupWindow
	private PopupWindow popupWindowCancel = null;
	/**
	 * Set to null whenever the popup is dismissed, so each open builds a fresh window and fresh
	 * views.
	 */
	private PopupWindow popupWindowEvaluate = null;

	// EditText
	private EditText tv_eva_content, tv_cancel_content;

	// pop click start amount
	private int start = 1, startEva = 1;

	// REFRESH_DATA
	private final int REFRESH_DATA = 0;
	/**
	 * Message codes for the handler. They must stay distinct because handleMessage switches on
	 * them. NOT_NETWORK is posted from onClick when the connectivity check fails.
	 */
	private final int NOT_NETWORK = 17;

	// cancel result
	private final int CANCEL_SUCCESS = 3;
	private final int CANCEL_FAIL = 4;

	// evaluate result
	private final int EVALUATE_SUCCESS = 5;
	private final int EVALUATE_FAIL = 6;

	/**
	 * The order of steps matters: the screen size is read before initView because setViewParams
	 * scales every margin and size from dw and dh. curUserInfo is loaded here, before onResume
	 * sends the first request that needs its user id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		logger.debug("onCreate()");

		setContentView(R.layout.user_order_details_layout);

		// 动态获取屏幕的宽高值
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		// Font size 25 at the design width, scaled by the ratio of the real width dw to
		// designWidth.
		size = AdaptiveUtil.getFontSize(25, designWidth, dw);

		// Builds and scales all views and hides the bottom buttons until an order has been loaded.
		initView();

		Intent intent = getIntent();
		orderId = intent.getStringExtra(USER_ORDER_ID);

		userInfoDAO = new UserInfoDAOImpl(this);
		// The stored user's id goes with every request this screen makes.
		curUserInfo = userInfoDAO.queryUserInfo();

		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);

		// Resets the shown star count; setSelect(1) inside initView has already set it to 1 as
		// well.
		start = 1;

	}

	/**
	 * Re-queries on every resume, so coming back from PayActivity shows the order's updated status
	 * without any extra code.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		queryUserOrderDetails();

	}

	/**
	 * 查询订单详情接口
	 */
	private void queryUserOrderDetails() {

		MallAgent mallAgent = MallAgent.getInstance();

		// Both ids are sent as strings; the listener receives the raw reply text.
		mallAgent.queryUserOrderDetails(orderId + "", curUserInfo.getUserId()
				+ "", new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				// An empty reply is treated as no connection and shows the base activity's network
				// notice over rl_main.
				if (StringUtils.isEmpty(result)) {
					showNetworkIsNotAvailable(rl_main);
				} else {
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);

					logger.debug("operateResult() - operateResult:{}",
							operateResult);

					// A reply that decodes to null or to a non-success code leaves the screen as
					// it was, with no message.
					if (operateResult != null
							&& OperateResult.RESULT_CODE_SUCCEED == operateResult
									.getResultCode()) {
						orderDesc = (OrderDesc) operateResult;
						// The views are not touched from the callback; the REFRESH_DATA message
						// hands the update to the handler.
						handler.sendEmptyMessage(REFRESH_DATA);
					}

				}
			}
		});

	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so it is bound to
	 * the main looper and handleMessage runs on the UI thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case REFRESH_DATA:
				initViewData();
				break;
			case CANCEL_SUCCESS:
				Toast.makeText(getApplicationContext(), "取消订单成功",
						Toast.LENGTH_SHORT).show();
				// Loading the order again makes the status text and bottom buttons match the order
				// after the cancel.
				queryUserOrderDetails();
				break;
			case CANCEL_FAIL:
				showFailedProblem("取消订单失败");
				break;
			case EVALUATE_SUCCESS:
				Toast.makeText(getApplicationContext(), "评价成功",
						Toast.LENGTH_SHORT).show();
				// Reloads the order so the stored star rating appears and the rate button goes
				// away.
				queryUserOrderDetails();
				break;
			case EVALUATE_FAIL:
				showFailedProblem("评价失败");
				break;
			case NOT_NETWORK:
				showFailedProblem("网络无连接，请检查网络");
				break;
			default:
				break;
			}

		}

	};

	/**
	 * 初始化数据
	 */
	private void initViewData() {

		// Fills every view from orderDesc. Callers must have stored a successful reply first,
		// because orderDesc is read without a null check.
		tv_order_number.setText("订单编号：" + orderDesc.getOrderId());

		tv_name.setText(orderDesc.getOrderUserName());
		tv_phone.setText(orderDesc.getOrderUserPhone());
		tv_address.setText("配送地址：" + orderDesc.getOrderUserAddr());

		// Only the first detail entry supplies the prices. The total paid comes from the order
		// itself.
		if (orderDesc.getDtlList() != null
				&& orderDesc.getDtlList().get(0) != null) {

			tv_count.setText("￥"
					+ orderDesc.getDtlList().get(0).getDiscountPrice());

			// The saving is the original price minus the discount price, both parsed from text.
			// For example, "100" and "80" give 20.0, shown as ￥100 plus a "save 20.0" note. If
			// either value fails to parse, cost stays 0 and only the original price is shown.
			double cost = 0;
			try {
				double dis = Double.parseDouble(orderDesc.getDtlList().get(0)
						.getDiscountPrice());
				double ori = Double.parseDouble(orderDesc.getDtlList().get(0)
						.getOriginalPrice());

				cost = ori - dis;

			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}

			if (cost > 0) {
				tv_original_cost.setText("￥"
						+ orderDesc.getDtlList().get(0).getOriginalPrice()
						+ " 立省" + cost + "元");
			} else {
				tv_original_cost.setText("￥"
						+ orderDesc.getDtlList().get(0).getOriginalPrice());
			}
			tv_true_pay.setText("￥" + orderDesc.getOrderAmount());

		}
		tv_order_time.setText("下单时间：" + orderDesc.getCreateTime());

		// show_bottom_btn takes (container, cancel, pay, rate) visibilities. Status 1 and any
		// unknown status show pay, 3 shows cancel and 7 shows rate. Every other status hides the
		// whole bar.
		switch (orderDesc.getOrderStatus()) {
		case 1:
			tv_order_state.setText("订单状态：待支付 ");
			// 已下单
			show_bottom_btn(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
			break;
		case 2:
			tv_order_state.setText("订单状态：已完成支付");
			show_bottom_btn(View.GONE, View.GONE, View.GONE, View.GONE);
			break;
		case 3:
			tv_order_state.setText("订单状态：待确认");
			show_bottom_btn(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
			break;
		case 4:
			tv_order_state.setText("订单状态：已取消");
			show_bottom_btn(View.GONE, View.GONE, View.GONE, View.GONE);
			break;
		case 5:
			tv_order_state.setText("订单状态：已拒绝");
			show_bottom_btn(View.GONE, View.GONE, View.GONE, View.GONE);
			break;
		case 6:
			tv_order_state.setText("订单状态：待交付 ");
			show_bottom_btn(View.GONE, View.GONE, View.GONE, View.GONE);
			break;
		case 7:
			tv_order_state.setText("订单状态：待评价 ");
			show_bottom_btn(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE);
			break;
		case 8:
			tv_order_state.setText("订单状态：已完成");
			// This is not final: the star check after the switch decides whether rl_evaluate
			// shows, so with no positive rating it is hidden again.
			rl_evaluate.setVisibility(View.VISIBLE);
			show_bottom_btn(View.GONE, View.GONE, View.GONE, View.GONE);
			break;
		default:
			tv_order_state.setText("订单状态：待支付 ");
			// 已下单
			show_bottom_btn(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
			break;
		}

		logger.debug("initViewData() - orderDesc.getStar():{}",
				orderDesc.getStar());

		// A positive stored rating shows the rating row with that many stars filled. A null or
		// zero rating hides the row.
		if (orderDesc.getStar() != null && orderDesc.getStar().intValue() > 0) {
			rl_evaluate.setVisibility(View.VISIBLE);
			setSelect(orderDesc.getStar());
		} else {
			rl_evaluate.setVisibility(View.GONE);
		}

	}

	/***
	 * 显示底部按钮
	 * 
	 * @param isRL
	 * @param iscancel
	 * @param isPay
	 * @param isEvaluate
	 */
	private void show_bottom_btn(int isRL, int iscancel, int isPay,
			int isEvaluate) {
		// Each argument is a View visibility constant (VISIBLE or GONE), applied to the button bar
		// and its three buttons.
		rl_order_btn.setVisibility(isRL);
		tv_order_evaluate.setVisibility(isEvaluate);
		tv_order_cancel.setVisibility(iscancel);
		tv_order_pay.setVisibility(isPay);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// rl_main is the anchor for both popups and for the network notice, so it must be found
		// before either can show.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		// 帮助栏
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);

		// 返回按键
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 40, null, 50, 50);
		// --ImageView
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		// 帮助栏
		// --标题
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		// 订单编号
		RelativeLayout rl_order_number = (RelativeLayout) findViewById(R.id.rl_order_number);
		setViewParams(rl_order_number, null, 5, null, 62);

		tv_order_number = (TextView) findViewById(R.id.tv_order_number);
		tv_order_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_order_number, 21, null, null, null);

		// 评价start
		rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
		setViewParams(rl_evaluate, null, null, null, 96);
		rl_evaluate.setVisibility(View.GONE);

		tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
		tv_evaluate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_evaluate, 68, null, null, null);

		// rl_star
		RelativeLayout rl_star = (RelativeLayout) findViewById(R.id.rl_star);
		setViewParams(rl_star, null, null, 281, null);

		// ImageView
		ImageView iv_one = (ImageView) findViewById(R.id.iv_one);
		ImageView iv_two = (ImageView) findViewById(R.id.iv_two);
		ImageView iv_three = (ImageView) findViewById(R.id.iv_three);
		ImageView iv_four = (ImageView) findViewById(R.id.iv_four);
		ImageView iv_five = (ImageView) findViewById(R.id.iv_five);

		setViewParams(iv_one, 10, null, 33, 31);
		setViewParams(iv_two, 10, null, 33, 31);
		setViewParams(iv_three, 10, null, 33, 31);
		setViewParams(iv_four, 10, null, 33, 31);
		setViewParams(iv_five, 10, null, 33, 31);

		imageViews = new ImageView[] { iv_one, iv_two, iv_three, iv_four,
				iv_five };

		// Fills one star as a default until initViewData shows the order's real rating.
		setSelect(1);

		// 订单信息
		RelativeLayout rl_order_info = (RelativeLayout) findViewById(R.id.rl_order_info);
		setViewParams(rl_order_info, null, 5, null, 198);

		int cSize = AdaptiveUtil.getFontSize(30, designWidth, dw);
		// ImageView
		ImageView iv_icon = (ImageView) findViewById(R.id.iv_icon);
		setViewParams(iv_icon, 20, 47, 35, 35);

		tv_name = (TextView) findViewById(R.id.tv_name);
		setViewParams(tv_name, 10, 40, null, null);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, cSize);
		// The max widths keep long names and phone numbers from running into the next item in the
		// row.
		tv_name.setMaxWidth(AdaptiveUtil.getScaleW(160, 1, dw, designWidth));

		ImageView iv_phone = (ImageView) findViewById(R.id.iv_phone);
		setViewParams(iv_phone, 236, 47, 35, 35);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		setViewParams(tv_phone, 10, 40, null, null);
		tv_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, cSize);
		tv_phone.setMaxWidth(AdaptiveUtil.getScaleW(420, 1, dw, designWidth));

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_address, 20, 105, null, null);

		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_remark.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_remark, 5, 105, null, null);

		// 付款
		RelativeLayout rl_order_money = (RelativeLayout) findViewById(R.id.rl_order_money);
		setViewParams(rl_order_money, null, 5, null, 106);

		TextView tv_count_text = (TextView) findViewById(R.id.tv_count_text);
		tv_count_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_count_text, 20, 10, null, null);

		// One scaled right padding shared by the price and time rows so their right edges line up.
		int right = AdaptiveUtil.getScaleW(20, 1, dw, designWidth);

		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		tv_count.setPadding(0, 0, right, 0);
		setViewParams(tv_count, 20, 10, null, null);

		TextView tv_original_cost_text = (TextView) findViewById(R.id.tv_original_cost_text);
		tv_original_cost_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_original_cost_text, 20, 10, null, null);

		tv_original_cost = (TextView) findViewById(R.id.tv_original_cost);
		tv_original_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(20, designWidth, dw));
		tv_original_cost.setPadding(0, 0, right, 0);
		setViewParams(tv_original_cost, 20, 10, null, null);

		// 实付
		RelativeLayout rl_order_bottom = (RelativeLayout) findViewById(R.id.rl_order_bottom);
		setViewParams(rl_order_bottom, null, 5, null, 95);

		RelativeLayout rl_true_pay = (RelativeLayout) findViewById(R.id.rl_true_pay);
		rl_true_pay.setPadding(0, 0, right, 0);

		TextView tv_true_pay_text = (TextView) findViewById(R.id.tv_true_pay_text);
		tv_true_pay_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, cSize);

		tv_true_pay = (TextView) findViewById(R.id.tv_true_pay);
		tv_true_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, cSize);
		setViewParams(tv_true_pay, 10, null, null, null);

		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(20, designWidth, dw));
		tv_order_time.setPadding(0, 0, right, 0);
		setViewParams(tv_order_time, 10, 10, null, null);

		// 底部按钮
		RelativeLayout rl_order_state = (RelativeLayout) findViewById(R.id.rl_order_state);
		setViewParams(rl_order_state, null, 5, null, 95);

		tv_order_state = (TextView) findViewById(R.id.tv_order_state);
		tv_order_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_order_state, 495, 10, null, null);

		rl_order_btn = (RelativeLayout) findViewById(R.id.rl_order_btn);
		setViewParams(rl_order_btn, null, null, null, 80);

		int padding = AdaptiveUtil.getScaleW(28, 1, dw, designWidth);
		rl_order_btn.setPadding(0, 0, padding, 0);

		tv_order_cancel = (TextView) findViewById(R.id.tv_order_cancel);
		tv_order_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_order_cancel, null, null, 133, 58);
		tv_order_cancel.setOnClickListener(this);

		tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
		tv_order_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_order_pay, null, null, 133, 58);
		tv_order_pay.setOnClickListener(this);

		tv_order_evaluate = (TextView) findViewById(R.id.tv_order_evaluate);
		tv_order_evaluate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_order_evaluate, null, null, 133, 58);
		tv_order_evaluate.setOnClickListener(this);

		// All bottom buttons start hidden; only initViewData's status switch makes any of them
		// visible.
		rl_order_btn.setVisibility(View.GONE);
		tv_order_cancel.setVisibility(View.GONE);
		tv_order_pay.setVisibility(View.GONE);
		tv_order_evaluate.setVisibility(View.GONE);

	}

	/**
	 * Values are in design-screen units. left and width scale with dw against designWidth, top and
	 * height with dh against designHeight. A null argument leaves that field unchanged. The cast
	 * needs the view's layout params to be RelativeLayout params. A view with no params yet gets
	 * wrap-content params before the values are applied.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (lp == null)
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (left != null)
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		if (top != null)
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		if (width != null)
			lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
		if (height != null)
			lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
		view.setLayoutParams(lp);
	}

	/**
	 * The popup ids (tv_cancel, tv_share, tv_eva_cancel, tv_eva_btn) only reach here while their
	 * popup is open, because the listener is set when the popup is built.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_cancel:
			if (popupWindowCancel != null) {
				popupWindowCancel.dismiss();
			}
			popupWindowCancel = null;
			break;
		// tv_share is the cancel popup's confirm button. The remark is read before the popup is
		// dismissed and the reference cleared.
		case R.id.tv_share:
			if (tv_cancel_content != null) {
				String remark = tv_cancel_content.getText().toString();

				if (remark == null) {
					remark = "";
				}

				if (popupWindowCancel != null) {
					popupWindowCancel.dismiss();
				}
				popupWindowCancel = null;

				// The progress dialog is shown before the request is sent; the request's callback
				// dismisses it, and after 5 seconds its timeout shows the failure message.
				startDialog("请求超时，取消订单失败");

				orderCancel(remark);
			}

			break;
		// Each star id sets that many filled stars on the screen's own star row.
		case R.id.iv_one:
			setSelect(1);
			break;
		case R.id.iv_two:
			setSelect(2);
			break;
		case R.id.iv_three:
			setSelect(3);
			break;
		case R.id.iv_four:
			setSelect(4);
			break;
		case R.id.iv_five:
			setSelect(5);
			break;
		case R.id.tv_eva_cancel:
			if (popupWindowEvaluate != null) {
				popupWindowEvaluate.dismiss();
			}
			popupWindowEvaluate = null;
			break;
		case R.id.tv_eva_btn:

			if (tv_eva_content != null) {
				String evaluate = tv_eva_content.getText().toString();

				if (evaluate == null) {
					evaluate = "";
				}

				if (popupWindowEvaluate != null) {
					popupWindowEvaluate.dismiss();
				}
				popupWindowEvaluate = null;

				startDialog("请求超时，评价订单失败");

				orderEvaluate(evaluate);

			}

			break;
		case R.id.tv_order_cancel:

			// The popup opens only when the device reports a connection; otherwise the handler
			// shows the no-network alert.
			if (Network.isAvailable(this)) {
				createCancelPop();
			} else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}

			break;
		case R.id.tv_order_pay:

			if (Network.isAvailable(this)) {

				// Payment starts only when the order has a first detail entry, since its name and
				// intro become the payment title and content.
				if (orderDesc.getDtlList() != null
						&& orderDesc.getDtlList().get(0) != null) {

					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("orderId", orderDesc.getOrderId());
					// The amount is passed as a string extra under "orderMoney".
					intent.putExtra("orderMoney", orderDesc.getOrderAmount() + "");

					OrderDtl orderDtl = orderDesc.getDtlList().get(0);

					intent.putExtra("orderTitle", orderDtl.getCommodityName());
					intent.putExtra("orderContent", orderDtl.getCommodityIntro());

					startActivity(intent);
				}

			} else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}

			break;
		case R.id.tv_order_evaluate:

			if (Network.isAvailable(this)) {
				createEvaluatePop();
			} else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 创建取消订单弹出框
	 */
	private void createCancelPop() {
		// Builds the cancel popup from its layout, scales its parts to the screen and shows it
		// centred over rl_main. tv_cancel_content keeps the popup's text box so onClick can read
		// the remark.
		View contentView = View.inflate(this, R.layout.order_cancel_layout,
				null);

		// rl_share_main
		RelativeLayout rl_share_main = (RelativeLayout)contentView.findViewById(R.id.rl_share_main);
		setViewParams(rl_share_main, null, null, 668, 380);
		
		tv_cancel_content = (EditText) contentView
				.findViewById(R.id.tv_cancel_content);
		
		tv_cancel_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_cancel_content, 15, 77, 627, 180);
		tv_cancel_content.setPadding(5, 5, 5, 5);

		// 取消
		TextView tv_cancel = (TextView) contentView
				.findViewById(R.id.tv_cancel);
		tv_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_cancel, 147, 28, 164, 79);
		tv_cancel.setOnClickListener(this);

		TextView tv_share = (TextView) contentView.findViewById(R.id.tv_share);
		tv_share.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_share, 364, 28, 164, 79);
		tv_share.setOnClickListener(this);

		// The popup is as large as the whole 720 by 1280 design screen scaled to this device, so
		// it covers the activity.
		int height = AdaptiveUtil.getScaleH(1280, 1, dh, designHeight);
		int wid = AdaptiveUtil.getScaleW(720, 1, dw, designWidth);

		// 实例化弹出框，参数分别是视图(view)、宽度、高度、是否可获取焦点
		popupWindowCancel = new PopupWindow(contentView, wid, height, true);
		// A focusable PopupWindow needs a background before outside touches and the back key will
		// dismiss it on older platform versions.
		popupWindowCancel.setBackgroundDrawable(new BitmapDrawable());
		// 添加淡入淡出的属性
		popupWindowCancel.setAnimationStyle(R.style.share_pop_anim_style);
		// 显示popupwindow， 第一个参数表示popupwindow父控件（控件需要显示在哪个view上）
		// 第二个参数表示对齐方式，
		// 第三第四个参数分别控制着x轴偏移和y轴偏移量
		popupWindowCancel.showAtLocation(rl_main, Gravity.CENTER, 0, 0);

	}
	
	/**
	 * 创建评价弹出框
	 */
	private void createEvaluatePop() {
		// Builds the rating popup. A fresh set of stars is made each time and the chosen count is
		// kept in startEva, which orderEvaluate sends.
		View contentView = View.inflate(this,
				R.layout.order_evaluate_layout, null);

		// rl_eva_main
		RelativeLayout rl_eva_main = (RelativeLayout) contentView
				.findViewById(R.id.rl_eva_main);
		setViewParams(rl_eva_main, null, null, 668, 380);
		
		// rl_order_evaluate
		RelativeLayout rl_order_evaluate = (RelativeLayout) contentView
				.findViewById(R.id.rl_order_evaluate);
		setViewParams(rl_order_evaluate, 10, 10, 648, 96);
		
		// tv_evaluate_text
		TextView tv_evaluate_text = (TextView) contentView
				.findViewById(R.id.tv_evaluate_text);
		tv_evaluate_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_evaluate_text, 68, null, null, null);
		
		
		// 评价start
		// rl_star
		RelativeLayout rl_star = (RelativeLayout) contentView
				.findViewById(R.id.rl_star_eva);
		setViewParams(rl_star, null, null, 281, null);

		// Touches anywhere on the star row pick a rating by position, so no per-star click
		// listeners are needed. Returning true consumes the whole gesture, so dragging updates the
		// rating as the finger moves.
		rl_star.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				float y = event.getX();

				// The local named y holds the touch's x coordinate. Count starts at 1 and becomes
				// i + 1 for the last star i (from 1 up) whose left edge is at or before x. For
				// example, a touch between the third and fourth stars' left edges gives 3, and a
				// touch left of the second star gives 1.
				int count = 1;
				for (int i = 1; i < imageViewsEva.length; i++) {
					if (y >= imageViewsEva[i].getLeft()) {
						count = i + 1;
					}
				}
				setSelectEva(count);

				return true;
			}
		});

		// ImageView
		ImageView iv_one = (ImageView) contentView.findViewById(R.id.iv_one);
		ImageView iv_two = (ImageView) contentView.findViewById(R.id.iv_two);
		ImageView iv_three = (ImageView) contentView
				.findViewById(R.id.iv_three);
		ImageView iv_four = (ImageView) contentView.findViewById(R.id.iv_four);
		ImageView iv_five = (ImageView) contentView.findViewById(R.id.iv_five);

		setViewParams(iv_one, 10, null, 33, 31);
		setViewParams(iv_two, 10, null, 33, 31);
		setViewParams(iv_three, 10, null, 33, 31);
		setViewParams(iv_four, 10, null, 33, 31);
		setViewParams(iv_five, 10, null, 33, 31);

		imageViewsEva = new ImageView[] { iv_one, iv_two, iv_three, iv_four,
				iv_five };

		// Each new popup starts at one star, which also resets startEva to 1.
		setSelectEva(1);

		tv_eva_content = (EditText) contentView
				.findViewById(R.id.tv_eva_content);
		tv_eva_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_eva_content, 15, 77, 627, 180);
		tv_eva_content.setPadding(5, 5, 5, 5);

		// 取消
		TextView tv_eva_cancel = (TextView) contentView
				.findViewById(R.id.tv_eva_cancel);
		tv_eva_cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_eva_cancel, 147, 28, 164, 79);
		tv_eva_cancel.setOnClickListener(this);

		TextView tv_eva_btn = (TextView) contentView
				.findViewById(R.id.tv_eva_btn);
		tv_eva_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(tv_eva_btn, 364, 28, 164, 79);
		tv_eva_btn.setOnClickListener(this);

		int height = AdaptiveUtil.getScaleH(1280, 1, dh, designHeight);
		int wid = AdaptiveUtil.getScaleW(720, 1, dw, designWidth);

		// 实例化弹出框，参数分别是视图(view)、宽度、高度、是否可获取焦点
		popupWindowEvaluate = new PopupWindow(contentView, wid, height, true);
		popupWindowEvaluate.setBackgroundDrawable(new BitmapDrawable());
		// 添加淡入淡出的属性
		popupWindowEvaluate.setAnimationStyle(R.style.share_pop_anim_style);
		// 显示popupwindow， 第一个参数表示popupwindow父控件（控件需要显示在哪个view上）
		// 第二个参数表示对齐方式，
		// 第三第四个参数分别控制着x轴偏移和y轴偏移量
		popupWindowEvaluate.showAtLocation(rl_main, Gravity.CENTER, 0, 0);

	}

	/**
	 * 订单取消
	 * 
	 * @param remark
	 */
	private void orderCancel(String remark) {

		MallAgent mallAgent = MallAgent.getInstance();

		// Cancels the order with the typed remark. The callback decodes the reply, closes the
		// shared progress dialog and posts CANCEL_SUCCESS or CANCEL_FAIL for the handler to show.
		mallAgent.orderCancel(curUserInfo.getUserId() + "", orderId,
				remark, new MallAgent.OnHttpResultListener() {

					@Override
					public void theResult(String result) {

						OperateResult operateResult = (OperateResult) ObjectUtil
								.decode(result);

						logger.debug("orderCancel() - operateResult:{}",
								operateResult);

						boolean b = false;
						if (operateResult != null
								&& OperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {
							b = true;
						}

						// dialog is shared with orderEvaluate and startDialog; it is cleared here
						// so a later startDialog makes a new one.
						if (dialog != null) {
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}
						if (b) {
							handler.sendEmptyMessage(CANCEL_SUCCESS);
						} else {
							handler.sendEmptyMessage(CANCEL_FAIL);
						}
					}
				});
	}

	/**
	 * 订单评价
	 * 
	 * @param evaluate
	 */
	private void orderEvaluate(String evaluate) {

		MallAgent mallAgent = MallAgent.getInstance();

		// Sends the star count chosen in the popup as a string together with the review text. It
		// handles the reply in the same way as orderCancel, posting EVALUATE_SUCCESS or
		// EVALUATE_FAIL.
		mallAgent.orderEvaluate(curUserInfo.getUserId() + "", orderId,
				startEva + "", evaluate, new MallAgent.OnHttpResultListener() {

					@Override
					public void theResult(String result) {

						OperateResult operateResult = (OperateResult) ObjectUtil
								.decode(result);

						logger.debug("orderEvaluate() - operateResult:{}",
								operateResult);

						boolean b = false;
						if (operateResult != null
								&& OperateResult.RESULT_CODE_SUCCEED == operateResult
										.getResultCode()) {
							b = true;
						}

						if (dialog != null) {
							dialog.dismiss();
							dialog.cancel();
							dialog = null;
						}
						if (b) {
							handler.sendEmptyMessage(EVALUATE_SUCCESS);
						} else {
							handler.sendEmptyMessage(EVALUATE_FAIL);
						}
					}
				});
	}

	/**
	 * Stores the count in start before clamping, so start can hold more than the number of stars.
	 * For example, setSelect(7) stores 7 and fills all five, while a count of 0 or less fills
	 * none. Stars with index below count get the selected image, the rest the unselected one.
	 */
	public void setSelect(int count) {
		start = count;
		if (count > imageViews.length) {
			count = imageViews.length;
		}

		for (int i = 0; i < imageViews.length; i++) {
			if (i < count) {
				imageViews[i]
						.setBackgroundResource(R.drawable.img_start_select);
			} else {
				imageViews[i]
						.setBackgroundResource(R.drawable.img_start_noselect);
			}
		}
	}

	/**
	 * Same filling rule as setSelect, but for the popup's stars. startEva keeps the unclamped
	 * count, and that value is what orderEvaluate sends.
	 */
	public void setSelectEva(int count) {
		startEva = count;
		if (count > imageViewsEva.length) {
			count = imageViewsEva.length;
		}

		for (int i = 0; i < imageViewsEva.length; i++) {
			if (i < count) {
				imageViewsEva[i]
						.setBackgroundResource(R.drawable.img_start_select);
			} else {
				imageViewsEva[i]
						.setBackgroundResource(R.drawable.img_start_noselect);
			}
		}
	}

	/**
	 * Shows a progress dialog that the user cannot dismiss by touching outside it. If 5 seconds
	 * pass first, its timeout listener shows failMsg. Any exception while creating or showing it
	 * is only logged.
	 */
	private void startDialog(final String failMsg) {

		try {
			dialog = BufferDialog.createProgressDialog(this, 5 * 1000L,
					com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {

						@Override
						public void onTimeOut(ProgressDialog dialog) {

							showFailedProblem(failMsg);

						}
					});

			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();

			// 提示框位置
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// 提示框离底部的位置
			params.y = 100;

			// Places the dialog at the bottom of the window, lifted 100 pixels from the bottom
			// edge.
			dialog.getWindow().setAttributes(params);

			dialog.show();

		} catch (Exception e) {

			logger.error(e.getMessage(), e);
		}

	}

	/**
	 * Shows an alert with one confirm button, but only when no other alert from this method is
	 * showing. Messages that arrive in the meantime are dropped.
	 */
	private void showFailedProblem(String msg) {

		// adialog is reset to null when the confirm button is pressed or the alert is cancelled,
		// which allows the next alert to show.
		if (adialog == null) {
			try {
				adialog = createDialog(UserOrderDetailsActivity.this);

				adialog.setMessage(msg);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();// 操作后取消提示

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
	 * On API level 11 and above the builder uses the device-default light theme; older levels use
	 * the plain builder. It needs an activity context, because an alert window cannot be shown
	 * from the application context.
	 */
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		int currentapiVersion = Build.VERSION.SDK_INT;

		if (currentapiVersion >= 11) {
			return new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);// 一定要是activity的context
		} else {
			return new AlertDialog.Builder(context);
		}
	}

	/**
	 * Nothing is refreshed here when the connection comes back; the next onResume reloads the
	 * order.
	 */
	@Override
	protected void onNetWorkConnect() {
	}

	/**
	 * The check guards against a call before initView has found rl_main.
	 */
	@Override
	protected void onNetWorkUnConnect() {
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}

}
