/*
 * Screen for creating a new commodity: the user types a name, an introduction, an original and a
 * current price, picks an image and a recommended flag, then submits. Picking an image opens a
 * system picker. Its result is downscaled, written to a fixed file under Contants.SDUrl, shown in
 * the photo slot and uploaded, and a successful upload fills uploadFile. Submitting needs a
 * network, every text field non-empty and uploadFile set; it then shows a progress dialog and
 * sends the data through MallAgent. The reply is posted to the handler, which finishes the screen
 * on success or shows a single failure alert.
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
import com.garritia.appkits.system.StringUtils;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appkits.ui.BufferDialog;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.common.app.pojo.UploadFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(16)
public class AddCommodityInfoActivity extends BaseActivity implements View.OnClickListener{
    private static Logger logger = LoggerFactory.getLogger(AddCommodityInfoActivity.class);
    
    /**
     * Intent extra key for the commodity type id. onCreate reads it into acId, defaulting to -1
     * when absent, and submit sends it as the type string.
     */
    public static final String COMMODITY_TYPE = "commodity_Type";
    
    private EditText et_name = null;
    private ImageView iv_add_photo = null;
    private EditText et_original_cost = null;
    private EditText et_discount_cost = null;
    
    /**
     * Set only by a successful upload in uploadPhoto. Submit refuses to go on while it is null and
     * sends its file name with the commodity. A later failed upload leaves an earlier value in
     * place.
     */
    private UploadFile uploadFile = null;
    private EditText et_in = null;

    private ImageView iv_hot_tag = null;
    private ImageView iv_not_hot_tag = null;
    
    /**
     * Request codes let onActivityResult tell the ACTION_GET_CONTENT picker used below API 19 from
     * the ACTION_OPEN_DOCUMENT picker used from API 19 on.
     */
    private static final int GALLERY_REQUEST = 100;
    private static final int GALLERY_KITKAT_REQUEST = 103;
    
    /**
     * Progress dialog shown while a submit is pending; the submit result listener dismisses it and
     * sets it back to null.
     */
    private BufferDialog dialog = null;
    /**
     * Builder of the failure alert now showing, or null when none is shown; showFailedProblem uses
     * it to keep to one alert at a time.
     */
    private AlertDialog.Builder adialog = null;
    
    private UserInfoDAO userInfoDAO = null;
    private UserInfo curUserInfo = null;
    
    private RelativeLayout rl_main = null;
    /**
     * Recommended flag, false by default to match the checked not-hot box set in initView; submit
     * sends it as hotFlag "1" or "0".
     */
    private boolean isHot = false;
    
    private int acId;
    
    /**
     * Message codes for handler: successful submit, failed submit, and no network.
     */
    private final int ADD_SUCCESS = 0;
    private final int ADD_FAIl = 1;
    private final int NOT_NETWORK = 2;
    
    Handler handler;
    {
	// Built in an instance initializer, so it is bound to the looper of the thread that constructs
	// the activity. The submit listener and the no-network branch post codes here, so the toast,
	// finish and alert run on that thread.
	handler = new Handler() {
	    public void handleMessage(Message msg) {
		switch (msg.what) {
		case ADD_SUCCESS:
		    // Success shows a short toast on the application context, then closes the screen.
		    Toast.makeText(AddCommodityInfoActivity.this.getApplicationContext(), "\u6dfb\u52a0\u5546\u54c1\u6210\u529f", Toast.LENGTH_SHORT).show();
		    finish();
		    break;
		case ADD_FAIl:
		    // Both failure codes go to showFailedProblem, which drops the message if an alert is
		    // already showing.
		    showFailedProblem("\u6dfb\u52a0\u5546\u54c1\u5931\u8d25");
		    break;
		case NOT_NETWORK:
		    showFailedProblem("\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
		    break;
		}
	    };
	};
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.add_commodity_info_layout);
	// Screen sizes must be stored before initView runs, because every setViewParams call scales by
	// dw and dh.
	dw = AdaptiveUtil.getScreenWidthPixels(this);
	dh = AdaptiveUtil.getScreenHeightPixels(this);

	userInfoDAO = new UserInfoDAOImpl(AddCommodityInfoActivity.this);
	// The locally stored user supplies the creator id sent on submit.
	curUserInfo = userInfoDAO.queryUserInfo();
	logger.debug("onCreate() - curUserInfo:{}", curUserInfo);
	
	acId =  getIntent().getIntExtra(COMMODITY_TYPE, -1);
	
	initView();
    }
    
    @SuppressWarnings("deprecation")
    private void initView() {
	// rl_main is looked up through another library's R class; onNetWorkUnConnect uses it to show
	// the network notice.
	rl_main = (RelativeLayout) findViewById(com.garritia.anychatsdklib.R.id.rl_main);

	RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
	// Arguments to setViewParams are design-size units in the order left, top, width, height; null
	// keeps the current value.
	setViewParams(rl_group_head, null, null, null, 100);
	
	RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
	rl_back.setOnClickListener(this);
	setViewParams(rl_back, 35, null, 70, 70);

	ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
	setViewParams(iv_back, null, null, 16, 26);

	TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
	tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30, designWidth, dw));
	
	// One font size, scaled from 25 design units to this screen width, is shared by every label
	// and input below.
	int size = AdaptiveUtil.getFontSize(25, designWidth, dw);
	
	//商品名 name
	RelativeLayout rl_name = (RelativeLayout) findViewById(R.id.rl_name);
	setViewParams(rl_name, null, null, null, 80);
	TextView tv_name = (TextView) findViewById(R.id.tv_name);
	tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(tv_name, 15, null, null, null);
	ImageView iv_name_line = (ImageView) findViewById(R.id.iv_name_line);
	setViewParams(iv_name_line, null, null, 2, 17);
	et_name = (EditText) findViewById(R.id.et_name);
	et_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(et_name, null, null, null, 59);

	//商品简介  in
	RelativeLayout rl_in = (RelativeLayout) findViewById(R.id.rl_in);
	setViewParams(rl_in, null, null, null, 70);
	TextView tv_in = (TextView) findViewById(R.id.tv_in);
	tv_in.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(tv_in, 15, null, null, null);
	ImageView iv_in_line = (ImageView) findViewById(R.id.iv_in_line);
	setViewParams(iv_in_line, null, null, 2, 17);
	et_in = (EditText) findViewById(R.id.et_in);
	et_in.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(et_in, null, null, null, 59);
	
	//商品图片 img
	RelativeLayout rl_img = (RelativeLayout) findViewById(R.id.rl_img);
	setViewParams(rl_img, null, null, null, 145);
	TextView tv_img = (TextView) findViewById(R.id.tv_img);
	tv_img.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(tv_img, 15, null, null, null);
	ImageView iv_img_line = (ImageView) findViewById(R.id.iv_img_line);
	setViewParams(iv_img_line, null, null, 2, 17);
	iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
	setViewParams(iv_add_photo, null, null, 115, 115);
	iv_add_photo.setOnClickListener(this);
	
	//商品原价 OriginalCost
	RelativeLayout rl_original_cost = (RelativeLayout) findViewById(R.id.rl_original_cost);
	setViewParams(rl_original_cost, null, null, null, 70);
	TextView tv_original_cost = (TextView) findViewById(R.id.tv_original_cost);
	tv_original_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(tv_original_cost, 15, null, null, null);
	ImageView iv_original_cost_line = (ImageView) findViewById(R.id.iv_original_cost_line);
	setViewParams(iv_original_cost_line, null, null, 2, 17);
	et_original_cost = (EditText) findViewById(R.id.et_original_cost);
	et_original_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(et_original_cost, null, null, null, 59);

	//商品现价 DiscountCost
	RelativeLayout rl_discount_cost = (RelativeLayout) findViewById(R.id.rl_discount_cost);
	setViewParams(rl_discount_cost, null, null, null, 70);
	TextView tv_discount_cost = (TextView) findViewById(R.id.tv_discount_cost);
	tv_discount_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(tv_discount_cost, 15, null, null, null);
	ImageView iv_discount_cost_line = (ImageView) findViewById(R.id.iv_discount_cost_line);
	setViewParams(iv_discount_cost_line, null, null, 2, 17);
	et_discount_cost = (EditText) findViewById(R.id.et_discount_cost);
	et_discount_cost.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(et_discount_cost, null, null, null, 59);
	
	//是否推荐
	RelativeLayout rl_hot = (RelativeLayout) findViewById(R.id.rl_hot);
	setViewParams(rl_hot, null, null, null, 70);
	TextView tv_hot_text = (TextView) findViewById(R.id.tv_hot_text);
	tv_hot_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(tv_hot_text, 15, null, null, null);
	ImageView iv_hot_line = (ImageView) findViewById(R.id.iv_hot_line);
	setViewParams(iv_hot_line, null, null, 2, 17);
	
	RelativeLayout rl_is_hot = (RelativeLayout) findViewById(R.id.rl_is_hot);
	setViewParams(rl_is_hot, 5, null, null, null);
	rl_is_hot.setOnClickListener(this);
	TextView tv_hot = (TextView) findViewById(R.id.tv_hot);
	tv_hot.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(tv_hot, 15, null, null, null);
	iv_hot_tag = (ImageView) findViewById(R.id.iv_hot_tag);
	setViewParams(iv_hot_tag, 5, null, 29, 29);
	// The two tag images act as a radio pair; the starting state marks not-hot as checked to match
	// isHot being false.
	iv_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_nochecked);
	
	RelativeLayout rl_is_not_hot = (RelativeLayout) findViewById(R.id.rl_is_not_hot);
	setViewParams(rl_is_not_hot, 25, null, null, null);
	rl_is_not_hot.setOnClickListener(this);
	
	TextView tv_not_hot = (TextView) findViewById(R.id.tv_not_hot);
	tv_not_hot.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	setViewParams(tv_not_hot, 15, null, null, null);
	iv_not_hot_tag = (ImageView) findViewById(R.id.iv_not_hot_tag);
	setViewParams(iv_not_hot_tag, 5, null, 29, 29);
	iv_not_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_checked);
	
	TextView tv_finish = (TextView) findViewById(R.id.tv_finish);
	// Submit button; its click runs the validation and request in onClick.
	setViewParams(tv_finish, null, 50, 293 , 73);
	tv_finish.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(28, designWidth, dw));
	tv_finish.setOnClickListener(this);
    }
    
    /**
     * Converts design-unit margins and sizes to pixels with AdaptiveUtil, using dw, dh,
     * designWidth and designHeight inherited from BaseActivity, then writes them back to the view.
     * The current params are cast to RelativeLayout.LayoutParams, so each view passed must hold
     * that params type or have none. With none, a WRAP_CONTENT pair is created. Width and height
     * use scale factor 1.
     */
    private void setViewParams(View view, Integer left, Integer top,
	    Integer width, Integer height) {
	android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) view
		.getLayoutParams();
	if (lp == null) {
	    lp = new android.widget.RelativeLayout.LayoutParams(
		    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
		    android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
	if (left != null)
	    lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
	if (top != null)
	    lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
	if (width != null)
	    lp.width = AdaptiveUtil.getScaleW(width, 1, dw, designWidth);
	if (height != null)
	    lp.height = AdaptiveUtil.getScaleH(height, 1, dh, designHeight);
	// Setting the params again is what makes the view lay out with the new values.
	view.setLayoutParams(lp);
    }


    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.rl_back:
	    finish();
	    break;
	case R.id.tv_finish:
	    // Network is checked before any field is read; without it the no-network alert is posted
	    // through the handler.
	    if (Network.isAvailable(AddCommodityInfoActivity.this)) {
		String name = et_name.getText().toString();
		String in = et_in.getText().toString();
		String oriCost = et_original_cost.getText().toString();
		String disCost = et_discount_cost.getText().toString();
		
		// Checks run in the order name, introduction, image, original price, current price, and
		// stop at the first failure with a toast and focus on that field; the image case has no
		// field to focus. Only the empty string fails, so a value of spaces passes, and prices are
		// sent as typed without parsing.
		if (name == null || "".equals(name)) {
		    android.widget.Toast.makeText(
		    	AddCommodityInfoActivity.this, "\u8bf7\u8f93\u5165\u5546\u54c1\u540d\u79f0", Toast.LENGTH_SHORT).show();
		    et_name.requestFocus();
		} else if (in == null || "".equals(in)) {
		    android.widget.Toast.makeText(
		    	AddCommodityInfoActivity.this, "\u8bf7\u8f93\u5165\u5546\u54c1\u7b80\u4ecb", Toast.LENGTH_SHORT).show();
		    et_in.requestFocus();
		} else if (uploadFile == null) {
		    android.widget.Toast.makeText(
		    	AddCommodityInfoActivity.this, "\u8bf7\u9009\u62e9\u5546\u54c1\u56fe\u7247", Toast.LENGTH_SHORT).show();
		} else if (oriCost == null || "".equals(oriCost)) {
		    android.widget.Toast.makeText(
		    	AddCommodityInfoActivity.this, "\u8bf7\u8f93\u5165\u5546\u54c1\u539f\u4ef7", Toast.LENGTH_SHORT).show();
		    et_original_cost.requestFocus();
		} else if (disCost == null || "".equals(disCost)) {
		    android.widget.Toast.makeText(
		    	AddCommodityInfoActivity.this, "\u8bf7\u8f93\u5165\u5546\u54c1\u73b0\u4ef7", Toast.LENGTH_SHORT).show();
		    et_discount_cost.requestFocus();
		} else {
		    String hotFlag = "0";
		    if (isHot) {
			hotFlag = "1";
		    }
		    
		    String fileName = null;
		    if (uploadFile != null) fileName = uploadFile.getFileName();
		    // The dialog must exist before the request starts, since the result listener dismisses
		    // it; its timeout shows the given failure message.
		    startDialog("\u8bf7\u6c42\u8d85\u65f6\uff0c\u5546\u54c1\u4fe1\u606f\u6dfb\u52a0\u5931\u8d25");
		    // Fixed values sent: status "2", an empty preferential intro and null for the three
		    // inventory fields. With no COMMODITY_TYPE extra the type sent is "-1".
		    addCommodityInfo(name, acId + "", in, oriCost,
			    disCost, "", fileName, "2", null, null, null, (curUserInfo.getUserId() + ""), hotFlag);
		}
	    }else {
		handler.sendEmptyMessage(NOT_NETWORK);
	    }
	    break;
	case R.id.iv_add_photo:
	    // The picked image is uploaded as soon as onActivityResult gets it, not at submit.
	    selectImageFromLocal();
	    break;
	case R.id.rl_is_hot:
	    // The two rows set isHot and swap the checked and unchecked drawables, so exactly one tag
	    // shows checked.
	    isHot = true;
	    iv_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_checked);
	    iv_not_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_nochecked);
	    break;
	case R.id.rl_is_not_hot:
	    isHot = false;
	    iv_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_nochecked);
	    iv_not_hot_tag.setBackgroundResource(R.drawable.img_rempas_ckb_checked);
	    break;
	default:break;
	}
    }
    

    /**
     * Sends the commodity through the MallAgent singleton. The listener decodes the reply string
     * into an OperateResult and counts it as a success only when it is non-null and carries the
     * success result code. A null decode is a failure. The dialog is dismissed and cleared before
     * the result is posted, so the next submit starts with dialog null.
     */
    private void addCommodityInfo(String commodityName, String cType, String commodityIntro,
	    String originalPrice, String discountPrice, String preferentialIntro, String fileName, String cStatus,
	    String inventoryType, String quotaNum, String inventoryQty, String createUserId, String hotFlag) {
	MallAgent mallAgent = MallAgent.getInstance();
	mallAgent.AddCommodityInfo(commodityName, cType, commodityIntro, originalPrice, discountPrice, preferentialIntro,
		fileName, cStatus, inventoryType, quotaNum, inventoryQty, createUserId, hotFlag,
		new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {
			    OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
			    logger.debug("updateCommodityInfo() - operateResult:{}", operateResult);
			    boolean b = false;
			    
			    if ((operateResult != null)
				    && (OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode())) {
			    b = true;
			    }

			    if (dialog != null) {
				dialog.dismiss();
				dialog.cancel();
				dialog = null;
			    }
			    if (b) {
				handler.sendEmptyMessage(ADD_SUCCESS);
			    } else {
				handler.sendEmptyMessage(ADD_FAIl);
			    }
			}
		    });
    }
    
    /**
     * Displays the file with id fileID from the URL.FILE_UPLOAD base through PhotoUtils, passing a
     * fixed local path under Contants.SDUrl. Only the completion callback acts: it clears the
     * image and sets the bitmap as the background, using setBackground from API 16 and
     * setBackgroundDrawable below it.
     */
    public void imageLoad(final ImageView imageView, String fileID) {
    	String url = URL.FILE_UPLOAD + fileID;
	PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/img.jpg", url, new ImageLoadingListener() {
	    @Override
	    public void onLoadingStarted(String imageUri, View view) {
	    }

	    @Override
	    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	    }

	    @Override
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
		imageView.setImageDrawable(null);
		if (Build.VERSION.SDK_INT >= 16) {
		    imageView.setBackground(new BitmapDrawable(loadedImage));
		} else {
		    imageView.setBackgroundDrawable(new BitmapDrawable(loadedImage));
		}
	    }

	    @Override
	    public void onLoadingCancelled(String imageUri, View view) {
	    }
	});
    }
    
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult() - requestCode:{}, resultCode:{},data:{}", new Object[]{requestCode, resultCode, data});
        super.onActivityResult(requestCode, resultCode, data);
        
        if (resultCode == RESULT_OK
                && (requestCode == GALLERY_REQUEST || requestCode == GALLERY_KITKAT_REQUEST)) {

            Uri uri;

            if (requestCode == GALLERY_REQUEST) {
                uri = data.getData();
            } else {
                uri = data.getData();
                // For the OPEN_DOCUMENT picker, the read and write grants carried in the result
                // intent's flags are taken as persistable, keeping access to the Uri beyond this
                // result.
                final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, takeFlags);
            }
            logger.error("onActivityResult() - uri:{}", uri);
            
            // saveCropAvatar reads the Uri from data again, downscales the image and returns the
            // written path. It returns null when nothing could be decoded, and then no upload
            // happens.
            String path = saveCropAvatar(data);
            logger.error("onActivityResult() - path:{}", path);
            if (path != null) {
                // PhotoUtils turns the compressed file into the string payload that uploadPhoto
                // sends, with the local path passed as the file name.
                String imgData = PhotoUtils.getImageStr(path);
                
                uploadPhoto(path, imgData);
            }
            
        }
    }
	
    public void selectImageFromLocal() {
        // Below API 19 a chooser over ACTION_GET_CONTENT is used; from 19 on, ACTION_OPEN_DOCUMENT
        // with the openable category, whose result code leads onActivityResult to take a
        // persistable grant.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "\u9009\u62e9\u56fe\u7247"), GALLERY_REQUEST);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
        }
    }

    /**
     * Uploads the encoded image. A blank reply, an undecodable reply or a non-success code is
     * ignored without any message, so the user only learns of it when submit asks for an image. On
     * success the OperateResult is cast to UploadFile and kept for submit.
     */
    private void uploadPhoto(String fileName, String data) {
        MallAgent mallAgent = MallAgent.getInstance();
        
        mallAgent.uploadPhoto(fileName, data, new MallAgent.OnHttpResultListener() {
            
            @Override
            public void theResult(String result) {
            	if (!StringUtils.isBlank(result)) {
            	    OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
            	    
            	    if (operateResult!=null && operateResult.getResultCode() != null
            		    && OperateResult.RESULT_CODE_SUCCEED.intValue() == operateResult.getResultCode().intValue()) {
            		uploadFile = (UploadFile)operateResult;
            		logger.debug("uploadPhoto() - uploadFile:{}", uploadFile);
            	    }
            	}
            }
        });
    }
    
    /**
     * Resolves the picked content Uri to a file path with ProviderPathUtils and compresses it to a
     * fixed file under Contants.SDUrl, which each pick overwrites.
     */
    private String saveCropAvatar(Intent data) {
        String localSelectPath = ProviderPathUtils.getPath(this, data.getData());
        
        String path = compressImage(localSelectPath, Contants.SDUrl + "/a.png");
        
        logger.error("saveCropAvatar() - path:{}", path);
        
        return path;
    }
    
    
    /**
     * Downscales in two steps: a sample size during decoding, then an exact scale so the longer
     * side is at most 800. It writes JPEG at quality 80 to newPath and shows the decoded image in
     * the photo slot.
     */
    public String compressImage(String path, String newPath) {
	logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels. A path that cannot be
        // decoded leaves outWidth and outHeight at -1, so inSampleSize stays 1 and the second
        // decode returns null.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        
        int destWidth = 800;
        int destHeight = 600;
        
        int inSampleSize = 1;
        logger.debug("compressImage() - outWidth:{}, outHeight:{}", opts.outWidth, opts.outHeight);
        
        // Example: a 2000x1000 image gives ceil(2000/800)=3 and ceil(1000/800)=2, so inSampleSize
        // is 3.
        if (opts.outWidth > destWidth || opts.outHeight > destHeight) {
            int widthScale = (int) Math.ceil(opts.outWidth * 1.0 / destWidth);
            int heightScale = (int) Math.ceil(opts.outHeight * 1.0 / destWidth);

            inSampleSize = Math.max(widthScale, heightScale);
        }
        
        logger.debug("inSampleSize="+inSampleSize);
        
        opts.inJustDecodeBounds = false;

        opts.inSampleSize = inSampleSize;
        // The decoder rounds the sample down to a power of two, so with 3 the example bitmap comes
        // out as 1000x500.
        final Bitmap pressedBitmap = BitmapFactory.decodeFile(path, opts);
        if (pressedBitmap == null) {
            return null;
        }
        final int w = pressedBitmap.getWidth();
        final int h = pressedBitmap.getHeight();
        int finalSrcWidth = w;
        int finalSrcHeight = h;
        
        logger.debug("compressImage() - w:{}, h:{}", w, h);
        
        // Continuing the example, 1000x500 is wider than tall, so it is scaled to 800 wide and
        // 800*500/1000 = 400 high. A bitmap whose sides are both at most 800 keeps its size.
        if (w > destWidth|| h > destWidth) {
    	if (w > h) {
    	    finalSrcWidth = destWidth;
    	    finalSrcHeight = (int) (destWidth * h * 1.0 / w);
    	} else {
    	    finalSrcHeight = destWidth;
    	    finalSrcWidth = (int) (destWidth * w * 1.0 / h);
    	}
        }
        Bitmap resizePressedBitmap = Bitmap.createScaledBitmap(pressedBitmap, finalSrcWidth,
            finalSrcHeight, false);
        logger.debug("bitmap width=" + resizePressedBitmap.getWidth() + " h="
            + resizePressedBitmap.getHeight());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(newPath);
            // A FileNotFoundException from opening newPath is only printed, and then nothing is
            // written.
            resizePressedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        // The photo slot shows pressedBitmap, the sampled decode, as its background.
        if (iv_add_photo != null && resizePressedBitmap != null) {
    	if (Build.VERSION.SDK_INT >= 16) {
    	    iv_add_photo.setBackground(new BitmapDrawable(pressedBitmap));
    	} else {
    	    iv_add_photo.setBackgroundDrawable(new BitmapDrawable(pressedBitmap));
    	}
        }
        
        // Returns newPath whether or not the write succeeded; null only when path holds no image.
        return newPath;
    }
    
    /**
     * Creates a BufferDialog progress dialog with a timeout value of 5000, whose expiry shows
     * failMsg. The dialog stays open on outside touches and sits at the bottom of the window with
     * a y offset of 100. Any exception while creating or showing it is only logged.
     */
    private void startDialog(final String failMsg) {
	try {
	    dialog = BufferDialog.createProgressDialog(this, 5000, com.garritia.anychatsdklib.R.string.net_login,
		    new BufferDialog.OnTimeOutListener() {
			@Override
			public void onTimeOut(ProgressDialog dialog) {
			    showFailedProblem(failMsg);
			}
		    });
	    dialog.setCanceledOnTouchOutside(false);
	    WindowManager.LayoutParams params = dialog.getWindow()
		    .getAttributes();
	    dialog.getWindow().setGravity(Gravity.BOTTOM);
	    params.y = 100;
	    dialog.getWindow().setAttributes(params);
	    dialog.show();
	} catch (Exception ex) {
	    logger.error(ex.getMessage(), ex);
	}
    }
    
    /**
     * Shows at most one alert: while adialog is non-null, further messages are dropped. Both the
     * OK button and cancelling clear adialog, so the next failure can show.
     */
    private void showFailedProblem(String msg) {
	if (adialog == null) {
	    try {
		adialog = createDialog(this);
		adialog.setMessage(msg);
		adialog.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			adialog = null;
		    }
		});
		adialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		    public void onCancel(DialogInterface dialog) {
			adialog = null;
		    }
		});
		adialog.show();
	    } catch (Exception ex) {
		logger.error(ex.getMessage(), ex);
	    }
	}
    }
    
    @SuppressLint("NewApi")
    private AlertDialog.Builder createDialog(Context context) {
	AlertDialog.Builder dialog = null;
	if (Build.VERSION.SDK_INT >= 11) {
	    dialog = new AlertDialog.Builder(context,
		    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	} else {
	    dialog = new AlertDialog.Builder(context);
	}
	return dialog;
    }
    
    @Override
    protected void onNetWorkConnect() {
	
    }

    @Override
    protected void onNetWorkUnConnect() {
	if (rl_main != null) {
	    showNetworkIsNotAvailable(rl_main);
	}
    }
}
