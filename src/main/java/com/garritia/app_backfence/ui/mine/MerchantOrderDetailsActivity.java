/*
 * Shows one merchant order and lets the merchant act on it. onResume fetches the order through
 * MallAgent, using the order id from the intent and the stored user's id. The listener only posts
 * messages, and the Handler makes every view change: it fills the screen from the decoded order or
 * shows the no-network view. The confirm, reject and deliver buttons share one result listener. A
 * success toasts and fetches the order again, so the status and the visible buttons follow the
 * server.
 */
package com.garritia.app_backfence.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDesc;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDtl;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 商户订单详情: the order (merchantOrderId) as the merchant sees it (MERCHANT_ORDER_DESC), and what
 * the merchant does with it next: an order waiting for confirmation is confirmed or rejected
 * (ORDER_CONFIRM, ORDER_REJECT), a confirmed one is delivered (ORDER_DELIVER).
 */
public class MerchantOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(MerchantOrderDetailsActivity.class);

	public static final String MERCHANT_ORDER_ID = "merchantOrderId";

	/**
	 * Indexed by the order status; index 0 and any status outside 1..8 show no state text.
	 */
	private static final String[] STATES = { "", "待支付", "已完成支付", "待确认", "已取消", "已拒绝", "待交付", "待评价", "已完成" };

	private final int REFRESH_DATA = 0;
	private final int OPERATE_SUCCESS = 1;
	private final int OPERATE_FAIL = 2;
	private final int NOT_NETWORK = 3;

	private RelativeLayout rl_main;
	private TextView tv_order_affirm, tv_order_refuse, tv_order_delivery;
	private String orderId;
	private UserInfo curUserInfo;
	private OrderDesc orderDesc;

	/**
	 * Bound to the thread that built the activity, so initViewData and the toasts run there
	 * whatever thread the MallAgent listener was called on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA:
				initViewData();
				break;
			case OPERATE_SUCCESS:
				Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
				// Fetching again after an action redraws the status and hides buttons that no
				// longer apply.
				queryMerchantOrderDetails();
				break;
			case OPERATE_FAIL:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case NOT_NETWORK:
				showNetworkIsNotAvailable(rl_main);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getStringExtra(MERCHANT_ORDER_ID);
		curUserInfo = new UserInfoDAOImpl(this).queryUserInfo();

		setContentView(R.layout.merchant_order_details_layout);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		findViewById(R.id.rl_back).setOnClickListener(this);
		tv_order_affirm = (TextView) findViewById(R.id.tv_order_affirm);
		tv_order_refuse = (TextView) findViewById(R.id.tv_order_refuse);
		tv_order_delivery = (TextView) findViewById(R.id.tv_order_delivery);
		tv_order_affirm.setOnClickListener(this);
		tv_order_refuse.setOnClickListener(this);
		tv_order_delivery.setOnClickListener(this);
	}

	private void setText(int id, CharSequence text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on every resume rather than once in onCreate, so returning to the screen shows
		// the current state.
		queryMerchantOrderDetails();
	}

	private void queryMerchantOrderDetails() {
		MallAgent.getInstance().queryMerchantOrderDetails(orderId, curUserInfo.getUserId() + "",
				new MallAgent.OnHttpResultListener() {
					@Override
					public void theResult(String result) {
						// An empty reply is treated as no network. A reply that decodes to a
						// failed or null result changes nothing on screen.
						if (StringUtils.isEmpty(result)) {
							handler.sendEmptyMessage(NOT_NETWORK);
							return;
						}
						OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
						logger.debug("queryMerchantOrderDetails() - operateResult:{}", operateResult);
						if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode())) {
							// Kept in a field because REFRESH_DATA carries no object; initViewData
							// reads it from here.
							orderDesc = (OrderDesc) operateResult;
							handler.sendEmptyMessage(REFRESH_DATA);
						}
					}
				});
	}

	private void initViewData() {
		int status = orderDesc.getOrderStatus();
		setText(R.id.tv_order_number, "订单编号：" + orderDesc.getOrderId());
		setText(R.id.tv_name, "收货人：" + orderDesc.getOrderUserName());
		setText(R.id.tv_phone, orderDesc.getOrderUserPhone());
		setText(R.id.tv_address, "配送地址：" + orderDesc.getOrderUserAddr());
		StringBuilder goods = new StringBuilder();
		// Each item adds a name line and a price line with the discount and original price. Items
		// after the first start on a new line, so two items give four lines.
		if (orderDesc.getDtlList() != null) {
			for (OrderDtl dtl : orderDesc.getDtlList()) {
				goods.append(goods.length() == 0 ? "" : "\n").append(dtl.getCommodityName());
				goods.append("\n商品金额：￥").append(dtl.getDiscountPrice()).append("　原价：￥").append(dtl.getOriginalPrice());
			}
		}
		setText(R.id.tv_order_content, goods);
		setText(R.id.tv_true_pay, "实付款：￥" + orderDesc.getOrderAmount());
		setText(R.id.tv_order_time, "下单时间：" + orderDesc.getCreateTime());
		// For example, status 3 shows STATES[3] with the confirm and reject buttons and hides
		// delivery. Status 6 shows only the delivery button, and any other status hides all three.
		setText(R.id.tv_order_state, "订单状态：" + (status > 0 && status < STATES.length ? STATES[status] : ""));
		tv_order_affirm.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
		tv_order_refuse.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
		tv_order_delivery.setVisibility(status == 6 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Back is handled before the network check so it still works offline.
		if (v.getId() == R.id.rl_back) {
			finish();
			return;
		}
		if (!Network.isAvailable(this)) {
			showNetworkIsNotAvailable(rl_main);
			return;
		}
		MallAgent.OnHttpResultListener listener = new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				// An empty reply becomes null and reports the fixed failure text; a failed result
				// shows its own description instead.
				OperateResult operateResult = StringUtils.isEmpty(result) ? null : (OperateResult) ObjectUtil.decode(result);
				if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode())) {
					handler.sendEmptyMessage(OPERATE_SUCCESS);
				} else {
					handler.obtainMessage(OPERATE_FAIL, operateResult == null ? "操作失败" : operateResult.getResultDesc())
							.sendToTarget();
				}
			}
		};
		// The user id is sent as a string. Only the three action buttons lead to a MallAgent call;
		// any other view does nothing.
		String merUserId = curUserInfo.getUserId() + "";
		if (v == tv_order_affirm) {
			MallAgent.getInstance().orderConfirm(merUserId, orderId, listener);
		} else if (v == tv_order_refuse) {
			MallAgent.getInstance().orderReject(merUserId, orderId, listener);
		} else if (v == tv_order_delivery) {
			MallAgent.getInstance().orderDeliver(merUserId, orderId, listener);
		}
	}

	@Override
	protected void onNetWorkConnect() {
	}

	@Override
	protected void onNetWorkUnConnect() {
		showNetworkIsNotAvailable(rl_main);
	}
}
