/*
 * Lists the current merchant's commodities of one type, given by the acId extra, and opens a
 * screen for adding one. onCreate reads the local user and sets up the scaled header and the list.
 * Every onResume reruns queryCommodityList, whose MallAgent callback stores the list and posts
 * REFRESH_LIST_DATA, so the adapter is built or updated on the handler's thread. Because the query
 * runs on each resume, the list is loaded again after returning from AddCommodityInfoActivity.
 */
package com.garritia.app_backfence.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.MerchantCommodityInfoAdapter;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appbackfencelib.ui.xlist.XListView.IXListViewListener;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Commodity;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommodityListActivity extends BaseActivity implements IXListViewListener, OnClickListener {
	
	private static Logger logger = LoggerFactory.getLogger(CommodityListActivity.class);
	
	/**
	 * Intent extra key for the commodity type; onCreate reads an int under it, with -1 as the
	 * default.
	 */
	public static final String ACID_STR = "acId";
	
	private RelativeLayout rl_main;
	
	private Context context;
	
	private TextView tv_head_title;
	
	/**
	 * Commodity type from the intent, -1 when the extra is absent; it is sent as a string in the
	 * query and forwarded to the add screen.
	 */
	private int acId;
	
	/** 商品列表 */
	private XListView xl_order_list = null;

	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;

	/**
	 * Replaced wholesale by each successful query and read by the handler; null until the first
	 * one.
	 */
	private List<Commodity> commodities = null;
	private MerchantCommodityInfoAdapter merchantCommodityInfoAdapter = null;

	private final int REFRESH_LIST_DATA = 0;
	/**
	 * The first result creates and attaches the adapter, and later results reuse it. setDatas and
	 * notifyDataSetChanged run every time, so on the first pass the new adapter receives the same
	 * list twice.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case REFRESH_LIST_DATA:
					if (merchantCommodityInfoAdapter == null) {
						merchantCommodityInfoAdapter = new MerchantCommodityInfoAdapter(context, commodities, CommodityListActivity.this, dw, dh);
						xl_order_list.setAdapter(merchantCommodityInfoAdapter);
					}
					merchantCommodityInfoAdapter.setDatas(commodities);
					merchantCommodityInfoAdapter.notifyDataSetChanged();
					break;
				default:break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_list_layout);

		context = this;
		// dw and dh must be set before the setViewParams calls below and before the adapter is
		// built with them.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		acId = getIntent().getIntExtra(ACID_STR, -1);
		
		userInfoDAO = new UserInfoDAOImpl(context);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreateView() - curUserInfo:{}", curUserInfo);
		
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rl_add.setOnClickListener(this);
		// The add button sits 570 of the 720 design pixels from the left.
		setViewParams(rl_add, 570, null, null, null);
		TextView tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		
		xl_order_list = (XListView) findViewById(R.id.xl_order_list);
		xl_order_list.setXListViewListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The query is skipped when no local user record exists, since it needs the user id and
		// mid; it runs each time the screen comes to the foreground.
		if (curUserInfo != null) {
			queryCommodityList();
		}
	}
	
	/**
	 * 查询个人商品列表
	 */
	public void queryCommodityList() {
		MallAgent mallAgent = MallAgent.getInstance();
		// The ids and acId are concatenated into strings. Null decodes and non-success codes are
		// ignored, leaving the current list shown; a success result is cast to a ListOperateResult
		// of Commodity.
		mallAgent.queryCommodityListByType(curUserInfo.getUserId()+"", curUserInfo.getMid()+"", acId+"", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("queryCommodityList() - operateResult:{}", operateResult);
				if (operateResult != null) {
					if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						@SuppressWarnings("unchecked")
						ListOperateResult<Commodity> listOperateResult = (ListOperateResult<Commodity>) operateResult;
						commodities = listOperateResult.getList();

						logger.debug("queryOrderList() - commodities:{}", commodities.size());
						
						handler.sendEmptyMessage(REFRESH_LIST_DATA);
					}
				}
			}
		});
	}


	/**
	 * 设置控件布局界面
	 */
	private void setViewParams(View view, Integer leftMargin, Integer topMargin, Integer w, Integer h) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (leftMargin != null) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(leftMargin, dw, designWidth);
		}
		if (topMargin != null) {
			lp.topMargin = AdaptiveUtil.getTranslateY(topMargin, dh, designHeight);
		}
		if (w != null) {
			lp.width = AdaptiveUtil.getScaleW(w, 1, dw, designWidth);
		}
		if (h != null) {
			lp.height = AdaptiveUtil.getScaleH(h, 1, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	@Override
	public void onRefresh() {
		if (xl_order_list != null) {
			xl_order_list.stopRefresh();
		}
	}

	@Override
	public void onLoadMore() {
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rl_add:
				Intent intent = new Intent(this, AddCommodityInfoActivity.class);
				// The type is sent under the key "commodity_Type", not ACID_STR, so the add screen
				// must read that key.
				intent.putExtra("commodity_Type", acId);
				startActivity(intent);
				break;
			default:break;
		}
	}
	

	@Override
	protected void onNetWorkConnect() {
		
	}

	@Override
	protected void onNetWorkUnConnect() {
		// findViewById returns null when the layout lacks rl_main, and the notice needs an anchor
		// view, so nothing is shown then.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
