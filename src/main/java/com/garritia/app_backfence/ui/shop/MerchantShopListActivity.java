/*
 * Shows a merchant's commodity list, scaling the header views to the screen against a 720×1280
 * design size. onCreate records the screen size, loads the current user and reads the merchant id
 * and category from the launching Intent. It then builds the views and asks MallAgent for the
 * list. The result callback stores the commodities in a field and posts REFRESH_DATA, and the
 * Handler creates or updates the adapter from that field. Tapping a row opens
 * CommodityDetailsActivity for that commodity.
 */
package com.garritia.app_backfence.ui.shop;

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
import com.garritia.app_backfence.adapter.MerchantShopInfoAdapter;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Commodity;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 商家商品列表页
 */
public class MerchantShopListActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra keys read in onCreate; a missing extra leaves the id at -1.
	 */
	public static final String MERCHANT_ID = "merchant_id";
	public static final String CT_ID = "ct_id";
	
	
	private static Logger logger = LoggerFactory.getLogger(MerchantShopListActivity.class);
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Screen width and height in pixels, filled in onCreate. They are static, so every instance
	 * shares the values last written.
	 */
	public static int dw = 0;
	public static int dh = 0;
	
	private RelativeLayout rl_main = null;
	private XListView xl_commodity_list;
	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;
	private MerchantShopInfoAdapter merchantShopInfoAdapter = null;
	private List<Commodity> commodities = null;
	
	private int mId = 0;//商家id
	private int ctId = 0;//商城类别
	/**
	 * 刷新数据
	 */
	private final int REFRESH_DATA = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_shop_list_layout);
		// These must be set before initView, because setViewParams and the title font size scale
		// against dw and dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		userInfoDAO = new UserInfoDAOImpl(this);
		// curUserInfo is dereferenced later in querymerchantShopInfo for the user id.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		
		Intent intent = getIntent();
		mId = intent.getIntExtra(MERCHANT_ID, -1);
		ctId = intent.getIntExtra(CT_ID, -1);
		
		// initView runs before the query, so xl_commodity_list already exists when the Handler
		// attaches the adapter.
		initView();
		querymerchantShopInfo();
	}
	
	private void initView(){
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Null arguments leave that parameter unchanged, so only the header height is set here,
		// from 100 design pixels.
		setViewParams(rl_group_head, null, null, null, 100);
		
		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_back);
		rl_add.setOnClickListener(this);
		setViewParams(rl_add, 35, null, 70, 70);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		xl_commodity_list = (XListView) findViewById(R.id.xl_commodity_list);
		xl_commodity_list.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh only stops the refresh indicator; it does not reload the list.
				if(xl_commodity_list != null)
					xl_commodity_list.stopRefresh();	
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		xl_commodity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// The position is reduced by one before indexing, so tapping position 1 opens
				// commodities.get(0).
				Commodity commodity = commodities.get(position-1);
				if(commodity != null){
					Intent intent = new Intent(MerchantShopListActivity.this, CommodityDetailsActivity.class);
					// The commodity id is unboxed with intValue, and the merchant id is passed on
					// under the key "mId".
					intent.putExtra("commodityId", commodity.getCommodityId().intValue());
					intent.putExtra("mId", mId);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * A Handler built with no arguments is bound to the looper of the thread that constructs the
	 * activity, so the adapter is updated there rather than in the network callback.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case REFRESH_DATA:
				// The adapter is created on the first result only; later results reuse it through
				// setDatas.
				if(merchantShopInfoAdapter == null){
					merchantShopInfoAdapter = new MerchantShopInfoAdapter(MerchantShopListActivity.this, commodities);
					xl_commodity_list.setAdapter(merchantShopInfoAdapter);
				}
				merchantShopInfoAdapter.setDatas(commodities);
				merchantShopInfoAdapter.notifyDataSetChanged();
				break;
			}
		};
	};
	
	/**
	 * 这是接口商家的商品列表请求
	 */
	private void querymerchantShopInfo(){
		MallAgent mallAgent = MallAgent.getInstance();
		// The ids are sent as strings built by concatenation, for example "-1" when an extra was
		// missing.
		mallAgent.queryMerchantShopList(curUserInfo.getUserId() + "", mId + "", ctId+"", new MallAgent.OnHttpResultListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void theResult(String result) {
				// A null or unsuccessful result is ignored, so the list keeps its previous
				// contents.
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				if((operateResult != null) && (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode())){
					// This unchecked cast relies on a successful result being a ListOperateResult.
					ListOperateResult<Commodity> listOperateResult = (ListOperateResult<Commodity>) operateResult;
					commodities = listOperateResult.getList();
					logger.debug("querymerchantShopInfo() - commodities:{}", commodities);
					handler.sendEmptyMessage(REFRESH_DATA);
				}
			}
		});
	}
	
	/**
	 * 设置view的布局参数
	 * @param targetView 控件
	 * @param leftMargin 左边距（可能是空 空：不设置）
	 * @param topMargin 上边距（可能是空 空：不设置）
	 * @param width 宽度（可能是空 空：不设置）
	 * @param height 高度（可能是空 空：不设置）
	 */
	private void setViewParams(View targetView, Integer leftMargin, Integer topMargin, Integer width, Integer height){
		// The cast requires the view's existing layout params to be RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
		// A view with no params gets new WRAP_CONTENT params, so only the sizes passed in are
		// changed.
		if(params == null){
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if(leftMargin != null){
			params.leftMargin = AdaptiveUtil.getTranslateX(leftMargin, dw, designWidth);
		}
		if(topMargin != null){
			params.topMargin = AdaptiveUtil.getTranslateY(topMargin, dh, designHeight);
		}
		if(width != null){
			// Width and height are scaled with a factor of 1.0 against the design size, for
			// example 70 design pixels for the back button.
			params.width = AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth);
		}
		if(height != null){
			params.height = AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight);
		}
		targetView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_back:	//返回
			finish();
			break;
		}
	}

	@Override
	protected void onNetWorkConnect() {
		
	}

	@Override
	protected void onNetWorkUnConnect() {
		// The warning is shown only when rl_main was found in initView.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}

}
