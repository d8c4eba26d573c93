/*
 * Shows a merchant's profile in a form, fills it from the server and lets the user edit it and
 * send the changes back. onCreate reads the logged-in user from the local user DAO and, if there
 * is one, calls queryMerchantInfo. Its callback decodes the reply, stores it in merchant and posts
 * REFRESH_DATA to the handler, which runs initData to fill the fields. The bottom button switches
 * between view and edit mode; leaving edit mode validates the form and calls updateMerchantInfo,
 * whose reply posts UPDATE_SUCCESS (toast, then re-query) or UPDATE_FAIL (alert). Every size is
 * scaled from a 720x1280 design to the screen size kept in dw and dh.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.MallAgent.OnHttpResultListener;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.tradeMgr.app.pojo.MerchantDesc;
import com.garritia.common.app.pojo.OperateResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: MerchantInfoActivity 
 * @Description: 商家信息
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MerchantInfoActivity extends BaseActivity implements OnClickListener {
	private static Logger logger = LoggerFactory.getLogger(MerchantInfoActivity.class);
	// 设计稿的宽高
	public static int designWidth = 720, designHeight = 1280;
	/**
	 * Screen size in pixels, set in onCreate. They are static, so every instance shares the last
	 * values written, and setViewParams and the font sizes read them.
	 */
	public static int dw = 0, dh = 0;
	private Context context;

	private UserInfoDAO userInfoDAO = null;// 个人信息dao
	private UserInfo curUserInfo = null;
	/**
	 * Null until a successful query. It supplies the merchant id, image ids and URL that the form
	 * does not edit.
	 */
	private MerchantDesc merchant = null;
	/**
	 * The button's label also holds the mode: a click compares the current text with editStr to
	 * decide whether to enter edit mode or to save.
	 */
	private final String saveStr = "保   存";
	private final String editStr = "编   辑";
	private RelativeLayout rl_main;
	private ImageView iv_title_img;
	private EditText et_name, et_owner, et_tel, et_address, et_content;
	private TextView tv_save;
	private BufferDialog dialog = null;
	private AlertDialog.Builder adialog = null;
	/**
	 * Message codes for the handler, which runs initData, toasts and alerts on the thread that
	 * created the activity, whatever thread the network callbacks arrive on.
	 */
	private final int REFRESH_DATA = 0;
	private final int UPDATE_SUCCESS = 1;
	private final int UPDATE_FAIL = 2;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_DATA:
					initData();
					break;
				case UPDATE_SUCCESS:
					Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
					//重新请求商户信息
					queryMerchantInfo();
					break;
				case UPDATE_FAIL:
					showFailedProblem("信息修改失败");
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_info_layout);
		context = this;
		// 设置宽高
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		userInfoDAO = new UserInfoDAOImpl(context);
		// A null result means no logged-in user. The query is then skipped and the form stays
		// empty and locked.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreateView() - curUserInfo:{}", curUserInfo);
		
		initView();
		//如果是已登录用户
		if(curUserInfo != null){
			//请求商户信息
			queryMerchantInfo();
		}
	}
	
	private void initView(){
		// 初始化控件
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Arguments are design-pixel values: x, y, width, height. A null leaves that layout value
		// unchanged, so here only the height (100 of 1280) is scaled.
		setViewParams(rl_group_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		iv_title_img = (ImageView) findViewById(R.id.iv_title_img);
		setViewParams(iv_title_img, null, null, null, 270);
		// One scaled size, taken from 25 design pixels, shared by every label and input below.
		int size = AdaptiveUtil.getFontSize(25, designWidth, dw);
		
		RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		setViewParams(rl_name, null, null, null, 61);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_name, 15, null, null, null);
		ImageView iv_name_line = (ImageView) findViewById(R.id.iv_name_line);
		setViewParams(iv_name_line, null, null, 2, 17);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(et_name, null, null, null, 59);
		
		RelativeLayout rl_owner = (RelativeLayout) findViewById(R.id.rl_owner);
		setViewParams(rl_owner, null, null, null, 61);
		TextView tv_owner = (TextView) findViewById(R.id.tv_owner);
		tv_owner.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_owner, 15, null, null, null);
		ImageView iv_owner_line = (ImageView) findViewById(R.id.iv_owner_line);
		setViewParams(iv_owner_line, null, null, 2, 17);
		et_owner = (EditText) findViewById(R.id.et_owner);
		et_owner.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(et_owner, null, null, null, 59);
		
		RelativeLayout rl_tel = (RelativeLayout) findViewById(R.id.rl_tel);
		setViewParams(rl_tel, null, null, null, 61);
		TextView tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_tel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_tel, 15, null, null, null);
		ImageView iv_tel_line = (ImageView) findViewById(R.id.iv_tel_line);
		setViewParams(iv_tel_line, null, null, 2, 17);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_tel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(et_tel, null, null, null, 59);
		
		RelativeLayout rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		setViewParams(rl_address, null, null, null, 101);
		TextView tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_address, 15, null, null, null);
		ImageView iv_address_line = (ImageView) findViewById(R.id.iv_address_line);
		setViewParams(iv_address_line, null, null, 2, 17);
		et_address = (EditText) findViewById(R.id.et_address);
		et_address.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(et_address, null, null, null, null);
		
		RelativeLayout rl_details = (RelativeLayout) findViewById(R.id.rl_details);
		setViewParams(rl_details, null, 15, null, 61);
		TextView tv_details = (TextView) findViewById(R.id.tv_details);
		tv_details.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_details, 15, null, null, null);
		ImageView iv_details_line = (ImageView) findViewById(R.id.iv_details_line);
		setViewParams(iv_details_line, null, null, 2, 17);
		
		RelativeLayout rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		setViewParams(rl_content, null, null, null, 670);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		// Padding of 15 design pixels, scaled by screen width and used on all four sides.
		int left = AdaptiveUtil.getScaleW(15, 1f, dw, designWidth);
		et_content.setPadding(left, left, left, left);
		setViewParams(et_content, 10, null, 700, 300);
		
		RelativeLayout rl_btn = (RelativeLayout) findViewById(R.id.rl_btn);
		setViewParams(rl_btn, null, null, null, 140);
		tv_save = (TextView) findViewById(R.id.tv_save);
		setViewParams(tv_save, null, null, 393, 98);
		// The screen opens in view mode, matching the setViewFocusable(false) call at the end.
		tv_save.setText(editStr);
		tv_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		tv_save.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(editStr.equals(tv_save.getText().toString())){
					setViewFocusable(true);
					tv_save.setText(saveStr);
				}else{
					// The fields are locked and the label reset before validation. If a check
					// fails, the user must press edit again to correct the input.
					setViewFocusable(false);
					tv_save.setText(editStr);
					saveMerchantInfo();
				}
			}
		});
		
		iv_title_img.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				logger.debug("iv_title_img - onClick() ");
			}
		});
		
		// All inputs start disabled until the edit button is pressed.
		setViewFocusable(false);
	}
	
	private void saveMerchantInfo(){
		String name = et_name.getText().toString();
		String ownername = et_owner.getText().toString();
		String tel = et_tel.getText().toString();
		String address = et_address.getText().toString();
		String content = et_content.getText().toString();
		
		// Checks run in form order, and the first one that fails shows its toast and stops. The
		// request is sent only when every field passes.
		if(name == null || "".equals(name)){
			Toast.makeText(context, "请输入商家名称", Toast.LENGTH_SHORT).show();
		}else if(ownername == null || "".equals(ownername)){
			Toast.makeText(context, "请输入掌柜名称", Toast.LENGTH_SHORT).show();
		}else if(tel == null || "".equals(tel)){
			Toast.makeText(context, "请输入联系电话", Toast.LENGTH_SHORT).show();
		}else if(tel.length() != 11){
			Toast.makeText(context, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
		}else if(address == null || "".equals(address)){
			Toast.makeText(context, "请输入商家地址", Toast.LENGTH_SHORT).show();
		}else if(content == null || "".equals(content)){
			Toast.makeText(context, "请输入商家简介", Toast.LENGTH_SHORT).show();
		}else{
			//开始网络请求
			startDialog("请求超时，信息修改失败");
			// The name typed in et_name is not sent. Title image, logo and URL are copied
			// unchanged from the last queried merchant, and numeric ids are turned into strings by
			// concatenation.
			updateMerchantInfo(""+curUserInfo.getUserId(), 
							""+merchant.getMerchantId(), 
							ownername, 
							tel, 
							address, 
							""+merchant.getTitleImgId(), 
							content, 
							""+merchant.getLogoImgId(), 
							merchant.getMerchantUrl());
		}
	}
	
	private void updateMerchantInfo(String userId, String mId, String shopkeeperName, 
			String tel, String merchantAddr, String titleImgId, 
			String merchantIntro, String logoImgId, String merchantUrl){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.updateMerchantInfo(userId, mId, shopkeeperName, tel, merchantAddr, titleImgId, 
				merchantIntro, logoImgId, merchantUrl, new OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				// A reply that decodes to null, or whose code is not the success code, counts as a
				// failure.
				OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
				logger.debug("updateMerchantInfo() - operateResult:{}", operateResult);
				boolean succeed = false;
				if(operateResult != null){
					if(OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()){
						succeed = true;
					}
				}
				// 关闭缓冲框
				if (dialog != null) {
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				
				if(succeed){
					handler.sendEmptyMessage(UPDATE_SUCCESS);
				}else{
					handler.sendEmptyMessage(UPDATE_FAIL);
				}
			}
		});
	}
	
	/**
	 * Copies the queried merchant into the form and loads its title image. It does nothing while
	 * merchant is still null.
	 */
	private void initData(){
		logger.debug("initData() - merchant:{}", merchant);
		if(merchant != null){
			imageLoad(iv_title_img, ""+merchant.getTitleImgId());
			et_name.setText(merchant.getMerchantName());
			et_owner.setText(merchant.getShopkeeperName());
			et_tel.setText(merchant.getTel());
			et_address.setText(merchant.getMerchantAddr());
			et_content.setText(merchant.getMerchantIntro());
		}
	}
	
	/**
	 * et_name is disabled whatever the argument, so the merchant name is never editable here.
	 */
	private void setViewFocusable(boolean isClick){
		iv_title_img.setEnabled(isClick);
		et_name.setEnabled(false);
		et_owner.setEnabled(isClick);
		et_address.setEnabled(isClick);
		et_tel.setEnabled(isClick);
		et_content.setEnabled(isClick);
	}
	
	private void queryMerchantInfo(){
		MallAgent mallAgent = MallAgent.getInstance();
		// Sends the user id and the user's mid as strings.
		mallAgent.queryMerchantInfo(""+curUserInfo.getUserId(), ""+curUserInfo.getMid(), 
				new OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
				logger.debug("queryMerchantInfo() - operateResult:{}", operateResult);
				// Only a success reply changes anything. Other replies are logged and dropped with
				// no message to the user.
				if(operateResult != null){
					if(OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()){
						// The decoded result object itself is kept as the merchant, so on success
						// the reply must be a MerchantDesc.
						merchant = (MerchantDesc)operateResult;
						handler.sendEmptyMessage(REFRESH_DATA);
					}
				}
			}
		});
	}
	
	/**
	 * 设置控件显示宽高
	 * @param view 控件
	 * @param x 设计稿x轴
	 * @param y 设计稿y轴
	 * @param width 设计稿宽
	 * @param height 设计稿高
	 */
	private void setViewParams(View view, Integer x, Integer y, Integer width, Integer height){
		// 调整控件的位置及大小
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// A view with no layout params gets a new wrap-content set before any value is scaled.
		if (null == lp) {
			lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// x and width scale against screen width, y and height against screen height. For example,
		// with dw 1080, a width of 700 scales against 1080/720.
		if (null != x) {
			lp.leftMargin = AdaptiveUtil.getTranslateX(x, dw, designWidth);
		}
		if (null != y) {
			lp.topMargin = AdaptiveUtil.getTranslateY(y, dh, designHeight);
		}
		if (null != width) {
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		}
		if (null != height) {
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}
	
	public void imageLoad(final ImageView imageView, String fileID) {
		// The image URL is the file id appended to URL.FILE_UPLOAD.
		String url = URL.FILE_UPLOAD + fileID;
		// Passes a fixed local path under Contants.SDUrl along with the remote URL. Only
		// successful loads change the view.
		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl+"/img.jpg", url, 
				new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				// The image source is cleared and the bitmap set as the background, so it is drawn
				// across the whole view. setBackground exists only from API 16, hence the version
				// branch.
				imageView.setImageDrawable(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					imageView.setBackground(new BitmapDrawable(bitmap));
				} else {
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	/** 
	 * @Description:显示旋转的缓冲对话框
	 */
	private void startDialog(final String failMsg) {
		try {
			// Five-second spinner. On timeout it shows the alert with the caller's failMsg.
			dialog = BufferDialog.createProgressDialog(context, 
				5000L, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {					
					@Override
					public void onTimeOut(ProgressDialog dialog) {
						showFailedProblem(failMsg);
					}
				});
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			// With bottom gravity, y is a raw 100-pixel offset up from the bottom edge and is not
			// scaled.
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/** 
	 * @Description:显示失败提示
	 */
	private void showFailedProblem(String msg) {
		// Only one alert shows at a time: while adialog is set, new messages are dropped. It is
		// cleared on OK or on cancel so the next failure can show.
		if (adialog == null) {
			try {
				adialog = createDialog(context);
				adialog.setMessage(msg);// 设置内容
				// 为"确定"按钮设置监听器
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

	/** 
	 * @Description: 创建提示Dialog
	 */
	@SuppressLint("NewApi")
	private AlertDialog.Builder createDialog(Context context) {
		// The device-default light theme constructor exists only from API 11; older devices use
		// the plain builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the back area is handled here; it closes the screen.
		switch (v.getId()) {
			// 返回
			case R.id.rl_back:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onNetWorkConnect() {
		//无需处理
	}

	@Override
	protected void onNetWorkUnConnect() {
		// Guarded because rl_main is set only once initView has run.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
