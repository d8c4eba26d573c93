package com.garritia.app_backfence.adapter;

import android.content.Context;

/**
 * The groups the user may join: the same group rows (image and name) as the list of groups to
 * share to.
 */
public class GroupAddListAdapter extends GroupListByShareAdapter {

	public GroupAddListAdapter(Context context) {
		super(context, null);
	}
}
