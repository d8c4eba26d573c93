package com.garritia.app_backfence.adapter;

import android.content.Context;

/**
 * The groups the user joined, on the groups tab: the same group rows (image and name) as the list
 * of groups to share to.
 */
public class GroupAdapter extends GroupListByShareAdapter {

	public GroupAdapter(Context context) {
		super(context, null);
	}
}
