package com.garritia.app_backfence.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

	private static final String[] STATES = { "", "待支付", "已完成支付", "待确认", "已取消", "已拒绝", "待交付", "待评价", "已完成" };

	private final int REFRESH_DATA = 0;
	private final int OPERATE_SUCCESS = 1;
	private final int OPERATE_FAIL = 2;
	private final int NOT_NETWORK = 3;

	private LinearLayout rl_main;
	private TextView tv_order_info;
	private Button btn_confirm, btn_reject, btn_deliver;
	private String orderId;
	private UserInfo curUserInfo;
	private OrderDesc orderDesc;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA:
				initViewData();
				break;
			case OPERATE_SUCCESS:
				Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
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

		rl_main = new LinearLayout(this);
		rl_main.setOrientation(LinearLayout.VERTICAL);
		tv_order_info = new TextView(this);
		rl_main.addView(tv_order_info);
		btn_confirm = addButton("确认订单");
		btn_reject = addButton("拒绝订单");
		btn_deliver = addButton("确认交付");
		setContentView(rl_main);
	}

	private Button addButton(String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setVisibility(View.GONE);
		button.setOnClickListener(this);
		rl_main.addView(button);
		return button;
	}

	@Override
	protected void onResume() {
		super.onResume();
		queryMerchantOrderDetails();
	}

	private void queryMerchantOrderDetails() {
		MallAgent.getInstance().queryMerchantOrderDetails(orderId, curUserInfo.getUserId() + "",
				new MallAgent.OnHttpResultListener() {
					@Override
					public void theResult(String result) {
						if (StringUtils.isEmpty(result)) {
							handler.sendEmptyMessage(NOT_NETWORK);
							return;
						}
						OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
						logger.debug("queryMerchantOrderDetails() - operateResult:{}", operateResult);
						if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode())) {
							orderDesc = (OrderDesc) operateResult;
							handler.sendEmptyMessage(REFRESH_DATA);
						}
					}
				});
	}

	private void initViewData() {
		int status = orderDesc.getOrderStatus();
		StringBuilder info = new StringBuilder();
		info.append("订单编号：").append(orderDesc.getOrderId());
		info.append("\n收货人：").append(orderDesc.getOrderUserName()).append("  ").append(orderDesc.getOrderUserPhone());
		info.append("\n配送地址：").append(orderDesc.getOrderUserAddr());
		if (orderDesc.getDtlList() != null) {
			for (OrderDtl dtl : orderDesc.getDtlList()) {
				info.append("\n").append(dtl.getCommodityName()).append("  ￥").append(dtl.getDiscountPrice());
			}
		}
		info.append("\n实付：￥").append(orderDesc.getOrderAmount());
		info.append("\n下单时间：").append(orderDesc.getCreateTime());
		info.append("\n订单状态：").append(status > 0 && status < STATES.length ? STATES[status] : "");
		tv_order_info.setText(info);
		btn_confirm.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
		btn_reject.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
		btn_deliver.setVisibility(status == 6 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (!Network.isAvailable(this)) {
			showNetworkIsNotAvailable(rl_main);
			return;
		}
		MallAgent.OnHttpResultListener listener = new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = StringUtils.isEmpty(result) ? null : (OperateResult) ObjectUtil.decode(result);
				if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode())) {
					handler.sendEmptyMessage(OPERATE_SUCCESS);
				} else {
					handler.obtainMessage(OPERATE_FAIL, operateResult == null ? "操作失败" : operateResult.getResultDesc())
							.sendToTarget();
				}
			}
		};
		String merUserId = curUserInfo.getUserId() + "";
		if (v == btn_confirm) {
			MallAgent.getInstance().orderConfirm(merUserId, orderId, listener);
		} else if (v == btn_reject) {
			MallAgent.getInstance().orderReject(merUserId, orderId, listener);
		} else if (v == btn_deliver) {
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
