/*
 * Backs a swipeable list of commodity categories: each row shows a category's name, image and
 * commodity count, with a swipe-menu button that switches the category's status and an edit/save
 * toggle that renames it. generateView inflates a row, scales each child from the 720x1280 design
 * size to the device size passed in, and stores a ViewHolder as the row's tag; fillValues then
 * binds a position's data to that holder. Each network change goes through a MallAgent callback
 * that dismisses the shared progress dialog and posts a result code to the handler. The handler
 * shows a toast and reloads the host activity's list on success, or shows a single failure dialog.
 */
package com.garritia.app_backfence.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.mine.CommodityListActivity;
import com.garritia.app_backfence.ui.mine.MerchantCommodityTypeActivity;
import com.garritia.app_backfence.util.PhotoUtils;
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
import com.garritia.backfence.tradeMgr.app.pojo.CommodityType;
import com.garritia.common.app.pojo.OperateResult;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CommodityTypeAdapter extends BaseSwipeAdapter {
    private static Logger logger = LoggerFactory.getLogger(CommodityTypeAdapter.class);

    /**
     * Reference layout size that every design-pixel value in this adapter is scaled from.
     */
    public static int designWidth = 720;
    public static int designHeight = 1280;

    private BaseActivity context = null;
    private List<CommodityType> datas = null;
    /**
     * Device width and height, set by the constructor, that design sizes are scaled to: horizontal
     * values use dw, vertical values use dh.
     */
    public int dw = 0;
    public int dh = 0;

    private UserInfoDAO userInfoDAO = null;
    /**
     * Read once in the constructor; its user ID goes with every request, so a user stored later is
     * not seen.
     */
    private UserInfo curUserInfo = null;

    /**
     * Progress dialog shared by all requests; startDialog sets it and each result callback
     * dismisses and clears it.
     */
    private BufferDialog dialog = null;
    /**
     * Builder of the failure dialog now on screen; non-null means one is already showing.
     */
    private AlertDialog.Builder adialog = null;

    /**
     * Message codes for the handler; they only need to be distinct from each other.
     */
    private final int NOT_NETWORK = 17;
    private final int UPDATE_SUCCESS = 3;
    private final int UPDATE_FAIL = 4;
    private final int PUT_SUCCESS = 5;
    private final int PUT_FAIL = 6;

    /**
     * A Handler made with no arguments binds to the looper of the thread that builds the adapter,
     * so toasts and dialogs posted from network callbacks run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SUCCESS:
                    Toast.makeText(context.getApplicationContext(), "修改商品分类信息成功", Toast.LENGTH_SHORT).show();
                    try {
                        // The cast throws if the host is not a MerchantCommodityTypeActivity; the
                        // exception is only logged, so the toast still shows but the list is not
                        // reloaded.
                        MerchantCommodityTypeActivity mctivity = ((MerchantCommodityTypeActivity) context);
                        mctivity.queryCommodityTypeList();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case UPDATE_FAIL:
                    showFailedProblem("修改商品分类信息失败");
                    break;
                case PUT_SUCCESS:
                    Toast.makeText(context.getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
                    try {
                        MerchantCommodityTypeActivity mctivity = ((MerchantCommodityTypeActivity) context);
                        mctivity.queryCommodityTypeList();
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                    break;
                case PUT_FAIL:
                    showFailedProblem("操作失败");
                    break;
                case NOT_NETWORK:
                    showFailedProblem("网络无连接，请检查网络");
                    break;
            }
        }
    };

    public CommodityTypeAdapter(BaseActivity context, List<CommodityType> data, int dw, int dh) {
        super();
        this.context = context;
        this.datas = data;
        this.dw = dw;
        this.dh = dh;

        // A null list is swapped for an empty one, so getCount and fillValues can index it from
        // the start.
        if (datas == null) {
            datas = new ArrayList<CommodityType>();
        }

        // Text size is computed once from a 25 design-pixel font scaled to the device width and
        // reused for every row.
        size = AdaptiveUtil.getFontSize(25, designWidth, dw);

        userInfoDAO = new UserInfoDAOImpl(context);
        curUserInfo = userInfoDAO.queryUserInfo();
        logger.debug("CommodityTypeAdapter() - curUserInfo:{}", curUserInfo);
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
        // The position doubles as the ID, so an ID changes whenever items are inserted or removed
        // before it.
        return position;
    }

    /**
     * 侧滑删除
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The swipe library looks up the SwipeLayout in each row by this ID.
        return R.id.swipe;
    }

    private int size;

    /**
     * 侧滑删除
     */
    @Override
    public View generateView(int position, ViewGroup parent) {
        // No convertView is passed, so this path always inflates a fresh row; the library binds it
        // afterwards through fillValues.
        return generateView(position, null, parent);
    }

    /**
     * Builds and sizes a row only when v is null; a non-null v is returned untouched, neither
     * resized nor rebound.
     */
    public View generateView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            final ViewHolder holder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
            holder.swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe);
            holder.ll_menu = (LinearLayout) v.findViewById(R.id.ll_menu);

            holder.delete = (TextView) v.findViewById(R.id.delete);
            // Sizes are set in raw pixels because size is already scaled to the device.
            holder.delete.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

            // The cast requires ll_menu to sit inside a FrameLayout in the row layout; any other
            // parent throws here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.ll_menu.getLayoutParams();
            // The swipe menu is 120 design pixels wide, scaled to the device width.
            params.width = AdaptiveUtil.getScaleW(120, 1f, dw, designWidth);
            holder.ll_menu.setLayoutParams(params);

            holder.rl_main_item = (RelativeLayout) v.findViewById(R.id.rl_main_item);
            setViewParams(holder.rl_main_item, null, null, null, 355);

            holder.rl_type = (RelativeLayout) v.findViewById(R.id.rl_type);
            setViewParams(holder.rl_type, null, null, null, 65);

            holder.tv_type = (TextView) v.findViewById(R.id.tv_type_text);
            holder.tv_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setViewParams(holder.tv_type, 20, null, null, null);

            holder.tv_update = (TextView) v.findViewById(R.id.tv_update);
            holder.tv_update.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setViewParams(holder.tv_update, 20, null, null, null);

            holder.iv_type_line = (ImageView) v.findViewById(R.id.iv_type_line);
            setViewParams(holder.iv_type_line, null, null, 2, 17);

            holder.et_type = (EditText) v.findViewById(R.id.et_type);
            holder.et_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setViewParams(holder.et_type, 15, null, 450, null);

            holder.rl_title_img = (RelativeLayout) v.findViewById(R.id.rl_title_img);
            setViewParams(holder.rl_title_img, null, null, null, 225);

            holder.tv_title_img = (TextView) v.findViewById(R.id.tv_title_img);
            holder.tv_title_img.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setViewParams(holder.tv_title_img, 20, 15, null, null);

            holder.iv_title_img_line = (ImageView) v.findViewById(R.id.iv_title_img_line);
            setViewParams(holder.iv_title_img_line, null, 17, 2, 17);

            holder.iv_title_img = (ImageView) v.findViewById(R.id.iv_title_img);
            setViewParams(holder.iv_title_img, 45, null, 500, 200);

            holder.rl_btn = (RelativeLayout) v.findViewById(R.id.rl_btn);
            setViewParams(holder.rl_btn, null, null, null, 65);

            holder.tv_size_text = (TextView) v.findViewById(R.id.tv_size_text);
            holder.tv_size_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setViewParams(holder.tv_size_text, 20, null, null, null);

            holder.iv_size_line = (ImageView) v.findViewById(R.id.iv_size_line);
            setViewParams(holder.iv_size_line, null, null, 2, 17);

            holder.tv_size = (TextView) v.findViewById(R.id.tv_size);
            holder.tv_control = (TextView) v.findViewById(R.id.tv_control);
            holder.tv_size.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            holder.tv_control.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            // The same scaled right padding is used on both tappable labels so they line up at the
            // right edge.
            int right = AdaptiveUtil.getScaleW(35, 1f, dw, designWidth);
            holder.tv_control.setPadding(0, 0, right, 0);
            holder.tv_update.setPadding(0, 0, right, 0);
            setViewParams(holder.tv_size, 15, null, null, null);

            // fillValues reads this tag back; a row without it is left unbound.
            v.setTag(holder);
        }
        return v;
    }

    /**
     * Without a network connection it posts NOT_NETWORK at once and sends nothing. Otherwise it
     * shows the progress dialog and sends the new status, and the callback posts PUT_SUCCESS only
     * when the decoded result is non-null and its code equals RESULT_CODE_SUCCEED. Any other case,
     * including a reply that fails to decode, posts PUT_FAIL.
     */
    private void updateCommodityState(String userID, String ctId, String ctStatus) {
        if (Network.isAvailable(context)) {
            startDialog("请求超时，操作失败");

            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.commodityTypeUpdown(userID, ctId, ctStatus, new MallAgent.OnHttpResultListener() {
                @Override
                public void theResult(String msg) {
                    OperateResult operateResult = (OperateResult) ObjectUtil.decode(msg);
                    logger.debug("updateCommodityState() - operateResult:{}", operateResult);

                    boolean flag = false;
                    if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                        flag = true;
                    }

                    // Clearing the field lets the next startDialog create a new dialog rather than
                    // leaving a stale one referenced.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog.cancel();
                        dialog = null;
                    }
                    if (flag) {
                        handler.sendEmptyMessage(PUT_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(PUT_FAIL);
                    }
                }
            });
        } else {
            handler.sendEmptyMessage(NOT_NETWORK);
        }
    }

    /**
     * Renames a category using the same flow as updateCommodityState, but posts UPDATE_SUCCESS or
     * UPDATE_FAIL. Both IDs are sent as decimal strings.
     */
    private void updateCommodityType(CommodityType commodityType, String ctName) {
        if (Network.isAvailable(context)) {
            startDialog("请求超时，修改失败");

            MallAgent mallAgent = MallAgent.getInstance();
            mallAgent.UpdateCommodityType(curUserInfo.getUserId() + "", commodityType.getId() + "", ctName, null,
                    new MallAgent.OnHttpResultListener() {
                        @Override
                        public void theResult(String msg) {
                            OperateResult operateResult = (OperateResult) ObjectUtil.decode(msg);
                            boolean flag = false;
                            if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                                flag = true;
                            }

                            if (dialog != null) {
                                dialog.dismiss();
                                dialog.cancel();
                                dialog = null;
                            }
                            if (flag) {
                                handler.sendEmptyMessage(UPDATE_SUCCESS);
                            } else {
                                handler.sendEmptyMessage(UPDATE_FAIL);
                            }
                        }
                    });
        } else {
            handler.sendEmptyMessage(NOT_NETWORK);
        }
    }

    /**
     * 添加数据
     */
    @Override
    public void fillValues(final int position, View v) {
        // Binds position's category to the row's holder; a row without a holder tag is left as is.
        if (v != null) {
            final ViewHolder holder = (ViewHolder) v.getTag();
            if (holder != null) {
                final CommodityType commodityType = (CommodityType) datas.get(position);
                // A null status leaves the menu button blank and clears its listener, so a
                // recycled row cannot keep a handler from an earlier category.
                if (commodityType.getCtStatus() != null) {
                    if (commodityType.getCtStatus().intValue() == 1) {
                        holder.delete.setText("下架");
                    } else {
                        holder.delete.setText("上架");
                    }
                    holder.delete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The status is read at click time: status 1 shows the label 下架 and
                            // sends "2"; any other status sends "1".
                            if (commodityType.getCtStatus().intValue() == 1) { // 点击下架按钮
                                updateCommodityState(curUserInfo.getUserId() + "", commodityType.getId() + "", "2");
                            } else {// 点击上架按钮
                                updateCommodityState(curUserInfo.getUserId() + "", commodityType.getId() + "", "1");
                            }
                        }
                    });
                } else {
                    holder.delete.setText("");
                    holder.delete.setOnClickListener(null);
                }

                holder.et_type.setText(commodityType.getCtName());
                imageLoad(holder.iv_title_img, commodityType.getCtImgId());
                if (commodityType.getCommodityNum() != null) {
                    // When the count is null, tv_size keeps whatever text the row already had.
                    holder.tv_size.setText(commodityType.getCommodityNum() + "");
                }

                // Each bind returns the row to view mode; only the tv_update toggle enables these
                // fields.
                holder.et_type.setEnabled(false);
                holder.iv_title_img.setEnabled(false);

                holder.tv_control.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommodityListActivity.class);
                        // The category ID is passed to the list screen under the extra key "acId".
                        intent.putExtra("acId", commodityType.getId());
                        context.startActivity(intent);
                    }
                });
                holder.tv_update.setOnClickListener(new View.OnClickListener() {
                    // The flag lives in this listener, and each bind makes a new one. The first
                    // click labels the button 保 存 and enables the fields. The second click labels
                    // it 编 辑, sends the text as typed and locks the fields again.
                    boolean isSave = false;

                    @Override
                    public void onClick(View v) {
                        if (isSave) {
                            // 保存信息 上传加修改
                            holder.tv_update.setText("编 辑");
                            isSave = false;
                            String type = holder.et_type.getText().toString();
                            updateCommodityType(commodityType, type);
                        } else {
                            holder.tv_update.setText("保 存");
                            isSave = true;
                        }
                        setViewFocusable(isSave);
                    }

                    private void setViewFocusable(boolean isClick) {
                        holder.et_type.setEnabled(isClick);
                        holder.iv_title_img.setEnabled(isClick);
                    }
                });

                // Tapping the revealed menu area outside the button closes the swipe.
                if (holder.ll_menu != null) {
                    holder.ll_menu.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            holder.swipeLayout.close();
                        }
                    });
                }
            }

        }
    }

    /**
     * Sends the same status request as updateCommodityState, but without the network check,
     * without showing a dialog and without posting a result. Its callback only decodes and logs
     * the result and dismisses whatever shared dialog is open.
     */
    private void putWay(String userID, String ctId, String ctStatus) {
        MallAgent mallAgent = MallAgent.getInstance();
        mallAgent.commodityTypeUpdown(userID, ctId, ctStatus, new MallAgent.OnHttpResultListener() {
            @Override
            public void theResult(String msg) {
                OperateResult operateResult = (OperateResult) ObjectUtil.decode(msg);
                logger.debug("putWay() - operateResult:{}", operateResult);
                boolean flag = false;
                if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
                    flag = true;
                }
                if (dialog != null) {
                    dialog.dismiss();
                    dialog.cancel();
                    dialog = null;
                }
            }
        });
    }

    public List<CommodityType> getDatas() {
        return datas;
    }

    /**
     * Only replaces the list reference: the caller must still notify the adapter. datas must not
     * be null, because its size is logged.
     */
    public void setDatas(List<CommodityType> datas) {
        this.datas = datas;
        logger.debug("CommodityTypeAdapter() - datas:{}", datas.size());
    }

    /**
     * The remote URL is URL.FILE_UPLOAD followed by the file ID, and every row passes the same
     * local path Contants.SDUrl/img.jpg to PhotoUtils. A loaded bitmap becomes the view's
     * background and the foreground drawable is cleared. Start, failure and cancel do nothing, so
     * a recycled row keeps its previous image until the load completes.
     */
    public void imageLoad(final ImageView imageView, int fileID) {// 显示缓存图片
        String imgurl = URL.FILE_UPLOAD + fileID;
        PhotoUtils.displayImageCacheElseNetworkl(imageView, Contants.SDUrl + "/" + "img.jpg", imgurl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.setImageDrawable(null);
                // setBackground exists only from API 16; older devices use setBackgroundDrawable.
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

    /**
     * Replaces the shared dialog with a BufferDialog given 5000 and a timeout listener that shows
     * failMsg through showFailedProblem. It is pinned near the bottom of the screen and cannot be
     * dismissed by touching outside it. If creation throws, the error is only logged.
     */
    private void startDialog(final String failMsg) {
        try {
            dialog = BufferDialog.createProgressDialog(context, 5000, com.garritia.anychatsdklib.R.string.net_login, new BufferDialog.OnTimeOutListener() {
                @Override
                public void onTimeOut(ProgressDialog pd) {
                    showFailedProblem(failMsg);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            dialog.getWindow().setGravity((Gravity.BOTTOM));
            // With bottom gravity, y is the offset up from the bottom edge.
            params.y = 100;// 设置y坐标
            dialog.getWindow().setAttributes(params);
            dialog.show();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    private void showFailedProblem(String msg) {
        // Only one failure dialog at a time: while adialog is set, later messages are dropped
        // until OK clears it or the dialog is cancelled.
        if (adialog == null) {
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
        // The light device-default theme constructor exists from Honeycomb on; earlier versions
        // get the plain builder.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new AlertDialog.Builder(context,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT) : new AlertDialog.Builder(context);
    }

    /**
     * Holds a row's views, looked up once when the row is inflated, so binding needs no further
     * findViewById calls.
     */
    public class ViewHolder {
        public SwipeLayout swipeLayout; // 侧滑菜单
        public LinearLayout ll_menu;
        public TextView delete;// 侧滑菜单的删除按钮

        public RelativeLayout rl_img;
        public TextView position;
        public RelativeLayout rl_main_item; // 包裹主视图布局
        public RelativeLayout rl_type;
        public TextView tv_type; // 类型
        public ImageView iv_type_line;
        public EditText et_type; // 类型内容
        public TextView tv_update; //修改按钮
        public RelativeLayout rl_title_img;
        public TextView tv_title_img; // 标题图片
        public ImageView iv_title_img_line;
        public ImageView iv_title_img; // 标题图片
        public RelativeLayout rl_btn; // 下层按钮布局
        public TextView tv_size_text;
        public ImageView iv_size_line;
        public TextView tv_size; // 下层字体左
        public TextView tv_control; // 下层字体右
    }

    /**
     * Takes the left margin, top margin, width and height in design pixels; a null argument leaves
     * that value alone. Existing params must be RelativeLayout params or the cast throws. A view
     * with no params gets new wrap-content ones. Horizontal values scale from designWidth to dw,
     * vertical values from designHeight to dh.
     */
    private void setViewParams(View view, Integer rml, Integer rmt, Integer wp, Integer hp) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        if (rml != null)
            layoutParams.leftMargin = AdaptiveUtil.getTranslateX(rml, dw, designWidth);
        if (rmt != null)
            layoutParams.topMargin = AdaptiveUtil.getTranslateY(rmt, dh, designHeight);
        if (wp != null)
            layoutParams.width = AdaptiveUtil.getScaleW(wp, 1f, dw, designWidth);
        if (hp != null)
            layoutParams.height = AdaptiveUtil.getScaleH(hp, 1f, dh, designHeight);
        view.setLayoutParams(layoutParams);
    }
}
