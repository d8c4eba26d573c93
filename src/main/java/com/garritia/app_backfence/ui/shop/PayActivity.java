/*
 * Shows an order passed in the intent and pays it with one tap. The number, title, content and
 * amount come only from the intent extras, and only orderId and the stored user's id go to
 * MallAgent.orderPay. The result listener posts PAY_SUCCESS or PAY_FAIL to the Handler. The
 * Handler toasts, then either opens the order list and finishes or lets the user try again.
 */
package com.garritia.app_backfence.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.mine.UserOrderMainActivity;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在线支付: the order handed over (orderId, orderMoney, orderTitle, orderContent) and the button
 * that pays it (ORDER_PAY). Paid, it returns to the orders (UserOrderMainActivity, brought to the top).
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(PayActivity.class);

	private final int PAY_SUCCESS = 0;
	private final int PAY_FAIL = 1;

	private RelativeLayout rl_main;
	private TextView tv_order_pay;
	private String orderId;
	private UserInfo curUserInfo;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_SUCCESS:
				Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
				// CLEAR_TOP finishes any activities above an existing UserOrderMainActivity in the
				// task, and finish() removes this screen too, so back does not return to the paid
				// order.
				startActivity(new Intent(PayActivity.this, UserOrderMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
				break;
			case PAY_FAIL:
				// Re-enabled only here; after a success the screen closes, so the button stays
				// off.
				tv_order_pay.setEnabled(true);
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		curUserInfo = new UserInfoDAOImpl(this).queryUserInfo();

		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		findViewById(R.id.rl_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_order_number)).setText("订单编号：" + orderId);
		((TextView) findViewById(R.id.tv_order_name)).setText(intent.getStringExtra("orderTitle"));
		((TextView) findViewById(R.id.tv_order_content)).setText(intent.getStringExtra("orderContent"));
		((TextView) findViewById(R.id.tv_money_text)).setText("支付金额：￥" + intent.getStringExtra("orderMoney"));
		tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
		tv_order_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_back) {
			finish();
			return;
		}
		// Checked before the button is disabled, so an offline tap leaves it usable.
		if (!Network.isAvailable(this)) {
			showNetworkIsNotAvailable(rl_main);
			return;
		}
		// Disabled until the reply arrives, so repeated taps do not send a second payment request.
		tv_order_pay.setEnabled(false);
		MallAgent.getInstance().orderPay(curUserInfo.getUserId() + "", orderId, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				// An empty reply gives null and the fixed failure text; a failed result shows the
				// server's description.
				OperateResult operateResult = StringUtils.isEmpty(result) ? null : (OperateResult) ObjectUtil.decode(result);
				logger.debug("orderPay() - operateResult:{}", operateResult);
				if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode())) {
					handler.sendEmptyMessage(PAY_SUCCESS);
				} else {
					handler.obtainMessage(PAY_FAIL, operateResult == null ? "支付失败" : operateResult.getResultDesc())
							.sendToTarget();
				}
			}
		});
	}

	@Override
	protected void onNetWorkConnect() {
	}

	/**
	 * Losing the connection shows the no-network view over rl_main; regaining it does nothing.
	 */
	@Override
	protected void onNetWorkUnConnect() {
		showNetworkIsNotAvailable(rl_main);
	}
}
