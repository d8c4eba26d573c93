package com.garritia.app_backfence.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.app.backfence.R;
import com.garritia.backfence.userMgr.app.pojo.User;

import java.util.List;

/**
 * The users of the same interests: the user rows (image and nickname) of the invite list, without
 * its check mark, sized to the screen the caller measured.
 */
public class FellowInfoListAdapter extends UserManyListAdapter {

	public FellowInfoListAdapter(Context context, List<User> listData, int dw, int dh) {
		super(context, listData);
		UserManyListAdapter.dw = dw;
		UserManyListAdapter.dh = dh;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.findViewById(R.id.iv_select).setVisibility(View.GONE);
		return view;
	}
}
