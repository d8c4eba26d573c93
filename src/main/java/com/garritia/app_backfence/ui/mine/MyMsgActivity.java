/*
 * Shows the signed-in user's message list, with the header and list sized in proportion to the
 * screen. onCreate records the screen size in static fields, loads the current user from the local
 * user DAO, builds the views in initView and then starts queryMsgList. Pulling the list down to
 * refresh calls queryMsgList again. Each query's callback stores a successful result in msgs and
 * posts REFERSH_DATA, and the handler then stops the refresh indicator and passes msgs to the
 * adapter. setViewParams turns sizes given against a 720×1280 design into pixels for this screen,
 * so dw and dh must be set before any call to it.
 */
package com.garritia.app_backfence.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.MyMsgListAdapter;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.infoMgr.app.pojo.UserMsg;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 我的消息
 *
 */

public class MyMsgActivity extends BaseActivity implements View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(MyMsgActivity.class);
    /*设计尺寸*/
    public static int designWidth = 720;
    public static int designHeight = 1280;
    /*获得实际屏幕的宽高（像素）*/
    public static int dw = 0;
    public static int dh = 0;

    private RelativeLayout rl_main;

    private XListView xl_msg_list = null;//数据展现列表

    private UserInfoDAO userInfoDAO = null;
    private UserInfo curUserInfo = null;
    /**
     * Holds the list from the latest successful query. It is null until the first success and
     * stays as it was when a query fails or its result cannot be decoded.
     */
    private List<UserMsg> msgs = null;

    private MyMsgListAdapter myMsgListAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_msg_layout);
        dw = AdaptiveUtil.getScreenWidthPixels(this);
        dh = AdaptiveUtil.getScreenHeightPixels(this);

        userInfoDAO = new UserInfoDAOImpl(this);
        // queryMsgList reads the user id from this object, so it has to be loaded before that
        // call.
        curUserInfo = userInfoDAO.queryUserInfo();
        logger.debug("onCreate() - curUserInfo:{}", curUserInfo);

        initView();

        // Runs after initView so that the adapter and list already exist when REFERSH_DATA is
        // handled; otherwise the handler's null checks would skip them.
        queryMsgList();
    }

    //查询消息
    private void queryMsgList() {
        MallAgent mallAgent = MallAgent.getInstance();
        // The user id is sent as a string by joining it to an empty literal. The callback decodes
        // the reply with ObjectUtil before checking its result code.
        mallAgent.getUserMsgList("" + curUserInfo.getUserId(),
                new MallAgent.OnHttpResultListener() {
                    @Override
                    public void theResult(final String result) {
                        OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                        logger.debug("queryMsgList() - operateResult:{}", operateResult);
                        if (operateResult != null) {
                            // Only a success code replaces msgs, and the cast on the following
                            // lines assumes that a successful result is a ListOperateResult.
                            if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                                msgs = new ArrayList<UserMsg>();
                                ListOperateResult<UserMsg> listOperateResult = (ListOperateResult<UserMsg>) operateResult;
                                msgs = listOperateResult.getList();
                                logger.debug("queryMsgList() - msgs:{}", msgs);
                            }
                        }
                        // Sent on every outcome, including a null decode or a failure code, so the
                        // refresh indicator is stopped each time; the view updates run in the
                        // handler, not in this callback.
                        handler.sendEmptyMessage(REFERSH_DATA);
                    }
                }
        );
    }

    private final int REFERSH_DATA = 0;
    /**
     * The handler is created as a field when the activity is built, so it is bound to that
     * thread's looper and handleMessage runs there, whatever thread delivered the network
     * callback.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFERSH_DATA: {
                    if (xl_msg_list != null) {
                        xl_msg_list.stopRefresh();
                    }
                    if (myMsgListAdapter != null) {
                        // After a failed query this passes the previously loaded msgs again, or
                        // null if no query has succeeded yet.
                        myMsgListAdapter.setDatas(msgs);
                        myMsgListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    };

    /*初始化信息界面*/
    private void initView() {
        rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

        //头部布局背景
        RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
        // The arguments are left, top, width and height in design pixels, and null leaves that
        // value as it was. Here the header gets only a height of 100 out of 1280.
        setViewParams(rl_group_head, null, null, null, 100);
        //返回按钮
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        setViewParams(rl_back, 35, null, 70, 70);
        //返回按钮图片
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        setViewParams(iv_back, null, null, 16, 26);
        //标题显示
        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
        //消息分类布局
        RelativeLayout rl_msg_text = (RelativeLayout) findViewById(R.id.rl_msg_text);
        setViewParams(rl_msg_text, null, null, null, 65);
        //消息分类项消息文本
        TextView tv_msg_text = (TextView) findViewById(R.id.tv_msg_text);
        tv_msg_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
        setViewParams(tv_msg_text, 33, null, null, null);
        //分割线
        ImageView iv_msg_line = (ImageView) findViewById(R.id.iv_msg_line);
        setViewParams(iv_msg_line, null, null, 2, 17);
        //消息列表
        xl_msg_list = (XListView) findViewById(R.id.xl_msg_list);
        myMsgListAdapter = new MyMsgListAdapter(this);
        xl_msg_list.setAdapter(myMsgListAdapter);
        // Pull-to-refresh reruns the full query. onLoadMore is empty, so nothing is ever appended.
        xl_msg_list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                queryMsgList();
            }

            public void onLoadMore() {
            }
        });
    }

    /*设置各控件的宽与高*/
    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        // The cast assumes the view sits in a RelativeLayout; other layout params would throw
        // ClassCastException. A view with no params yet gets WRAP_CONTENT for both sides, so only
        // the fields passed in differ from wrap content.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        //设置左边距
        if (left != null) {
            // Left and width are scaled by dw against designWidth, and top and height by dh
            // against designHeight.
            lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
        }
        //设置上边距
        if (top != null) {
            lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
        }
        //设置宽度
        if (width != null) {
            lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
        }
        //设置高度
        if (height != null) {
            lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
        }
        view.setLayoutParams(lp);
    }

    @Override
    protected void onNetWorkConnect() {
    }

    @Override
    protected void onNetWorkUnConnect() {
        // rl_main is set only in initView, so this check stops the notice from being attached
        // before the views exist.
        if (rl_main != null) {
            showNetworkIsNotAvailable(rl_main);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back area registers this listener, so every other id falls through to default.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            default:
                break;
        }
    }
}
