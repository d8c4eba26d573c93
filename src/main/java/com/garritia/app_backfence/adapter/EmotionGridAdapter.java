/*
 * Grid adapter for emotion icons. Each item is an emotion string wrapped in Contants' prefix and
 * suffix. getView strips both and shows the bitmap EmotionUtils returns for the remaining key. The
 * image is sized to 64x64 design pixels, scaled to the device size.
 */
package com.garritia.app_backfence.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.ui.MainActivity;
import com.garritia.app_backfence.util.EmotionUtils;
import com.garritia.appbackfencelib.commom.Contants;
import com.garritia.appbackfencelib.ui.BaseListAdapter;
import com.garritia.appbackfencelib.ui.ViewHolder;
import com.garritia.appkits.ui.AdaptiveUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmotionGridAdapter extends BaseListAdapter<String> {
    private static Logger logger = LoggerFactory.getLogger(EmotionGridAdapter.class);
    
    public static int designWidth = 720;  // 设计图宽度
    public static int designHeight = 1280;    // 设计图高度
    
    /**
     * Static, so all instances share them; each construction copies MainActivity's static size,
     * which must already be set.
     */
    public static int dw = 0;   // 设备宽度
    public static int dh = 0;   // 设备高度

    public EmotionGridAdapter(Context ctx) {
        super(ctx);
        dw = MainActivity.dw;
        dh = MainActivity.dh;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View conView, ViewGroup parent) {
        if (conView == null) {
            // Inflated with no parent, so the item layout's root layout attributes are not
            // applied.
            conView = LayoutInflater.from(ctx).inflate(R.layout.chat_emotion_item, null);
        }

        ImageView emotionImageView = (ImageView) ViewHolder.findViewById(conView, R.id.emotionImageView);
        // The size is applied on every call, recycled views included.
        setViewParams(emotionImageView, null, null, 64, 64);

        String emotion = (String) getItem(position);
        // The item must start with the prefix and end with the suffix, and be at least as long as
        // both together, or substring throws. With a two-character prefix and a one-character
        // suffix, a ten-character item would keep characters 2 through 8.
        emotion = emotion.substring(Contants.prefix_Str.length(), emotion.length() - Contants.suffix_Str.length());
        Bitmap bitmap = EmotionUtils.getEmojiDrawable(ctx, emotion);

        emotionImageView.setImageBitmap(bitmap);
        return conView;
    }
    
    /**
     * Same design-pixel scaling as elsewhere: null arguments leave a value unchanged, and missing
     * params become wrap-content RelativeLayout params.
     */
    private void setViewParams(View view, Integer rml, Integer rmt, Integer wp, Integer hp) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        if(layoutParams == null)
            layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        if(rml != null)
            layoutParams.leftMargin = AdaptiveUtil.getTranslateX(rml, dw, designWidth);
        if(rmt != null)
            layoutParams.topMargin = AdaptiveUtil.getTranslateY(rmt, dh, designHeight);
        if(wp != null)
            layoutParams.width = AdaptiveUtil.getScaleW(wp, 1, dw, designWidth);
        if(hp != null)
            layoutParams.height = AdaptiveUtil.getScaleH(hp, 1, dh, designHeight);
        view.setLayoutParams(layoutParams);
    }
}
