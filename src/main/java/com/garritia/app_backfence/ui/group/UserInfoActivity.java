/*
 * Shows one user's profile, fetched from the server by the id passed in the intent, and saves it
 * to the local database. onCreate reads the screen size, lays out the views against a 720x1280
 * design, then calls queryUserInfo. Its callback stores returned users in the user field, posts
 * REFRESH_DATA, and saves each non-null user through convertUser. The handler then calls
 * initViewData, which fills in the name, points and interest names from that field and starts
 * loading the avatar. The avatar is drawn as a round bitmap in the image view's background.
 */
package com.garritia.app_backfence.ui.group;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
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
import com.garritia.appbackfencelib.db.dao.InterestTypeDAO;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.InterestTypeDAOImpl;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.ListOperateResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Intent extra key for the id passed to queryUserInfo; if the extra is absent, null is passed
	 * on.
	 */
	public static final String USER_CLOUD_ID = "user_cloud_id";

	private static Logger logger = LoggerFactory.getLogger(UserInfoActivity.class);

	public static int designWidth = 720;  
	public static int designHeight = 1280;  
	/**
	 * Screen pixel size. It is set in onCreate before initView, because setViewParams scales
	 * against it.
	 */
	public static int dw = 0;
	public static int dh = 0;


	private RelativeLayout rl_main;
	private TextView tv_user_name = null; // 用户昵称
	private TextView tv_user_integral = null; //用户积分
	private ImageView iv_show_icon = null ; // 显示图标
	private UserInfoDAO userInfoDAO = null;
	private InterestTypeDAO interestTypeDAO = null;
	/**
	 * Written by the network callback and read by initViewData when the handler runs.
	 */
	private User user = null;
	private TextView tv_create_id;//兴趣标签

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_layout);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		interestTypeDAO = new InterestTypeDAOImpl(this);
		initView();
		String userCloudId = getIntent().getStringExtra(USER_CLOUD_ID);
		logger.debug("onCreate() - userCloudId:{}",userCloudId);
		queryUserInfo(userCloudId);//查询用户的信息
	}

	private void initView() {

		rl_main = (RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		RelativeLayout rl_group_head = (RelativeLayout)findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head,null,null,null,100);

		RelativeLayout rl_back = (RelativeLayout)findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back,35,null,70,70);

		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));

		RelativeLayout rl_user_info = (RelativeLayout)findViewById(R.id.rl_user_info);
		setViewParams(rl_user_info,null, null, null, 70);

		// A shared 25-unit font size and left offset, reused by several labels below.
		int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
		int leftNew = 30;
		TextView tv_user_info = (TextView) findViewById(R.id.tv_user_info);
		tv_user_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_user_info, leftNew , null, null, null);

		ImageView iv_image_short_line = (ImageView) findViewById(R.id.iv_image_short_line);
		setViewParams(iv_image_short_line, 10, null, 2, 22);

		RelativeLayout rl_base_info = (RelativeLayout)findViewById(R.id.rl_base_info);
		setViewParams(rl_base_info,  null,null, null, 133);

		iv_show_icon = (ImageView) findViewById(R.id.iv_show_icon);
		setViewParams(iv_show_icon, 145, null, 113, 113);

		RelativeLayout rl_info_center = (RelativeLayout)findViewById(R.id.rl_info_center);
		setViewParams(rl_info_center, 10, null, null, null);

		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_user_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth,dw));

		tv_user_integral = (TextView) findViewById(R.id.tv_user_integral);
		tv_user_integral.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_user_integral, null, 10, null, null);

		RelativeLayout rl_info_center_new = (RelativeLayout)findViewById(R.id.rl_info_center_new);
		// Computed once, then used as this view's top padding and as tv_create_id's bottom
		// padding.
		int  paddingTop = AdaptiveUtil.getScaleH(20, 1f, dh, designHeight);
		rl_info_center_new.setPadding(0, paddingTop, 0, 0);

		TextView tv_id = (TextView) findViewById(R.id.tv_id);
		tv_id.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		setViewParams(tv_id, leftNew, null, null, null);

		ImageView iv_create_id_line = (ImageView) findViewById(R.id.iv_create_id_line);
		setViewParams(iv_create_id_line, 10, null, 2, 22);

		tv_create_id = (TextView) findViewById(R.id.tv_create_id);
		setViewParams(tv_create_id, 10, null, 540, null);
		tv_create_id.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);
		tv_create_id.setPadding(0, 0, 0, paddingTop);

		TextView tv_complaint = (TextView) findViewById(R.id.tv_complaint); // 投诉
		tv_complaint.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(23, designWidth, dw));
		tv_complaint.setOnClickListener(this);
		setViewParams(tv_complaint, null, 70, null, null);
		// Paint.setFlags replaces the whole flag set, so only the underline flag stays on.
		tv_complaint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	// 查询用户信息
	public void queryUserInfo(String objectID){
		logger.debug("queryUserInfo() - objectID:{}",objectID);
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.queryUserInfoByObjectId(objectID,new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				if (CommonUtil.isNotEmptyString(result)){
					ListOperateResult<User> operateResult = (ListOperateResult<User>) ObjectUtil.decode(result);
					// Every list item is assigned to the user field. A refresh is posted and the
					// user is saved only for non-null items. The handler reads the field when it
					// runs, so each queued refresh shows the field's value at that moment, not the
					// item that posted it.
					if (ListOperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						List<User> list = operateResult.getList();
						for (int i = 0; i < list.size(); i++) {
							user = list.get(i);

							if(user!=null){
								handler.sendEmptyMessage(REFRESH_DATA);
								// 保存到数据库中
								convertUser(user);
							}
						}
					}
				}
			}
		});

	}

	//消息句柄
	private final int REFRESH_DATA = 0;
	/**
	 * Bound to the thread that creates the activity, so initViewData updates views there instead
	 * of on the callback's thread. REFRESH_DATA is a final int with a constant initializer, so it
	 * is valid as a case label even though it is an instance field.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REFRESH_DATA:

					//初始化数据
					initViewData();
					break;
			}

		}
	};
    /**
     * 初始化数据
     */
	private void initViewData() {
		if(user!=null){
			tv_user_name.setText(user.getUserNickName());
			tv_user_integral.setText("积分："+user.getUserIntegral());

			String intStr = "";
			// The tag string holds interest ids separated by '|', escaped because split takes a
			// regex; null gives no ids. For "3||7" the parts are 3, an empty part that is skipped,
			// and 7. The text becomes each found name followed by two spaces. Each non-empty part
			// must parse as an int or parseInt throws. Ids for which the DAO returns null are left
			// out.
			String[] userTags = user.getUserTag() == null ? new String[0] : user.getUserTag().split("\\|");
			for (int i = 0; i < userTags.length; i++) {
				if(userTags[i].isEmpty()){
					continue;
				}
				int id = Integer.parseInt(userTags[i]);
				String intSt = interestTypeDAO.queryInterestInfo(id);
				if(intSt!=null)
				{
					intStr +=intSt+"  ";
				}
			}
			tv_create_id.setText(intStr);
			imageLoad(iv_show_icon, user.getUserImgID()+"");

		}

	}
	@SuppressLint("NewApi")
	public void imageLoad(final ImageView imageView, final String fileID) {

		// The image URL is the FILE_UPLOAD base with the file id appended.
		String url = URL.FILE_UPLOAD + fileID;
		// A fixed local path under Contants.SDUrl is passed along with the URL. Of the listener
		// callbacks, only completion does anything.
		PhotoUtils.displayImageCacheElseNetworkl(imageView,Contants.SDUrl+"/img.jpg",url, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
			}

			@SuppressLint("NewApi")
			@Override
			public void onLoadingComplete(String imageUri, View view,Bitmap bitmap) {
				// The loaded bitmap is rounded and set as the background. The image drawable is
				// cleared first so it does not cover the background. setBackground exists only
				// from API 16, so older versions use setBackgroundDrawable.
				Bitmap bmp_round = PhotoUtils.toRoundBitmap(bitmap);
				imageView.setImageDrawable(null);
				if (Build.VERSION.SDK_INT >= 16){
					imageView.setBackground(new BitmapDrawable(bmp_round));
				}else {
					imageView.setBackgroundDrawable(new BitmapDrawable(bmp_round));
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view){

			}
		});

	}

	/**
	 * Copies the server user field by field into a UserInfo row and inserts it through the DAO.
	 * The image id is stored as a string. Sex code 1 maps to "男", and any other value maps to "女".
	 */
	private void convertUser(com.garritia.backfence.userMgr.app.pojo.User friend) {

		UserInfo friendInfo = new UserInfo();
		friendInfo.setUserId(friend.getUserId());
		friendInfo.setUserName(friend.getUserName());
		friendInfo.setUserPhone(friend.getMobileNo());
		friendInfo.setNickName(friend.getUserNickName());
		friendInfo.setIntegral(friend.getUserIntegral());
		friendInfo.setLevel(friend.getStarLevel());
		friendInfo.setUserIcon(friend.getUserImgID() + "");
		friendInfo.setSignature(friend.getSignature());
		friendInfo.setDefaultAddress(friend.getDefaultAddress());
		friendInfo.setUserType(friend.getUserType());
		friendInfo.setStarExp(friend.getStarExp());
		friendInfo.setStarLevelDesc(friend.getStarLevelDesc());
		friendInfo.setCommunityID(friend.getCommunityID());
		friendInfo.setUserTag(friend.getUserTag());
		friendInfo.setCloudUserId(friend.getCloudUserId());
		if(friend.getUserSex() == 1)
		{
			friendInfo.setUserSex("男");
		}
		else
		{
			friendInfo.setUserSex("女");
		}

		userInfoDAO.insertFriendInfo(friendInfo);
	}

	/**
	 * Converts design-unit margins and size using dw/dh; a null argument leaves that value
	 * unchanged. Params missing from the view start as WRAP_CONTENT both ways, and existing params
	 * must be RelativeLayout.LayoutParams.
	 */
	private void setViewParams(View view,Integer left,Integer top,Integer width,Integer height){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (lp == null) {
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if(left != null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top != null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width != null){
			lp.width = AdaptiveUtil.getScaleW(width, 1f, dw, designWidth);
		}
		if(height != null){
			lp.height = AdaptiveUtil.getScaleH(height, 1f, dh, designHeight);
		}

		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:  //返回按钮
			finish();
			break;
			// A complaint only shows a confirmation toast; no request is made.
			case R.id.tv_complaint:
				Toast.makeText(UserInfoActivity.this,"举报成功",Toast.LENGTH_SHORT).show();
				break;
		default:
			break;
		}
	}
	@Override
	protected void onNetWorkConnect() {

	}
	@Override
	protected void onNetWorkUnConnect() {
		// When the network drops, the offline notice is shown on rl_main, but only if the layout
		// has that view.
		if (rl_main != null){
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
