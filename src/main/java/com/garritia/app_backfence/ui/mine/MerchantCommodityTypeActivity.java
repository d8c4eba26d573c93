/*
 * Shows a merchant's commodity categories in a pull list and lets the user add a category with a
 * name and an image. onCreate reads the stored user and, when one exists, queries the list; the
 * network callback stores the result and posts REFRESH_TYPE_LIST to the handler, which fills the
 * adapter. Adding runs in a fixed order: tapping iv_title_img opens a gallery picker,
 * onActivityResult shrinks the chosen picture to a local file and uploads it, the returned
 * UploadFile is kept, and only then does tv_update send the name together with that file's name.
 * The add result comes back through the handler as ADD_SUCCESS, which hides the form and
 * re-queries, or as ADD_FAIL, which shows a failure dialog.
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

import com.garritia.appbackfencelib.ui.xlist.XListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.adapter.CommodityTypeAdapter;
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
import com.garritia.backfence.tradeMgr.app.pojo.CommodityType;
import com.garritia.common.app.pojo.ListOperateResult;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.common.app.pojo.UploadFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *　商家商品分类
 *
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MerchantCommodityTypeActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener{


	private static Logger logger = LoggerFactory.getLogger(MerchantCommodityTypeActivity.class);
	
	//屏幕适配
	public static int designWidth = 720;
	/**
	 * Numbers given to setViewParams and AdaptiveUtil are in this 720x1280 design space and are
	 * converted to real screen pixels.
	 */
	public static int designHeight = 1280;
	/**
	 * Real screen pixels, read in onCreate before initView; they are static, so every instance
	 * shares them, and they are also handed to CommodityTypeAdapter.
	 */
	public static int dw = 0;
	public static int dh = 0;
	/**
	 * Pixel font size derived from 25 design units in initView and reused for the add form's
	 * labels and input.
	 */
	private int size;//字体大小

	private Context context = null;
	private RelativeLayout rl_main;//商家分类
	private XListView xl_type_list = null;
	
	private UserInfoDAO userInfoDAO = null;
	private UserInfo curUserInfo = null;
	/**
	 * Last list returned by a successful query; each query replaces it and the handler copies it
	 * into the adapter.
	 */
	private List<CommodityType> commodityTypes = null;
	private CommodityTypeAdapter commodityTypeAdapter = null;
	
	/**
	 * Add form: hidden at start, toggled by rl_add and hidden again on ADD_SUCCESS.
	 */
	private RelativeLayout rl_main_item = null;
	private EditText et_type = null;
	private ImageView iv_title_img = null;
	
	/**
	 * GALLERY_REQUEST is used below API 19 and GALLERY_KITKAT_REQUEST from API 19 on;
	 * onActivityResult branches on these codes.
	 */
	private static final int GALLERY_REQUEST = 100;	//选择本地图片的选择器
	private static final int GALLERY_KITKAT_REQUEST = 103;	//4.4	
	private static final int CROP_REQUEST = 2;		
	
	/**
	 * Progress dialog opened by startDialog; the add callback dismisses it and sets it back to
	 * null.
	 */
	private BufferDialog dialog = null;
	/**
	 * Non-null while a failure dialog is showing; showFailedProblem uses it as its
	 * only-one-at-a-time guard.
	 */
	private AlertDialog.Builder adialog = null;
	/**
	 * Set only by a successful uploadPhoto result; tv_update refuses to add while it is null, and
	 * it stays set after an add.
	 */
	private UploadFile uploadFile = null;
	
	/**
	 * Message codes for the handler below; they are posted from network callbacks and from
	 * onClick.
	 */
	private final int REFRESH_TYPE_LIST = 0;//刷新分类列表
	private final int NOT_NETWORK = 17;//无网络连接
	private final int ADD_SUCCESS = 3;//添加成功
	private final int ADD_FAIL = 4;//添加失败
	/**
	 * Created when the activity is constructed, so handleMessage runs on the main thread and may
	 * touch views for results posted from network callbacks.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_TYPE_LIST://刷新分类列表
				if(commodityTypes != null){
					// Copies the field so the adapter holds its own list, not the one the next
					// query replaces.
					List<CommodityType> commodityTypesList =new ArrayList<CommodityType>();
			    	for(int i=0;i<commodityTypes.size();i++){
						commodityTypesList.add(commodityTypes.get(i));
					}
					// The adapter is created lazily on the first refresh, sized with the static dw
					// and dh.
					if(commodityTypeAdapter == null){
						commodityTypeAdapter = new CommodityTypeAdapter(MerchantCommodityTypeActivity.this,commodityTypesList,dw,dh);
						xl_type_list.setAdapter(commodityTypeAdapter);
					}
					logger.debug("queryCommodityTypeList() - commodityTypesList:{}, commodityTypes:{}", commodityTypesList.size(), commodityTypes.size());
					commodityTypeAdapter.setDatas(commodityTypesList);
					commodityTypeAdapter.notifyDataSetChanged();
				}
				break;
			case NOT_NETWORK://无网络连接
				showFailedProblem("网络无连接，请检查网络");
				break;
			case ADD_SUCCESS://添加成功
				if(rl_main_item != null)
					rl_main_item.setVisibility(View.GONE);
				Toast.makeText(context.getApplicationContext(), "添加商品分类信息成功", Toast.LENGTH_SHORT).show();
				try {
					// Re-queries so the new category shows in the list.
					queryCommodityTypeList();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				break;
			case ADD_FAIL://添加失败
				showFailedProblem("添加商品分类信息失败");
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_layout);
		
		context = this;
		// Screen size must be known before initView, because setViewParams scales every margin and
		// size by dw and dh.
		dw = AdaptiveUtil.getScreenWidthPixels(this);
		dh = AdaptiveUtil.getScreenHeightPixels(this);
		
		userInfoDAO = new UserInfoDAOImpl(context);
		curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("onCreateView() - curUserInfo:{}", curUserInfo);
		
		initView();
		// The query reads userId and mid from curUserInfo, so without a stored user no query runs
		// and the list stays empty.
		if(curUserInfo != null)
			queryCommodityTypeList();
	}

	/**
	 * 初始化UI
	 */
	private void initView(){
		size = AdaptiveUtil.getFontSize(25,designWidth,dw);
		// Taken from another library's R class; onNetWorkUnConnect uses it as the anchor for the
		// no-network notice.
		rl_main = (RelativeLayout)findViewById(com.garritia.anychatsdklib.R.id.rl_main);

		RelativeLayout rl_group_head = (RelativeLayout) findViewById(R.id.rl_group_head);
		setViewParams(rl_group_head, null, null, null, 100);
		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
		setViewParams(rl_back, 35, null, 70, 70);
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		setViewParams(iv_back, null, null, 16, 26);
		TextView tv_head_title = (TextView) findViewById(R.id.tv_head_title);
		tv_head_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(30,designWidth,dw));
		RelativeLayout rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rl_add.setOnClickListener(this);
		setViewParams(rl_add, 570, null, null,null);
		TextView tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptiveUtil.getFontSize(25,designWidth,dw));
		
		rl_main_item = (RelativeLayout) findViewById(R.id.rl_main_item);
		setViewParams(rl_main_item, null, null, null, 355);
		rl_main_item.setVisibility(View.GONE);
		
		RelativeLayout rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		setViewParams(rl_type, null, null, null, 65);
		TextView tv_type = (TextView) findViewById(R.id.tv_type_text);
		tv_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_type, 20, null, null, null);
		
		TextView tv_update = (TextView) findViewById(R.id.tv_update);
		tv_update.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_update, 20 , null, null, null);
		
		ImageView iv_type_line = (ImageView) findViewById(R.id.iv_type_line);
		setViewParams(iv_type_line, null, null, 2, 17);
		
		et_type = (EditText) findViewById(R.id.et_type);
		et_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(et_type, 15, null, 450, null);
		
		RelativeLayout rl_title_img = (RelativeLayout) findViewById(R.id.rl_title_img);
		setViewParams(rl_title_img, null, null, null, 225);
		
		TextView tv_title_img = (TextView) findViewById(R.id.tv_title_img);
		tv_title_img.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		setViewParams(tv_title_img, 20, 15, null, null);
		
		ImageView iv_title_img_line = (ImageView) findViewById(R.id.iv_title_img_line);
		setViewParams(iv_title_img_line, null, 17, 2, 17);
		
		iv_title_img = (ImageView) findViewById(R.id.iv_title_img);
		setViewParams(iv_title_img,45,null,500,200);
		iv_title_img.setOnClickListener(this);
		
		// Right padding of 35 design pixels so the tv_update text keeps clear of the form's right
		// edge.
		int right = AdaptiveUtil.getScaleW(35, 1.0f,dw,designWidth);
		tv_update.setPadding(0, 0, right, 0);
		tv_update.setOnClickListener(this);
		
		xl_type_list = (XListView) findViewById(R.id.xl_type_list);
		xl_type_list.setXListViewListener(this);
	}
	
	/**
	 * 自定义设置布局
	 * @param view
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height){
		// Reuses the view's existing params, so values not passed keep what the layout set; a view
		// with no params gets WRAP_CONTENT for both sizes.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if(lp == null)
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Each argument is optional: null leaves that field alone. For example,
		// setViewParams(rl_back, 35, null, 70, 70) sets the left margin and a 70x70 design size
		// but keeps the top margin.
		if(left != null)
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		if(top != null)
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		if(width != null)
			lp.width = AdaptiveUtil.getScaleW(width,1.0f,dw,designWidth);
		if(height != null)
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f,dh,designHeight);
		
		view.setLayoutParams(lp);
	}
	
	/**
	 * 查询商店的所有分类列表
	 */
	public void queryCommodityTypeList(){
		MallAgent mallAgent = MallAgent.getInstance();
		// The user id and merchant id are sent as strings built by concatenation; curUserInfo must
		// be non-null here.
		mallAgent.queryCommodityTypeList(curUserInfo.getUserId()+"",curUserInfo.getMid()+"", new MallAgent.OnHttpResultListener(){
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
				logger.debug("queryCommodityTypeList() - operateResult:{}", operateResult);
				// An undecodable or non-success result is ignored, so the shown list keeps its
				// previous contents.
				if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode())){
					ListOperateResult<CommodityType> listOperateResult = (ListOperateResult<CommodityType>) operateResult;
					commodityTypes = listOperateResult.getList();
					logger.debug("queryCommodityTypeList() - commodityTypes:{}", commodityTypes);
					handler.sendEmptyMessage(REFRESH_TYPE_LIST);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh only stops the indicator; it does not reload the list.
		if(xl_type_list != null)
			xl_type_list.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		if(xl_type_list != null)
			xl_type_list.stopLoadMore();
	}

	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_back://返回
				finish();
				break;
			case R.id.rl_add://添加-------------------------------------------
				// The same button both opens and closes the add form.
				if(rl_main_item.getVisibility() == View.GONE){
					rl_main_item.setVisibility(View.VISIBLE);
				}else{
					rl_main_item.setVisibility(View.GONE);
				}
				break;
			case R.id.iv_title_img:
				selectImageFromLocal();
				break;
			case R.id.tv_update://添加-------------------------------------------
				if (Network.isAvailable(this)){
					String commType = et_type.getText().toString();
					// Only an empty name is rejected; a name of spaces passes this check.
					if(commType == null || "".equals(commType)){
						Toast.makeText(this, "请输入商品分类名称", Toast.LENGTH_SHORT).show();
						et_type.requestFocus();
					}else{
						// The picked image must already have finished uploading, because its
						// server file name is sent with the category.
						if(uploadFile == null){
							Toast.makeText(this, "请选择商品分类图片", Toast.LENGTH_SHORT).show();
							return;
						}
						// The progress dialog opens before the request; if it times out, this
						// message is shown.
						startDialog("请求超时，添加失败");
						// sort and specialFlag are always sent as null from this screen.
						addCommodityType(curUserInfo.getMid()+"", commType,uploadFile.getFileName(),null,curUserInfo.getUserId()+"",null);
					}
				}else {
					handler.sendEmptyMessage(NOT_NETWORK);
				}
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
		if(rl_main != null)
			showNetworkIsNotAvailable(rl_main);
	}
	
	public void imageLoad(final ImageView imageView, String fileID){
		// The server URL is FILE_UPLOAD plus the file id; the loader is also given the local path
		// Contants.SDUrl/img.jpg.
		final String url = URL.FILE_UPLOAD+fileID;
		PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl+"/img.jpg", url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
				
			}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Clears the source image so that only the loaded bitmap, set as background, is
				// visible.
				imageView.setImageDrawable(null);
				if (Build.VERSION.SDK_INT >= 16) {
					imageView.setBackground(new BitmapDrawable(loadedImage));
				} else{
					imageView.setBackgroundDrawable(new  BitmapDrawable(loadedImage));	
				}
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		 
		 // A cancelled or failed pick is ignored, so uploadFile keeps any earlier upload.
		 if (resultCode != RESULT_OK)  
             return; 
		 
		 if (requestCode == GALLERY_REQUEST || requestCode == GALLERY_KITKAT_REQUEST) {
			 
			 Uri uri;

			 if (requestCode == GALLERY_REQUEST) {
				 uri = data.getData();
			 } else {
				 uri = data.getData();

				 // Keeps only the read and write grant bits from the returned intent and takes a
				 // persistable permission, so the document URI stays readable from API 19 on.
				 final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				 getContentResolver().takePersistableUriPermission(uri, takeFlags);
			 }
			 
			 logger.debug("onActivityResult() - uri:{}", uri);
			 // The variable named date holds the path of the compressed file, or null when the
			 // picture could not be decoded.
			 String date = saveCropAvatar(data);
			 logger.error("onActivityResult() - path:{}", date);
			 
			 if(date != null){
				 // The compressed file is read into a string by PhotoUtils and sent with its path
				 // to uploadPhoto.
				 String imgData = PhotoUtils.getImageStr(date);
				 uploadPhoto(date, imgData);
			 }
		 }else if(requestCode == CROP_REQUEST){
	           // This branch compresses the image and updates the preview but does not upload it.
	           String path = saveCropAvatar(data);
			   logger.debug("onActivityResult() - path:{}", path);
		 }
		 
	}
	
	private void uploadPhoto(String fileName, String data){
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.uploadPhoto(fileName, data, new MallAgent.OnHttpResultListener() {
			
			@Override
			public void theResult(String result) {
				// A blank reply leaves uploadFile unchanged.
				if(!StringUtils.isBlank(result)){
					OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
					if(operateResult != null && operateResult.getResultCode() !=null && OperateResult.RESULT_CODE_SUCCEED.intValue() == operateResult.getResultCode().intValue()){
						// On success the decoded result object itself is the UploadFile that
						// carries the server file name.
						uploadFile = (UploadFile) operateResult;
						logger.debug("uploadPhoto() - uploadFile:{}", uploadFile);
					}
				}
			}
		});
	}
	
	
	/**
	 * 缩小图片
	 * @param data
	 * @return
	 */
	private String saveCropAvatar(Intent data) {
		// The output path is fixed, so each pick overwrites Contants.SDUrl/a.png.
		String localSelectPath = ProviderPathUtils.getPath(this, data.getData());
		String path = compressImage(localSelectPath, Contants.SDUrl+"/a.png");
		logger.error("saveCropAvatar() - path:{}", path);
		return path;
	}
	
	public String compressImage(String path, String newPath) {
			logger.debug("compressImage() - path:{}, newPath:{}", path, newPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the image size; no pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);// 此时返回bm为空
            
            int targetW = 500;
 		    int targetH = 200;
 		    int inSampleSize = 1;
 		   
         	logger.debug("compressImage() - outWidth:{}, outHeight:{}", options.outWidth, options.outHeight);
            // Subsampling starts when the width exceeds 500 or the height exceeds 200. Both ratios
            // are rounded up and the larger one wins: a 2000x1000 image gives ceil(4.0)=4 and
            // ceil(2.0)=2, so inSampleSize is 4.
            if (options.outWidth > targetW || options.outHeight > targetH) {  
               int widthRatio = (int) Math.ceil(options.outWidth * 1.0 / targetW);  
               int heightRatio = (int) Math.ceil(options.outHeight * 1.0 / targetW);  
               inSampleSize = Math.max(widthRatio, heightRatio); 
            } 
            logger.debug("inSampleSize=" + inSampleSize);
			options.inJustDecodeBounds = false;
			options.inSampleSize = inSampleSize;
			
			// A null bitmap, such as for an unreadable path, ends the method with null, so no
			// upload happens.
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap == null) {
				return null;
			}
			
			
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			
	       /* 压缩起始*/
			logger.debug("compressImage() - w:{}, h:{}", w, h);
			int newW = w;
			int newH = h;
			// If the decoded bitmap is still over 500 on either side, its longer side is set to
			// 500 and the ratio kept: 750x450 becomes 500 by (int)(500*450/750)=300.
			if (w > targetW || h > targetW) {
				if (w > h) {
					newW = targetW;
					newH = (int) (500 * h * 1.0 / w);
				}else {
					newH = targetW;
					newW = (int) (500 * w * 1.0 / h);
				}
			}
			// Scales without filtering to the size computed above, which is unchanged when neither
			// side exceeds 500.
			Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, false);
			
			logger.debug("bitmap width=" + newBitmap.getWidth() + " h=" + newBitmap.getHeight());
            
          
            FileOutputStream fileOutputStream = null;
            //压缩好比例大小后再进行质量压缩
            try {
    			fileOutputStream = new FileOutputStream(newPath);
    			// Written as JPEG at quality 80 whatever extension newPath has.
    			newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
    		} catch (FileNotFoundException e) {
    			e.printStackTrace();
    		} finally {
    			try {
    				if (fileOutputStream != null) {
    					fileOutputStream.close();
    				}
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
            
            
            // Also shows the picked picture as the form's image preview.
            if(iv_title_img != null && newBitmap != null){
            	if (Build.VERSION.SDK_INT >= 16) {
					iv_title_img.setBackground(new BitmapDrawable(bitmap));
				} else{
					iv_title_img.setBackgroundDrawable(new  BitmapDrawable(bitmap));	
				}
            }
            return newPath;
	}
	
	/**
	 * 从相册中选取图片
	 */
	public void selectImageFromLocal() {
		// Below API 19 a GET_CONTENT chooser is used; from API 19 on, OPEN_DOCUMENT is used, whose
		// URI permission onActivityResult makes persistable.
		if (Build.VERSION.SDK_INT < 19) {  
            Intent intent = new Intent();
            intent.setType("image/*"); 
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,"选择图片"), GALLERY_REQUEST);
        }    
        else {    
        	Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
            startActivityForResult(intent, GALLERY_KITKAT_REQUEST);
        }
	}
	
	

	/**
	 * 添加商品分类
	 * @param mid
	 * @param ctName
	 * @param fileName
	 * @param sort
	 * @param createUserId
	 * @param specialFlag
	 */
	private void addCommodityType(String mid, String ctName, String fileName, String sort, String createUserId, String specialFlag) {
		MallAgent mallAgent = MallAgent.getInstance();
		// The callback runs the steps in order: decode, end the progress dialog, then post the
		// result to the handler.
		mallAgent.AddCommodityType(mid,ctName,fileName,sort,createUserId,specialFlag, new MallAgent.OnHttpResultListener(){
			@Override
			public void theResult(String result) {
				OperateResult operateResult = (OperateResult)ObjectUtil.decode(result);
				
				boolean b = false ;
				if(operateResult != null && OperateResult.RESULT_CODE_SUCCEED.equals(operateResult.getResultCode()))
					b = true ;
				// The progress dialog is closed before the result message is posted, so it is gone
				// by the time the success toast or failure dialog appears.
				if(dialog != null){
					dialog.dismiss();
					dialog.cancel();
					dialog = null;
				}
				if(b){
					handler.sendEmptyMessage(ADD_SUCCESS);
				}else{
					handler.sendEmptyMessage(ADD_FAIL);
				}
			}
		});
	}
	
	private void startDialog(final String failMsg) {
		try {
			// The progress dialog times out after 5000 ms and then shows failMsg through
			// showFailedProblem.
			dialog = BufferDialog.createProgressDialog(context, 5000L, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
				@Override
				public void onTimeOut(ProgressDialog dialog) {
					showFailedProblem(failMsg);
				}
				
			});
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// Placed at the bottom of the screen, raised 100 pixels by params.y.
			dialog.getWindow().setGravity(Gravity.BOTTOM); 
			params.y=100;
			dialog.getWindow().setAttributes(params);
			dialog.show();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void showFailedProblem(String msg) {
		// Only one failure dialog is shown at a time. Messages arriving while it is open are
		// dropped until OK clears adialog or the dialog is cancelled.
		if(adialog == null){
			try {
				adialog = createDialog(context);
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
		// From Honeycomb on, the dialog uses the light device-default theme; older versions use
		// the plain builder.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) : new AlertDialog.Builder(context));
	}

}
