/*
 * Shows the merchant's orders with status 4 or 5 in a pull-to-refresh list and opens the order
 * details screen when a row is tapped. onCreateView sets up the list and reads the logged-in user
 * from the local DAO. onResume and each pull-down then call queryUserOrderDelayFinishList, which
 * fetches the merchant's order list through MallAgent and filters it into the orders field. The
 * callback posts REFRESH_DATA to the handler, which stops the spinner and pushes orders into the
 * adapter. onCreateView has to run before any query, because the query reads curUserInfo.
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

/**
 * ClassName: MerchantOrderDelayFinishFragment <br/>
 * Description: 商家订单 --完成的订单<br/>
 */
public class MerchantOrderDelayFinishFragment extends Fragment {
	private static Logger logger = LoggerFactory.getLogger(MerchantOrderDelayFinishFragment.class);
	
	private View mMainView = null;
	
	/**
	 * Pull-to-refresh list; the handler checks it for null before calling stopRefresh on it.
	 */
	private XListView xl_user_order_dPay = null;
	
	private UserInfoDAO userInfoDAO = null;
	/**
	 * Logged-in user, read once in onCreateView; its user id and mid are the query parameters.
	 */
	private UserInfo curUserInfo = null;
	
	private Context context = null;
	/**
	 * Filtered orders; stays null until a successful response or the first handler pass, then is
	 * replaced by a new list after each successful query.
	 */
	private List<Order> orders = null;
	/**
	 * Created on the first REFRESH_DATA message and reused afterwards, so setAdapter runs at most
	 * once per fragment instance.
	 */
	private MerchantOrderDPayAdapter userOrderDFinishAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's layout params are not resolved against
		// container.
		mMainView = inflater.inflate(R.layout.user_order_delay_pay_layout, null);
		context = getActivity();
		
		xl_user_order_dPay = (XListView)mMainView.findViewById(R.id.xl_user_order_dPay);
		xl_user_order_dPay.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Row positions run one ahead of indexes in orders: tapping position 1 reads
				// orders.get(0).
				Order order = orders.get(position-1);
				if(order != null){
					Intent intent = new Intent(context, MerchantOrderDetailsActivity.class);
					// The details screen receives the order id under the "merchantOrderId" key.
					intent.putExtra("merchantOrderId",order.getOrderId());
					startActivity(intent);
				}
			}
		});
		xl_user_order_dPay.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-down reruns the same query; the handler later ends the spinner with
				// stopRefresh.
				queryUserOrderDelayFinishList();
			}
			
			@Override
			public void onLoadMore() {
				
			}
			
		});

		
		
		//查询当前登录用户信息
		userInfoDAO = new UserInfoDAOImpl(context);
		// Must be set before onResume triggers the query, which reads the user id and mid from it.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreateView() - curUserInfo:{}",curUserInfo);
		
		return mMainView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from the details screen reloads the list.
		queryUserOrderDelayFinishList();
	}
	
	/**
	 * 查询商家订单－完成的订单列表
	 */
	private void queryUserOrderDelayFinishList(){
		MallAgent mallAgent = MallAgent.getInstance();
		// Ids become strings by concatenation with "", so a user id of 12 is sent as "12".
		mallAgent.queryMerchantOrderList(""+curUserInfo.getUserId(),""+curUserInfo.getMid(),new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("queryUserOrderDelayFinishList() - operateResult:{}", operateResult);
				// A failed or undecodable reply still posts REFRESH_DATA so the spinner stops, and
				// orders keeps whatever it held before.
				if (operateResult == null || OperateResult.RESULT_CODE_SUCCEED != operateResult.getResultCode()) {
					handler.sendEmptyMessage(REFRESH_DATA);
					return;
				}
				ListOperateResult<Order> listOperateResult = (ListOperateResult<Order>) operateResult;
				List<Order> _orders = listOperateResult.getList();
				// A new list is built instead of clearing the adapter's one; for statuses [3, 4,
				// 5, 6] only the 4 and 5 orders are kept.
				orders = new ArrayList<Order>();
				for(int i=0;i<_orders.size();i++){
					Order _order = _orders.get(i);
					if(_order.getOrderStatus() == 5 || _order.getOrderStatus() == 4){
						orders.add(_order);
					}
				}
				// The view is not touched here; the message hands the update to handler.
				handler.sendEmptyMessage(REFRESH_DATA);
			}
		});
	}
	
	private final int REFRESH_DATA = 0x00;
	/**
	 * Built when the fragment is constructed, so messages run on that thread's Looper.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DATA:
				logger.debug("handler - orders:{}",orders);
				if(xl_user_order_dPay != null){
					xl_user_order_dPay.stopRefresh();
				}
				// When no query has succeeded yet, an empty list stands in so the adapter and
				// click handler have a list to read.
				if(orders == null){
					orders = new ArrayList<Order>();
				}
				if(userOrderDFinishAdapter == null){
					userOrderDFinishAdapter = new MerchantOrderDPayAdapter(context, orders);
					xl_user_order_dPay.setAdapter(userOrderDFinishAdapter);
				}
				// The current list is passed on every message because orders may point to a new
				// ArrayList after each successful query.
				userOrderDFinishAdapter.setDatas(orders);
				userOrderDFinishAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
}
