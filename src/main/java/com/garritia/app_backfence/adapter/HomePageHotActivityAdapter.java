/*
 * Shows activity records in a ListView, one row per record, giving the title, maximum number of
 * people, address and creator id, each after a fixed label. Rows are inflated once, sized against
 * a 700x1280 design layout by setViewParams, and reused through a ListItemView holder stored in
 * the row's tag. The list starts empty. It is replaced through refreshData, which redraws the
 * list, or setArrayDatas, which does not redraw.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.appbackfencelib.db.dao.impl.ActivityInfoDAOImpl;
import com.garritia.appbackfencelib.db.model.ActivityInfo;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 首页热门活动列表适配器
 *
 */
public class HomePageHotActivityAdapter extends BaseAdapter {
	private static Logger logger = LoggerFactory.getLogger(HomePageHotActivityAdapter.class);
    /**
     * The design width here is 700, not 720 as in the sibling adapters, so the same design numbers
     * give wider results in this list.
     */
    public static int designWidth = 700;//设计版面宽度
	public static int designHeight = 1280;//设计版面高度
	/**
	 * Static fields: each constructor call resets them for every instance, copying whatever
	 * MainActivity holds at the time.
	 */
	public static int dw = 0;//横轴因子
	public static int dh = 0;//纵轴因子
	private LayoutInflater	inflater = null;
    /**
     * The list starts as an empty list, so before any refresh getCount returns 0 and no rows are
     * built.
     */
    private List<ActivityInfo> arrayDatas = new ArrayList<ActivityInfo>();
    
    private Context mContext = null;
    
    private ActivityInfoDAOImpl daoImpl = null;
    
	public HomePageHotActivityAdapter(Context context){
		this.mContext = context;
		this.dw = MainActivity.dw;
		this.dh = MainActivity.dh;
		this.inflater = LayoutInflater.from(context);
		daoImpl = new ActivityInfoDAOImpl(mContext);
    }
	
	/**
	 * setArrayDatas can store null, and this check turns that into an empty list on screen.
	 */
	@Override
	public int getCount(){
	    //用户列表有可能是空，所以此处需要判断一下，否则会出现空指针
	    return arrayDatas == null ? 0 : arrayDatas.size();
	}
	 
	@Override
	public Object getItem(int position){
	    //用户列表有可能是空，所以此处需要判断一下，否则会出现空指针
	    return arrayDatas == null ? null : arrayDatas.get(position);
	}
	 
	@Override 
    public long getItemId(int position){
        return position;        
    }
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		ListItemView listItem = null;
		
		// A fresh row is inflated, scaled and cached in a holder once. Recycled rows only rebind
		// text.
		if (convertView == null){
			convertView = inflater.inflate(R.layout.lv_homepage_activity_item, null);
			listItem = new ListItemView();
			
			listItem.mRlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			// Margins, width and height are given in units of the 700x1280 design and converted by
			// setViewParams.
			setViewParams(listItem.mRlItem, 5, null, 720, 140);
			
			listItem.mRlActivityDescribe = (RelativeLayout) convertView.findViewById(R.id.rl_activity_describe);
			setViewParams(listItem.mRlActivityDescribe, 10, null, 580, 122);
			
			listItem.mIvActivityImg = (ImageView) convertView.findViewById(R.id.iv_activity_img);
			// The picture view and the level view are sized here, but getView never sets their
			// images, so they show whatever the layout gives them.
			setViewParams(listItem.mIvActivityImg, 10, null, 123, 122);
			
			listItem.mIvActivityLevel = (ImageView) convertView.findViewById(R.id.iv_activity_level);
			setViewParams(listItem.mIvActivityLevel, 15, null, 42, 22);

			listItem.mTvActivityTitle = (TextView) convertView.findViewById(R.id.tv_activity_title);
			listItem.mTvActivityMaxNumber = (TextView) convertView.findViewById(R.id.tv_activity_maxnumber);
			listItem.mTvActivityAddress = (TextView) convertView.findViewById(R.id.tv_activity_address);
			listItem.mTvActivityCreator = (TextView) convertView.findViewById(R.id.tv_activity_creator);

			// The title, the number of people and the creator share the size from 18 design units.
			// The address gets a larger size from 24 design units, set just below.
			int tv_size = AdaptiveUtil.getFontSize(18, designWidth, dw);
			listItem.mTvActivityTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size); //适配字体大小
			listItem.mTvActivityMaxNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size); //适配字体大小
			listItem.mTvActivityCreator.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size); //适配字体大小
            
			tv_size = AdaptiveUtil.getFontSize(24, designWidth, dw);
			listItem.mTvActivityAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size); //适配字体大小
            
			convertView.setTag(listItem);
		}else{
			listItem = (ListItemView) convertView.getTag();
		}
		
		// Reads straight from the list, so position must be below the size given by getCount.
		final ActivityInfo info = arrayDatas.get(position);
		
		// A null record leaves a recycled row showing the previous record's text.
		if (info != null){
			listItem.mTvActivityTitle.setText("活动：" + info.getTitle());
			listItem.mTvActivityMaxNumber.setText("人数  " + info.getMaxNumber());
			listItem.mTvActivityAddress.setText("地址：" + info.getActAddress());
			// The creator is shown by user id, not by name. Because of string concatenation, a
			// null field appears as the text "null" after its label.
			listItem.mTvActivityCreator.setText("组织者：" + info.getCreateUserId());
		}
		
		return convertView;
	}
	
	/**
	 * This is the call that also redraws the list; setArrayDatas only swaps the reference.
	 */
	public void refreshData(ArrayList<ActivityInfo> infos){
    	setArrayDatas(infos);
		notifyDataSetChanged();
	}
	
	class ListItemView{
		public RelativeLayout mRlItem;
		
		public RelativeLayout mRlActivityDescribe;
		public ImageView  mIvActivityImg;
		public ImageView  mIvActivityLevel;
		public TextView   mTvActivityTitle;
		public TextView   mTvActivityMaxNumber;
		public TextView   mTvActivityAddress;
		public TextView   mTvActivityCreator;
	}

	public List<ActivityInfo> getArrayDatas() {
		return arrayDatas;
	}

	/**
	 * This does not notify, so the ListView keeps showing old rows until notifyDataSetChanged is
	 * called.
	 */
	public void setArrayDatas(List<ActivityInfo> arrayDatas) {
		this.arrayDatas = arrayDatas;
	}
	
	
	
    /** 
     * 按设计版面尺寸换算控件的边距和宽高
     */
    private void setViewParams(View v,Integer left, Integer top,Integer width,Integer height){
		// The cast needs RelativeLayout params on the view.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		if(lp == null){
			// When the view has no params, the new params take WRAP_CONTENT for any dimension that
			// was not given.
			if(width == null){
				width = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
			if(height == null){
				height = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
			lp = new RelativeLayout.LayoutParams(width, height);
		}
		// Only the non-null values set the margins and size, each converted from design units
		// against designWidth or designHeight.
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
