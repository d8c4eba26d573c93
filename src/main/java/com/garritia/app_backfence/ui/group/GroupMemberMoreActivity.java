/*
 * Lists the members of one group, given by the int extra under GROUP_ID, and opens a member's
 * profile when a row is tapped. onCreate loads the local user and builds the header and an adapter
 * over the still-null member list, then queries the members by group id. The callback stores the
 * list in groupMembers and posts UPDATEINTERESTLIST, and the handler passes the list to the
 * adapter and refreshes it. Because the handler and the item clicks both read groupMembers, the
 * adapter must exist before the message arrives; the call order in onCreate ensures this.
 */
package com.garritia.app_backfence.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.GroupMemberMoreListAdapter;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 群成员列表
 */
public class GroupMemberMoreActivity extends BaseActivity implements OnClickListener {
	public static final String GROUP_ID = "groupId";
	/**
	 * The only message code the handler acts on.
	 */
	private static final int UPDATEINTERESTLIST = 1;
	private static Logger logger = LoggerFactory
			.getLogger(GroupMemberMoreActivity.class);

	private RelativeLayout rl_main;
	/**
	 * Sizes passed to setViewParams are pixels of this 720x1280 design screen.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Screen size in pixels, static and set in onCreate before initView scales any view.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private GroupMemberMoreListAdapter adapter = null;

	private UserInfoDAOImpl userDao = null;
	private UserInfo curUserInfo = null;
	
	/**
	 * Bound to the UI thread when the activity is built, so the list is updated there and not
	 * inside the network callback.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEINTERESTLIST:
				if (adapter != null && groupMembers != null) {
					// Both the adapter and the list are checked first, so a message that arrives
					// before initView or after a failed query changes nothing.
					adapter.setArrayDatas(groupMembers);
					adapter.notifyDataSetChanged();
				}
				
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Null until a successful query. The handler and item clicks both check it before use.
	 */
	private List<GroupMember> groupMembers = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_interest_list_layout);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		userDao = new UserInfoDAOImpl(this);
		curUserInfo = userDao.queryUserInfo();
		// -1 when the extra is absent; the value is passed to the query unchanged.
		int groupId = getIntent().getIntExtra(GROUP_ID, -1);
		
		
		// Runs before queryMember so the adapter exists by the time UPDATEINTERESTLIST is handled.
		initView();

		// 查询群成员
		queryMember(groupId);
	}
	
	private void queryMember(int groupId){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryGroupMemberByGroupId(groupId, new OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				
				// The result is cast to a list result only after the success code is seen, which
				// relies on a successful reply decoding to a ListOperateResult.
				OperateResult operateResult = (OperateResult) ObjectUtil
						.decode(result);
				
				if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()){
					ListOperateResult<GroupMember> listOperateResult = (ListOperateResult<GroupMember>) operateResult;
					groupMembers = listOperateResult.getList();
					logger.debug("queryGroupMemberByGroupId() - groupMembers:{}",groupMembers);
					
					// A null list posts nothing, so the list keeps showing its previous contents.
					if(groupMembers != null){
						handler.sendEmptyMessage(UPDATEINTERESTLIST);
					}
				}
			}
		});
	}


	/**
	 * 初始化
	 */
	private void initView() {

		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		// 顶部title
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);

		// 返回
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		// Makes the back button 70 by 70 design pixels with a 35-pixel left margin.
		setViewParams(rl_back, 35, null, 70, 70);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		RelativeLayout ll_finish = (RelativeLayout) findViewById(R.id.ll_finish);
		// The finish button is placed and wired but hidden, so users cannot reach it here.
		setViewParams(ll_finish, 614, null, null, null);
		ll_finish.setOnClickListener(this);
		ll_finish.setVisibility(View.GONE);
		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(25, designWidth, dw));

		// 标题
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText("群成员");
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		// 列表
		final XListView listView = (XListView) findViewById(R.id.lv_interest_list);
		// 设置listView可以刷新
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// No reloading is wired; pulling only ends the refresh animation.
				if (listView != null) {
					listView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});
		// 点击成员
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 1 maps to member index 0. Position 0 and any index past the list end
				// are ignored by the bounds check.
				int interestPosition = position - 1;
				if (groupMembers != null && interestPosition >= 0
						&& interestPosition < groupMembers.size()) {

					GroupMember actMember = groupMembers
							.get(interestPosition);
					if(actMember != null){
						
						// 查看成员资料
						Intent intent = new Intent(
								GroupMemberMoreActivity.this,
								UserInfoDescActivity.class);
						// The profile screen receives the member's user id as a string under the
						// "user_user_id" key.
						intent.putExtra("user_user_id", actMember.getUserId()+"");
						
						startActivity(intent);
					}
					
				}
			}
		});

		// 绑定成员列表适配器
		adapter = new GroupMemberMoreListAdapter(this, groupMembers);

		// The adapter starts with the null member list and receives data later through
		// setArrayDatas in the handler.
		listView.setAdapter(adapter);

	}

	/**
	 * 设置参数
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		// When the view has no params yet, a null width or height becomes WRAP_CONTENT before the
		// params are built.
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		if (lp == null) {
			if (width == null) {
				width= LayoutParams.WRAP_CONTENT;
			}
			if(height == null){
				height = LayoutParams.WRAP_CONTENT;
			}
		
			lp = new LayoutParams(width, height);
		}
		// 设置左边
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		// 设置顶部
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		// 设置宽度
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
		}
		// 设置高度
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			// 返回
			finish();
			break;
		default:
			break;
		}

	}


	@Override
	protected void onNetWorkConnect() {

	}

	@Override
	protected void onNetWorkUnConnect() {
		// Shows the base class's no-network notice over the root layout once initView has found
		// it.
		if (rl_main != null) {
			// 网络状态不可用
			showNetworkIsNotAvailable(rl_main);
		}
	}

}
