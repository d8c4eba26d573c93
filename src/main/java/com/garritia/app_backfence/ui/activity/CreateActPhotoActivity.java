/*
 * Lets the user attach one photo and a caption to the post identified by the ACT_ID extra. Tapping
 * the thumbnail opens a popup that starts either the camera or an image picker. onActivityResult
 * resolves the result to a file, and compressImage shrinks it so neither side exceeds 800 pixels,
 * writes it as JPEG to a fixed path and shows it as the thumbnail. uploadPhoto then sends it
 * base64-encoded and stores a successful reply in uploadFile. Tapping finish checks the network,
 * the activity ID and uploadFile, then shows a timed progress dialog and calls createPhoto, whose
 * callback reports through handler.
 */
package com.garritia.app_backfence.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PathUtils;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.app_backfence.util.ProviderPathUtils;
import com.garritia.app_backfence.view.PhotoPicPopupWindow;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.network.Network;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.common.app.pojo.UploadFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CreateActPhotoActivity extends BaseActivity implements View.OnClickListener {

	public static final String ACT_ID = "actID";
	/**
	 * Request codes sent with the picker and camera intents; onActivityResult uses them to tell
	 * apart the content picker used before API 19, the document picker used from API 19 on, and
	 * the camera.
	 */
	private static final int GALLERY_REQUEST = 100;
	private static final int GALLERY_KITKAT_REQUEST = 103;
	private static final int TAKE_CAMERA_REQUEST = 13;
	private static Logger logger =  LoggerFactory.getLogger(CreateActPhotoActivity.class);

	/**
	 * Set only by a successful upload callback; tv_finish refuses to post while it is null, and
	 * its file name is what createPhoto sends as the image reference. A failed upload leaves any
	 * earlier value in place.
	 */
	private UploadFile uploadFile = null;
	private RelativeLayout rl_main;
	private BufferDialog dialog = null;
	private AlertDialog.Builder adialog = null;
	private PhotoPicPopupWindow menuWindow = null;
	/**
	 * Dismisses and drops the picker popup before launching the camera or the gallery, so the next
	 * thumbnail tap builds a fresh popup in createSharePop.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			if(menuWindow!=null) {
				menuWindow.dismiss();
				menuWindow = null;
			}
			switch (v.getId()) {
				case R.id.btn_take_photo:
					if(menuWindow!=null) {
						menuWindow.dismiss();
						menuWindow = null;
					}
					selectImageFromCamera();
					break;
				case R.id.btn_pick_photo:
					if(menuWindow!=null) {
						menuWindow.dismiss();
						menuWindow = null;
					}
					selectImageFromLocal();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Fixed once per activity instance; the camera writes the full-size shot to this file through
	 * EXTRA_OUTPUT, and the camera branch of onActivityResult reads it back from here rather than
	 * from the result intent.
	 */
	private String localCameraPath = PathUtils.getTmpPath();

	private EditText et_photo_content;
	private ImageView iv_photo;

	/**
	 * Message codes for handler, sent from the createPhoto callback and from the no-network branch
	 * of onClick.
	 */
	private final int CREATE_PHOTO_SUCCESS = 0;
	private final int CREATE_PHOTO_FAIl = 1;
	private final int NOT_NETWORK = 2;

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread;
	 * success shows a toast and closes the screen, while both failure codes go to the single
	 * failure dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CREATE_PHOTO_SUCCESS:
					Toast.makeText(getApplicationContext(), "晒照成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case CREATE_PHOTO_FAIl:
					showFailedProblem("晒照失败");
					break;

				case NOT_NETWORK:
					showFailedProblem("无网络连接，请检查网络");
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Stays -1 when the launching intent carries no ACT_ID extra, and onClick then refuses to
	 * post.
	 */
	private int actId = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_act_photo_layout);
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);

		actId = getIntent().getIntExtra(ACT_ID, -1);
		initView();
	}

	private void initView() {

		// Anchor view for the picker popup and for the no-network notice.
		rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// Sizes passed to setViewParams are in design units and are scaled against the screen size
		// read in onCreate, so they must be measured first.
		setViewParams(rl_group_head, null, null, null, 100);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);


		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);

		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));


		RelativeLayout rl_create_photo_content = (RelativeLayout) findViewById(R.id.rl_create_photo_content);
		setViewParams(rl_create_photo_content, null, null, null, 380);

		et_photo_content = (EditText) findViewById(R.id.et_photo_content);
		et_photo_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25, designWidth, dw));
		setViewParams(et_photo_content, 10, 20, null, null);

		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		setViewParams(tv_finish, null, null, 293, 73);
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		tv_finish.setOnClickListener(this);

		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		setViewParams(iv_photo, 10, 200, 113, 113);
		iv_photo.setOnClickListener(this);
	}

	private void createSharePop() {
		menuWindow = new PhotoPicPopupWindow(CreateActPhotoActivity.this, itemsOnClick);
		menuWindow.showAtLocation(rl_main, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The image is delivered only through the file at localCameraPath; the result comes back under
	 * TAKE_CAMERA_REQUEST.
	 */
	public void selectImageFromCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = Uri.fromFile(new File(localCameraPath));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_CAMERA_REQUEST);
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult() - requestCode:{}, resultCode:{},data:{}", requestCode, resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker returns another result code and changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == GALLERY_REQUEST || requestCode == GALLERY_KITKAT_REQUEST) {
				String path = null;
				Uri uri;

				// Results from the document picker (103) also keep the read and write grant flags
				// from the returned intent as a persistable permission; the uri here is only
				// logged, since saveCropAvatar reads data.getData() again.
				if(requestCode == GALLERY_REQUEST) {
					uri = data.getData();
				}
				else {
					// 获取文件的Uri
					uri = data.getData();
					// 设置flag，flag在Intent类中定义
					int takeFlags = data.getFlags() & (
								Intent.FLAG_GRANT_READ_URI_PERMISSION
										| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					// 给contentResolver赋flag
					getContentResolver()
								.takePersistableUriPermission(uri, takeFlags);
				}
				logger.error("onActivityResult() - uri:{}", uri);

				// Resolves the picked image to a file and compresses it to the shared output file;
				// a null path means the image could not be decoded and no upload is made.
				path = saveCropAvatar(data);
				logger.error("onActivityResult() - path:{}", path);

				if(path != null) {
					String data64 = PhotoUtils.getImageStr(path);

					uploadPhoto(path, data64);

				}
			}
			else if (requestCode == TAKE_CAMERA_REQUEST) {
				logger.debug("onActivityResult() - localCameraPath:{}", localCameraPath);

				// Camera and gallery results overwrite the same output file, so only the latest
				// picture is kept locally.
				String path = compressImage(localCameraPath, Contants.SDUrl + "/a.png");
				if(path != null) {
					String data64 = PhotoUtils.getImageStr(path);
					uploadPhoto(path, data64);
				}
			}
		}

	}

	/**
	 * Sends the file path and its base64 content. The callback decodes the reply and keeps it as
	 * uploadFile only when the result code equals success, with the cast assuming such replies are
	 * UploadFile objects.
	 */
	private void uploadPhoto(String fileName, String data) {

		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.uploadPhoto(fileName, data, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {

				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);

				if(operateResult != null && operateResult.getResultCode() != null &&
							OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {

					uploadFile = (UploadFile) operateResult;

				}

			}
		});
	}

	private String saveCropAvatar(Intent data) {

		// Turns the content Uri into a filesystem path that BitmapFactory can open.
		String localSelectPath = ProviderPathUtils.getPath(this, data.getData());

		String path = compressImage(localSelectPath, Contants.SDUrl + "/a.png");
		logger.error("saveCropAvatar() - path:{}", path);
		return path;
	}

	/**
	 * 压缩图片并保存
	 */
	public String compressImage(String path, String newPath) {

		logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);

		// This first decode reads only the dimensions into opts and allocates no pixels, so the
		// sample size can be chosen before the real decode.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		int width = 800;
		int height = 600;

		int swidth = width;
		int bw = opts.outWidth;
		int bh = opts.outHeight;
		int inSampleSize = 1;

		logger.debug("compressImage() - outWidth:{}, outHeight:{}", opts.outWidth, opts.outHeight);

		// Example: a 4000x3000 image gives simpleW = ceil(4000/800) = 5 and simpleH =
		// ceil(3000/800) = 4, so inSampleSize is 5. Both ratios divide by 800, since swidth equals
		// width, and an image within 800x600 keeps 1.
		if (bw > width || bh > height) {
			int simpleW = (int) Math.ceil(1.0 * bw / width);
			int simpleH = (int) Math.ceil(1.0 * bh / swidth);
			inSampleSize = Math.max(simpleW, simpleH);
		}
		logger.debug("inSampleSize=" + inSampleSize);

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = inSampleSize;

		// Second decode loads pixels at the chosen sample; a null bitmap makes the method return
		// null, and otherwise it returns newPath.
		bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			return null;
		}

		int w = bmp.getWidth();
		int h = bmp.getHeight();
		logger.debug("compressImage() - w:{}, h:{}", w, h);
		int nw, nh;
		// Scales the longer side to 800 and keeps the aspect ratio. For example, 1200x900 gives nw
		// 800 and nh 900*800/1200 = 600, while a 600x900 portrait gives nh 800 and nw 600*800/900
		// = 533.
		if ((w > width) || (h > width)) {
			if (w > h) {
				nw = width;
				nh = (int) (1.0 * h * 800 / w);
			} else {
				nh = width;
				nw = (int) (1.0 * w * 800 / h);
			}

		} else {
			nw = w;
			nh = h;
		}

		Bitmap newBM = Bitmap.createScaledBitmap(bmp, nw, nh, false);
		logger.debug("bitmap width=" + newBM.getWidth() + " h=" + newBM.getHeight());

		FileOutputStream fos = null;
		try {

			fos = new FileOutputStream(newPath);
			// Writes JPEG at quality 80; the stream is closed in finally whether or not opening
			// and writing succeeded.
			newBM.compress(Bitmap.CompressFormat.JPEG, 80, fos);

		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
		} finally {

			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					logger.error(e.getMessage(), e);
				}
			}

		}

		// Also shows the compressed bitmap as the thumbnail background, using setBackground from
		// API 16 and the older setter below it.
		if (null != iv_photo && null != newBM) {

			if (Build.VERSION.SDK_INT >= 16) {

				iv_photo.setBackground(new BitmapDrawable(newBM));

			} else {

				iv_photo.setBackgroundDrawable(new BitmapDrawable(newBM));

			}

		}

		return newPath;
	}

	/**
	 * Null arguments leave that layout value untouched, and a view with no layout params gets new
	 * wrap_content ones. The cast requires the view to carry RelativeLayout params.
	 */
	private void setViewParams(View view, Integer leftMargin, Integer topMargin, Integer width, Integer height) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		if (leftMargin != null) {
			params.leftMargin = AdaptiveUtil.getTranslateX(leftMargin, dw, designWidth);
		}
		if (topMargin != null) {
			params.topMargin = AdaptiveUtil.getTranslateY(topMargin, dh, designHeight);
		}
		if (width != null) {
			params.width = AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth);
		}
		if (height != null) {
			params.height = AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight);
		}

		view.setLayoutParams(params);
	}


	/**
	 * The progress dialog times out after 5000 ms and then shows failMsg in the failure dialog.
	 * Bottom gravity with y = 100 lifts it above the bottom edge, and any exception while building
	 * it is only logged.
	 */
	private void startDialog(final String failMsg) {

		try {

			dialog = BufferDialog.createProgressDialog(this, 5000L,
						com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
						@Override
						public void onTimeOut(ProgressDialog dialog) {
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

	/**
	 * 弹出失败提示框
	 */
	private void showFailedProblem(String msg) {


		// Only one failure dialog at a time. adialog is reset on OK or when the dialog is cancelled,
		// so later failures raised while one is open are dropped.
		if (adialog == null) {
			try {
				adialog = createDialog(this);
				adialog.setMessage(msg);
				adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
		// From API 11 the builder uses the device default light theme.
		if (Build.VERSION.SDK_INT >= 11) return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		else return new AlertDialog.Builder(context);
	}

	@Override
	protected void onNetWorkConnect() {

	}

	@Override
	protected void onNetWorkUnConnect() {
		// Skipped until initView has set rl_main.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_finish:
				// Checks run in order: network, then actId, then uploadFile. An empty caption is
				// allowed and sent as an empty string.
				if (Network.isAvailable(this)) {
					if(et_photo_content != null) {
						String photosMood = et_photo_content.getText().toString();
						if (photosMood == null || "".equals(photosMood)) {
							photosMood = "";
						}

						if (actId == -1) {
							Toast.makeText(this, "没有活动信息", Toast.LENGTH_SHORT).show();
							return;
						}

						if (uploadFile == null) {
							Toast.makeText(this, "您当前还未选择图片", Toast.LENGTH_SHORT).show();
							return;
						}
						// The progress dialog is shown before the request, and createPhoto's
						// callback dismisses and clears it.
						startDialog("请求超时，晒照失败");
						createPhoto(photosMood, uploadFile.getFileName());
					}
				} else {
					handler.sendEmptyMessage(NOT_NETWORK);
				}
				break;
			case R.id.iv_photo:
				createSharePop();
				break;
			default:
				break;
		}
	}

	private void createPhoto(String photosMood, String photosImgID) {
		// Reads the user from MainActivity.curUserInfo, which must be set when posting.
		String userId = MainActivity.curUserInfo.getUserId() + "";
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.createActPhoto(actId + "", userId, photosMood, photosImgID ,new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {

				OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
				logger.debug("createPhoto() - operateResult:{}", operateResult);
				boolean isSuccess = false;
				if(operateResult!=null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
					isSuccess = true;
				}
				// Dismisses and clears the progress dialog before the outcome is posted to
				// handler.
				if (dialog != null) {

					dialog.dismiss();
					dialog.cancel();
					dialog = null;

				}

				if (isSuccess) {

					handler.sendEmptyMessage(CREATE_PHOTO_SUCCESS);

				} else {

					handler.sendEmptyMessage(CREATE_PHOTO_FAIl);

				}


			}
		});
	}

	/**
	 * Chooses the picker by API level, and the request code then decides whether onActivityResult
	 * takes a persistable permission.
	 */
	public void selectImageFromLocal() {
		// ACTION_OPEN_DOCUMENT is the intent to choose a file via the system's file
		// browser.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(Intent.createChooser(intent, "选择图片"), GALLERY_REQUEST);
		}
		else {

			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			// Filter to only show results that can be "opened", such as a
			// file (as opposed to a list of contacts or timezones)
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			// Filter to show only images, using the image MIME data type.
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_KITKAT_REQUEST);

		}
	}
}
