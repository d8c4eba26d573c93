/*
 * Shows a tappable list of interest categories fetched from the server, and records the tapped one
 * in static fields. onCreate sizes the header views against a 720x1280 design layout, attaches an
 * adapter over an empty list, then calls queryInterestList. The server callback converts each
 * Interest to an InterestType and stores each one through the DAO. It then posts the new list to
 * the handler, which swaps it into the adapter. A tap writes the chosen id, name and image id into
 * the static fields and passes the selected index to the adapter.
 */
package com.garritia.app_backfence.ui.group;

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
import com.garritia.app_backfence.adapter.InterestListAdapter;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.InterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.InterestType;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.groupMgr.app.pojo.Interest;
import com.garritia.common.app.pojo.ListOperateResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 兴趣列表
 *
 */
public class InterestListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private static Logger logger = LoggerFactory.getLogger(InterestListActivity.class);
	
	/**
	 * Reference layout size in pixels. Positions and sizes given to setViewParams, and base font
	 * sizes, are in these units.
	 */
	public static int designWidth = 720;  
	public static int designHeight = 1280;  
	/**
	 * Real screen size in pixels. These are set in onCreate before any setViewParams call, because
	 * that method scales against them.
	 */
	public static int dw = 0;
	public static int dh = 0;

	/**
	 * These are static, so the last selection outlives this activity instance. onItemClick is
	 * their only writer here.
	 */
	public static String interestTypeName = null;// 标签名称
	public static int interestTypeId = 0; // 标签id
	public static Integer interestTypeImgId = 0;//标签头像
	private static final int UPDATEINTERESTLIST = 1;

	private RelativeLayout rl_main;
	private AppContext appContext = null;
	private InterestListAdapter adapter = null;// 适配器
	private InterestTypeDAO interestDAO = null; // 标签dao
	private List<InterestType> listData = null; // 数据上下文

	/**
	 * The handler is created while the activity is constructed, so replies posted from the network
	 * callback are handled on that thread, where the adapter is touched. msg.obj must be a
	 * List<InterestType>.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEINTERESTLIST:
				if(adapter !=null){
					adapter.setArrayDatas((List<InterestType>) msg.obj);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_list_layout);
		appContext = (AppContext) getApplicationContext();
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		interestDAO = new InterestTypeDAOImpl(appContext);
		listData = new ArrayList<InterestType>();

		rl_main = (RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout)findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head,null,null,null,100);

		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back,40,null,50,50);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		RelativeLayout ll_finish =  (RelativeLayout)findViewById(R.id.ll_finish);
		setViewParams(ll_finish,624,null,null,null);
		ll_finish.setOnClickListener(this);
		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText("分类列表");
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		final XListView listView = (XListView)findViewById(R.id.lv_interest_list);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh only ends the refresh state at once; no new request is made.
				// Load-more does nothing.
				if(listView != null){
					listView.stopRefresh();
				}
			}

			@Override
			public void onLoadMore() {

			}
		});


		// The adapter starts on the empty listData until the handler replaces its data with the
		// server list.
		adapter = new InterestListAdapter(appContext, listData);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		queryInterestList();
	}
	private void queryInterestList(){


		// This list is captured by the callback, filled there, and handed to the handler as the
		// adapter's new data.
		final List<InterestType> interestList  = new ArrayList<InterestType>();

		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.getInterestList(new MallAgent.OnHttpResultListener() {
				@Override
				public void theResult(String result) {
					if (CommonUtil.isNotEmptyString(result)){
						ListOperateResult<Interest> operateResult = (ListOperateResult<Interest>) ObjectUtil.decode(result);

						// A null decode result or a non-success code only logs, and the rows on
						// screen stay as they were.
						if (operateResult != null && ListOperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
							List<Interest> interests = operateResult.getList();
							// An empty server list returns without posting, so the adapter keeps
							// its current rows.
							if (interests.size() == 0){
								return ;
							}
							Iterator<Interest> iter = interests.iterator();
							while (iter.hasNext()) {
								Interest interest = iter.next();
								InterestType info = new InterestType();
								info.setInterestId(interest.getInterestID());
								info.setInterestName(interest.getInterestName());
								info.setInterestImgId(interest.getFileId());
								info.setTitleFileId(interest.getTitleFileId());
								interestList.add(info);
							}

							// Every converted row is written through the DAO before the UI update
							// is posted.
							if(interestList.size() != 0){

								Iterator<InterestType> it = interestList.iterator();
									while (it.hasNext()) {
										InterestType interestType = it.next();
										interestDAO.insertInterestType(interestType);
									}
								handler.obtainMessage(UPDATEINTERESTLIST, interestList).sendToTarget();
							}else{

								return;
							}
						}else {
							logger.debug("已加入兴趣圈获取失败");
						}
					}else {
						logger.debug("已加入兴趣圈获取失败");
					}
				}
			});
		} catch (Exception e) {
			// This catches exceptions thrown while getting the agent or issuing the request; they
			// are logged and the list is left as it is.
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Converts design-unit values with dw/dh: left and top become margins, and width and height
	 * become the size. A null argument leaves that value unchanged. Existing params must be
	 * RelativeLayout.LayoutParams or the cast throws; if there are none, new params are built with
	 * null sizes taken as WRAP_CONTENT.
	 */
	private void setViewParams(View view,Integer left,Integer top,Integer width,Integer height){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			if(width == null){
				width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			if(height == null){
				height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			lp = new RelativeLayout.LayoutParams(width,height);
		}

		if(left != null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top != null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width != null){
			lp.width = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
		}
		if(height != null){
			lp.height = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
		}

		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:  //返回按钮
			finish();
			break;

			// The finish control also just closes the screen; the selection is already kept in the
			// static fields.
			case R.id.ll_finish:
			this.finish();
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
		if (rl_main != null){
			showNetworkIsNotAvailable(rl_main);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position is reduced by one before indexing the adapter's data, so a tap at position 3
		// reads element 2.
		int selected = position-1;
		interestTypeId = adapter.getArrayDatas().get(selected).getInterestId();
		interestTypeName = adapter.getArrayDatas().get(selected).getInterestName();
		interestTypeImgId = adapter.getArrayDatas().get(selected).getInterestImgId();//查询标签imgid

		adapter.setmSelectItem(selected);
		adapter.notifyDataSetChanged();
	}
}
