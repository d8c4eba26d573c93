/*
 * Shows the current user's orders that are awaiting receipt in a pull-to-refresh list. Each
 * onResume and each pull-down refresh requests the user's whole order list from MallAgent. The
 * callback keeps only orders with status 6 in the orders field, then posts REFRESH_DATA to the
 * handler, which stops the refresh indicator and pushes orders into a single adapter. The user
 * info read in onCreateView must exist before the first query, which onResume depends on. Tapping
 * a row opens the details screen for that order's id.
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
import com.garritia.app_backfence.adapter.UserOrderDReceiptAdapter;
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

/**
 * Description  : 待收货订单 Listview
 */
public class UserOrderDelayReceiptFragment extends Fragment {

    private static Logger logger = LoggerFactory.getLogger(UserOrderDelayReceiptFragment.class);


    private View mMainView = null;
    private XListView xl_user_order_dPay = null;
    private UserInfoDAO userInfoDAO = null;
    private UserInfo curUserInfo = null;
    private Context context = null;
    /**
     * Replaced with a new list by each successful query callback and read by the handler and the
     * click listener; a failed query leaves it as it was.
     */
    private List<Order> orders = null;

    //订单Adapter
    private UserOrderDReceiptAdapter orderDReceiptAdapter = null;

    /**
     * Message code the query callback sends to handler once a response has been handled, whether
     * it succeeded or not.
     */
    private final int REFRESH_DATA = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.user_order_delay_pay_layout, null);
        context = getActivity();
        xl_user_order_dPay = (XListView) mMainView.findViewById(R.id.xl_user_order_dPay);
        xl_user_order_dPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The click position is shifted down by one before indexing orders, so position 1
                // is the first order; this expects the list's first row to be something other than
                // an order.
                Order order = orders.get(position - 1);
                if (order != null) {
                    Intent intent = new Intent(context, UserOrderDetailsActivity.class);
                    intent.putExtra("userOrderId", order.getOrderId());
                    startActivity(intent);
                }
            }
        });
        xl_user_order_dPay.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                queryUserOrderDelayReceiptList();
            }

            // Load-more does nothing; each query fetches the user's whole order list and takes no
            // paging argument.
            @Override
            public void onLoadMore() {

            }
        });
        userInfoDAO = new UserInfoDAOImpl(context);
        // Must run before onResume starts the first query, which dereferences curUserInfo.
        curUserInfo = userInfoDAO.queryUserInfo();

        logger.debug("onCreateView() - curUserInfo:{}",curUserInfo);
        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the query on every resume, so returning from the details screen reloads the list.
        queryUserOrderDelayReceiptList();
    }

    /**
     * 查询用户待收货任务
     */
    private void queryUserOrderDelayReceiptList() {

        MallAgent mallAgent = MallAgent.getInstance();
        // The user id is turned into a string by concatenation; the listener receives the raw
        // response, which ObjectUtil decodes.
        mallAgent.queryUserOrderList(curUserInfo.getUserId() + "", new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String result) {
                OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                logger.debug("queryUserOrderDelayReceiptList() - operateResult:{}", operateResult);
                // A null or non-success result skips the filter and leaves orders unchanged.
                if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                    ListOperateResult<Order> listOperateResult = (ListOperateResult<Order>) operateResult;
                    List<Order> orderList = listOperateResult.getList();
                    // A fresh list is built each time, so orders from an earlier query are
                    // dropped; for example, statuses 2, 6, 6, 4 leave two orders.
                    orders = new ArrayList<>();
                    for (int i = 0; i < orderList.size(); i++) {
                        Order order = orderList.get(i);
                        // 查询状态为6 - 待收货
                        if (order.getOrderStatus() == 6) {
                            orders.add(order);
                        }
                    }
                }
                // Sent on both success and failure, so the refresh indicator is stopped either
                // way.
                handler.sendEmptyMessage(REFRESH_DATA);

            }
        });


    }

    /**
     * Built with no Looper argument, so messages run on the thread that created the fragment; the
     * views are changed here and not in the network callback.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_DATA:
                    logger.debug("handler - orders:{}",orders);
                    if (xl_user_order_dPay != null) {
                        xl_user_order_dPay.stopRefresh();
                    }
                    // Covers a first query that failed, so the adapter gets an empty list and not
                    // null.
                    if (orders == null) {
                        orders = new ArrayList<>();
                    }
                    // The adapter is created and attached once; later refreshes only swap its
                    // data.
                    if (orderDReceiptAdapter == null) {
                        orderDReceiptAdapter = new UserOrderDReceiptAdapter(context, orders);
                        xl_user_order_dPay.setAdapter(orderDReceiptAdapter);
                    }
                    orderDReceiptAdapter.setDatas(orders);
                    orderDReceiptAdapter.notifyDataSetChanged();
                    break;

            }

        }

        ;
    };


}
