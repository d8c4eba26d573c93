/*
 * Lists the groups the current user can join and opens a group's detail screen when one is tapped.
 * onCreate measures the screen into the static dw and dh, loads the user from the local database,
 * scales the header views from a 720x1280 design, and then starts the query. The network callback
 * decodes the reply into a list of GroupInfo objects and posts it to mHandler. mHandler stops the
 * pull-to-refresh indicator, swaps the list into the adapter, and repaints. Pulling to refresh
 * runs the same query again.
 */
package com.garritia.app_backfence.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.GroupAddListAdapter;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.groupMgr.app.pojo.Group;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupAddListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
    private static Logger logger = LoggerFactory.getLogger(GroupAddListActivity.class);
    private RelativeLayout rl_main;
    private XListView lv_group_list = null;
    private List<GroupInfo> groupInfos = null;
    private UserInfoDAO userInfoDAO = null;
    private UserInfo userInfo = null;
    private GroupAddListAdapter addListAdapter = null;

    /**
     * Sizes passed to setViewParams and getFontSize are in pixels of this 720x1280 design and are
     * converted to the real screen using dw and dh.
     */
    public static int designWidth = 720;
    public static int designHeight = 1280;

    /**
     * These are static, so every instance shares them, and they are overwritten in each onCreate.
     */
    public static int dw = 0;
    public static int dh = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_add_list_layout);


        // These must be measured before initView, because every setViewParams and font-size call
        // divides by or scales with them.
        dw = AdaptiveUtil.getScreenWidthPixels(GroupAddListActivity.this);
        dh = AdaptiveUtil.getScreenHeightPixels(GroupAddListActivity.this);

        userInfoDAO = new UserInfoDAOImpl(this);
        // The user id from this record is the only input to the group query.
        userInfo = userInfoDAO.queryUserInfo();

        initView();
        queryGroupAddList();
    }

    private void initView() {
        rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

        RelativeLayout rl_group_head = (RelativeLayout)findViewById(R.id.rl_group_head);
        // Null arguments leave that layout dimension as the XML set it. Here only the height is
        // scaled.
        setViewParams(rl_group_head, null, null, null, 100);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        setViewParams(rl_back, 35, null, 70, 70);

        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        setViewParams(iv_back,  null, null, 16, 26);

        TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_title.setText("加入群组");
        tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));


        RelativeLayout rl_joined_text = (RelativeLayout)findViewById(R.id.rl_group_list);
        setViewParams(rl_joined_text, null, null, null, 70);
        TextView tv_group_list = (TextView)findViewById(R.id.tv_group_list);
        tv_group_list.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(24, designWidth, dw));
        setViewParams(tv_group_list,  30, null, null, null);

        ImageView iv_line_one = (ImageView)findViewById(R.id.iv_line_one);
        setViewParams(iv_line_one,  null, null, null, 22);

        lv_group_list = (XListView) findViewById(R.id.lv_group_list);
        lv_group_list.setXListViewListener(this);
        lv_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // list positions are offset by one for the list header
                int i = position - 1;
                // groupInfos stays null until the first REFRESH_LIST message arrives. Taps before
                // then, or on the header or footer rows, fall outside the range and are ignored.
                // For example, position 1 maps to index 0, and position 0 gives -1.
                if (groupInfos == null || i < 0 || i >= groupInfos.size()) {
                    return;
                }
                GroupInfo groupInfo = groupInfos.get(i);
                logger.debug("GroupMainFragment gv_group_like OnItemClick() - position:{},groupInfo:{}",i,groupInfo.getGroupId());
                Intent intent = new Intent(GroupAddListActivity.this, GroupInfoDetailsActivity.class);
                intent.putExtra("groupConv", groupInfo.getConversationId());
                startActivity(intent);
                // The list screen closes, so backing out of the details does not return here.
                finish();
            }
        });




    }

    private void queryGroupAddList() {
        try {
            // The list is created empty before the request. If the reply is blank, decodes to a
            // non-success code, or holds no groups, this empty list is still posted and clears the
            // display.
            final List<GroupInfo> newGroupInfos = new ArrayList<GroupInfo>();
            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.queryAddGroupInfoByUserId(userInfo.getUserId(), new MallAgent.OnHttpResultListener() {
                @Override
                public void theResult(String result) {
                    if (CommonUtil.isNotEmptyString(result)) {
                        OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
                        logger.debug("queryGroupAddList() - operateResult:{}",operateResult);
                        // Only a success code is cast to ListOperateResult. Other codes skip the
                        // cast and leave the list empty.
                        if(ListOperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                            ListOperateResult<Group> listOperateResult = (ListOperateResult<Group>)operateResult;
                            List<Group> groups = listOperateResult.getList();
                            logger.debug("queryGroupAddList() - groups:{}",groups);
                            if (groups != null && groups.size() != 0) {
                                for (Group group : groups) {
                                    // Each server Group is converted to the local GroupInfo model
                                    // that the adapter and the click handler use.
                                    newGroupInfos.add(MallAgent.getLocalGroupInfo(group));
                                }

                            }
                        }
                    }
                    // The list is sent on every callback path so that the handler always stops the
                    // refresh spinner. Sending it through the handler also moves the adapter
                    // update onto the handler's thread.
                    mHandler.obtainMessage(REFRESH_LIST, newGroupInfos).sendToTarget();
                }
            });
        } catch (Exception e) {

        }
    }

    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // A view without RelativeLayout params gets wrap_content, and only the non-null arguments
        // override that.
        if(lp == null)lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(left != null)lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
        if(top != null)lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
        if(width != null)lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
        if(height != null)lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
        view.setLayoutParams(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onNetWorkConnect() {

    }

    @Override
    protected void onNetWorkUnConnect() {
        // This guards against a network event that arrives before initView has found the root
        // layout.
        if(rl_main != null){
            showNetworkIsNotAvailable(rl_main);
        }
    }

    private final int REFRESH_LIST = 0;
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case REFRESH_LIST:

                    logger.error("REFRESH_LIST==========");
                    try {
                        if (lv_group_list != null) {
                            lv_group_list.stopRefresh();
                        }
                    }catch (Exception e) {

                    }

                    // The adapter is created on the first result and reused after that. Later
                    // refreshes only replace its data.
                    if(addListAdapter == null){
                        addListAdapter = new GroupAddListAdapter(GroupAddListActivity.this);
                        lv_group_list.setAdapter(addListAdapter);
                    }
                    // groupInfos is always the same list the adapter shows, which keeps click
                    // positions aligned with the rows.
                    groupInfos = (List<GroupInfo>) msg.obj;
                    addListAdapter.setArrayDatas(groupInfos);
                    addListAdapter.notifyDataSetChanged();

                    break;

            }
        };
    };

    @Override
    public void onRefresh() {
        logger.debug("onRefresh() ");
        // A pull-to-refresh re-runs the full query and replaces the list rather than appending to
        // it.
        queryGroupAddList();
    }

    @Override
    public void onLoadMore() {

    }
}
