/*
 * Lets the signed-in user apply to become a merchant. onCreate reads the current user from the
 * local DAO. initView then sizes each view from a 720x1280 design onto the real screen through
 * setViewParams. On save, the code checks the network and three non-empty fields, opens a 5-second
 * progress dialog and calls MallAgent.becomeMerchant. Its callback decodes the reply, closes the
 * dialog and posts a message to the handler, which toasts and finishes on success or shows a
 * failure alert otherwise.
 */
package com.garritia.app_backfence.ui.shop;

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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BecomeMerchantActivity extends BaseActivity implements View.OnClickListener{
	
	private final static Logger logger=LoggerFactory.getLogger(BecomeMerchantActivity.class);
	/**
	 * Design size that all layout numbers in initView are written against.
	 */
	public static int designWidth=720;
	public static int designHeight=1280;
	/**
	 * Static, so every instance shares them; they stay 0 until onCreate measures the screen, and
	 * setViewParams must not run before that.
	 */
	public static int dw=0,dh=0;
	
	
	private RelativeLayout rl_main;
	private EditText et_mer_name=null,et_owner_name=null,et_tel=null;
	private BufferDialog dialog=null;
	private AlertDialog.Builder adialog=null;
	private UserInfoDAO userInfoDAO=null;
	/**
	 * Loaded once in onCreate; its user id is sent as the applicant id on submit.
	 */
	private UserInfo curUserInfo=null;
	
	/**
	 * Message codes read by the handler; SAVE_SUCCESS and SAVE_FAIL come from the request
	 * callback, NOT_NETWORK from onClick.
	 */
	private final int NOT_NETWORK=7;
	private final int SAVE_SUCCESS=3,SAVE_FAIL=4;
	/**
	 * Built when the activity is constructed, so its messages are handled on the main thread,
	 * where the toast, finish and alert calls run.
	 */
	Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SAVE_SUCCESS:
				Toast.makeText(getApplicationContext(), "提交成功，请等待审核", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case SAVE_FAIL:
				showFailedProblem("提交失败");
				break;
				
			case NOT_NETWORK:
				showFailedProblem("网络无连接，请检查网络");
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.become_merchant_layout);
		// Screen size is read before initView because setViewParams scales with dw and dh.
		dw=AdaptiveUtil.getScreenWidthPixels(this);
		dh=AdaptiveUtil.getScreenHeightPixels(this);
		
		userInfoDAO=new UserInfoDAOImpl(this);
		curUserInfo=userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}",curUserInfo);
		initView();
	}

	private void initView(){
		// Uses an R class from another module; onNetWorkUnConnect shows its notice inside this
		// layout.
		rl_main=(RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

		RelativeLayout rl_group_head=(RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);
		
		
		RelativeLayout rl_add=(RelativeLayout) findViewById(R.id.rl_back);
		rl_add.setOnClickListener(this);
		setViewParams(rl_add, 40, null, 80, 80);

		ImageView iv_back=(ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		TextView tv_head_title=(TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		// One font size, scaled from 25 design pixels, shared by the three labels and the three
		// inputs.
		int size=AdaptiveUtil.getFontSize(25, designWidth, dw);
		RelativeLayout rl_mer_name=(RelativeLayout) findViewById(R.id.rl_mer_name);
		setViewParams(rl_mer_name, null,	30,	null, 61);
		
		TextView tv_mer_name=(TextView) findViewById(R.id.tv_mer_name);
		tv_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_mer_name, 15, null, null, null);
		
		ImageView iv_mer_name_line=(ImageView) findViewById(R.id.iv_mer_name_line);
		setViewParams(iv_mer_name_line, null, null, 2, 17);
		
		et_mer_name=(EditText) findViewById(R.id.et_mer_name);
		et_mer_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(et_mer_name, null, null, null, 59);
		
		RelativeLayout rl_owner_name=(RelativeLayout) findViewById(R.id.rl_owner_name);
		setViewParams(rl_owner_name, null,	null,	null, 61);
		
		TextView tv_owner_name=(TextView) findViewById(R.id.tv_owner_name);
		tv_owner_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_owner_name, 15, null, null, null);
		
		ImageView iv_owner_name_line=(ImageView) findViewById(R.id.iv_owner_name_line);
		setViewParams(iv_owner_name_line, null, null, 2, 17);
		
		et_owner_name=(EditText) findViewById(R.id.et_owner_name);
		et_owner_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(et_owner_name, null, null, null, 59);
		
		RelativeLayout rl_tel=(RelativeLayout) findViewById(R.id.rl_tel);
		setViewParams(rl_tel, null,	null,	null, 61);
		
		TextView tv_tel=(TextView) findViewById(R.id.tv_tel);
		tv_tel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_tel, 15, null, null, null);
		
		ImageView iv_tel_line=(ImageView) findViewById(R.id.iv_tel_line);
		setViewParams(iv_tel_line, null, null, 2, 17);
		
		et_tel=(EditText) findViewById(R.id.et_tel);
		et_tel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(et_tel, null, null, null, 59);
	
		TextView tv_save=(TextView) findViewById(R.id.tv_save);
		// Save button placed 590 design pixels down, 393 wide and 98 high.
		setViewParams(tv_save,	null,	590,	393,	98);
		tv_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		tv_save.setOnClickListener(this);
	}
	
	/**
	 * Left and top go through getTranslateX/Y, width and height through getScaleW/H with factor
	 * 1.0; a null argument leaves that value as it was. The cast means the view's params must be
	 * RelativeLayout.LayoutParams, and a view without params starts from WRAP_CONTENT.
	 */
	private void setViewParams(View view,Integer left,Integer top,Integer width,Integer height){
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp==null){
			lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		if(left!=null){
			lp.leftMargin=AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		
		if(top!=null){
			lp.topMargin=AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		
		if(width!=null){
			lp.width=AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		}
		
		if(height!=null){
			lp.height=AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		// Setting the params again is what applies the changed margins and sizes.
		view.setLayoutParams(lp);
	}
	
	
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_save:
			// Without a network nothing is read or validated, and the NOT_NETWORK message shows an
			// alert instead.
			if(Network.isAvailable(this)){
				String merName=et_mer_name.getText().toString();
				String ownerName=et_owner_name.getText().toString();
				String tel=et_tel.getText().toString();
				// Only empty text is rejected; a value of spaces passes. The first empty field
				// shows its toast and break ends the case, so later fields go unchecked.
				if(merName==null||"".equals(merName)){
					Toast.makeText(this, "请输入商家名称", Toast.LENGTH_SHORT).show();
					break;
				}
				if(ownerName==null||"".equals(ownerName)){
					Toast.makeText(this, "请输入店主姓名", Toast.LENGTH_SHORT).show();
					break;
				}
				if(tel==null||"".equals(tel)){
					Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
					break;
				}
				// Dialog opens before the request starts, so its timeout covers the whole call.
				startDialog("请求超时，成为商家请求失败");
				// Address, scope and notes are sent as empty strings; appending "" turns the user
				// id into the String parameter.
				becomeMerchant(ownerName, tel, merName,"", "", "", curUserInfo.getUserId()+"");
			}else{
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		}
		
	}
	
	
	
	
	private void becomeMerchant(String userName,String tel,String shopsName,String shopsAddr,String operateScope,String applyNotes,String applyUserId){
		MallAgent mallAgent=MallAgent.getInstance();
		mallAgent.becomeMerchant(userName, tel, shopsName, shopsAddr, operateScope, applyNotes, applyUserId, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				// A null decode or any result code other than RESULT_CODE_SUCCEED counts as a
				// failure.
				OperateResult operateResult=(OperateResult) ObjectUtil.decode(result);
				logger.debug("becomeMerchant() - operateResult:{}",operateResult);
				boolean b=operateResult!=null&&OperateResult.RESULT_CODE_SUCCEED==operateResult.getResultCode();
				// Closing and clearing the field here means the next submit builds a fresh dialog.
				if(dialog!=null){
					dialog.dismiss();
					dialog.cancel();
					dialog=null;
				}
				
				if(b){
					handler.sendEmptyMessage(SAVE_SUCCESS);
				}else{
					handler.sendEmptyMessage(SAVE_FAIL);
				}
			}
		});
	}
	
	
	/**
	 * 浮动提示框
	 */
	private void startDialog(final String failMsg) {
		try {
			// After 5000 ms without a reply, the listener shows failMsg in the failure alert.
			dialog = BufferDialog.createProgressDialog(this, 5000, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
				@Override
				public void onTimeOut(ProgressDialog dialog) {
					showFailedProblem(failMsg);
				}
			});
			dialog.setCanceledOnTouchOutside(false);
			// With BOTTOM gravity, y = 100 moves the dialog up 100 pixels from the bottom edge;
			// any error while building or showing it is only logged.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * 显示提交失败
	 */
	private void showFailedProblem(String msg) {
		// While an alert is already showing, new messages are dropped; the OK button and cancel
		// both clear adialog so the next failure can show again.
		if (adialog == null) {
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
		// API 11 and later get the light device-default theme; older versions use the plain
		// builder.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) : new AlertDialog.Builder(context);
	}
	
	
	
	
	
	
	/**
	 * Nothing happens when the network comes back.
	 */
	@Override
	protected void onNetWorkConnect() {
		
	}

	@Override
	protected void onNetWorkUnConnect() {
		// Skipped while rl_main is still null, that is, before initView has run.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
	
}
