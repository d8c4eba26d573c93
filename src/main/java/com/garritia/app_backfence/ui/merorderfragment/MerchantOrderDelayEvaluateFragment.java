/*
 * Shows the current merchant's orders whose status is 8 or 7 in a pull-to-refresh list, and opens
 * the detail screen for a tapped order. Each resume and each pull to refresh requests the
 * merchant's orders using the user and merchant ids of the stored user read in onCreateView. The
 * callback filters the reply into orders and posts REFRESH_DATA, even after a failed reply. The
 * handler then stops the refresh indicator, creates the adapter on first use and hands it the
 * current list.
 */
package com.garritia.app_backfence.ui.merorderfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.MerchantOrderDPayAdapter;
import com.garritia.app_backfence.ui.mine.MerchantOrderDetailsActivity;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Order;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MerchantOrderDelayEvaluateFragment extends Fragment {
	private static Logger logger = LoggerFactory.getLogger(MerchantOrderDelayEvaluateFragment.class);

	private View mMainView = null;
	private XListView xl_user_order_dPay = null;
	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;

	private Context context = null;

	private List<Order> orders = null;
	private MerchantOrderDPayAdapter orderDEvaluateAdapter = null;

	public MerchantOrderDelayEvaluateFragment(){
	}
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.user_order_delay_pay_layout, null);

		context = getActivity();

		xl_user_order_dPay = (XListView)mMainView.findViewById(R.id.xl_user_order_dPay);
		xl_user_order_dPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {

				// Rows are offset by one, so position 1 is orders index 0; a null entry is
				// ignored.
				Order order = orders.get(position - 1);
				if (order == null)
					return;
				Intent intent = new Intent(context, MerchantOrderDetailsActivity.class);
				// The order id travels under the extra key merchantOrderId.
				intent.putExtra("merchantOrderId", order.getOrderId());
				startActivity(intent);

			}
		});

		xl_user_order_dPay.setXListViewListener(new XListView.IXListViewListener(){

			@Override
			public void onRefresh() {
				queryUserOrderDelayEvaluateList();
			}

			@Override
			public void onLoadMore() {

			}
		});

		userInfoDAO = new UserInfoDAOImpl(context);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreateView() - curUserInfo:{}", curUserInfo);

		return mMainView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the list reloads each time the fragment returns to view; it
		// relies on curUserInfo set in onCreateView.
		queryUserOrderDelayEvaluateList();
	}

	/**
	 * 查询待评价订单的状态列表
	 */
	private void queryUserOrderDelayEvaluateList() {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryMerchantOrderList("" + curUserInfo.getUserId(), "" + curUserInfo.getMid(), new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("queryUserOrderDelayEvaluateList() - operateResult:{}", operateResult);
				if((null != operateResult) && (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()))
				{
					ListOperateResult<Order> listOperateResult = (ListOperateResult<Order>)operateResult;
					List<Order> orderList = listOperateResult.getList();
					// A successful reply replaces the list with a fresh one; after a failed reply
					// the previous orders are kept.
					orders = new ArrayList<>();
					for(int i=0;i<orderList.size();i++){
						Order order = orderList.get(i);
						if(order.getOrderStatus()==8||order.getOrderStatus()==7){
							orders.add(order);
						}
					}
				}
				// Sent after a failed reply too, so the refresh indicator is stopped either way.
				handler.sendEmptyMessage(REFRESH_DATA);
			}
		});
	}

	private final int REFRESH_DATA = 0;
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case REFRESH_DATA:
					logger.debug("handler - orders:{}", orders);
					if (xl_user_order_dPay != null){
						xl_user_order_dPay.stopRefresh();
					}
					// orders is null before any successful reply; an empty list lets the adapter
					// still be built and shown.
					if (orders == null){
						orders = new ArrayList<Order>();
					}
					// The adapter is created once, on the first refresh, and afterwards only
					// receives new data.
					if (orderDEvaluateAdapter == null){
						orderDEvaluateAdapter = new MerchantOrderDPayAdapter(context, orders);
						xl_user_order_dPay.setAdapter(orderDEvaluateAdapter);
					}
					orderDEvaluateAdapter.setDatas(orders);
					orderDEvaluateAdapter.notifyDataSetChanged();
					break;
			}
		}
	};
}
