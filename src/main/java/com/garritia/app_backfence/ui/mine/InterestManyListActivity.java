/*
 * Lets the current user pick several interests from a list fetched from the server and save the
 * choice. onCreate scales the header views from a 720x1280 design to the real screen and starts
 * the fetch. The fetch callback converts each server Interest to an InterestType, stores it
 * through interestDAO and posts UPDATEINTERESTLIST to the handler. The handler marks the interests
 * named in the intent's "|"-separated id string and fills the adapter. Item taps toggle entries in
 * selectId, and the finish button sends the joined ids to the server; success rewrites the user's
 * local interest rows and closes, while failure or a 5-second timeout shows one alert.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.garritia.app_backfence.adapter.InterestManyListAdapter;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.UserInterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.InterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.InterestType;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.db.model.UserInterestType;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.groupMgr.app.pojo.Interest;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 修改兴趣 */
public class InterestManyListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private static Logger logger = LoggerFactory.getLogger(InterestManyListActivity.class);

	/**
	 * Reference screen size in pixels that the setViewParams arguments are written against; dw and
	 * dh hold the real screen size and stay 0 until onCreate sets them, so setViewParams must only
	 * run after that.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	public static int dw = 0;
	public static int dh = 0;

	public static final String SELECT_INTERESTID = "select_interestId";
	private static final int UPDATEINTERESTLIST = 1;

	/**
	 * Preselected interest ids from the intent, separated by "|", for example "3|7"; it is read
	 * only when the fetched list reaches the handler.
	 */
	private String selectIdStr;
	/**
	 * The current selection, shared by the handler (which rebuilds it), onItemClick (which toggles
	 * it) and onClick (which saves it).
	 */
	private List<InterestType> selectId;
	
	private AppContext appContext = null;
	private InterestManyListAdapter adapter = null;
	private InterestTypeDAO interestDAO = null;
	private List<InterestType>listData = null;

	private BufferDialog dialog = null;
	private AlertDialog.Builder adialog = null;
	private UserInfoDAOImpl userDao = null;
	private UserInterestTypeDAO userInterestTypeDAO = null;
	private UserInfo curUserInfo = null;

	// 更新
	private final int UPDATE_SUCCESS = 11;
	private final int UPDATE_FAIL = 12;
	
	private RelativeLayout rl_main;
	/**
	 * Created during activity construction, so it uses that thread's looper; the network callbacks
	 * send it messages rather than touching the adapter or the database themselves.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATEINTERESTLIST:
				logger.debug("handler - selectIdStr:{}",selectIdStr);
				if (adapter != null) {
					try {
						// The selection is rebuilt from scratch. For "3|x|7", ids 3 and 7 pick
						// their matching interests, "x" fails to parse and is logged and skipped,
						// and an id with no matching interest adds nothing. If selectIdStr is
						// null, split throws, the outer catch logs it, setmSelectItem is skipped
						// and the list still shows.
						selectId = new ArrayList<>();
						String[] ids = selectIdStr.split("\\|");
						for(int i=0;i<ids.length;i++){
							try {
								int interesId = Integer.parseInt(ids[i]);
								for(int j=0;j<interestList.size();j++){
									if(interestList.get(j).getInterestId() == interesId){
										selectId.add(interestList.get(j));
									}
								}
							} catch (Exception e) {
								logger.error(e.getMessage(), e);
							}
						}
						adapter.setmSelectItem(selectId);
					} catch (Exception e) {
						logger.error(e.getMessage(), e);
					}
					logger.debug("handler - interestList:{}",interestList);
					// interestList is the list built by queryInterestList, which replaces the
					// adapter's initially empty data.
					adapter.setArrayDatas(interestList);
					adapter.notifyDataSetChanged();
				}
				break;
			case UPDATE_SUCCESS:
				// The saved interests are replaced: every stored row is deleted first, then one
				// row per selected interest is inserted with a null first argument and the current
				// user's id.
				userInterestTypeDAO.deleteInterestType();
				for(int i=0;i<selectId.size();i++){
					InterestType itype = selectId.get(i);
					UserInterestType uitype = new UserInterestType(null, itype.getInterestId(), 
							itype.getInterestName(), itype.getInterestImgId(),itype.getTitleFileId(), 
							curUserInfo.getUserId());
					userInterestTypeDAO.insertInterestType(uitype);
				}
				Toast.makeText(getApplicationContext(), "兴趣修改成功", Toast.LENGTH_SHORT).show();
				InterestManyListActivity.this.finish();
				break;
			case UPDATE_FAIL:
				// obj is always a String here, holding the server's description or "" when the
				// reply could not be decoded.
				String msgStr = (String)msg.obj;
				showFailedProblem("兴趣修改失败   "+msgStr);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interest_list_layout);
		appContext = (AppContext) getApplicationContext();
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		interestDAO = new InterestTypeDAOImpl(appContext);
		userInterestTypeDAO = new UserInterestTypeDAOImpl(appContext);
		userDao = new UserInfoDAOImpl(appContext);
		listData = new ArrayList<InterestType>();
		selectId = new ArrayList<InterestType>();
		// The locally stored user; its id is sent with the update and written into each saved
		// interest row, so it must not be null when saving.
		curUserInfo = userDao.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}",curUserInfo);
		selectIdStr = getIntent().getStringExtra(SELECT_INTERESTID);
		
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Sizes and margins are in design pixels (height 100 on the 1280-high design); null leaves
		// that value as it is.
		setViewParams(rl_group_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 40, null, 50, 50);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		RelativeLayout ll_finish = (RelativeLayout) findViewById(R.id.ll_finish);
		setViewParams(ll_finish, 614, null, null, null);
		ll_finish.setOnClickListener(this);
		
		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		final XListView listView = (XListView) findViewById(R.id.lv_interest_list);
		// Pull-to-refresh only stops the refresh indicator without reloading, and load-more does
		// nothing.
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
		// The adapter starts on the empty listData and gets the fetched list later from the
		// handler.
		adapter = new InterestManyListAdapter(appContext, listData, dw, dh);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		queryInterestList();
	}

	private List<InterestType>interestList = null;
	private void queryInterestList() {
		// Reset before each request so the callback appends to a fresh list.
		interestList = new ArrayList<>();
		// 查找兴趣列表
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			mallAgent.getInterestList(new MallAgent.OnHttpResultListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void theResult(String result) {
					if(CommonUtil.isNotEmptyString(result)){
						ListOperateResult<Interest> operateResult = (ListOperateResult<Interest>) ObjectUtil.decode(result);
						if(operateResult != null && ListOperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()){
							// 接口返回成功，显示兴趣列表
							List<Interest> jlist = operateResult.getList();
							// An empty list stores nothing and sends no message, so the screen
							// stays empty; a failed decode or non-success code is only logged.
							if(jlist.size()!=0){
								for (Interest jBean : jlist) {
									InterestType iBean = new InterestType();
									iBean.setInterestId(jBean.getInterestID());
									iBean.setInterestName(jBean.getInterestName());
									iBean.setInterestImgId(jBean.getFileId());
									iBean.setTitleFileId(jBean.getTitleFileId());
									interestList.add(iBean);
								}
								if(interestList.size()!=0){
									for(InterestType iBean:interestList){
										// Every fetched interest is written to the local interest
										// table before the list is shown.
										interestDAO.insertInterestType(iBean);
									}
									handler.sendEmptyMessage(UPDATEINTERESTLIST);
								}
							}
						}else{
							logger.debug("已加入兴趣圈获取失败");
						}
					}else{
						logger.debug("已加入兴趣圈获取失败");
					}
				}
			});
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Converts design-pixel values to the real screen through AdaptiveUtil and applies the
	 * non-null ones. The cast requires the view's params to be RelativeLayout params; if the view
	 * has none yet, new ones are made with WRAP_CONTENT for any missing size.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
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
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		}
		if (height != null) {
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}

	private String userTag = null;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_back:
			this.finish();
			break;
		case R.id.ll_finish:
			// The progress dialog is opened before the request; if it times out, the given message
			// is shown as a failure.
			startDialog("请求超时，修改兴趣失败");
			// 保存选择的兴趣
			userTag = "";
			// Joins the selected ids with "|" in the same format as the intent extra: ids 3 and 7
			// give "3|7", and an empty selection gives "".
			for(int i=0;i<selectId.size();i++){
				if(i==selectId.size()-1){
					userTag+=selectId.get(i).getInterestId();
				}else{
					userTag+=selectId.get(i).getInterestId()+"|";
				}
			}
			updateUserInfo(curUserInfo.getUserId()+"", userTag);
			break;
		}
	}
	
	private void updateUserInfo(final String userID,String userTag){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.updateUserInfoInt(userID, userTag, new MallAgent.OnHttpResultListener(){
			@Override
			public void theResult(String result) {
				OperateResult operateResult = null;
				boolean b = false;
				// A null decode result or any result code other than success counts as failure.
				operateResult = (OperateResult) ObjectUtil.decode(result);
				if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
					b = true;
				}
				// The progress dialog is closed and cleared before the outcome is posted to the
				// handler.
				if (null != dialog) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				if (b) {
					if (null != handler)
						handler.sendEmptyMessage(UPDATE_SUCCESS);
				} else {
					if (null != handler) {
						Message message = new Message();
						message.what = UPDATE_FAIL;
						if (operateResult != null)
							message.obj = operateResult.getResultDesc();
						else
							message.obj = "";
						handler.sendMessage(message);
					}
				}
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of the adapter's data, so position 1 maps to the first
		// interest.
		InterestType type = (InterestType) adapter.getArrayDatas().get(position-1);
		if (null == selectId)
			selectId = new ArrayList<InterestType>();
		boolean isSave = false;
		if(type!=null){
			// Toggles by interest id. With [3, 7] selected, tapping 7 leaves [3], and tapping 5
			// gives [3, 5].
			for(int i=0;i<selectId.size();i++){
				if(type.getInterestId()!=null&&selectId.get(i).getInterestId().intValue()==type.getInterestId()){
					selectId.remove(i);
					isSave = true;
					break;
				}
			}
		}
		if(!isSave){
			selectId.add(type);
		}
		adapter.setmSelectItem(selectId);
		adapter.notifyDataSetChanged();
	}
	
	/** 修改中…… */
	private void startDialog(final String failMsg) {
		try {
			// Times out after 5000 ms, and the timeout shows failMsg through showFailedProblem.
			dialog = BufferDialog.createProgressDialog(this, 5000L, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
				@Override
				public void onTimeOut(ProgressDialog dialog) {
					showFailedProblem(failMsg);
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			// Places the dialog at the bottom of the window, raised by 100 pixels.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private void showFailedProblem(String msg) {
		// Only one failure alert is shown at a time. The OK button or cancelling the dialog clears
		// adialog, so the next failure can show again.
		if (null == adialog) {
			try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		// On Honeycomb and later the builder uses the light device-default theme; older versions
		// get the default builder.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) : new AlertDialog.Builder(context);
	}

	@Override
	protected void onNetWorkConnect() {
	}

	@Override
	protected void onNetWorkUnConnect() {
		// When the network is lost, a notice is shown over the main layout once it has been found;
		// regaining the network does nothing.
		if(rl_main != null){
			showNetworkIsNotAvailable(rl_main);
		}
	}

}
