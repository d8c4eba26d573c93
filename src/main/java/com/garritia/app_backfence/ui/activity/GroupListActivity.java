/*
 * Shows the groups stored in the local database in a pull-to-refresh list and lets the user pick
 * one. onCreate reads the groups, sizes the header views from 720x1280 design values through
 * setViewParams, and binds the list to a GroupListAdapter. Tapping a row copies the group's name,
 * id, interest type id and that type's title file id into public static fields, which other code
 * can read after this screen closes, and marks the row as selected. Both header buttons just
 * finish the activity.
 */
package com.garritia.app_backfence.ui.activity;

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
import com.garritia.app_backfence.adapter.GroupListAdapter;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.InterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.db.model.InterestType;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分类列表的界面
 */
public class GroupListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static Logger logger = LoggerFactory.getLogger(GroupListActivity.class);
	private AppContext appContext = null;
	private GroupListAdapter adapter = null;
	private GroupInfoDAO groupInfoDAO = null;
	private InterestTypeDAO interestTypeDAO = null;
	/** 设计图预设宽度 */
	public static int designWidth = 720;
	/** 设计图预设高度 */
	public static int designHeight = 1280;
	/** 当前机型宽度 */
	public static int dw = 0;
	/** 当前机型高度 */
	public static int dh = 0;
	/**用于更新列表*/
	private static final int UPDATEINTERESTLIST = 1;
	private List<GroupInfo> listData = null;
	public static String groupName = null;
	/**
	 * Only set when the tapped group's interest type is found in the local table, so otherwise it
	 * keeps the value from an earlier pick.
	 */
	public static Integer interestImg = null;
	/** 分享内容，图片选取的分类Id*/
	public static int interestTypeId = 0;
	/**选中的群组Id*/
	public static Integer groupId = 0;
	private RelativeLayout rl_main;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_list_layout);
		appContext = (AppContext) this.getApplicationContext();
		// dw and dh must be set before any setViewParams or getFontSize call below, because every
		// scaled size is computed against them.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		groupInfoDAO = new GroupInfoDAOImpl(this);
		interestTypeDAO = new InterestTypeDAOImpl(this);
		listData = new ArrayList<GroupInfo>();
		// The adapter is given this list, so the rows are the groups in the local table when the
		// screen opens; the refresh callback below never reloads it.
		listData = groupInfoDAO.queryGroupInfo();
		// The root layout id comes from the anychat SDK library's R class; this view anchors the
		// offline notice in onNetWorkUnConnect.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 40, null, 50, 50);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		RelativeLayout ll_finish = (RelativeLayout) findViewById(R.id.ll_finish);
		setViewParams(ll_finish, 624, null, null, null);
		ll_finish.setOnClickListener(this);

		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText("分类列表");
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		final XListView listView = (XListView) findViewById(R.id.lv_interest_list);
		// Pull-to-refresh only stops its indicator and load-more does nothing, so these gestures
		// never change the list content.
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				if (listView != null) {
					listView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {

			}

		});
		adapter = new GroupListAdapter(appContext,listData);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * On the UPDATEINTERESTLIST code the list is redrawn if the adapter exists; any other code is
	 * ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEINTERESTLIST:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			break;
			}

		}

	};
	/**
	 * Applies margins and size given in 720x1280 design pixels to a view in a RelativeLayout; each
	 * non-null argument is converted by AdaptiveUtil against dw/dh and the design size. Existing
	 * layout params are reused, and new ones are made only when the view has none, with a null
	 * width or height taken as WRAP_CONTENT.
	 */
	private void setViewParams(View view, Integer left, Integer top,
			Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		if (lp == null) {
			if (width == null) {
				width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			if (height == null) {
				height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			lp = new RelativeLayout.LayoutParams(width, height);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.ll_finish:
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
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted down by one before indexing the adapter data, so position 1 is the
		// first group; a tap at position 0 gives -1, and any exception from that lookup is caught
		// and logged below.
		int i = position - 1;
		try {
			GroupInfo groupInfo = (GroupInfo) adapter.getArrayDatas().get(i);
			if (groupInfo != null) {
				interestTypeId = groupInfo.getGroupInterestId();
				InterestType interestType = interestTypeDAO.queryInterestInfoF(interestTypeId);
				if(interestType != null){
					interestImg = interestType.getTitleFileId();
				}
				groupName = groupInfo.getGroupName();
				groupId = groupInfo.getGroupId();
				// Marking the row and redrawing lets the adapter show the latest pick as selected.
				adapter.setmSelectItem(i);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);;
		}

	}
}
