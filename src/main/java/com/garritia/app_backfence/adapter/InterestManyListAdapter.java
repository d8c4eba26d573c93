/*
 * Adapts a list of InterestType entries into rows of a multi-select list, each showing an interest
 * name and a checked or unchecked box. A row view is inflated and sized once, then reused through
 * a ListItemView holder kept in its tag. Sizes and fonts are converted by AdaptiveUtil from a
 * 720x1280 design, using the dw and dh passed to the constructor. Whether a row shows as checked
 * is decided each time it is bound, by matching its interest id against mSelectItem. After
 * changing the selection through setmSelectItem or by editing that list, callers call
 * notifyDataSetChanged or refreshData to redraw.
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
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garritia.app.backfence.R;
import com.garritia.appbackfencelib.db.model.InterestType;
import com.garritia.appkits.ui.AdaptiveUtil;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 兴趣多选列表adapter
 */
public class InterestManyListAdapter extends BaseAdapter {
    private static Logger logger = LoggerFactory.getLogger(InterestManyListAdapter.class);
    /**
     * Reference design size; every layout value and font size passed to AdaptiveUtil is given in
     * these units.
     */
    public static int designWidth = 720;
    public static int designHeight = 1280;
    /**
     * Actual screen dimensions from the constructor, weighed against the design size in getView
     * and setViewParams.
     */
    public int dw = 0;
    public int dh = 0;

    private LayoutInflater inflater = null;
    private List<InterestType> arrayDatas = null;

    private Context mContext = null;
    /**
     * Selected interests; a row is checked when any entry here has the same interest id as that
     * row's item.
     */
    public List<InterestType> mSelectItem = null;

    public InterestManyListAdapter(Context context, List<InterestType> listData, int dw, int dh) {
        mContext = context;
        this.dw = dw;
        this.dh = dh;
        inflater = LayoutInflater.from(mContext);
        this.arrayDatas = listData;
        mSelectItem = new ArrayList<>();
      
        // A null list becomes empty, so getCount returns 0 and getView never has to deal with a
        // null list.
        if (this.arrayDatas == null) {
            this.arrayDatas = new ArrayList<>();
        }
    }
    public List<InterestType> getmSelectItem() {
        return mSelectItem;
    }

    public void setmSelectItem(List<InterestType> mSelectItem) {
        this.mSelectItem = new ArrayList<InterestType>();
        this.mSelectItem = mSelectItem;
        // Null becomes an empty list, so the selection loop in getView can always call size().
        if (this.mSelectItem == null) {
            this.mSelectItem = new ArrayList<InterestType>();
        }
    }

    @Override
    public int getCount() {
        return arrayDatas == null ? 0 : arrayDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayDatas == null ? null : arrayDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View v, ViewGroup vp) {
        View view = v;

        ListItemView listItem = null;

        // Only a fresh row is inflated and sized. A recycled view already carries its holder in
        // its tag, so this sizing runs once per row view.
        if (view == null) {
            view = inflater.inflate(R.layout.interest_list_item, null);
            listItem = new ListItemView();

            RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
            // Sets only the row height, 90 design units; width and margins keep what the layout
            // defines.
            setViewParams(rl_content, null, null, null, 90);

            // 名字
            listItem.mTvName = (TextView) view.findViewById(R.id.tv_name);
            // Converts a font of 25 at the 720 design width into pixels for this screen, which is
            // why the unit below is COMPLEX_UNIT_PX.
            int tv_size = AdaptiveUtil.getFontSize(25, designWidth, dw);
            listItem.mTvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv_size);

            // 选择标签
            listItem.mIvSelect = (ImageView) view.findViewById(R.id.iv_select);
            setViewParams(listItem.mIvSelect, null, null, 29, 29);

            view.setTag(listItem);
        } else {
            listItem = (ListItemView) view.getTag();
        }
        // Binding runs for new and recycled rows alike, so the name and checkbox are rewritten on
        // every call.
        InterestType info = arrayDatas.get(i);
        boolean selected = false;
        logger.debug("getView() - info:{}", info);
        if (info != null) {
            listItem.mTvName.setText(info.getInterestName());

            for (int j = 0; j < mSelectItem.size(); j++) {
                // Compares unboxed int values because == on two Integer objects compares
                // references. An item whose id is null never matches.
                if (info.getInterestId() != null && mSelectItem.get(j).getInterestId().intValue() == info.getInterestId().intValue()) {
                    selected = true;
                    break;
                }
            }
        }

        // The image is set in both branches so a recycled row never keeps the previous row's
        // checkbox state.
        if (selected) {
            listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_checked);
        } else {
            listItem.mIvSelect.setImageResource(R.drawable.img_rempas_ckb_nochecked);
        }

        return view;
    }

    class ListItemView { // 自定义控件集合

        // 名字
        public TextView mTvName;

        // 选择标签
        public ImageView mIvSelect;
    }

    /**
     * Replaces the rows (null becomes empty) and redraws; mSelectItem is left as it is.
     */
    public void refreshData(ArrayList<InterestType> infos) {
        setArrayDatas(infos);

        // 通知listView刷新
        notifyDataSetChanged();
    }

    public List<InterestType> getArrayDatas() {
        return arrayDatas;
    }

    public void setArrayDatas(List<InterestType> arrayDatas) {
        this.arrayDatas = arrayDatas;
        // Null becomes an empty list, matching the constructor, so getView can index it safely.
        if (this.arrayDatas == null) {
            this.arrayDatas = new ArrayList<InterestType>();
        }
        logger.debug("getView() - arrayDatas:{}", arrayDatas);
    }

    /**
     * Applies only the non-null arguments, each converted from design units; a null argument
     * leaves that property unchanged. For example, (v, null, null, 29, 29) changes only the width
     * and height.
     */
    private void setViewParams(View view, Integer left, Integer top, Integer width, Integer height) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        if (left != null) {
            lp.leftMargin = AdaptiveUtil.getTranslateX(left, dw, designWidth);
        }
        if (top != null) {
            lp.topMargin = AdaptiveUtil.getTranslateY(top, dh, designHeight);
        }
        if (width != null) {
            lp.width = AdaptiveUtil.getScaleW(width, 1.0F, dw, designWidth);
        }
        if (height != null) {
            lp.height = AdaptiveUtil.getScaleH(height, 1.0F, dh, designHeight);
        }

        view.setLayoutParams(lp);
    }
}
