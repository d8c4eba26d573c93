/*
 * Lets the user edit an existing commodity's name, intro, prices, hot flag and picture, then
 * submits the changes to the server through MallAgent. onCreate reads the commodity id from the
 * intent, loads the stored user and asks the server for the commodity's current details. Each
 * network callback posts a message to the handler, which fills the form, shows a toast or shows a
 * failure dialog. Picking a picture goes through the system picker, then onActivityResult, then
 * compressImage, then uploadPhoto, which keeps the returned UploadFile. Pressing finish sends that
 * file's name with the form values, so the picture upload must succeed before submitting for the
 * new picture to be included.
 */
package com.garritia.app_backfence.ui.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.backfence.tradeMgr.app.pojo.CommodityDesc;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.common.app.pojo.UploadFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(16)
public class UpdateCommodityInfoActivity extends BaseActivity implements View.OnClickListener{
	private static Logger logger = LoggerFactory.getLogger(UpdateCommodityInfoActivity.class);
	/**
	 * Intent extra key under which the caller passes the commodity's integer id.
	 */
	public static final String COMMODITY_ID="commodity_Id";
	/**
	 * Request codes that tell onActivityResult which picker returned; only the second one needs a
	 * persistable URI permission taken.
	 */
	private static final int GALLERY_REQUEST = 100;
	private static final int GALLERY_KITKAT_REQUEST = 103;
	
	
	private RelativeLayout rl_main;
	private EditText et_name,et_in,et_original_cost,et_discount_cost;
	private ImageView iv_add_photo,iv_hot_tag,iv_not_hot_tag;
	
	/**
	 * Id of the commodity being edited; -1 when the intent has no COMMODITY_ID extra.
	 */
	private int commId;
	/**
	 * Set only when a picture upload succeeds; its file name is sent as tempImgName on submit,
	 * otherwise null is sent.
	 */
	private UploadFile uploadFile = null;
	
	/**
	 * Progress dialog shown while an update request runs; the update callback dismisses it and
	 * resets it to null.
	 */
	private BufferDialog dialog = null;
	/**
	 * Non-null only while a failure dialog is showing; see showFailedProblem.
	 */
	private AlertDialog.Builder adialog = null;
	
	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;
	
	/**
	 * Filled by queryCommodityInfo's callback; submitting is refused while it is null, and its
	 * preferential intro is sent back unchanged because no field edits it.
	 */
	private CommodityDesc commodityDesc = null; //原有的商品信息
	
	/**
	 * Current hot choice; false by default, matching the "not hot" box that initView checks first.
	 */
	private boolean isHot = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_commodity_info_layout);
		commId=getIntent().getIntExtra(COMMODITY_ID, -1);
		// Screen size must be read before initView, because setViewParams and the font sizes scale
		// from dw and dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		userInfoDAO = new UserInfoDAOImpl(this);
		// The user must be loaded before queryCommodityInfo, which reads its user id.
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreate() - curUserInfo:{}, commId:{}", curUserInfo, commId);
		// Views are created before the query starts so the REFRESH_DATA message always finds its
		// fields ready.
		initView();
		queryCommodityInfo();
	}
	
	//查询商品信息.
	private void queryCommodityInfo(){
		MallAgent mallAgent = MallAgent.getInstance();
		// Ids go to the server as strings, built by appending "" to the ints.
		mallAgent.queryCommodityDetails(commId+"", curUserInfo.getUserId()+"", new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("queryCommodityInfo() - operateResult:{}", operateResult);
				// Failed or undecodable replies are ignored and leave the form empty and
				// commodityDesc null.
				if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()){
					commodityDesc = (CommodityDesc)operateResult;
					logger.debug("queryCommodityInfo() - commodityDesc:{}", commodityDesc);
					// The form is filled through the handler rather than here, so the view updates
					// run on the thread that owns the handler.
					handler.sendEmptyMessage(REFRESH_DATA);
				}
			}
		});
	}
	
	private void initView(){
		// This id is taken from another library's R class, not this app's.
		rl_main=(RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);
		
		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		// All sizes passed to setViewParams are in design units, scaled to the screen inside it.
		setViewParams(rl_group_head, null, null, null, 100);
		
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
		
		// One scaled font size shared by every label and input below.
		int textSize = AdaptiveUtil.getFontSize(25, designWidth, dw);
		
		RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		setViewParams(rl_name, null, null, null, 80);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_name, 15, null, null, null);
		ImageView iv_name_line = (ImageView) findViewById(R.id.iv_name_line);
		setViewParams(iv_name_line, null, null, 2, 17);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(et_name, null, null, null, 59);
		
		RelativeLayout rl_in = (RelativeLayout) findViewById(R.id.rl_in);
		setViewParams(rl_in, null, null, null, 80);
		TextView tv_in = (TextView) findViewById(R.id.tv_in);
		tv_in.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_in, 15, null, null, null);
		ImageView iv_in_line = (ImageView) findViewById(R.id.iv_in_line);
		setViewParams(iv_in_line, null, null, 2, 17);
		et_in = (EditText) findViewById(R.id.et_in);
		et_in.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(et_in, null, null, null, 59);
		
		RelativeLayout rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		setViewParams(rl_img, null, null, null, 145);
		TextView tv_img = (TextView) findViewById(R.id.tv_img);
		tv_img.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_img, 15, null, null, null);
		ImageView iv_img_line = (ImageView) findViewById(R.id.iv_img_line);
		setViewParams(iv_img_line, null, null, 2, 17);
		iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
		setViewParams(iv_add_photo, null, null, 115, 115);
		iv_add_photo.setOnClickListener(this);
		
		RelativeLayout rl_original_cost = (RelativeLayout) findViewById(R.id.rl_original_cost);
		setViewParams(rl_original_cost, null, null, null, 80);
		TextView tv_original_cost = (TextView) findViewById(R.id.tv_original_cost);
		tv_original_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_original_cost, 15, null, null, null);
		ImageView iv_original_cost_line = (ImageView) findViewById(R.id.iv_original_cost_line);
		setViewParams(iv_original_cost_line, null, null, 2, 17);
		et_original_cost = (EditText) findViewById(R.id.et_original_cost);
		et_original_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(et_original_cost, null, null, null, 59);
		
		RelativeLayout rl_discount_cost = (RelativeLayout) findViewById(R.id.rl_discount_cost);
		setViewParams(rl_discount_cost, null, null, null, 80);
		TextView tv_discount_cost = (TextView) findViewById(R.id.tv_discount_cost);
		tv_discount_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_discount_cost, 15, null, null, null);
		ImageView iv_discount_cost_line = (ImageView) findViewById(R.id.iv_discount_cost_line);
		setViewParams(iv_discount_cost_line, null, null, 2, 17);
		et_discount_cost = (EditText) findViewById(R.id.et_discount_cost);
		et_discount_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(et_discount_cost, null, null, null, 59);
		
		RelativeLayout rl_hot = (RelativeLayout) findViewById(R.id.rl_hot);
		setViewParams(rl_hot, null, null, null, 80);
		TextView tv_hot_text = (TextView) findViewById(R.id.tv_hot_text);
		tv_hot_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_hot_text, 15, null, null, null);
		ImageView iv_hot_line = (ImageView) findViewById(R.id.iv_hot_line);
		setViewParams(iv_hot_line, null, null, 2, 17);
		RelativeLayout rl_is_hot = (RelativeLayout) findViewById(R.id.rl_is_hot);
		setViewParams(rl_is_hot, 5, null, null, null);
		rl_is_hot.setOnClickListener(this);
		TextView tv_hot = (TextView) findViewById(R.id.tv_hot);
		tv_hot.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_hot, 15, null, null, null);
		iv_hot_tag = (ImageView) findViewById(R.id.iv_hot_tag);
		setViewParams(iv_hot_tag, 5, null, 29, 29);
		// The two boxes start as "not hot", matching isHot's default, until initViewData applies
		// the loaded flag.
		iv_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_nochecked);
		RelativeLayout rl_is_not_hot = (RelativeLayout) findViewById(R.id.rl_is_not_hot);
		setViewParams(rl_is_not_hot, 25, null, null, null);
		rl_is_not_hot.setOnClickListener(this);
		TextView tv_not_hot = (TextView) findViewById(R.id.tv_not_hot);
		tv_not_hot.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setViewParams(tv_not_hot, 15, null, null, null);
		iv_not_hot_tag = (ImageView) findViewById(R.id.iv_not_hot_tag);
		setViewParams(iv_not_hot_tag, 5, null, 29, 29);
		iv_not_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_checked);
		
		
		TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
		// Only the finish button gets a top margin; the other rows pass null for it.
		setViewParams(tv_finish, null, 50, 293, 73);
		tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
		tv_finish.setOnClickListener(this);
	}
	
	
	/**
	 * A null argument leaves that layout property as it was, so callers set only what they need.
	 * The cast means each view's layout params must be RelativeLayout.LayoutParams, otherwise a
	 * ClassCastException is thrown. Margins go through the translate helpers and sizes through the
	 * scale helpers with factor 1.0.
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp == null){
			// A view with no params yet gets WRAP_CONTENT in both directions before the overrides
			// are applied.
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if(left != null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top != null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width != null){
			lp.width = AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth);
		}
		if(height != null){
			lp.height = AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight);
		}
		// The params are set again even when changed in place so the new values are applied to the
		// view.
		view.setLayoutParams(lp);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.tv_finish:
			// With no network nothing is validated; the handler shows the no-connection dialog
			// instead.
			if(Network.isAvailable(this)){
				String name = et_name.getText().toString();
				String in = et_in.getText().toString();
				String oriCost = et_original_cost.getText().toString();
				String disCost = et_discount_cost.getText().toString();
				// Fields are checked in screen order (name, intro, original price, current price);
				// the first empty one gets a toast and focus, and the method returns without
				// sending.
				if(name == null || "".equals(name)){
					Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show();
					et_name.requestFocus();
					return;
				}
				if(in == null || "".equals(in)){
					Toast.makeText(this, "请输入商品简介", Toast.LENGTH_SHORT).show();
					et_in.requestFocus();
					return;
				}
				if(oriCost == null || "".equals(oriCost)){
					Toast.makeText(this, "请输入商品原价", Toast.LENGTH_SHORT).show();
					et_original_cost.requestFocus();
					return;
				}
				if(disCost == null || "".equals(disCost)){
					Toast.makeText(this, "请输入商品现价", Toast.LENGTH_SHORT).show();
					et_discount_cost.requestFocus();
					return;
				}
				// The progress dialog opens before the commodityDesc check, so it also opens when
				// the toast below is shown.
				startDialog("请求超时，商品信息修改失败");
				// The hot choice is sent as "1" or "0".
				String hotFlag = "0";
				if(isHot){
					hotFlag = "1";
				}
				String fileName = null;
				// With no successful upload, fileName stays null.
				if(uploadFile != null){
					fileName = uploadFile.getFileName();
				}
				
				if(commodityDesc!=null){
					updateCommodityInfo(curUserInfo.getUserId()+"", commId +"", name, in, oriCost, disCost, commodityDesc.getPreferentialIntro(), fileName, hotFlag);
				}else{
					Toast.makeText(this, "暂时还没有该商品信息", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				handler.sendEmptyMessage(NOT_NETWORK);
			}
			break;
		case R.id.iv_add_photo:
			selectImageFromLocal();
			break;
		case R.id.rl_is_hot:
			// The two boxes work as a radio pair: choosing one checks its box and unchecks the
			// other.
			isHot = true;
			iv_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_checked);
			iv_not_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_nochecked);
			break;
		case R.id.rl_is_not_hot:
			isHot = false;
			iv_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_nochecked);
			iv_not_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_checked);
			break;
		default:
			break;
		}
	}
	
	//更新商品信息.
	private void updateCommodityInfo(final String userId, String commodityId, String commodityName, String commodityIntro
			, String originalPrice, String discountPrice, String preferentialIntro, String tempImgName, String hotFlag){
		MallAgent mallAgent = MallAgent.getInstance();
		// Only userId is declared final; the callback itself uses only the result string.
		mallAgent.updateCommodityInfo(userId, commodityId, commodityName, commodityIntro, originalPrice, discountPrice, preferentialIntro, tempImgName, hotFlag, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("updateCommodityInfo() - operateResult:{}", operateResult);
				// Success means a decoded result whose code equals RESULT_CODE_SUCCEED; a null
				// decode counts as failure.
				boolean b = (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode());
				// The progress dialog is closed before the result message is posted, so a failure
				// dialog is not hidden behind it.
				if(dialog != null){
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				if(b){
					// Success shows a toast and closes the activity; failure shows a dialog and
					// keeps the form open for another try.
					handler.sendEmptyMessage(CREATE_PHOTO_SUCCESS);
				}else{
					handler.sendEmptyMessage(CREATE_PHOTO_FAIl);
				}
			}
		});
	}
	
	//加载商品图片并设为控件背景.
	public void imageLoad(final ImageView imageView , String fileID){
		// The download URL is the FILE_UPLOAD base followed by the file id; the local img.jpg path
		// is passed to the helper together with the URL.
		String url = URL.FILE_UPLOAD + fileID;
		String path = Contants.SDUrl + "/img.jpg";
		PhotoUtils.displayImageCacheElseNetworkl(imageView, path, url, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}
					// Only completion has a handler; a failed or cancelled load leaves the view as
					// it was.
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap bitmap) {
						// The image source is cleared so the bitmap, set as the background, is the
						// only thing drawn.
						imageView.setImageDrawable(null);
						if (android.os.Build.VERSION.SDK_INT >= 16)
							imageView.setBackground(new BitmapDrawable(bitmap));
					    else
						    imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
		});
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		logger.debug("onActivityResult() - requestCode:{}, resultCode:{},data:{}", requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and unrelated request codes are ignored.
		if (resultCode == RESULT_OK
				&& (requestCode == GALLERY_REQUEST || requestCode == GALLERY_KITKAT_REQUEST)
				) {
			Uri uri=null;
			if (requestCode == GALLERY_REQUEST) {
				uri = data.getData();
			} else if (requestCode == GALLERY_KITKAT_REQUEST) {
				uri = data.getData();
				// Only the read and write grant bits from the returned intent are kept, since
				// those are what the permission call accepts.
				final int takeFlags = data.getFlags()
				& (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				// Keeps access to the chosen document across restarts, which the
				// ACTION_OPEN_DOCUMENT picker allows.
				getContentResolver().takePersistableUriPermission(uri, takeFlags);
			}
			logger.error("onActivityResult() - uri:{}", uri);
			// The picked file is resolved from data again inside saveCropAvatar; uri is used here
			// only for logging and the permission.
			String path = saveCropAvatar(data);

			logger.error("onActivityResult() - path:{}", path);
			// A null path means the picked image could not be decoded, and no upload takes place.
			if(path != null){
				String imgData = PhotoUtils.getImageStr(path);
				uploadPhoto(path, imgData);
			}
		}
	}
	
	public void selectImageFromLocal() {// 从本地选择图片
		// Below API 19 a chooser over ACTION_GET_CONTENT is used; from 19 on, the document picker
		// with openable files only.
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
	
	private void uploadPhoto(String fileName, String data) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.uploadPhoto(fileName, data, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult) ObjectUtil
						.decode(result);
				// The result code is checked for null before intValue is called on it.
				if (operateResult != null
						&& operateResult.getResultCode() != null
						&& OperateResult.RESULT_CODE_SUCCEED.intValue() == operateResult
								.getResultCode().intValue()) {
					// A later successful upload replaces the earlier file, so the last upload to
					// succeed decides which name is submitted.
					uploadFile = (UploadFile) operateResult;
					logger.debug("uploadPhoto() - uploadFile:{}", uploadFile);
				}
			}
		});
	}
	
	private String saveCropAvatar(Intent data) {
		// Turns the content URI into a file path that BitmapFactory can read.
		String localSelectPath = ProviderPathUtils.getPath(this, data.getData());
		// The compressed copy is always written to the same a.png path, so each pick overwrites
		// the last one.
		String path = compressImage(localSelectPath, Contants.SDUrl + "/a.png");
		logger.error("saveCropAvatar() - path:{}", path);
		return path;
	}
	
	/**
	 * 按比例缩小图片（最长边不超过800），以JPEG格式保存到新路径.
	 * @param path 原图片地址
	 * @param newPath 新的图片地址
	 */
	public String compressImage(String path, String newPath) {
		// Returns null only when the image cannot be decoded; otherwise it returns newPath,
		// whether or not the write below worked.
		logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without building pixels, to pick a sample
		// size.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int outWidth = opts.outWidth;
		int outHeight = opts.outHeight;
		int inSampleSize=1;
		int DIW=800;
		int DIH=600;
		logger.debug("compressImage() - outWidth:{}, outHeight:{}", outWidth, outHeight);
		// Example: a 1600x1200 image gives rw = ceil(1600/800) = 2 and rh = ceil(1200/800) = 2, so
		// it is sampled by 2 to about 800x600. Both ratios divide by DIW.
		if(outWidth>DIW||outHeight>DIH){
			int rw=(int) Math.ceil(outWidth*1.0/DIW);
			int rh=(int) Math.ceil(outHeight*1.0/DIW);
			inSampleSize=Math.max(rw, rh);
		}
		logger.debug("inSampleSize="+inSampleSize);
		opts.inJustDecodeBounds=false;
		opts.inSampleSize=inSampleSize;
		// Second pass: real decode at the chosen sample size.
		Bitmap oldBitmap = BitmapFactory.decodeFile(path, opts);
		if(oldBitmap == null){
			return null;
		}
		
		int w=oldBitmap.getWidth();
		int h=oldBitmap.getHeight();
		
		logger.debug("compressImage() - w:{}, h:{}", w, h);
		
        int newW=w;
        int newH=h;
		// Any decoded side over 800 is fitted so the longer side becomes 800 and the aspect ratio
		// is kept; for example 900x600 becomes 800 x (int)(800*600/900) = 800x533.
		if(w>DIW||h>DIW){
			if(w>h){
				newW=DIW;
				newH=(int) (DIW*h*1.0/w);
			}else{
				newH=DIW;
				newW=(int) (DIW*w*1.0/h);
			}
		}
		// When no scaling is needed, newW and newH equal the decoded size and the bitmap keeps its
		// dimensions.
		Bitmap bm=Bitmap.createScaledBitmap(oldBitmap, newW, newH, false);  
		logger.debug("bitmap width=" + bm.getWidth() + " h=" + bm.getHeight());
		
		
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newPath);
			// Written as JPEG at quality 80 whatever extension newPath has.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally so it is released even if compress throws.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(iv_add_photo != null && bm != null){
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				// The preview shows oldBitmap, the decoded bitmap before the 800-pixel fit.
				iv_add_photo.setBackground(new BitmapDrawable(oldBitmap));
			} else {
				iv_add_photo.setBackgroundDrawable(new BitmapDrawable(oldBitmap));
			}
		}
		return newPath;
	}
	
	private void startDialog(final String failMsg){
		try {
			// 5000 is passed as the timeout; when the listener fires, failMsg is shown through
			// showFailedProblem.
			dialog=BufferDialog.createProgressDialog(this, 5000, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
				@Override
				public void onTimeOut(ProgressDialog dialog) {
					showFailedProblem(failMsg);
				}
			});
			//点击空白处是否消失
			dialog.setCanceledOnTouchOutside(false);
			// The dialog sits near the bottom of the window, raised 100 pixels by the y offset.
			WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			params.y=100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			// If building or showing fails, dialog may be left null; the update callback checks
			// for null before dismissing.
			logger.error(e.getMessage(), e);
		}
	}
	
	private void showFailedProblem(String msg){
		// A non-null adialog means a failure dialog is already up, which prevents stacking.
		// Pressing OK or cancelling the dialog resets it so the next failure can show.
		if(adialog == null){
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
		// Honeycomb and later get the device-default light theme; older versions use the default
		// builder.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		} else {
		    return new AlertDialog.Builder(context);
		}
	}
	
	/**
	 * Message codes for the handler below; the callbacks send them and handleMessage switches on
	 * them.
	 */
	private final int CREATE_PHOTO_SUCCESS = 0;
	private final int CREATE_PHOTO_FAIl = 1;
	private final int NOT_NETWORK = 2;
	
	private final int REFRESH_DATA = 3; //刷新数据
	
	/**
	 * A Handler built with no Looper uses the creating thread's Looper; field initializers run
	 * when the activity is constructed on the main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CREATE_PHOTO_SUCCESS:
				// The application context is used for the toast because finish() runs right after
				// it.
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case CREATE_PHOTO_FAIl:
				showFailedProblem("修改失败");
				break;
			case NOT_NETWORK:
				showFailedProblem("无网络连接，请检查网络");
				break;
			case REFRESH_DATA:
				initViewData();
				break;
			default:
				break;
			}
		};
		
		// Each setSelection puts the cursor at the end of the text just filled in. The hot flag
		// value 1 means hot; any other value selects "not hot".
		private void initViewData(){
			if(commodityDesc != null){
				et_name.setText(commodityDesc.getCommodityName());
				et_name.setSelection(commodityDesc.getCommodityName().length());
				et_in.setText(commodityDesc.getCommodityIntro());
				et_in.setSelection(commodityDesc.getCommodityIntro().length());
				// The image id is turned into a string and fetched through imageLoad, which sets
				// it as the picture's background when loading completes.
				imageLoad(iv_add_photo, commodityDesc.getCommodityImgId()+"");
				et_original_cost.setText(commodityDesc.getOriginalPrice());
				et_original_cost.setSelection(commodityDesc.getOriginalPrice().length());
				et_discount_cost.setText(commodityDesc.getDiscountPrice());
				et_discount_cost.setSelection(commodityDesc.getDiscountPrice().length());
				if(commodityDesc.getHotFlag() == 1){
					isHot = true;
					iv_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_checked);
					iv_not_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_nochecked);
				}else{
					isHot = false;
					iv_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_nochecked);
					iv_not_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_checked);
				}
			}
		}
	};
	
	@Override
	protected void onNetWorkConnect() {
		
	}

	@Override
	protected void onNetWorkUnConnect() {
		// The not-available notice is shown in rl_main only if initView has already found it.
		if (rl_main != null) {
			showNetworkIsNotAvailable(rl_main);
		}
	}
}
