/*
 * Lets the user change the nickname and avatar held in the local user record, and saves the change
 * on the server and then locally. onCreate loads the stored UserInfo and fills the views, scaling
 * every size from the 720x1280 design to the real screen. Tapping the avatar opens an image
 * picker. The picked image is shrunk, cut to a circle, written to a new file under Contants.SDUrl
 * and uploaded, and a successful upload leaves its UploadFile in a field. Save sends the nickname
 * plus that upload's file name, and the server reply goes to the Handler, which either updates the
 * local record and closes the screen or shows a failure dialog.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.app_backfence.util.ProviderPathUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.common.app.pojo.UploadFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 修改个人信息
 * 
 */
@SuppressLint("NewApi")
public class UpdateUserInfoActivity extends BaseActivity implements android.view.View.OnClickListener{
	/**日志记录器*/
	private static Logger logger = LoggerFactory.getLogger(UpdateUserInfoActivity.class);
		
	/**上下文环境*/
	private Context context = null;
		
	/**UI设计图的宽和高（针对720*1280分辨率）*/
	private int designWidth = 720;
	private int designHeight = 1280;
	
	/**手机的实际宽和高（分辨率）*/
	private int screenWidth = 0;
	/**
	 * Filled in onCreate before initView runs, because setViewParams and the font size calls read
	 * them.
	 */
	private int screenHeight = 0;
			
	/**RelativeLayout主布局*/
	private RelativeLayout rl_main;				
			
	/**显示选中图片
	 * */
	private ImageView iv_icon_center;	
		
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult:
	 * GALLERY_REQUEST is the ACTION_GET_CONTENT picker used below API 19, and
	 * GALLERY_KITKAT_REQUEST is the ACTION_OPEN_DOCUMENT picker used from API 19.
	 */
	private final static int CROP_REQUEST = 2;
	private final static int GALLERY_REQUEST = 100;
	private final static int GALLERY_KITKAT_REQUEST = 103;
	
	private EditText et_name;
		
	/**操作数据库的DAO*/
	private UserInfoDAO userInfoDAO = null;
	/**
	 * Loaded in onCreate and written back through the DAO after a successful save; initView reads
	 * its nickname without a null check, so a stored record must exist.
	 */
	private UserInfo curUserInfo = null;
	
	/**显示个人信息*/
	private UploadFile uploadFile;
	/**
	 * Taken from the edit text when Save is tapped, and read again by the handler to update the
	 * local record.
	 */
	private String nickName;
	/**
	 * Stays null unless an avatar upload had succeeded before Save; the handler changes the stored
	 * icon only when it is non-null.
	 */
	private String fileName;
	
	/**
	 * Progress dialog shown while the update request runs; the handler dismisses it and clears the
	 * field.
	 */
	private BufferDialog dialog = null;
	private AlertDialog.Builder adialog = null;
	/**
	 * Set from the decoded server reply on success; its image id becomes the new stored icon.
	 */
	private User user = null;
	/**
	 * Message codes for the handler; the success and fail codes come from the update callback, the
	 * no-network code from onClick.
	 */
	private final int REGISTER_SUCCESS = 5;
	private final int REGISTER_FAIL = 6 ;
	private final int NOT_NETWORK = 7;
	/**
	 * MallAgent callbacks report through this handler instead of touching views, toasts or the DAO
	 * directly; the no-argument constructor binds it to the looper of the thread that creates the
	 * activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REGISTER_SUCCESS:	
					// Closing and clearing the progress dialog first means its timeout cannot
					// later show a second failure message over the result.
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					logger.debug("handle - user:{}", user);
					
					// Save only sends a request with a non-empty nickname, so this normally copies
					// the edited name.
					if(nickName!=null){
						curUserInfo.setNickName(nickName);
					}
					
					// The icon changes only when a file name went with the request and the reply
					// decoded as a User; an image id of 42 is stored as the string "42".
					if(fileName!=null && user!=null){
						curUserInfo.setUserIcon(user.getUserImgID()+"");
					}
					
					// The local record is written only after the server has confirmed, and the
					// screen then closes.
					userInfoDAO.updateUserInfo(curUserInfo);
					Toast.makeText(getApplicationContext(), "个人信息修改成功", Toast.LENGTH_SHORT).show();			
					finish();
					break;
				case REGISTER_FAIL:
					if(dialog != null){
						dialog.dismiss();
						dialog.cancel();
						dialog = null;
					}
					// Holds the server's result description when a reply was decoded; the empty
					// messages sent for blank or undecodable replies carry null and give the bare
					// text.
					String descx = (String )msg.obj;
					if(descx!=null){
						showFailedProblem("个人信息修改失败   "+descx);
					}else{
						showFailedProblem("个人信息修改失败   ");
					}
					break;
				// Sent from onClick when Save is tapped with no network; no request is made.
				case NOT_NETWORK:
					showFailedProblem("网络无连接，请检查网络");
					break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_user_info_layout);
		
		context = this;
		// Screen sizes must be read before initView, which scales every view from them.
		screenWidth  = AdaptiveUtil.getScreenWidthPixels(this);
		screenHeight = AdaptiveUtil.getScreenHeightPixels(this);
		
		userInfoDAO = new UserInfoDAOImpl(UpdateUserInfoActivity.this);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
		
		initView();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		// Kept in a field so onNetWorkUnConnect can show the no-network notice in it.
		rl_main = (RelativeLayout )findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_head = (RelativeLayout )findViewById(R.id.rl_head);
		// Arguments are left, top, width and height in design pixels, and null leaves that value
		// unchanged.
		setViewParams(rl_head, null, null, null, 100);			
		
		RelativeLayout ll_back = (RelativeLayout )findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		setViewParams(ll_back, 35, null, 70, 70);
			
		ImageView iv_back = (ImageView )findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);			
		
		TextView tv_head_title = (TextView )findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				AdaptiveUtil.getFontSize(30, designWidth, screenWidth));	
		
		// One design font size of 25, scaled once and shared by the labels, the edit text and the
		// save button.
		int size = AdaptiveUtil.getFontSize(25, designWidth, screenWidth);
		/*********************************** 圆形图片布局**************************************/
		
		RelativeLayout rl_icon = (RelativeLayout )findViewById(R.id.rl_icon);
		setViewParams(rl_icon, null, null, null, 60);
		
		TextView tv_icon = (TextView )findViewById(R.id.tv_icon);
		tv_icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_icon, 15, null, null, null);
		
		ImageView iv_icon_line = (ImageView )findViewById(R.id.iv_icon_line);
		setViewParams(iv_icon_line, null, null, 2, 17);
		
		RelativeLayout rl_icon_center = (RelativeLayout )findViewById(R.id.rl_icon_center);
		setViewParams(rl_icon_center, null, null, null, 182);
		
		iv_icon_center = (ImageView )findViewById(R.id.iv_icon_center);
		setViewParams(iv_icon_center, null, null, 155, 155);
		// Tapping the avatar opens the image picker; the result comes back in onActivityResult.
		iv_icon_center.setOnClickListener(this);
		
		/***************************** 姓名布局**********************************************************/
		
		RelativeLayout rl_name = (RelativeLayout )findViewById(R.id.rl_name);
		setViewParams(rl_name, null, null, null, 77);
		
		TextView tv_name = (TextView )findViewById(R.id.tv_name);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_name, 15, null, null, null);
		
		ImageView iv_name_line = (ImageView )findViewById(R.id.iv_name_line);
		setViewParams(iv_name_line, null, null, 2, 17);
		
		et_name = (EditText )findViewById(R.id.et_name);
		et_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(et_name, null, null, null, 59);
		
		TextView tv_save = (TextView )findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		setViewParams(tv_save, null, 570, 393, 98);
		tv_save.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		et_name.setText(curUserInfo.getNickName());
		// Moves the cursor to the end of the stored name, e.g. position 3 for "Tom".
		et_name.setSelection(curUserInfo.getNickName().length());
		
		// Shows the avatar stored for the user, fetched by its icon id.
		imageLoad(iv_icon_center, curUserInfo.getUserIcon());
	}
	
	/**
	 * Builds the download URL by appending the file id to URL.FILE_UPLOAD and hands PhotoUtils
	 * both a local cache path and that URL. On completion the image is cut to a circle and set as
	 * the view's background; the foreground drawable is cleared so it does not cover that
	 * background.
	 */
	public void imageLoad(final ImageView imageView, String fileID) {
		
		String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl+"/img.jpg", url,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				Bitmap bitmap1 = PhotoUtils.toRoundBitmap(bitmap);	
				imageView.setImageDrawable(null);
				// setBackground exists from API 16; older versions use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					imageView.setBackground(new BitmapDrawable(getResources(), bitmap1));
				} else {
					imageView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap1));
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	/**
	 * 设置视图参数
	 * 
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		// Expects the view to carry RelativeLayout params; each non-null argument is converted
		// from design pixels to screen pixels through AdaptiveUtil, and null arguments keep the
		// current value.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams )view.getLayoutParams();
		if(lp == null){
			// A view with no params yet gets wrap_content in both directions before the overrides
			// are applied.
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		
		if(left != null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, screenWidth, designWidth);
		}
			
		if(top != null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, screenHeight, designHeight);
		}
			
		if(width != null){
			lp.width = AdaptiveUtil.getScaleW(width, 1.0f, screenWidth, designWidth);
		}
		
		if(height != null){
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, screenHeight, designHeight);
		}
		
		view.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save :
				// Connectivity is checked before the name is validated, so with no network only
				// the no-network dialog appears.
				if(Network.isAvailable(context)){
					
						nickName = et_name.getText().toString();
						// An empty name stops here; break leaves the switch, so no dialog is shown
						// and no request is sent.
						if(nickName==null||"".equals(nickName)){
							Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
							et_name.requestFocus();
							break;
						}
						// Reset on every Save so that only a file from a successful upload is
						// sent.
						fileName = null;
						if(uploadFile != null){
							fileName = uploadFile.getFileName();
						}
						// The progress dialog is opened before the request; if no reply closes it
						// in time, its timeout shows this message.
						startDialog("请求超时，修改个人信息失败");
						updateUserInfo(nickName,fileName);
							
				}else{
					handler.sendEmptyMessage(NOT_NETWORK);
				}
				break;
			case R.id.ll_back :
				finish();
				break;
			case R.id.iv_icon_center:
				selectImageFromLocal();
				break;
		}
	}
	
	
	
	/**
	 * Resolves the picked Uri to a file path and compresses it into a new file named from
	 * System.currentTimeMillis(), so each pick writes a separate file. Returns null when the path
	 * cannot be resolved or the image cannot be decoded.
	 */
	private String saveCropAvatar(Intent data) {			
		
		logger.debug("saveCropAvatar() - data:{}",data);
		
		String path = null;
       
        String localSelectPath = ProviderPathUtils.getPath(UpdateUserInfoActivity.this, data.getData());
        if (localSelectPath != null) {
            path  = compressImage(localSelectPath,Contants.SDUrl+"/"+ System.currentTimeMillis()+".png");
        }else{
        	logger.error("saveCropAvatar() - localSelectPath is null");
        }
        return path;      
	}
	
	
	
	
	/**
	 * Decodes in two passes, first to read the size and then to load with subsampling, shrinks the
	 * longer side to 300, cuts a circle, writes the result as JPEG to newPath and shows it as the
	 * avatar. Returns newPath, or null when the image cannot be decoded.
	 */
	public String compressImage(String path, String newPath ) {
		logger.debug("compressImage() - path:{}, newPath:{}",path, newPath);
		
		int maxWidth = 300;
		int maxHeight = 300;
		
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;// 获取图片的尺寸
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// loaded.
		Bitmap bitmap = BitmapFactory.decodeFile(path, newOpts);
		int inSampleSize = 1;
		
		
		logger.debug("compressImage() - outWidth:{}, outHeight:{}",newOpts.outWidth, newOpts.outHeight);
		// The sample size is the rounded-up ratio to 300; for 1200x900 the ratios are 4 and 3, so
		// 4 is used.
		if (newOpts.outWidth > maxWidth || newOpts.outHeight > maxHeight) {
			int widthRatio = (int) Math.ceil(newOpts.outWidth * 1.0 / maxWidth);
			int heightRatio = (int) Math.ceil(newOpts.outHeight * 1.0 / maxWidth);
			inSampleSize = Math.max(widthRatio, heightRatio);
		}
		
		logger.debug("inSampleSize=" + inSampleSize);
		
		newOpts.inJustDecodeBounds = false;
		newOpts.inSampleSize = inSampleSize;
		// Real decode with the sample size; a file that is not an image gives null here.
		bitmap = BitmapFactory.decodeFile(path, newOpts);
		if (bitmap == null)
			return null;
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		logger.debug("compressImage() - w:{}, h:{}",w, h);
		
		int newW = w;
		int newH = h;
		// Keeps the aspect ratio with the longer side at 300; for example 400x300 becomes 300x225,
		// and 200x500 becomes 120x300.
		if (w > maxWidth || h > maxHeight) {
			if (w > h) {
			    newW = maxWidth;
			    newH = (int) (h * 300 * 1.0 / w);
			} else {
			    newH = maxHeight;
			    newW = (int) (w * 300 * 1.0 / h);
			}
		}

		bitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, false);
		
		
		// Cuts the largest square from the image and masks it to a circle, so the saved file is
		// square.
		bitmap  = toRoundBitmap(bitmap);
		logger.debug("bitmap width=" + bitmap.getWidth()+ " h="+bitmap.getHeight());
		
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(newPath);
			// JPEG at quality 80.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (output != null)
				try {
					output.close();
				} catch (IOException e) {
					logger.error(e.getMessage(),e);
				}
		}
		
		logger.debug("bitmap - iv_icon_center:{}, newBitmap:{}",iv_icon_center, bitmap);
		// The new avatar is shown at once, before the upload has finished.
		if(iv_icon_center!=null){
			
			if(bitmap!=null){
				if (Build.VERSION.SDK_INT >= 16) {
					iv_icon_center.setBackground(null);
					iv_icon_center.setBackground(new BitmapDrawable(this.getResources(), bitmap));
				} else {
					iv_icon_center.setBackgroundDrawable(null);
					iv_icon_center.setBackgroundDrawable(new BitmapDrawable(this.getResources(), bitmap));
				}
			}
						
		}
		return newPath;
		
	}
	
	
	
	/**
	 * Sends the file name and the encoded image data. A successful reply is kept in uploadFile for
	 * Save to read, and any other reply leaves the previous value. If Save is tapped before this
	 * callback arrives, the request goes out without the new file name.
	 */
	private void uploadPhoto(String fileName, String data){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.uploadPhoto(fileName, data, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				if (!StringUtils.isBlank(result)) {
					Object object = ObjectUtil.decode(result);
					if (object != null && (((OperateResult )object).getResultCode() != null)
							&& (OperateResult.RESULT_CODE_SUCCEED.intValue() == (((OperateResult )object).getResultCode().intValue()))) {
						uploadFile = (UploadFile )object;
						logger.debug("uploadPhoto() - uploadFile:{}", uploadFile);
					}
				}
				
			}
		});
	}
	
	
	
	/**
	 * Draws the image into a square whose side is the shorter edge, then masks it to a circle. A
	 * tall image keeps its top square; a wide one keeps its centre, e.g. 400x300 gives clip 50,
	 * source 50..350 and a 300x300 output with radius 150.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			// Integer division, so an odd side such as 301 gives radius 150.
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;

			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;

			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
		final Rect dst = new Rect((int)dst_left, (int)dst_top,(int) dst_right, (int)dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Starts from a fully transparent canvas so that the area outside the circle stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source pixels only where the circle was already drawn, which gives the
		// round shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		
	    return output;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {			
			logger.debug("onActivityResult() - requestCode:{}",requestCode);
			// Any exception from the picker result, such as a missing Uri or a failed permission
			// grant, is logged rather than thrown.
			try {
				
				switch (requestCode) {
					case GALLERY_REQUEST:				
					case GALLERY_KITKAT_REQUEST: {
						Uri selectedImage = null;
						if (requestCode == GALLERY_REQUEST) {
							selectedImage = data.getData();
							
						} else {
							selectedImage = data.getData();
							// Documents opened with ACTION_OPEN_DOCUMENT need the granted read or
							// write flags made persistable so the Uri stays readable.
							final int takeFlags = data.getFlags()
									& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							getContentResolver().takePersistableUriPermission(selectedImage, takeFlags);
						}
							
						logger.debug("onActivityResult() - uri:{}",selectedImage);
							
						// saveCropAvatar reads data.getData() again, so both picker branches share
						// it.
						String path = saveCropAvatar(data);
							
						logger.error("onActivityResult() - path:{}", path);
						
						if(path!=null){
							// The encoded image text from PhotoUtils is what uploadPhoto sends.
							String data2 = PhotoUtils.getImageStr(path);
							if(data2!=null){
								uploadPhoto(path, data2);
							}else{
								Toast.makeText(getApplicationContext(), "修改头像失败", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(getApplicationContext(), "修改头像失败", Toast.LENGTH_SHORT).show();
						}
							
						break;
					}
					// A crop result is only saved and logged; nothing is uploaded from this
					// branch.
					case CROP_REQUEST: {
						// set the bitmap, and save it
						final String path = saveCropAvatar(data);
						logger.debug("onActivityResult() - path:{}",path);
						break;
					}
				} 
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
		}
	}
	
	
	/**
	 * Starts the system crop activity for a square crop of the given output size; the result
	 * returns in onActivityResult under requestCode. The method returns null.
	 */
	public Uri startImageCrop(Uri bmp, int outputX, int outputY, int requestCode) {		
		Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(bmp, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX, outputY are the size of the cropping area

        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", false);
        intent.putExtra("circleCrop", true);
        startActivityForResult(intent, requestCode);

        return null;
	}
	
	
	
	public void selectImageFromLocal() {
		// Below API 19 the plain content picker is used; from API 19 the document picker is used,
		// whose Uri gets a persistable grant in onActivityResult.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "选择图片"), GALLERY_REQUEST);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
		}
	}
	
	
	/** 
     * 修改个人信息请求
     */
    private void updateUserInfo(String name,String fileName){
    	// Sends the user id as a string along with the name and file name. The reply is decoded
    	// into an OperateResult; on success it is kept as a User and the handler is told, and
    	// otherwise the handler gets a fail message.
    	logger.debug("updateUserInfo() - name:{} fileName:{}", name, fileName);
    	MallAgent mallAgent = MallAgent.getInstance();
    	mallAgent.updateUserInfo(curUserInfo.getUserId()+"", name, fileName, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				// A blank reply is treated as failure, with no description.
				if (CommonUtil.isNotEmptyString(result)) {
					Object object = ObjectUtil.decode(result);
					logger.debug("updateUserInfo() - operateResult:{}", object);
					if(object!=null){
						if (OperateResult.RESULT_CODE_SUCCEED ==((OperateResult )object).getResultCode()) {
							// The success object is kept as a User so the handler can read its
							// image id.
							user = (User )object;
							logger.debug("修改成功");
							handler.sendEmptyMessage(REGISTER_SUCCESS);
						}else{
							// The server's result description travels in msg.obj so the failure
							// dialog can show it.
							Message message = new Message();
							message.what = REGISTER_FAIL ;
							message.obj = ((OperateResult )object).getResultDesc();
							handler.sendMessage(message);
						}
					}else{
						handler.sendEmptyMessage(REGISTER_FAIL);
					}
				}else{
					logger.debug("修改失败");
					handler.sendEmptyMessage(REGISTER_FAIL);
				}
			}
		});
    }
    
    
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
    /**
	 * 启动进度条窗口
	 *
	 */
	private void startDialog(final String failMsg){
		try{
			// Progress dialog with a 5000 ms timeout; on timeout it shows failMsg through the
			// single failure dialog.
			dialog = BufferDialog.createProgressDialog(this, 5000L, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
				
				@Override
				public void onTimeOut(ProgressDialog dialog) {
						showFailedProblem(failMsg);
					
				}
			});
			

			dialog.setCanceledOnTouchOutside(false);//设置点击窗口外区域是否取消显示窗口
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// The dialog sits at the bottom of the screen, raised 100 pixels.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y = 100;
			dialog.getWindow().setAttributes(params);
			
			dialog.show();
		}catch(Exception e){
			logger.error(e.getMessage(), e);
		}
	}
	

	/**
	 * 失败倒计时时，显示的提示信息窗口
	 * @param msg
	 */
	private void showFailedProblem(String msg){
		
		
		// Only one failure dialog is shown at a time. Further messages are dropped until OK clears
		// adialog or the dialog is cancelled.
		if(adialog == null){
			

			try{
				// The builder is stored before show() so that later calls see the field as
				// non-null and return.
				adialog = createDialog(this);
				
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Clearing the field lets the next failure open a new dialog.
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
			}catch(Exception e){
				logger.error(e.getMessage(), e);
			}
		}
	}
	
	 /**
	  * From API 11 the light device-default theme is used; older versions use the default builder.
	  */
	 @SuppressLint("NewApi")
		private AlertDialog.Builder createDialog(Context context) {
		 	AlertDialog.Builder builder = null;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			} else {
				builder = new AlertDialog.Builder(context);
			}
			return builder;
		}
	 
	 /**
	 	 * 网络连接状态改变时候被触发，
	 	 */
	 	@Override
	 	protected void onNetWorkConnect() {
	 		
	 	}

	 	/**
	 	 * 没有网络时被触发
	 	 */
	 	@Override
	 	protected void onNetWorkUnConnect() {
	 		// rl_main is null until initView has run, so nothing is shown before then.
	 		if(rl_main!=null){
				showNetworkIsNotAvailable(rl_main);
			}
	 	}
}
