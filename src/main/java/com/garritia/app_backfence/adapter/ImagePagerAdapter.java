/*
 * Pages through photos in a ViewPager. Each page is a prebuilt View from views, paired by index
 * with the entry at the same index in photos. instantiateItem fills a page with the photo's mood
 * text, author nickname and time. It then starts the image load and re-attaches the page to the
 * container. The author is matched against the current user, read once in the constructor, or else
 * looked up among friends by user id. The page count comes from views, so photos must hold at
 * least as many entries as views, or photos.get fails for the extra positions. Tapping the photo
 * shows or hides the button bar.
 */
package com.garritia.app_backfence.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.anychatsdklib.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.db.dao.UserInfoDAO;
import com.garritia.appbackfencelib.db.dao.impl.UserInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.UserInfo;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.actMgr.app.pojo.Photos;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 图片浏览分页适配器
 */
public class ImagePagerAdapter extends PagerAdapter{
	
	private static Logger logger = LoggerFactory.getLogger(ImagePagerAdapter.class);
	public static int designWidth = 720;//设计版面宽度
	public static int designHeight = 1280;//设计版面高度
	/**
	 * Static fields: each constructor call resets them for every instance from MainActivity's
	 * current values.
	 */
	public static int dw = 0;//横轴因子
	public static int dh = 0;//纵轴因子
	
	private UserInfoDAO userInfoDAO = null;
	
	private Context context = null;
	
	private List<Photos> photos = null;
	
	private List<View> views = null;
	
	private UserInfo curUserInfo = null;
	
	/**
	 * One pixel text size, computed once from 28 design units and applied to every text view on
	 * every page.
	 */
	private int size;
	
	public ImagePagerAdapter(Context context,List<Photos> photos,List<View> views){
		this.dw = MainActivity.dw;
		this.dh = MainActivity.dh;
		this.context = context;
		
		this.photos = photos;
		this.views = views;
		
		this.userInfoDAO = new UserInfoDAOImpl(context);
		// The current user is read once, so later changes to the stored user are not seen by an
		// adapter that already exists.
		this.curUserInfo = userInfoDAO.queryUserInfo();
		logger.debug("ImagePagerAdapter() - curUserInfo:{}",curUserInfo);
		
		// A null photo list becomes an empty one, but getCount counts views. Any page then fails
		// at photos.get unless views is empty too.
		if(this.photos == null){
			this.photos = new ArrayList<Photos>();
		}
		size = AdaptiveUtil.getFontSize(28, designWidth, dw);
	}
	
	@Override
	public int getCount() {
		// The page count follows views, not photos.
		return views==null?0:views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page View itself as the key object.
		return view==object;
	}

	/**
	 * Removes the view at the same position that instantiateItem attached.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		final Photos photo = photos.get(position);
		// photos and views share an index, so both lists must be in the same order.
		View view = views.get(position);
		
		RelativeLayout rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);
		// A top margin of 100 plus a height of 1180 adds up to 1280, the design height. The main
		// area therefore runs from that margin to the bottom of the design screen.
		setViewParams(rl_main, null, 100, null, 1180);
		
		// rl_main above is looked up with the imported R of the anychatsdklib package, while this
		// and the following ids use the app's own R.
		TextView tv_content = (TextView) view.findViewById(com.garritia.app.backfence.R.id.tv_content);
		// This placeholder text is shown when the photo has no mood text.
		String photoMood = "无";
		if(photo.getPhotosMood() != null){
			photoMood = photo.getPhotosMood();
		}
		tv_content.setText(photoMood);
		tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		TextView tv_author = (TextView) view.findViewById(com.garritia.app.backfence.R.id.tv_author);
		tv_author.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		TextView tv_author_text = (TextView) view.findViewById(com.garritia.app.backfence.R.id.tv_author_text);
		tv_author_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		TextView tv_time_text = (TextView) view.findViewById(com.garritia.app.backfence.R.id.tv_time_text);
		tv_time_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		TextView tv_content_text = (TextView) view.findViewById(com.garritia.app.backfence.R.id.tv_content_text);
		tv_content_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		// Both ids are unboxed, so a null user id on either side throws NullPointerException. For
		// example, with stored user 7, a photo by user 7 shows the current nickname, and a photo
		// by user 9 triggers a friend lookup with "9".
		if (curUserInfo != null && curUserInfo.getUserId().intValue() == photo.getUserID().intValue()) {
			tv_author.setText(curUserInfo.getNickName() + "");
		}else{
			UserInfo userInfo = userInfoDAO.queryFriendInfoByUserId(photo.getUserID() + "");
			// If no friend is found, the author view keeps whatever text it already had.
			if(userInfo != null){
				tv_author.setText(userInfo.getNickName() + "");
			}
		}
		
		TextView tv_time = (TextView) view.findViewById(com.garritia.app.backfence.R.id.tv_time);
		tv_time.setText(photo.getPhotosTime() + "");
		tv_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		
		final RelativeLayout rl_btn = (RelativeLayout) view.findViewById(com.garritia.app.backfence.R.id.rl_btn);
		final ImageView iv_photo = (ImageView) view.findViewById(com.garritia.app.backfence.R.id.iv_photo);
		// A new listener replaces the old one each time the page is instantiated. It toggles
		// rl_btn between VISIBLE and GONE.
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (rl_btn.getVisibility() == View.VISIBLE) {
					rl_btn.setVisibility(View.GONE);
				}else{
					rl_btn.setVisibility(View.VISIBLE);
				}
			}
		});
		
		String url = URL.FILE_UPLOAD + photo.getPhotosImgID();
		// The URL is URL.FILE_UPLOAD followed by the image id. PhotoUtils also gets a local path
		// under Contants.SDUrl.
		PhotoUtils.displayImageCacheElseNetworkl(iv_photo, Contants.SDUrl+"/img.jpg", url, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Once the bitmap is in, the photo height is set to 1180 design units. The page is
				// then detached and attached again so the container lays it out with the new size.
				iv_photo.setImageBitmap(loadedImage);
				setViewParams(iv_photo, null, null, null, 1180);
				container.removeView(views.get(position));
				container.addView(views.get(position));
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
		
		// Removing first makes the following addView valid whether or not the view is already a
		// child. Adding a view that still has a parent throws IllegalStateException.
		container.removeView(views.get(position));
		container.addView(views.get(position));
		// The View itself is the key object that isViewFromObject compares against.
		return views.get(position);
	}
	
	/**
	 * Loads by file id with the same URL scheme, but with no listener, so no resizing or
	 * re-attaching follows.
	 */
	public void imageLoad(final ImageView imageView, String fileID) {
		String url = URL.FILE_UPLOAD + fileID;
		PhotoUtils.displayImageCacheElseNetwork(imageView, Contants.SDUrl + "/img.jpg", url);
	}
    
    /** 
     * 按设计版面尺寸换算控件的边距和宽高
     */
    private void setViewParams(View v,Integer left, Integer top,Integer width,Integer height){
		// The cast needs RelativeLayout params on the view.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		if(lp == null){
			width = LinearLayout.LayoutParams.WRAP_CONTENT;
			height = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp = new RelativeLayout.LayoutParams(width, height);
		}
		// Each non-null value is converted from design units against designWidth or designHeight
		// before it is stored.
		if(left !=null){
			lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
		}
		if(top !=null){
			lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
		}
		if(width !=null) {
			lp.width = AdaptiveUtil.getScaleW(width,1.0f, dw, designWidth);
		}
		if(height !=null){
			lp.height = AdaptiveUtil.getScaleH(height, 1.0f, dh, designHeight);
		}
		v.setLayoutParams(lp);
	}

}
