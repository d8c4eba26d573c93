/*
 * Lists the signed-in user's orders with status 4, 5 or 8 in a pull-to-refresh list, and opens the
 * tapped order's details. onCreateView wires the list and loads the user once from the local
 * database. onResume and pull-down both run the query, whose callback rebuilds the orders field
 * from the full server list. The callback then posts REFRESH_DATA to the handler, which stops the
 * refresh and feeds the field into an adapter built on the first message. Tap handling reads the
 * same field, so it reflects the last successful query.
 */
package com.garritia.app_backfence.ui.userorderfragment;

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
import com.garritia.app_backfence.adapter.UserOrderDFinishAdapter;
import com.garritia.app_backfence.ui.mine.UserOrderDetailsActivity;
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

public class UserOrderDelayFinishFragment extends Fragment {
    private static Logger logger = LoggerFactory
            .getLogger(UserOrderDelayFinishFragment.class);

    private View mMainView = null;
    private XListView xl_user_order_dPay = null;
    private UserInfoDAO userInfoDAO = null;
    private UserInfo curUserInfo = null;
    private Context context = null;

    private List<Order> orders = null;
    private UserOrderDFinishAdapter userOrderDFinishAdapter = null;

    /**
     * Message code that the query callback sends and the handler switch matches; the two uses must
     * stay equal.
     */
    private final int REFRESH_DATA = 0x000;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.user_order_delay_pay_layout,null);

        context = getActivity();
        xl_user_order_dPay = (XListView) mMainView.findViewById(R.id.xl_user_order_dPay);
        xl_user_order_dPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Position n maps to orders index n-1, so position 0 and positions past the end of
                // the list give no order and nothing opens. With two orders, position 3 yields
                // null.
                Order order = (position > 0 && position <= orders.size()) ? orders.get(position-1) : null;
                if (order != null) {
                    Intent intent = new Intent(context,
                            UserOrderDetailsActivity.class);
                    // Only the order id is passed to the details screen, under the key
                    // "userOrderId".
                    intent.putExtra("userOrderId",order.getOrderId());
                    startActivity(intent);

                }
            }
        });
        xl_user_order_dPay.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                queryUserOrderDelayFinishList();
            }

            @Override
            public void onLoadMore() {

            }
        });
        userInfoDAO = new UserInfoDAOImpl(context);
        // Queries below reuse this user until the view is created again.
        curUserInfo = userInfoDAO.queryUserInfo();
        logger.debug("onCreateView() - curUserInfo:{}",curUserInfo);

        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, in addition to pull-to-refresh.
        queryUserOrderDelayFinishList();
    }
    /**
     *	查询用户订单列表，筛选状态为4、5、8的订单
     */
    private void queryUserOrderDelayFinishList() {
        MallAgent mallAgent = MallAgent.getInstance();
        // Asks for all of the user's orders; the status filter is applied here in the callback,
        // not by the server.
        mallAgent.queryUserOrderList(curUserInfo.getUserId()+"", new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                OperateResult operateResult = (OperateResult) ObjectUtil
                        .decode(result);
                logger.debug("queryUserOrderDelayFinishList() - operateResult:{}",operateResult);
                if (operateResult != null
                        && OperateResult.RESULT_CODE_SUCCEED == operateResult
                        .getResultCode()) {
                    ListOperateResult<Order> listOperateResult = (ListOperateResult<Order>) operateResult;
                    List<Order> orderList = listOperateResult.getList();
                    // A fresh list is assigned instead of the old one being cleared, so the
                    // adapter's current list stays untouched until the handler passes this one in.
                    // For example, statuses 3, 4, 5, 8, 9 keep the middle three.
                    orders = new ArrayList<Order>();
                    for (int i=0; i<orderList.size();i++){
                        Order order = orderList.get(i);
                        if(order.getOrderStatus() == 4 || order.getOrderStatus() == 5 || order.getOrderStatus() == 8){
                            orders.add(order);
                        }
                    }
                }
                // Sent for every result. A null, undecodable or unsuccessful result leaves the
                // list as it was and only ends the refresh.
                handler.sendEmptyMessage(REFRESH_DATA);
            }
        });
    }

    /**
     * A Handler made without a Looper binds to the thread that creates the fragment. Adapter and
     * list updates therefore run there, not on the thread that delivers the HTTP result.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what){
                case REFRESH_DATA:

                    logger.debug("handler - orders:{}",orders);
                    if (xl_user_order_dPay != null){
                        // Ends the pull-down state even when the query did not succeed.
                        xl_user_order_dPay.stopRefresh();
                    }
                    // Null until a query succeeds; an empty list lets the adapter show no rows.
                    if (orders == null){
                        orders = new ArrayList<Order>();
                    }
                    // The adapter is built and attached to the list once; later messages only
                    // replace its data and notify.
                    if (userOrderDFinishAdapter == null){
                        userOrderDFinishAdapter = new UserOrderDFinishAdapter(context,orders);
                        xl_user_order_dPay.setAdapter(userOrderDFinishAdapter);
                    }
                    userOrderDFinishAdapter.setDatas(orders);
                    userOrderDFinishAdapter.notifyDataSetChanged();
                    break;
            }
        };
    };

}
