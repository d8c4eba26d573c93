/*
 * Binds a list of Order objects to list-view rows, one row per order. Each row shows the merchant
 * name, a status label, the first order line's image and name, and the paid amount. getView
 * inflates a row once, scales its sized children from a 720x1280 design to the device size held in
 * the static dw and dh, and caches the views in a ListItem tag; later calls only rebind text and
 * image. The constructor copies dw and dh from MainActivity and derives the font size, so it must
 * run before rows are built. imageLoad passes the order image to PhotoUtils and paints the result
 * as the view's background.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.net.URL;
import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.backfence.tradeMgr.app.pojo.Order;
import com.garritia.backfence.tradeMgr.app.pojo.OrderDtl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(16)
public class UserOrderDPayAdapter extends BaseAdapter{
    private static Logger logger = LoggerFactory.getLogger(UserOrderDPayAdapter.class);
    /**
     * Design canvas size; the margins and sizes given to setViewParams are in these units and are
     * scaled against dw or dh.
     */
    public static int designWidth = 720;
    public static int designHeight = 1280;

    /**
     * Static, so shared by every instance; they are 0 until set, and each constructor call
     * overwrites them.
     */
    public static int dw = 0;
    public static int dh = 0;

    private List<Order> datas = null;
    private Context context = null;

    /**
     * Pixel text size for every text view, computed once from a 25-unit design font and the device
     * width.
     */
    private int  size;

    public UserOrderDPayAdapter(Context context, List<Order> datas) {
        this.context = context;
        this.datas = datas;
        // Writing through this still sets the static fields, so the values apply to all instances.
        this.dw  = MainActivity.dw;
        this.dh = MainActivity.dh;
        // Replacing a null list with an empty one makes getCount return 0 instead of failing.
        if(this.datas == null){
            this.datas = new ArrayList<Order>();
        }
        this.size = AdaptiveUtil.getFontSize(25, designWidth, dw);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and shift when orders are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View contView, ViewGroup parent) {
        ListItem li = null;

        Order order = null;
        List<OrderDtl>  dtlList = null;

        // Sizing runs only for a freshly inflated row; a recycled row keeps its scaled params and
        // returns its ListItem from the tag.
        if (contView == null) {
            contView = View.inflate(context, R.layout.uorder_dreceipt_item_layout, null);
            li = new ListItem();

            li.rl_item_main =(RelativeLayout) contView.findViewById(R.id.rl_item_main);
            int lr = AdaptiveUtil.getScaleW(15, 1.0f, dw , designWidth);
            // Only the right padding is set: 15 design units scaled by width.
            li.rl_item_main.setPadding(0, 0, lr, 0);
            setViewParams(li.rl_item_main, null, null, null, 240);

            li.rl_top =(RelativeLayout) contView.findViewById(R.id.rl_top);
            setViewParams(li.rl_top, null, null, null, 70);

            li.iv_mer_img =(ImageView) contView.findViewById(R.id.iv_mer_img);
            // Left margin 30, width 32 and height 31, in design units; a null argument leaves that
            // dimension unchanged.
            setViewParams(li.iv_mer_img, 30, null, 32, 31 );

            li.tv_merchant_name =(TextView) contView.findViewById(R.id.tv_merchant_name);
            li.tv_merchant_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setViewParams(li.tv_merchant_name, 10, null, null, null);

            li.iv_gray_arrows =(ImageView) contView.findViewById(R.id.iv_gray_arrows);
            setViewParams(li.iv_gray_arrows, 10, null, 16, 26);

            li.tv_order_state =(TextView) contView.findViewById(R.id.tv_order_state);
            li.tv_order_state.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            li.rl_center =(RelativeLayout) contView.findViewById(R.id.rl_center);
            setViewParams(li.rl_center, null, null, null, 90);

            li.iv_order_img =(ImageView) contView.findViewById(R.id.iv_order_img);
            setViewParams(li.iv_order_img, 30, null, 60, 60 );

            li.tv_order_content =(TextView) contView.findViewById(R.id.tv_order_content);
            li.tv_order_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setViewParams(li.tv_order_content, 10, null, null, null);

            li.rl_bottom =(RelativeLayout) contView.findViewById(R.id.rl_bottom);
            setViewParams(li.rl_bottom, null, null, null, 80);

            li.tv_pay_money =(TextView) contView.findViewById(R.id.tv_pay_money);
            li.tv_pay_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setViewParams(li.tv_pay_money, 30, null, null, null);

            li.tv_go_pay =(TextView) contView.findViewById(R.id.tv_go_pay);
            li.tv_go_pay.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);


            contView.setTag(li);
        } else {
            li = (ListItem) contView.getTag();
        }

        if(datas != null){
            order = datas.get(position);
        }

        if(order != null){
            dtlList = order.getDtlList();
        }

        if(order != null){
            li.tv_merchant_name.setText(order.getMerchantName());
            // Unknown status codes fall back to the same label as code 1.
            switch (order.getOrderStatus()){
                case 1:li.tv_order_state.setText("订单状态：待支付 "); break;
                case 2:li.tv_order_state.setText("订单状态：已完成支付"); break;
                case 3:li.tv_order_state.setText("订单状态：待确认"); break;
                case 4:li.tv_order_state.setText("订单状态：已取消"); break;
                case 5:li.tv_order_state.setText("订单状态：已拒绝"); break;
                case 6:li.tv_order_state.setText("订单状态：待交付 "); break;
                case 7:li.tv_order_state.setText("订单状态：待评价 "); break;
                case 8:li.tv_order_state.setText("订单状态：已完成"); break;
                default:li.tv_order_state.setText("订单状态：待支付 "); break;
            }

            // Only the first detail line is shown; the guard covers a null list, an empty list and
            // a null first element.
            if(dtlList != null && !dtlList.isEmpty() && dtlList.get(0) != null){
                imageLoad(li.iv_order_img, dtlList.get(0).getCommodityImgId() +"");
                li.tv_order_content.setText(dtlList.get(0).getCommodityName()+"");
            } else {
                // A recycled row may still have a load running for an earlier order; cancelling it
                // and clearing the drawable and background keeps that picture off this row.
                ImageLoader.getInstance().cancelDisplayTask(li.iv_order_img);
                li.iv_order_img.setImageDrawable(null);
                li.iv_order_img.setBackgroundColor(0xFFE8F5E9);
                li.tv_order_content.setText("");
            }

            li.tv_pay_money.setText("实付款：￥"+order.getOrderAmount());
        }

        return contView;
    }

    /**
     * 设置视图边距和尺寸
     *
     * @param view
     */
    private void setViewParams(View view, Integer lm, Integer tm, Integer w,
                               Integer h) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                .getLayoutParams();
        // Children must already hold RelativeLayout params, or the cast fails; the row root,
        // inflated with no parent, has none and gets new WRAP_CONTENT params.
        if (lp == null)
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (lm != null)
            lp.leftMargin = AdaptiveUtil.getTranslateX(lm, dw, designWidth);
        if (tm != null)
            lp.topMargin = AdaptiveUtil.getTranslateY(tm, dh, designHeight);
        if (w != null)
            lp.width = AdaptiveUtil.getScaleW(w, 1.0f, dw, designWidth);
        if (h != null)
            lp.height = AdaptiveUtil.getScaleH(h, 1.0f, dh, designHeight);

        // Setting the params is required so a newly created lp is attached and the view lays out
        // again.
        view.setLayoutParams(lp);
    }

    /**
     * View holder stored as the row's tag, so findViewById runs once per inflated row rather than
     * on every bind.
     */
    class ListItem {
        public RelativeLayout rl_item_main;
        public RelativeLayout rl_top;
        public ImageView iv_mer_img;
        public TextView tv_merchant_name;
        public ImageView iv_gray_arrows;
        public TextView tv_order_state;
        public RelativeLayout rl_center;
        public ImageView iv_order_img;
        public TextView tv_order_content;
        public RelativeLayout rl_bottom;
        public TextView tv_pay_money;
        public TextView tv_go_pay;

    }

    /**
     *
     *  加载图片
     * @param img_item
     * @param img_url
     */
    public void imageLoad(final ImageView img_item, String img_url){

        // 根据URL获取缓存到SD卡的URL
        String uri1 = URL.FILE_UPLOAD + img_url;
        // The network URI is URL.FILE_UPLOAD followed by the image id; the local path passed with
        // it is the same on every call.
        PhotoUtils.displayImageCacheElseNetworkl(img_item, Contants.SDUrl+"/"+"img.jpg" ,uri1, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The bitmap goes into the background, so the foreground drawable is cleared to
                // leave only the bitmap visible.
                img_item.setImageDrawable(null);
                // setBackground exists from API 16; older devices use setBackgroundDrawable.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    img_item.setBackground(new BitmapDrawable(bitmap));
                } else {
                    img_item.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }

    /**
     * @return Returns the datas.
     */
    public List<Order> getDatas() {
        // Returns the adapter's own list, so changes made through it appear on the next bind.
        return datas;
    }

    /**
     * @param datas
     *            设置数据
     */
    public void setDatas(List<Order> datas) {
        // Only replaces the list, turning null into an empty one; the caller must still call
        // notifyDataSetChanged for the list view to redraw.
        this.datas = datas;
        if(this.datas == null) this.datas = new ArrayList<Order>();

    }
}
