/*
 * Lists the photos of one activity in a grid and lets the user add a new one. onCreate reads the
 * activity id and createActId from the intent, sets up the header, then requests the photo list.
 * The callback always posts INIT_PHOTO_DATA, and handler either fills the grid adapter, creating
 * it on first use, or shows a toast when there are no photos. The home-page button opens
 * CreateActPhotoActivity for this activity unless createActId is above zero.
 */
package com.garritia.app_backfence.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.ActivityPhotoInfoAdapter;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.Photos;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowPhotoListActivity extends BaseActivity implements OnClickListener {
	
	private static Logger logger = LoggerFactory.getLogger(ShowPhotoListActivity.class);
	
	private RelativeLayout rl_main;
	private GridView gv_photo;
	public static final String ACT_ID = "actID";
	public static final String CREATE_ACT_ID = "createActID";
	private int actId = -1;
	/** 大于0时不允许添加晒照 */
	private int createActId = -1;
	private ActivityPhotoInfoAdapter activityPhotoInfoAdapter = null;
	/**
	 * Handler message code, posted after every reply, whether it succeeded or not.
	 */
	private final int INIT_PHOTO_DATA = 0;
	private List<Photos> photos = null;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT_PHOTO_DATA:
				// A null list and an empty list both fall through to the "no photos" toast.
				if(photos !=null && photos.size()>0){
					// The adapter is created once and then reused, so later replies only swap its
					// data; its isAdd flag is fixed at creation.
					if(activityPhotoInfoAdapter==null){
						boolean isAdd =true;
						// For example, createActId 5 disables adding, while the default -1 or 0
						// allows it.
						if(createActId>0) isAdd = false;
						activityPhotoInfoAdapter = new ActivityPhotoInfoAdapter(ShowPhotoListActivity.this,actId, isAdd);
						gv_photo.setAdapter(activityPhotoInfoAdapter);
					}
					activityPhotoInfoAdapter.setArrayDatas(photos);
					activityPhotoInfoAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(getApplicationContext(), "暂无晒照",  Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_photo_list_layout);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		Intent intent = getIntent();
		actId = intent.getIntExtra(ShowPhotoListActivity.ACT_ID, -1);
		// Missing extras leave both ids at -1, which allows adding.
		createActId= intent.getIntExtra(CREATE_ACT_ID, -1);
		initView();
		queryPhotoList();
	}
	
	/**
	 * Sizes the header controls in design units and finds the grid. It must run before the query,
	 * because handler uses gv_photo.
	 */
	private void initView() {
		rl_main = (RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout)findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		TextView tv_head_title = (TextView)findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout  ll_home_page =  (RelativeLayout) findViewById(R.id.ll_home_page);
		ll_home_page.setOnClickListener(this);
		setViewParams(ll_home_page, 624, null, 70, 70);
		
		ImageView iv_home_page = (ImageView)findViewById(R.id.iv_home_page);
		setViewParams(iv_home_page, null, null, 46, 46);
		
		gv_photo = (GridView) findViewById(R.id.gv_photo);
	}
	
	private void queryPhotoList(){
		MallAgent mallAgent = MallAgent.getInstance();
		// MainActivity.curUserInfo must already be set.
		String userId = MainActivity.curUserInfo.getUserId() + "";
		mallAgent.actPhotoList(actId + "", userId, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil
						.decode(result);
				logger.debug("actPhotoList() - operateResult:{}", operateResult);
				if(operateResult!=null && OperateResult.RESULT_CODE_SUCCEED == operateResult
						.getResultCode()){
					photos = new ArrayList<Photos>();
					@SuppressWarnings("unchecked")
					ListOperateResult<Photos> listOperateResult = (ListOperateResult<Photos>) operateResult;
					photos = listOperateResult.getList();
					
				}
				// Posted outside the success check, so failures also reach handler. If photos is
				// still null or empty, the toast appears; otherwise the grid is refreshed with the
				// previous list.
				handler.sendEmptyMessage(INIT_PHOTO_DATA);
				}
			});
		}
	
	/**
	 * Converts design-unit margins and sizes to screen pixels through AdaptiveUtil; a null
	 * argument leaves that attribute unchanged, and a view without params first gets WRAP_CONTENT
	 * params.
	 */
	private void setViewParams(View view, Integer left, Integer top ,
			Integer width, Integer height) {
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		if(lp==null){
			lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		if (left != null) {
			lp.leftMargin = AdaptiveUtil
					.getTranslateX(left, dw, designWidth);
		}
		if (top != null) {
			lp.topMargin = AdaptiveUtil
					.getTranslateY(top, dh, designHeight);
		}
		if (width != null) {
			lp.width = AdaptiveUtil.getScaleW(width, 1, dw,
					designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1, dh,
					designHeight);
		}
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.rl_back:
				finish();
				break;
			case R.id.ll_home_page:
				boolean isAdd =true;
				// Same rule as the adapter's isAdd: a createActId above zero blocks adding.
				if(createActId>0) isAdd = false;
				if(isAdd){
					Intent intent = new Intent(ShowPhotoListActivity.this, CreateActPhotoActivity.class);
					// actId is sent under the ShowPhotoListActivity.ACT_ID key, so
					// CreateActPhotoActivity reads it from that key.
					intent.putExtra(ShowPhotoListActivity.ACT_ID, actId);
					startActivity(intent);
				}else{
					Toast.makeText(this, "您还未加入活动，不能晒照",  Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	protected void onNetWorkConnect() {
		// Loads the photos again after the network returns.
		queryPhotoList();
	}

	@Override
	protected void onNetWorkUnConnect() {
		if (rl_main != null)
			showNetworkIsNotAvailable(rl_main);
	}

}
