/*
 * Shows the members of one activity, chosen by the int extra under ACT_ID, in an XListView.
 * onCreate reads the id, builds the header and the list with an empty adapter, then asks MallAgent
 * for the members. A successful reply is decoded into actMembers and UPDATEINTERESTLIST is posted,
 * so handler pushes the list into the adapter. Tapping a row opens UserInfoDescActivity for that
 * member, a long press dials the member's phone, and the list is queried again whenever the
 * network comes back.
 */
package com.garritia.app_backfence.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.MemberMoreListAdapter;
import com.garritia.app_backfence.ui.group.UserInfoDescActivity;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appbackfencelib.ui.xlist.XListView.IXListViewListener;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.ActMember;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemberMoreActivity extends BaseActivity implements OnClickListener {
	
	private static Logger logger = LoggerFactory.getLogger(MemberMoreActivity.class);
	
	public static final String ACT_ID = "actId";
	/**
	 * Message code for handler; it is sent only after a successful reply with a non-null list.
	 */
	private static final int UPDATEINTERESTLIST  = 1;
	private RelativeLayout rl_main;
	/** 传入的活动id */
	private int actId;
	private MemberMoreListAdapter adapter = null;
	/**
	 * Shared by the network callback, handler and row listeners. It starts as the empty list made
	 * in initView and is replaced whole by each successful query.
	 */
	private List<ActMember> actMembers = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_list_layout);
		
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		// A missing extra gives -1, which is still sent to the server as "-1".
		actId = getIntent().getIntExtra(ACT_ID, -1);
		
		// initView must run before the query so that adapter exists when handler gets the update;
		// if adapter were still null, the refresh would be skipped.
		initView();
		queryActMemberList(actId + "");
	}
	
	private void queryActMemberList(String actId){
		try {			
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.queryActivityMembers(actId+"", new MallAgent.OnHttpResultListener() {
				@Override
				public void theResult(String result) {
					OperateResult operateResult = (OperateResult) ObjectUtil
							.decode(result);

					// Replies that fail to decode or report failure are ignored, and the previous
					// list stays on screen.
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult
							.getResultCode()) {
						@SuppressWarnings("unchecked")
						ListOperateResult<ActMember> listOperateResult = (ListOperateResult<ActMember>) operateResult;
						actMembers = listOperateResult.getList();
						
						if(actMembers != null){
							// The adapter is changed only inside handler, never in this callback.
							handler.sendEmptyMessage(UPDATEINTERESTLIST);
						}
					}
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Made with the default constructor while the activity is built, so handleMessage runs on that
	 * thread and adapter changes stay on the UI thread.
	 */
	Handler  handler  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEINTERESTLIST:
				if(adapter != null){
					// setArrayDatas hands over the newest list, and notifyDataSetChanged makes the
					// list view redraw its rows.
					adapter.setArrayDatas(actMembers);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
 
	private void initView() {
		rl_main = (RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout)findViewById(R.id.rl_group_head);
		// All numbers are design units passed to setViewParams; a null keeps that attribute as it
		// is.
		setViewParams(rl_group_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);
		
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		RelativeLayout ll_finish = (RelativeLayout)findViewById(R.id.ll_finish);
		setViewParams(ll_finish, 614, null, null, null);
		ll_finish.setOnClickListener(this);
		// The finish button gets a listener but is hidden, and onClick has no case for it.
		ll_finish.setVisibility(View.GONE);
		
		TextView tv_finish = (TextView)findViewById(R.id.tv_finish);
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		
		TextView tv_head_title = (TextView)findViewById(R.id.tv_head_title);
		tv_head_title.setText("活动成员");
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		final XListView listView = (XListView)findViewById(R.id.lv_interest_list);
		// Pull-to-refresh only calls stopRefresh and does not query again; load-more does nothing.
		listView.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if(listView != null){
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
					int position, long id) {
				// The position is shifted down by one, so row position 1 maps to actMembers index
				// 0.
				int curPostion = position -1;
				if(actMembers != null){
					ActMember actMember = actMembers.get(curPostion);
					if(actMember != null){
						Intent intent = new Intent(MemberMoreActivity.this, UserInfoDescActivity.class);
						// The user id is sent as a string extra under "user_user_id".
						intent.putExtra("user_user_id", "" + actMember.getUserId());
						startActivity(intent);
					}
				}
			}
		});
		
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				int curPostion = position -1;
				if(actMembers != null){
					ActMember actMember = actMembers.get(curPostion);
					if(actMember != null){
						// Rows without a phone number ignore the long press, but true is still
						// returned, so the press is consumed either way.
						if(actMember.getUserPhone() != null){
							callPhone(actMember.getUserPhone());
						}
					}
				}
				return true;
			}
		});
		
		// Starting with an empty list gives the adapter data before any reply arrives.
		actMembers = new ArrayList<ActMember>();
		adapter = new MemberMoreListAdapter(this, actMembers);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 打电话
	 * @param tel
	 */
	public void callPhone(String tel){
		// Any exception from starting the call, such as a denied call permission or no app to
		// handle it, is logged instead of crashing.
		try {			
			Intent in = new Intent(Intent.ACTION_CALL);
			// The number is appended unchanged, so "123" becomes "tel:123".
			String number = "tel:"+tel;
			in.setData(Uri.parse(number));
			startActivity(in);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Converts design-unit margins and sizes to screen pixels through AdaptiveUtil, using dw/dh
	 * and designWidth/designHeight. A null argument leaves that attribute unchanged. The cast
	 * needs the view's params to be RelativeLayout.LayoutParams or null.
	 */
	private void setViewParams(View view, Integer left, Integer top ,
									Integer width, Integer height) {
		LayoutParams lp = (LayoutParams) view.getLayoutParams();
		if(lp==null){
			// When the view has no params yet, a missing size becomes WRAP_CONTENT so that new
			// params can be built.
			if(width==null){
				width = LayoutParams.WRAP_CONTENT;
			}
			if(height==null){
				height = LayoutParams.WRAP_CONTENT;
			}
			lp = new RelativeLayout.LayoutParams(width, height);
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
		}
	}

	@Override
	protected void onNetWorkConnect() {
		// Querying again on reconnect loads a list that was missed while offline.
		queryActMemberList(actId+"");
	}

	@Override
	protected void onNetWorkUnConnect() {
		// findViewById returns null if rl_main is not in this layout, so the notice is shown only
		// when the view was found.
		if (rl_main != null)
			showNetworkIsNotAvailable(rl_main);
	}

}
