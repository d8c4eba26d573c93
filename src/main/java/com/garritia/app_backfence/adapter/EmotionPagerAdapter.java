/*
 * Pager adapter over a fixed list of views, handed unchanged to BasePagerAdapter.
 */
package com.garritia.app_backfence.adapter;

import android.view.View;

import com.garritia.appbackfencelib.ui.BasePagerAdapter;

import java.util.List;

public class EmotionPagerAdapter extends BasePagerAdapter {

    public EmotionPagerAdapter(List<View> views) {
        super(views);
    }

}
