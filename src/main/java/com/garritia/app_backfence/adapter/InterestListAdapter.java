/*
 * Lists interest types as single-choice rows, each with a name and a check icon. The icon shows as
 * checked only on the row whose position equals mSelectItem. Rows are inflated once, sized against
 * a 720x1280 design layout, and reused through a ListItemView holder in the row's tag.
 * setmSelectItem does not redraw, so callers must follow it with notifyDataSetChanged, or
 * refreshData, for the icons to change.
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
import com.garritia.appbackfencelib.db.model.InterestType;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

public class InterestListAdapter extends BaseAdapter {

    public static int designWidth = 720;//设计版面宽度
	public static int designHeight = 1280;//设计版面高度
	/**
	 * Static fields: each constructor call resets them for every instance.
	 */
	public static int dw = 0;//横轴因子
	public static int dh = 0;//纵轴因子
	
    private LayoutInflater	inflater = null;
    private List<InterestType> arrayDatas = new ArrayList<InterestType>();
    
    private Context			mContext = null;
    
    /**
     * -1 leaves every row unchecked, since no position equals it.
     */
    public int mSelectItem = -1;
    
	public InterestListAdapter(Context context, List<InterestType> listData){
		this.mContext = context;
		this.dw = MainActivity.dw;
		this.dh = MainActivity.dh;
		this.inflater = LayoutInflater.from(mContext);
		// The list is stored as given, even null, and getCount then returns 0.
		this.arrayDatas = listData;
    }

	public int getmSelectItem() {
		return mSelectItem;
	}

	public void setmSelectItem(int mSelectItem) {
		this.mSelectItem = mSelectItem;
	}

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
        // The id is the position, so it changes if the list is reordered.
        return position;        
    }
    
    @SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ListItemView listItem = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.lv_interest_list_item, null);
			listItem = new ListItemView();
			
			RelativeLayout rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
    		// Only the row height is scaled, from 90 design pixels.
    		setViewParams(rl_content, null, null, null, 90);//适配控件

			listItem.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
			int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
			listItem.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size); //适配字体大小
            
			listItem.mIvSelect = (ImageView) convertView.findViewById(R.id.iv_select);
			// The check icon is fixed at 29x29 design units.
			setViewParams(listItem.mIvSelect, null, null, 29, 29);
            
			convertView.setTag(listItem);
		}
		else
		{
			listItem = (ListItemView) convertView.getTag();
		}
		
		// position must be below getCount's value, because this reads the list directly.
		final InterestType info = arrayDatas.get(position);
		
		// A null entry leaves a recycled row with its previous name.
		if (info != null){
			listItem.mTvName.setText(info.getInterestName());		
			
		}
		
		// The icon is set in both branches because rows are recycled: a reused row that was
		// checked must be reset. For example, with mSelectItem 2, only row 2 is checked.
		if(mSelectItem == position){
			listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_checked);
		}else{
			listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_nochecked);;
		}
		
		return convertView;
	}
    
    /**
     * Replaces the list and redraws. The old selection index is kept, so it may now point at a
     * different item.
     */
    public void refreshData(ArrayList<InterestType> infos){
    	setArrayDatas(infos);
		notifyDataSetChanged();
	}
 
    class ListItemView{
        public TextView			mTvName;
        public ImageView		mIvSelect;
    }

	public List<InterestType> getArrayDatas() {
		return arrayDatas;
	}

	public void setArrayDatas(List<InterestType> arrayDatas) {
		this.arrayDatas = arrayDatas;
	}
	
    /** 
     * 按设计版面尺寸换算控件的边距和宽高
     */
    private void setViewParams(View v,Integer left, Integer top,Integer width,Integer height){
		// The cast needs RelativeLayout params. A view with none gets WRAP_CONTENT params, and
		// only the non-null values are then scaled in.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		if(lp == null){
			lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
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
