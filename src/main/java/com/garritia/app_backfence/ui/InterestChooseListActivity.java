/*
 * Shows the interest types offered by the server in a list, lets the user toggle any number of
 * them, and sends the chosen IDs back as the user's interests. The list is fetched through
 * MallAgent, each entry is saved through interestDAO, and a Handler message then gives
 * interestList to the adapter. Taps add or remove entries in selectId, which marks the chosen rows
 * and forms the update request. The update result comes back as a Handler message: success
 * replaces the locally stored user interests and opens StartActivity, and failure shows an alert.
 */
package com.garritia.app_backfence.ui;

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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.garritia.appbackfencelib.ui.xlist.XListView.IXListViewListener;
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

/**
 * 选择所感兴趣的广场类型
 */
public class InterestChooseListActivity extends BaseActivity implements OnClickListener,OnItemClickListener {
	
	private static Logger logger = LoggerFactory
			.getLogger(InterestChooseListActivity.class);
	/**
	 * Size of the design canvas in pixels. Layout values passed to setViewParams and font sizes
	 * are given on this canvas and scaled to dw and dh.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	 
	/**
	 * 屏幕宽高
	 */
	public static int dw = 0;
	public static int dh = 0;
	
	private AppContext appContext = null;
	/**
	 * 适配器
	 */
	private InterestManyListAdapter adapter = null;
	/**
	 * 数据Dao
	 */
	private InterestTypeDAO interestDAO = null;
	
	private List<InterestType> listData = null;
	
	/**
	 * 对话框
	 */
	private BufferDialog dialog = null;
	private AlertDialog.Builder adialog = null;
	
	/**
	 * Handler message codes: 1 refreshes the list, and 11 and 12 report the interest update
	 * result. All three must stay distinct.
	 */
	private final static int UPDATEINTERESTLIST = 1;
	/**
	 * 网络信息不可用界面
	 */
	private RelativeLayout rl_main;
	private UserInfoDAOImpl userDao = null;
	private UserInterestTypeDAO  userInterestTypeDAO=null;
	/**
	 * Read once in onCreate. Its user ID is sent with the update and stored on each saved
	 * interest, so the finish button needs it to be present.
	 */
	private UserInfo curUserInfo = null;
	private final int UPDATE_SUCCESS=11;
	private final int UPDATE_FAIL=12;
	private List<InterestType> interestList;//广场列表
	/**
	 * Entries keep the order of the taps, and the IDs are joined in that order.
	 */
	private List<InterestType> selectId;//选中发送给后台的ID集合
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interest_list_layout);
		appContext = (AppContext) getApplicationContext();
		// dw and dh must be read before the setViewParams calls below, which scale against them.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		interestDAO = new InterestTypeDAOImpl(appContext);
		userInterestTypeDAO = new UserInterestTypeDAOImpl(appContext);
		userDao = new UserInfoDAOImpl(appContext);
		listData = new ArrayList<InterestType>();
		selectId = new ArrayList<InterestType>();
		curUserInfo = userDao.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}",curUserInfo);
		rl_main = (RelativeLayout) this.findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// The arguments are left, top, width and height in design pixels. A null leaves that value
		// unchanged.
		setViewParams(rl_group_head,null,null,null,100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back,35,null,70,70);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null,null, 16, 26);
		
		RelativeLayout ll_finish = (RelativeLayout) findViewById(R.id.ll_finish);
		setViewParams(ll_finish,614,null,null,null);
		ll_finish.setOnClickListener(this);
		
		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		// The size is 25 on the 720-wide design, converted for the real screen width. It is
		// applied in raw pixels, so no further density scaling happens.
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth,dw));
		
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth,dw));
		
		
	
		XListView listView = (XListView) findViewById(R.id.lv_interest_list);
		// Pull-to-refresh only ends the refresh state and does not reload. Loading more does
		// nothing.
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
		// The adapter starts with an empty list. Rows appear once queryInterestList's result
		// reaches the handler.
		listData = new ArrayList<InterestType>();
		adapter = new InterestManyListAdapter(appContext, listData, dw, dh);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		queryInterestList();
	}
	/**
	 * 查询广场列表
	 */
	private void queryInterestList() {
	    // interestList is replaced before each request, so the handler shows only the entries
	    // collected for this request.
	    interestList = new ArrayList<InterestType>();
		try{
			  MallAgent mallAgent = MallAgent.getInstance();
			  mallAgent.getInterestList(new OnHttpResultListener() {
					@Override
					public void theResult(String result) {
						if(CommonUtil.isNotEmptyString(result)){
							// The response string decodes to a list result. Anything other than a
							// success code is only logged, and the list is left as it was.
							ListOperateResult<Interest> operateResult = (ListOperateResult<Interest>) ObjectUtil.decode(result);
							if (operateResult != null && operateResult.getResultCode() == ListOperateResult.RESULT_CODE_SUCCEED) {
								List<Interest> interests =operateResult.getList();
								// Each server Interest is copied field by field into a local
								// InterestType, including its image and title file IDs.
								if(interests.size()!=0){
									for (Interest interest : interests) {
										InterestType info = new InterestType();
										
						                info.setInterestId(interest.getInterestID());
						                info.setInterestName(interest.getInterestName());
						                info.setInterestImgId(interest.getFileId());
						                info.setTitleFileId(interest.getTitleFileId());
						                
						                interestList.add(info);
					                }
									// Every entry is written to the local interest table before
									// the handler is told to show the list. An empty response
									// sends no message.
									if(interestList.size()!=0){
										for (InterestType interestType : interestList) {
											interestDAO.insertInterestType(interestType); 										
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
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * 设置控件宽高
	 * @param view,控件view对象
	 * @param left,当前设计稿视图左边距
	 * @param top,当前设计稿视图上边距
	 * @param width,当前设计稿视图自动换行宽度
	 * @param height,当前设计稿视图自动换行高度
	 */
	private void setViewParams(View view,Integer left,Integer top,Integer width,Integer height){
		// Existing layout params are cast to RelativeLayout params, so the view must sit in a
		// RelativeLayout. If the view has no params yet, a missing width or height defaults to
		// WRAP_CONTENT. Left and top are translated, and width and height are scaled with factor
		// 1.0, from the design canvas to dw and dh.
		LayoutParams lp = (LayoutParams)view.getLayoutParams();
		if(lp == null){
			if(width == null){
				width = LayoutParams.WRAP_CONTENT;
			}
			if(height == null){
				height = LayoutParams.WRAP_CONTENT;
			}
			lp = new LayoutParams(width, height);
		}
		if(left != null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left,dw,designWidth);
		}
		if(top != null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top,dh,designHeight);
		}
		if(width != null){
			lp.width = AdaptiveUtil.getScaleW(width, 1.0F,dw,designWidth);
		}
		if(height != null){
			lp.height = AdaptiveUtil.getScaleH(height, 1.0F,dh,designHeight);
		}
		view.setLayoutParams(lp);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rl_back:
				 finish();
				 break;
			case R.id.ll_finish:
				// The progress dialog opens before the request is sent. This text is passed as the
				// message to show if the dialog times out.
				startDialog("请求超时，修改兴趣失败");
				userTag="";
				 // IDs are joined with "|" and no separator is added at the end. For example,
				 // selected IDs 3, 7, 9 give "3|7|9". No selection gives an empty string, which is
				 // still sent.
				 for (int i=0;i<selectId.size();i++) {
					 if(i==(selectId.size()-1)){
						 userTag+=selectId.get(i).getInterestId();
					 }else{
						 userTag+=selectId.get(i).getInterestId()+"|";
					 }
				}
				 updateUserInfo(curUserInfo.getUserId()+"", userTag);
				 break;
		}
	}
	private String userTag = null;
	/**
	 * 修改兴趣圈接口
	 */
	private void updateUserInfo(String userID,String userTag){
		  MallAgent mallAgent = MallAgent.getInstance();
		  mallAgent.updateUserInfoInt(userID, userTag, new OnHttpResultListener() {
				@Override
				public void theResult(String result) {
					// A null decode or a non-success code counts as failure. In that case the
					// result description becomes the alert text, or an empty string when nothing
					// was decoded.
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				
					boolean b = false;
					if (operateResult != null) {
						if (OperateResult.RESULT_CODE_SUCCEED == operateResult
								.getResultCode()) {
							b = true;
						} 
					}
					// The progress dialog is closed on every reply, success or not, before the
					// outcome is posted to the handler.
					if (dialog != null) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					if (b) {
						if (handler != null) {
							handler.sendEmptyMessage(UPDATE_SUCCESS);
						}
					} else {
						if (handler != null) {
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
	/**
	 * This Handler was created without a Looper argument, so it is bound to the thread that
	 * creates the activity, the main thread. It runs the UI side of both requests: refreshing the
	 * list, saving locally and navigating on update success, and showing the alert on failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//更新广场列表数据
			case UPDATEINTERESTLIST:
				if (adapter != null) {
					logger.debug("handler - interestList:{}",interestList);
					// The adapter's data is replaced with interestList, the list built by the last
					// query.
					adapter.setArrayDatas(interestList);
					adapter.notifyDataSetChanged();
				}
				break;
			case UPDATE_SUCCESS:
				// All locally stored user interests are deleted first. Each selection is then
				// inserted with the current user's ID and a null first field, so the stored set is
				// replaced rather than merged.
				userInterestTypeDAO.deleteInterestType();
				for (int i = 0; i < selectId.size(); i++) {
					//修改成功后将选中的兴趣插入到本地
					InterestType interestType = selectId.get(i);
					UserInterestType userInterestType = new UserInterestType(null, interestType.getInterestId(),interestType.getInterestName(),
							interestType.getInterestImgId(),interestType.getTitleFileId(), curUserInfo.getUserId());
					userInterestTypeDAO.insertInterestType(userInterestType);
				}
				Toast.makeText(getApplicationContext(), "兴趣修改成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(InterestChooseListActivity.this,StartActivity.class);
				startActivity(intent);
				// Finishing after starting StartActivity takes this screen off the back stack.
				finish();
				break;
			case UPDATE_FAIL:
				String msgStr = (String) msg.obj;
				showFailedProblem("兴趣修改失败   " + msgStr);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * ListView点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is one past the data index because the list puts a row ahead of the data at
		// position 0.
		InterestType type = (InterestType) adapter.getArrayDatas().get(position - 1);
		// A tap toggles the selection: an entry whose ID matches the tapped item is removed,
		// otherwise the tapped item is added at the end. For example, tapping IDs 3, 5, then 3
		// leaves selectId holding only 5.
		boolean isSave = false;
		if(selectId==null){
			selectId = new ArrayList<InterestType>();
		}
				if(type!=null){
						for (int i =0; i < selectId.size(); i++) {
							if (type.getInterestId() != null && selectId.get(i).getInterestId().intValue() == type.getInterestId().intValue()) {
								isSave = true;
								selectId.remove(i);
								break;
							}
						}
			
				}
		if(!isSave){
			selectId.add(type);
		}
		// The adapter receives selectId to mark the chosen rows, and is then redrawn.
		adapter.setmSelectItem(selectId);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 打开对话框
	 * 
	 * @param failMsg
	 *            : 超时后显示的失败提示
	 */
	private void startDialog(final String failMsg) {
		try {
			// The dialog runs with a 5000 ms timeout. When it expires, the failure alert shows
			// failMsg, unless another alert is already open.
			dialog = BufferDialog.createProgressDialog(InterestChooseListActivity.this,
					5000,
					com.garritia.anychatsdklib.R.string.net_login,
					new BufferDialog.OnTimeOutListener() {
						public void onTimeOut(ProgressDialog progressDialog) {

							showFailedProblem(failMsg);
						}
					});
			dialog.setCanceledOnTouchOutside(false);
			// 让对话窗口位于底部，而不是中间
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// With bottom gravity, y moves the dialog 100 pixels up from the bottom edge.
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * 显示失败提示对话框
	 * 
	 * @param msg
	 */
	private void showFailedProblem(String msg) {
		// Only one failure dialog at a time; the reference is cleared on OK or when the dialog is
		// cancelled, so the next failure can show again.
		if (adialog == null) {
			try {
				adialog = createDialog(InterestChooseListActivity.this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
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
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// The themed Builder constructor needs API 11, which is why the version check and the
		// NewApi suppression are here. Older systems get the plain builder.
		if (currentapiVersion >= 11) {
			return new AlertDialog.Builder(context,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}
	/**
	 * 网络连接情况监听
	 */
	@Override
	protected void onNetWorkConnect() {
		
	}

	@Override
	protected void onNetWorkUnConnect() {
		// rl_main is the container where the network-unavailable view is shown. Reconnecting does
		// nothing on this screen.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
