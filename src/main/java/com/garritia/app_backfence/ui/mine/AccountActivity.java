/*
 * Shows and edits the current merchant's payout accounts: sub-branch, account number, holder,
 * Alipay and WeChat. onCreate loads the local user record, sizes views from the screen against a
 * 720x1280 design, then asks MallAgent for the merchant. The query callback stores the result in
 * merchant and posts REFRESH_DATA, so initData fills the fields on the handler's thread. One
 * button toggles between edit and save. Saving validates the fields, shows a progress dialog with
 * a timeout and sends the update, whose result posts UPDATE_SUCCESS (which re-queries) or
 * UPDATE_FAIL (one failure dialog).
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
import android.view.View.OnClickListener;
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
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.tradeMgr.app.pojo.MerchantDesc;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountActivity extends BaseActivity implements OnClickListener  {

	private static Logger logger = LoggerFactory.getLogger(AccountActivity.class);
	
	/**
	 * 根据自己的UI根据需要自定义
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	
	/**
	 * 当前手机屏幕的宽度
	 */
	public static int dw = 0;
	/**
	 * 当前手机屏幕的高度
	 */
	public static int dh = 0;

	/**
	 * Last merchant record from a successful query, set in the network callback and read by
	 * initData through REFRESH_DATA; while it is null, initData leaves the fields untouched.
	 */
	private MerchantDesc merchant = null;
	
	private UserInfoDAO userInfoDAO = null;
	/**
	 * Local user record loaded once in onCreate; its user id and mid key both the query and the
	 * update.
	 */
	private UserInfo curUserInfo = null;

	private EditText tv_bank;
	private EditText tv_opening;
	private EditText tv_number;
	private EditText tv_owner;
	private EditText tv_zfb;
	private EditText tv_weixin;
	
	private RelativeLayout rl_main;
	
	/**保存*/
	private final String saveStr = "保   存";
	/**编辑*/
	private final String editStr = "编   辑";
	
	/**
	 * Progress dialog from startDialog, shown while an update request is pending; the update
	 * callback dismisses it and clears the field.
	 */
	private BufferDialog dialog = null;
	/**
	 * Builder of the failure dialog now on screen; showFailedProblem also uses it as its
	 * only-one-at-a-time guard.
	 */
	private AlertDialog.Builder adialog = null;
	
	private final int REFRESH_DATA = 0;
	private final int UPDATE_SUCCESS = 1;
	private final int UPDATE_FAIL = 2;
	/**
	 * Network callbacks post these codes here, so UI work runs in handleMessage on the thread that
	 * created the handler. That is the main thread, because activity fields are initialised there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case REFRESH_DATA:
					//更新数据
					initData();
					break;
				case UPDATE_SUCCESS:
					//修改成功后重新查询
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					// Re-fetching instead of keeping the typed values makes the fields show what
					// the server stored, through REFRESH_DATA and initData.
					queryMerchantInfo();
					break;
				case UPDATE_FAIL:
					showFailedProblem("信息修改失败");
					break;
				default:break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_layout);
		
		// Screen size must be known before initView, because every setViewParams and getFontSize
		// call scales against dw and dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		userInfoDAO = new UserInfoDAOImpl(this);
		// curUserInfo must be set before queryMerchantInfo, which reads its user id and mid.
		curUserInfo = userInfoDAO.queryUserInfo();

		initView();
		
		queryMerchantInfo();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// rl_main is looked up with the SDK library's resource id and serves as the anchor for the
		// network-unavailable notice.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Only the height is set here, 100 of 1280 design pixels; the null arguments leave the
		// margins and width as the layout gives them.
		setViewParams(rl_group_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		// One scaled font size, 26 design pixels, shared by every label and field below.
		int size = AdaptiveUtil.getFontSize(26, designWidth, dw);

		RelativeLayout rl_account_text = (RelativeLayout) findViewById(R.id.rl_account_text);
		setViewParams(rl_account_text, null, null, null, 70);
		TextView tv_account_text = (TextView) findViewById(R.id.tv_account_text);
		tv_account_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_account_text, 30, null, null, null);
		
		ImageView iv_line_one = (ImageView) findViewById(R.id.iv_line_one);
		setViewParams(iv_line_one, null, null, null, 22);
		
		RelativeLayout rl_bank_text = (RelativeLayout) findViewById(R.id.rl_bank_text);
		setViewParams(rl_bank_text, null, null, null, 90);
		TextView tv_bank_text = (TextView) findViewById(R.id.tv_bank_text);
		tv_bank_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_bank_text, 30, null, null, null);
		
		ImageView iv_bank_icon = (ImageView) findViewById(R.id.iv_bank_icon);
		setViewParams(iv_bank_icon, 20, null, 41, 40);
		tv_bank = (EditText) findViewById(R.id.tv_bank);
		tv_bank.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_bank, 10, null, null, null);
		// tv_bank is disabled here, and neither setEnabled nor initData touches it, so it stays
		// read-only and unfilled in both modes.
		tv_bank.setEnabled(false);
		
		RelativeLayout rl_opening_text = (RelativeLayout) findViewById(R.id.rl_opening_text);
		setViewParams(rl_opening_text, null, null, null, 90);
		TextView tv_opening_text = (TextView) findViewById(R.id.tv_opening_text);
		tv_opening_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_opening_text, 30, null, null, null);
		
		tv_opening = (EditText) findViewById(R.id.tv_opening);
		tv_opening.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_opening, 30, null, null, null);
		
		RelativeLayout rl_number_text = (RelativeLayout) findViewById(R.id.rl_number_text);
		setViewParams(rl_number_text, null, null, null, 90);
		TextView tv_number_text = (TextView) findViewById(R.id.tv_number_text);
		tv_number_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_number_text, 30, null, null, null);
		
		tv_number = (EditText) findViewById(R.id.tv_number);
		tv_number.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_number, 30, null, null, null);
		
		RelativeLayout rl_owner_text = (RelativeLayout) findViewById(R.id.rl_owner_text);
		setViewParams(rl_owner_text, null, null, null, 90);
		TextView tv_owner_text = (TextView) findViewById(R.id.tv_owner_text);
		tv_owner_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_owner_text, 30, null, null, null);
		
		tv_owner = (EditText) findViewById(R.id.tv_owner);
		tv_owner.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_owner, 30, null, null, null);
		
		RelativeLayout rl_zfb_text = (RelativeLayout) findViewById(R.id.rl_zfb_text);
		setViewParams(rl_zfb_text, null, 8, null, 90);
		TextView tv_zfb_text = (TextView) findViewById(R.id.tv_zfb_text);
		tv_zfb_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_zfb_text, 30, null, null, null);
		
		tv_zfb = (EditText) findViewById(R.id.tv_zfb);
		tv_zfb.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_zfb, 30, null, null, null);
		
		RelativeLayout rl_weixin_text = (RelativeLayout) findViewById(R.id.rl_weixin_text);
		setViewParams(rl_weixin_text, null, null, null, 90);
		TextView tv_weixin_text = (TextView) findViewById(R.id.tv_weixin_text);
		tv_weixin_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_weixin_text, 30, null, null, null);
		
		tv_weixin = (EditText) findViewById(R.id.tv_weixin);
		tv_weixin.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_weixin, 30, null, null, null);

		final TextView tv_save = (TextView) findViewById(R.id.tv_save);
		setViewParams(tv_save, null, 100, 393, 98);
		tv_save.setText(editStr);
		tv_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// In view mode a tap unlocks the five editable fields and relabels the button to
				// save. In save mode it locks them and relabels the button back before
				// saveMerchantInfo runs, so the lock happens whether or not validation then
				// passes.
				if (editStr.equals(tv_save.getText().toString())) {
					setEnabled(true);
					tv_save.setText(saveStr);
				} else {
					setEnabled(false);
					tv_save.setText(editStr);
					//保存操作
					saveMerchantInfo();
				}
			}
		});
	}

	/**
	 * 查询商户信息
	 */
	private void queryMerchantInfo() {
		MallAgent mallAgent = MallAgent.getInstance();
		// The ids are sent as strings built by concatenating with "". Null decodes and non-success
		// codes are ignored, leaving the fields as they were; on success the decoded result itself
		// is cast to MerchantDesc.
		mallAgent.queryMerchantInfo(curUserInfo.getUserId()+"", curUserInfo.getMid()+"", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("queryMerchantInfo() - operateResult:{}", operateResult);
				if (operateResult != null) {
					if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						merchant = (MerchantDesc) operateResult;
						handler.sendEmptyMessage(REFRESH_DATA);
					}
				}
			}
		});
	}
	
	/**
	 * 保存个人信息
	 */
	private void saveMerchantInfo() {
		// tv_number's text is held in bankAccountName and tv_owner's in bankAccount. Passed by
		// position, tv_number reaches updateMerchantInfo's bankAccount parameter and tv_owner its
		// bankAccountName parameter, matching how initData fills those two fields.
		String subBankName = tv_opening.getText().toString();
		String bankAccountName = tv_number.getText().toString();
		String bankAccount = tv_owner.getText().toString();
		String alipayAccount = tv_zfb.getText().toString();
		String weixinAccount = tv_weixin.getText().toString();
		// Checks stop at the first empty field, in the order sub-branch, tv_owner, tv_number, with
		// one toast; the Alipay and WeChat fields may be left empty.
		if (subBankName == null || "".equals(subBankName)) {
			Toast.makeText(this, "请输入开户行名称", Toast.LENGTH_SHORT).show();
		} else if (bankAccount == null || "".equals(bankAccount)) {
			Toast.makeText(this, "请输入户主姓名", Toast.LENGTH_SHORT).show();
		} else if (bankAccountName == null || "".equals(bankAccountName)) {
			Toast.makeText(this, "请输入银行帐号", Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is shown before the request goes out, so a slow reply triggers its
			// timeout message; bankName is sent as null.
			startDialog("请求超时，信息修改失败");
			updateMerchantInfo(curUserInfo.getUserId()+"", null, subBankName, bankAccountName, bankAccount, alipayAccount, weixinAccount);
		}
	}
	
	/**
	 * 更新账户信息  bankName:String 银行名称   subBankName:String 支行名称  bankAccount:String 银行账号  bankAccountName:String 银行开户名称  alipayAccount:String 支付宝账号  weixinAccount:String 微信账号
	 */
	private void updateMerchantInfo(String userId, String bankName, String subBankName, String bankAccount, String bankAccountName, String alipayAccount, String weixinAccount) {
		MallAgent mallAgent = MallAgent.getInstance();
		// Either outcome closes the progress dialog first and then posts exactly one message; a
		// null decode counts as failure.
		mallAgent.UpdateMerchantAccount(userId, bankName, subBankName, bankAccount, bankAccountName, alipayAccount, weixinAccount, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("updateMerchantInfo() - operateResult:{}", operateResult);
				boolean b = false;
				if (operateResult != null) {
					if (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						b = true;
					}
				}
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				if (b) {
					handler.sendEmptyMessage(UPDATE_SUCCESS);
				} else {
					handler.sendEmptyMessage(UPDATE_FAIL);
				}
			}
		});
	}
	
	/**
	 * Switches the five editable fields together; tv_bank keeps the state initView gave it.
	 */
	private void setEnabled(boolean le) {
		tv_opening.setEnabled(le);
		tv_number.setEnabled(le);
		tv_owner.setEnabled(le);
		tv_zfb.setEnabled(le);
		tv_weixin.setEnabled(le);
	}
	
	/**
	 * 初始化infos数据
	 */
	private void initData() {
		logger.debug("initData() - merchant:{}", merchant);
		if (merchant != null) {
			tv_opening.setText(merchant.getSubBankName());
			tv_number.setText(merchant.getBankAccount());
			tv_owner.setText(merchant.getBankAccountName());
			tv_zfb.setText(merchant.getAlipayAccount());
			tv_weixin.setText(merchant.getWeixinAccount());
		}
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
	public void onClick(View view) {
		// Only the back row uses this listener; the save button has its own anonymous listener.
		switch(view.getId()) {
			case R.id.rl_back:
				finish();
				break;
			default:break;
		}
	}

	
	private void startDialog(final String failMsg) {
		try {
			// Creates a progress dialog with a timeout value of 5000 and the library's net_login
			// text; when it times out, failMsg goes to showFailedProblem. The dialog sits at the
			// bottom of the window, raised by params.y = 100, and an outside touch cannot close
			// it. Any exception is only logged, and the update request is still sent.
			dialog = BufferDialog.createProgressDialog(this, 5000, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
				@Override
				public void onTimeOut(ProgressDialog dg) {
					showFailedProblem(failMsg);
				}
			});
			dialog.setCanceledOnTouchOutside(false);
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
		// Only one failure dialog shows at a time. While adialog is set, further messages are
		// dropped, and it is cleared in the OK handler or when the dialog is cancelled.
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
	private AlertDialog.Builder createDialog(Context con) {
		if (Build.VERSION.SDK_INT >= 11) {
			return new AlertDialog.Builder(con, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
		return new AlertDialog.Builder(con);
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
