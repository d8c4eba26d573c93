/*
 * Provides the screen where a user creates an interest circle by entering a name, a signature and
 * a category, then sends it to the server. onCreate wires the data-access objects and findView
 * scales every view from a 720x1280 design to the real screen. The category comes back from
 * InterestListActivity through that class's static fields, read in onRestart. Pressing create
 * validates the input, opens a progress dialog and calls createGroup. Its async callback saves the
 * returned group locally and posts a result code to handler, which either closes the screen or
 * shows one failure alert.
 */
package com.garritia.app_backfence.ui.group;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.base.AppContext;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.GroupInfoDAO;
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.impl.GroupInfoDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.InterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.model.GroupInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.groupMgr.app.pojo.Group;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("NewApi") 
public class CreateGroupActivity extends BaseActivity implements View.OnClickListener{
	private static Logger logger = LoggerFactory.getLogger(CreateGroupActivity.class);
	/**
	 * Reference design size; every pixel number passed to setViewParams and getFontSize is
	 * expressed in this 720x1280 space.
	 */
	public static int designWidth = 720;
	public static int designHeight = 1280;
	/**
	 * Real screen size in pixels, filled in by findView. Being static, the values are shared by
	 * every instance, and setViewParams reads them, so they must be set before any layout call.
	 */
	public static int dw = 0;
	public static int dh = 0;
	private AppContext appContext = null;
	private GroupInfoDAO groupDao = null;
	private InterestTypeDAO interestTypeDAO=null;
	private RelativeLayout rl_main;
	private EditText ed_name;
	private EditText ed_signature;
	private TextView tv_show_classes = null;
	private ImageView iv_show_icon;
	
	/**
	 * Stays -1 until onRestart copies the chosen interest type id; it is only used in log output.
	 */
	private int groupType = -1;
	private String groupTypeName = null; 
	
	/**
	 * Progress dialog shown while a create request is in flight; the request callback dismisses it
	 * and sets it to null.
	 */
	private BufferDialog dialog = null;
	/**
	 * Builder of the failure alert that is currently open, or null when none is open;
	 * showFailedProblem uses it as a one-at-a-time guard.
	 */
	private AlertDialog.Builder adialog = null;
	
	/**
	 * Message codes for handler; the three values only need to differ from each other.
	 */
	private final int JOIN_GROUP_SUCCESS = 3;
	private final int JOIN_GROUP_FAIL = 4;
	private final int NOT_NETWORK=7;
	
	/**
	 * Created while the activity is constructed, so it runs on the UI thread, and callbacks from
	 * other threads can post here to touch views. Success shows a toast and closes the screen; the
	 * other two codes show an alert and leave the form open for another try.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JOIN_GROUP_SUCCESS:
				Toast.makeText(getApplicationContext(),"创建群组成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case JOIN_GROUP_FAIL:
				showFailedProblem("创建群组失败");
				break;
			case NOT_NETWORK:
				showFailedProblem("网络无连接，请检查网络");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		
		// The cast requires the manifest to declare AppContext as the application class, otherwise
		// it throws ClassCastException.
		appContext = (AppContext) getApplicationContext();
		groupDao=new GroupInfoDAOImpl(appContext);
		interestTypeDAO=new InterestTypeDAOImpl(appContext);
		
		// The views are found and scaled only after setContentView, because findViewById needs the
		// inflated layout.
		findView();
	}
	
	private void findView() {
		// These must be read first: every setViewParams call below scales against dw and dh.
		dw= AdaptiveUtil.getScreenWidthPixels(this);
		dh= AdaptiveUtil.getScreenHeightPixels(this);
		
		// The id comes from the SDK library's R class, so the layout must contain a view with that
		// id for the network banner in onNetWorkUnConnect to have a host.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back,35,null,70,70);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null,16,26);
		
	    RelativeLayout ll_home_page = (RelativeLayout) findViewById(R.id.ll_home_page);
	    ll_home_page.setOnClickListener(this);
	    setViewParams(ll_home_page,644,null,36,36);
	    ImageView iv_home_page = (ImageView) findViewById(R.id.iv_home_page);
	    setViewParams(iv_home_page, null, null,32,33);
		
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setText("创建兴趣圈");
		// Fonts scale with width only; getFontSize gets the size from the design size in
		// design-width units and the real width dw.
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		RelativeLayout rl_image_icon = (RelativeLayout) findViewById(R.id.rl_image_icon);
		setViewParams(rl_image_icon, null, null, null, 90);
		TextView tv_image_icon = (TextView) findViewById(R.id.tv_image_icon);
		tv_image_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_image_icon, 30, null, null, null);
		
		ImageView iv_image_short_line = (ImageView) findViewById(R.id.iv_image_short_line);
		setViewParams(iv_image_short_line,10,null,2,22);
		
		RelativeLayout rl_icon = (RelativeLayout) findViewById(R.id.rl_icon);
		setViewParams(rl_icon, null, null, null, 150);
		iv_show_icon = (ImageView) findViewById(R.id.iv_show_icon);
		setViewParams(iv_show_icon, 10, null, 113, 113);
		
		RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		setViewParams(rl_name, null, null, null, 90);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_name, 30, null, null, null);
		ImageView iv_name_short_line = (ImageView) findViewById(R.id.iv_name_short_line);
		setViewParams(iv_name_short_line,10,null,2,22);
		
		ed_name = (EditText) findViewById(R.id.ed_name);
		setViewParams(ed_name,10, null, 560, null);
		ed_name.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		LinearLayout ll_name = (LinearLayout) findViewById(R.id.ll_name);
		// A height of 1 design unit makes this a thin divider line under the row.
		setViewParams(ll_name, null, null, null, 1);
		
		RelativeLayout rl_signature = (RelativeLayout) findViewById(R.id.rl_signature);
		setViewParams(rl_signature, null, null, null, 90);
		TextView tv_signature = (TextView) findViewById(R.id.tv_signature);
		tv_signature.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_signature, 30, null, null, null);
		ImageView iv_signature_short_line = (ImageView) findViewById(R.id.iv_signature_short_line);
		setViewParams(iv_signature_short_line,10,null,2,22);
		
		ed_signature = (EditText) findViewById(R.id.ed_signature);
		setViewParams(ed_signature, 10, null, 540, null);
		ed_signature.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		LinearLayout ll_signature = (LinearLayout) findViewById(R.id.ll_signature);
		setViewParams(ll_signature, null, null, null, 1);
		
		RelativeLayout rl_classes = (RelativeLayout) findViewById(R.id.rl_classes);
		setViewParams(rl_classes, null, null, null, 90);
		rl_classes.setOnClickListener(this);
		TextView tv_classes = (TextView) findViewById(R.id.tv_classes);
		tv_classes.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		setViewParams(tv_classes, 30, null, null, null);
		ImageView iv_classes_short_line = (ImageView) findViewById(R.id.iv_classes_short_line);
		setViewParams(iv_classes_short_line,10,null,2,22);
		
		tv_show_classes = (TextView) findViewById(R.id.tv_show_classes);
		tv_show_classes.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
		ImageView iv_classes_right_arrows = (ImageView) findViewById(R.id.iv_classes_right_arrows);
		setViewParams(iv_classes_right_arrows, null, null,16,26);
		LinearLayout ll_classes = (LinearLayout) findViewById(R.id.ll_classes);
		setViewParams(ll_classes, null, null, null, 1);
		
	    LinearLayout ll_explain = (LinearLayout) findViewById(R.id.ll_explain);
	    // Only the top margin is set here; with left, width and height null, setViewParams leaves
	    // those layout values as they are.
	    setViewParams(ll_explain, null, 100, null, null);
	    TextView tv_explain2 = (TextView) findViewById(R.id.tv_explain2);
	    tv_explain2.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
	    TextView tv_explain3 = (TextView) findViewById(R.id.tv_explain3);
	    tv_explain3.setTextSize(TypedValue.COMPLEX_UNIT_PX,AdaptiveUtil.getFontSize(28, designWidth, dw));
	    // Paint.setFlags replaces the whole flag set, so underline is then the only paint flag on
	    // this text.
	    tv_explain3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	    
	    ImageView iv_create = (ImageView) findViewById(R.id.iv_create);
	    setViewParams(iv_create, null, 100,393,100);
	    iv_create.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_classes:
			Intent intent=new Intent(CreateGroupActivity.this, InterestListActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_create:
            createGroupInfo();
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		
		groupType=InterestListActivity.interestTypeId;
		groupTypeName = InterestListActivity.interestTypeName;
		tv_show_classes.setText(InterestListActivity.interestTypeName);
		
		// The remote path is URL.FILE_UPLOAD followed by the image id as text, e.g. id 12 gives
		// FILE_UPLOAD + "12".
		String fileName=URL.FILE_UPLOAD+InterestListActivity.interestTypeImgId;
		PhotoUtils.displayImageCacheElseNetworkl(
				iv_show_icon,
				Contants.SDUrl+"/img.jpg",
				fileName,
				new ImageLoadingListener(){

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// The image is cleared from the foreground so that only the loaded bitmap,
						// set as the background, is visible.
						iv_show_icon.setImageDrawable(null);
						// View.setBackground exists only from API 16; older devices fall back to
						// the deprecated setBackgroundDrawable.
						if (android.os.Build.VERSION.SDK_INT >= 16) {
							iv_show_icon.setBackground(new BitmapDrawable(arg2));
						} else {
							iv_show_icon.setBackgroundDrawable(new BitmapDrawable(
									arg2));
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
					
				}
		);
		logger.debug("CreateGroupActivity onRestart() groupType:{}",groupType);
	}

	
	private void createGroupInfo(){
		// Without a connection nothing is validated; the offline alert is raised through handler,
		// the same path used for the other failures.
		if (Network.isAvailable(this)) {
		String name=ed_name.getText().toString();
		String signature=ed_signature.getText().toString();
		Integer id=MainActivity.curUserInfo.getUserId();
	    Integer imgId = InterestListActivity.interestTypeImgId;
		// The checks run in order and stop at the first empty field, so only one toast shows per
		// press.
		if(name==null||name.equals("")){
			Toast.makeText(this, "请输入名称", Toast.LENGTH_LONG).show();
		}else if(signature==null||signature.equals("")){
			Toast.makeText(this, "请输入签名", Toast.LENGTH_LONG).show();
		}else if(groupTypeName==null||groupTypeName.equals("")){
			Toast.makeText(this, "请选择分类", Toast.LENGTH_LONG).show();
		}else{
				GroupInfo info=new GroupInfo();
				info.setGroupName(name);
				info.setGroupCreatorId(id);
				info.setGroupSignature(signature);
				// The request takes the interest id, image id and name straight from
				// InterestListActivity's static fields at this moment, not from groupType.
				info.setGroupInterestId(InterestListActivity.interestTypeId);
				info.setGroupImageId(imgId);
				info.setGroupInterestSignature(InterestListActivity.interestTypeName);
				// The dialog is opened before the request so the dialog field is set when the
				// callback checks it. failMsg is what the timeout listener reports if no answer
				// arrives in time.
				startDialog("请求超时，创建失败");
				createGroup(info);
			}
		}else {
			handler.sendEmptyMessage(NOT_NETWORK);
		}
	}
	
	private void createGroup(final GroupInfo info){
		// The request is asynchronous: this method returns at once, and every outcome is handled
		// inside theResult.
		logger.debug("CreateGroupActivity createGroup() info:{},groupType:{}",info.toString(),groupType);
		try {
			MallAgent mallAgent = MallAgent.getInstance();
			// String concatenation turns each Integer id into decimal text, e.g. 12 becomes "12",
			// for the HTTP parameters.
			mallAgent.getCreateGroup(info.getGroupName(),""+info.getGroupInterestId(),
					""+info.getGroupCreatorId(),""+info.getGroupImageId(),
					info.getGroupSignature(), new MallAgent.OnHttpResultListener() {
				@Override
				public void theResult(String strResult) {
					// Success needs all three of: a non-empty response, a result code equal to
					// Group.RESULT_CODE_SUCCEED, and a non-zero return from the local insert.
					// Anything else ends as JOIN_GROUP_FAIL.
					boolean isSuccess=false;
					if (CommonUtil.isNotEmptyString(strResult)) {
						Group group = (Group) ObjectUtil.decode(strResult); 
						logger.debug("CreateGroupActivity createGroup() group:{}", group.toString());
						if (Group.RESULT_CODE_SUCCEED == group.getResultCode()) {
							
							// The server's Group is converted to the local GroupInfo model and
							// stored, so the new circle is in the local database before the screen
							// closes.
							GroupInfo groupInfo = MallAgent.getLocalGroupInfo(group);
							int daoResult = groupDao.insertGroupInfo(groupInfo);
							logger.debug("CreateGroupActivity createGroup()run() info:{},daoResult:{}",groupInfo.toString(),  daoResult);
							if (0 != daoResult) {
								isSuccess=true;
							}
						}
						
					} else {
						logger.debug("创建兴趣圈失败");
					}
					
					// The field is cleared after dismissing so a later callback does not touch the
					// same dialog again.
					if (null != dialog) {
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					
					// The result goes through handler because the thread this callback runs on is
					// set by MallAgent.
					if (isSuccess) {
						handler.sendEmptyMessage(JOIN_GROUP_SUCCESS);
					}else{
						handler.sendEmptyMessage(JOIN_GROUP_FAIL);
					}

				}
			});
		} catch (Exception e) {
			// An exception here is only logged and no message is posted, so the user learns of the
			// failure only through the progress dialog's timeout alert.
			logger.error(e.getMessage(),e);
		}
	}
	
	/**设置组件参数
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view ,Integer left,
			Integer top, Integer width, Integer height){
		// Reuses the view's existing params, which are cast to RelativeLayout.LayoutParams, and
		// builds wrap_content params only when none exist. A null argument leaves that field
		// unchanged. Each number given is in the 720x1280 design space and is converted with dw
		// and dh.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp==null){
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if(left!=null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top!=null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width!=null){
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, dw, designWidth);
		}
		if(height!=null){
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		view.setLayoutParams(lp);
	}
	
	private void startDialog(final String failMsg) {
		try {
			// The dialog is built with 5000 as its timeout argument. When that timeout fires, the
			// listener shows failMsg through showFailedProblem.
			dialog = BufferDialog.createProgressDialog(this,
					5000, com.garritia.anychatsdklib.R.string.net_login,
					new BufferDialog.OnTimeOutListener() {
						@Override
						public void onTimeOut(ProgressDialog dialog) {
							showFailedProblem(failMsg);
						}
					});
			// Touching outside does not close it, so it stays until the request callback dismisses
			// it or the timeout fires.
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			// With bottom gravity, params.y moves the window up from the bottom edge by 100
			// pixels.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void showFailedProblem(String msg) {
		// Only one failure alert exists at a time. Messages that arrive while it is open are
		// dropped, for example a timeout followed by JOIN_GROUP_FAIL. Pressing OK clears adialog,
		// as does cancelling the dialog, so the next failure can show.
		if (adialog == null) {
			try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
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
	
	/**
	 * AlertDialog.Builder gained its theme-taking constructor in API 11, so older devices get the
	 * plain builder with the default theme.
	 */
	@SuppressLint("NewApi") private AlertDialog.Builder createDialog(Context context){
		
        if (Build.VERSION.SDK_INT >= 11) {  
            
        	return new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {  
        	
        	return new AlertDialog.Builder(context);
        }  
	}
	
	@Override
	protected void onNetWorkConnect() {

	}

	@Override
	protected void onNetWorkUnConnect() {
		// rl_main is null until findView has run, and the check keeps a hook call that comes
		// earlier from failing.
		if (null != rl_main) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
	
}
