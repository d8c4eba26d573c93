/*
 * Shows a list of users fetched from the server for the stored current user, and opens a user
 * detail screen when a row is tapped. onCreate reads the screen size, loads the local user record,
 * builds the views with an empty adapter, and then requests the list through MallAgent. The
 * request callback decodes the reply and stores the list in users, then posts a message. The
 * handler hands that same list to the adapter and redraws it. Header sizes and positions are given
 * in design units and scaled to the screen by setViewParams.
 */
package com.garritia.app_backfence.ui.mine;

import android.content.Intent;
import android.os.Handler;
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
import com.garritia.app_backfence.adapter.FellowInfoListAdapter;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appbackfencelib.ui.xlist.XListView.IXListViewListener;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类描述：同道中人
 *
 */
public class FellowHumanActivity extends BaseActivity implements
		OnClickListener {
	private static Logger logger = LoggerFactory
			.getLogger(FellowHumanActivity.class);

	private RelativeLayout rl_main; // 主容器
	private List<User> users;
	private FellowInfoListAdapter adapter = null;
	private static final int UPDATEINTERESTLIST = 1;
	private UserInfoDAOImpl userDao = null;
	private UserInfo curUserInfo = null;

	/**
	 * Bound to the looper of the thread that creates the activity, so the adapter is updated there
	 * whatever thread runs the network callback; it only redraws the list currently held in users.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATEINTERESTLIST:
				if (adapter != null) {
					adapter.setArrayDatas(users);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_list_layout);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		userDao = new UserInfoDAOImpl(this);
		// The stored record must exist here, because the next lines read its user id straight
		// away.
		curUserInfo = userDao.queryUserInfo();
		initView();
		// The id is turned into text by concatenation, so an id of 42 is sent as "42".
		queryInterestList(curUserInfo.getUserId() + "");
	};

	private void queryInterestList(String userId) {
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.fellowList(userId, new OnHttpResultListener() {

				@Override
				public void theResult(String result) {
					// Empty replies and result codes other than success are dropped silently,
					// which leaves the list as it was.
					if (CommonUtil.isNotEmptyString(result)) {
						ListOperateResult<User> operateResult = (ListOperateResult<User>) ObjectUtil
								.decode(result);
						if (ListOperateResult.RESULT_CODE_SUCCEED == operateResult
								.getResultCode()) {

							users = new ArrayList<User>();
							users = operateResult.getList();
							// Only a non-empty list triggers a redraw, so an empty result keeps
							// any rows already shown.
							if (users != null && users.size() != 0) {
								handler.sendEmptyMessage(UPDATEINTERESTLIST);
							}
						}
					}
				}
			});
		} catch (Exception e) {
			// This catch only covers errors raised while starting the request, not those raised
			// later inside the callback.
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 描述：初始化控件.
	 */
	private void initView() {
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Null x, y and width keep their current values, and only the height is scaled from 100
		// design units.
		setViewParams(rl_group_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		RelativeLayout ll_finish = (RelativeLayout) findViewById(R.id.ll_finish);
		// Only the left margin is set, to 614 design units scaled by the screen width.
		setViewParams(ll_finish, 614, null, null, null);

		ll_finish.setOnClickListener(this);
		// 标题为"同道中人"，去掉完成按钮
		ll_finish.setVisibility(View.GONE);

		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		// The 25 px design size is scaled by the ratio of dw to designWidth.
		tv_finish.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(25, designWidth, dw));

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText("同道中人");
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(30, designWidth, dw));

		final XListView listView = (XListView) findViewById(R.id.lv_interest_list);
		listView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				if (listView != null) {
					// Pull to refresh only stops the indicator and does not request the list
					// again.
					listView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// 列表第一项为下拉刷新头部
				int index = position - 1;
				// users is read at tap time because the callback may have replaced it since the
				// adapter was built.
				if (users != null) {
					// Position 1 maps to users.get(0), the first loaded user.
					User user = users.get(index);
					if (user != null) {
						Intent intent = new Intent(FellowHumanActivity.this,
								UserInfoDescActivity.class);
						// The detail screen receives the id as text under the key "user_user_id".
						intent.putExtra("user_user_id", user.getUserId() + "");
						startActivity(intent);
					}
				}
			}
		});

		// The list starts empty, so no rows appear until the handler supplies the loaded users.
		users = new ArrayList<User>();
		adapter = new FellowInfoListAdapter(this, users, dw, dh);
		listView.setAdapter(adapter);

	}

	/**
	 * @param v
	 *            要设置属性的View
	 * @param x
	 *            坐标横坐标（left）
	 * @param y
	 *            坐标纵坐标（top）
	 * @param width
	 *            要设置的View的宽度（为空时使用默认值）
	 * @param height
	 *            要设置的View的高度（为空时使用默认值）
	 */
	private void setViewParams(View v, Integer x, Integer y, Integer width,
			Integer height) {
		// The cast requires the view to sit in a RelativeLayout; with no params, new ones are
		// created using wrap_content for any missing size.
		RelativeLayout.LayoutParams param = (LayoutParams) v.getLayoutParams();
		if (param == null) {
			if (width == null) {
				width = LayoutParams.WRAP_CONTENT;
			}
			if (height == null) {
				height = LayoutParams.WRAP_CONTENT;
			}
			LayoutParams p = new RelativeLayout.LayoutParams(width, height);
			param = p;
		}
		// Each non-null argument is converted from design units to screen pixels, and each null
		// one keeps the existing value.
		param.leftMargin = (x != null) ? AdaptiveUtil.getTranslateX(x, dw,
				designWidth) : param.leftMargin;
		param.topMargin = (y != null) ? AdaptiveUtil.getTranslateY(y, dh,
				designHeight) : param.topMargin;
		param.width = (width != null) ? AdaptiveUtil.getScaleW(width, 1.0F, dw,
				designWidth) : param.width;
		param.height = (height != null) ? AdaptiveUtil.getScaleH(height, 1.0F, dh,
				designHeight) : param.height;
		v.setLayoutParams(param);
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled, because the finish button is hidden.
		switch (v.getId()) {
		case R.id.rl_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Regaining the network does not refetch the list.
	 */
	@Override
	protected void onNetWorkConnect() {
	}

	@Override
	protected void onNetWorkUnConnect() {
		// 找不到网络，在主容器底部显示提示信息
		if (rl_main != null) {
			// The warning is placed in the main container, and is only shown once that container
			// has been found.
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
