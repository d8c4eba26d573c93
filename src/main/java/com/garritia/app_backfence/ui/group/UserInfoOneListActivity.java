/*
 * Lets the user pick one member of a group and remove that member from it. onCreate reads the
 * group id from the intent, loads the stored current user, lays out the header scaled from a
 * 720x1280 design, then requests the member list. The network callback posts to the handler, which
 * fills the adapter. Tapping a row stores that member's id in the adapter as the selection.
 * Tapping the finish area shows a progress dialog and sends the removal request with the group id,
 * the current user's id and the selected id. The reply closes the dialog and goes through the
 * handler, which either toasts and finishes the activity or shows a single failure dialog.
 */
package com.garritia.app_backfence.ui.group;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.UserInfoListAdapter;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.groupMgr.app.pojo.GroupMember;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 群组踢人：选择群成员并将其移出群组
 */

public class UserInfoOneListActivity extends  BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private static Logger logger = LoggerFactory.getLogger(UserInfoOneListActivity.class);
	/**
	 * Sizes passed to setViewParams and font sizes are given in pixels of this 720x1280 design and
	 * scaled to the real screen.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Actual screen width and height in pixels, set in onCreate before initView so scaling uses
	 * the real screen; being static, they are shared by all instances.
	 */
	public static int dw = 0;
	public static int dh = 0;

	/**
	 * Intent extra key for the group id; a missing extra gives -1 in onCreate.
	 */
	public final static String GROUP_ID = "groupId";
	public final static String SELECT_INTERESTID = "select_interestId";

	private RelativeLayout rl_main;
	private AppContext appContext = null;

	private UserInfoListAdapter adapter = null;

	private BufferDialog dialog = null;
    private AlertDialog.Builder adialog = null;
	private UserInfoDAOImpl userDao = null;
	private UserInfo  curUserInfo = null;
	/**
	 * Filled by the member query callback and pushed into the adapter by the handler; it stays
	 * null until a successful reply with a non-null list.
	 */
	private List<GroupMember> groupMembers = null;

	private int groupId;
	private String selectIdStr;

	/**
	 * Handler message codes: list refresh here, removal success or failure below.
	 */
	private static final int UPDATEINTERESTLIST = 1;

	private final int UPDATE_SUCCESS = 11;
	private final int UPDATE_FAIL = 12;
	/**
	 * Built with the looper of the thread that constructs the activity, so network callbacks post
	 * here to touch views and show toasts or dialogs on the UI thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case UPDATEINTERESTLIST:
					if(adapter!=null && groupMembers!=null){
						adapter.setArrayDatas(groupMembers);
						adapter.notifyDataSetChanged();
					}
					break;
				case UPDATE_SUCCESS:
					Toast.makeText(getApplicationContext(), "踢人成功", Toast.LENGTH_SHORT).show();
					UserInfoOneListActivity.this.finish();
					break;
				case UPDATE_FAIL:
					// obj carries the server's result description, or an empty string when no
					// result could be decoded.
					String obj = (String)msg.obj;
					showFailedProblem("踢人失败   "+obj);
					break;
			}
		}
	};

	private String userTag = null;

	@Override
	protected  void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_list_layout);

		// Screen size must be read before initView, since setViewParams and the font sizes scale
		// against dw and dh.
		appContext = (AppContext)getApplicationContext();
		dw = AdaptiveUtil.getScreenWidthPixels(UserInfoOneListActivity.this);
		dh = AdaptiveUtil.getScreenHeightPixels(UserInfoOneListActivity.this);

		userDao =new UserInfoDAOImpl(appContext);
		curUserInfo = userDao.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}",curUserInfo);

		Intent intent = this.getIntent();
		groupId = intent.getIntExtra(GROUP_ID,-1);
		initView();
		// The list starts empty and this request fills it asynchronously.
		queryMember(groupId);
	}

	private void initView()
	{
		rl_main = (RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Arguments are left margin, top margin, width and height in design pixels; null leaves
		// that value as it is.
		setViewParams(rl_group_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);
		ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		RelativeLayout ll_finish = (RelativeLayout)findViewById(R.id.ll_finish);
		setViewParams(ll_finish, 614, null, null, null);
		ll_finish.setOnClickListener(this);

		TextView tv_finish = (TextView)findViewById(R.id.tv_finish);
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				AdaptiveUtil.getFontSize(25, designWidth, dw));

		TextView tv_head_title = (TextView)findViewById(R.id.tv_head_title);
		tv_head_title.setText("群组踢人");
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		final XListView listView = (XListView)findViewById(R.id.lv_interest_list);
		// Pull to refresh only stops the indicator and does not query members again; load more
		// does nothing.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if(listView!=null)
					listView.stopRefresh();
			}

			@Override
			public void onLoadMore() {
			}
		});
		// groupMembers is still null here, so the adapter shows no data until the handler sets it.
		adapter = new UserInfoListAdapter(UserInfoOneListActivity.this,groupMembers);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}


	private void queryMember(int groupId)
	{
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryGroupMemberByGroupId(groupId, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				// Only a decoded result with the success code is used; other replies are dropped
				// without any message to the user.
				if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode())
				{
					ListOperateResult<GroupMember> listOperateResult = (ListOperateResult<GroupMember>)operateResult;
					groupMembers = listOperateResult.getList();
					logger.debug("queryGroupMemberByGroupId() - groupMembers:{}",groupMembers);
					if(groupMembers!=null)
					{
						handler.sendEmptyMessage(UPDATEINTERESTLIST);
					}
				}
			}
		});
	}

	/**
	 * Converts design-pixel margins and sizes to screen pixels through AdaptiveUtil and applies
	 * them to the view's RelativeLayout params, so the view must sit in a RelativeLayout. When the
	 * view has no params yet, new ones are made, with a null width or height starting as
	 * WRAP_CONTENT.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer
			width, Integer height)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
				view.getLayoutParams();
		if(lp == null)
		{
			if(width == null)
			{
				width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			if(height == null)
			{
				height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			}
			lp = new RelativeLayout.LayoutParams(width, height);
		}
		if(left != null)
		{
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top != null)
		{
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width != null)
		{
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		}
		if(height != null)
		{
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.rl_back:
				finish();
				break;
			//完成
			case R.id.ll_finish:
				// Shown only if the progress dialog times out before a reply arrives.
				final String failMsg = "请求超时，拉人失败";
				startDialog(failMsg);
				userTag = "";
				if (adapter != null) {
					// onItemClick sets the adapter's selected item to the tapped member's user id;
					// its text form is sent as the member to remove.
					userTag = new StringBuilder(String.valueOf(adapter.getmSelectItem())).toString();

				}
				// The current user's id goes along as the acting user; curUserInfo is the locally
				// stored user read in onCreate.
				updateUserInfo(new StringBuilder(String.valueOf(groupId)).toString(),""+ curUserInfo.getUserId(), userTag);
				break;
		}
	}

	/**
	 * 将选中的成员移出群组
	 */
	private void updateUserInfo(String groupID, String userID, String beAddedUserID){

		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.groupRemoveFriend(groupID,userID,beAddedUserID, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
				boolean b;
				if(operateResult!=null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()){
					b = true;
				}else{
					b = false;
				}
				// Closed before either outcome is reported; dialog is null here if startDialog
				// could not create it.
				if (dialog != null){
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				if(b)//踢人成功
				{
					if(handler!=null)
						handler.sendEmptyMessage(UPDATE_SUCCESS);
				}
				else{
					if(handler!=null)
					{
						Message message = new Message();
						message.what = UPDATE_FAIL;
						if(operateResult!=null){
							message.obj = operateResult.getResultDesc();
						}else{
							message.obj = "";
						}
						handler.sendMessage(message);
					}
				}
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are offset by one, so position 1 maps to the first member at index 0.
		GroupMember groupMember = adapter.getArrayDatas().get(position-1);
		// Only one member is selected at a time: a new tap replaces the previous id, and the
		// redraw shows the change.
		adapter.setmSelectItem(groupMember.getUserId());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onNetWorkConnect(){
	}

	@Override
	protected void onNetWorkUnConnect(){
		// rl_main is set in initView; the check covers a call before that.
		if (rl_main != null){
			showNetworkIsNotAvailable(rl_main);
		}
	}

	private void startDialog(final String failMsg){
		try{
			// BufferDialog gets a 5000L timeout and a listener that shows failMsg through
			// showFailedProblem when it fires.
			dialog = BufferDialog.createProgressDialog(UserInfoOneListActivity.this, 5000L, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
				@Override
				public void onTimeOut(ProgressDialog dialog) {
					showFailedProblem(failMsg);
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// With bottom gravity, y = 100 lifts the dialog 100 pixels above the bottom edge.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		}catch(Exception e)
		{
			// A failure is only logged; dialog may then stay null, which the result callback
			// checks before closing it.
			logger.error(e.getMessage(), e);
		}
	}

    private void showFailedProblem(String msg){
        // While adialog is set, later failures show nothing, so only one failure dialog is ever
        // open; pressing OK or cancelling the dialog clears it.
        if (null == adialog){
            try{
                adialog = createDialog(UserInfoOneListActivity.this);
                adialog.setMessage(msg);
                adialog.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        adialog = null;
                    }
                });
                adialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        adialog = null;
                    }
                });
                adialog.show();
            }catch(Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    @SuppressLint("NewApi")
    private AlertDialog.Builder createDialog(Context context){
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }else{
            builder = new AlertDialog.Builder(context);
        }
        return builder;
    }
}
