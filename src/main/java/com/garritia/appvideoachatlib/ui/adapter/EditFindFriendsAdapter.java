/*
 * Backs a list view with plain strings and shows each row with the search keyword drawn in red.
 * getView inflates the row layout once per recycled view and caches its TextView holder in the
 * view's tag, then setKeywordColor styles the text. The keyword and list are shared fields that
 * setKeyword and setTestList replace; callers must then call notifyDataSetChanged for visible rows
 * to redraw. The keyword must be non-null before any row is drawn.
 */
package com.garritia.appvideoachatlib.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.appvideoachatlib.R;

import java.util.ArrayList;
import java.util.List;

public class EditFindFriendsAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> testList = new ArrayList<String>();
	private String keyword = null;

	public EditFindFriendsAdapter(Context context, List<String> list, String keyword) {
		this.mContext = context;
		this.testList = list;
		this.keyword = keyword;
	}


	@Override
	public int getCount() {
		return testList.size();
	}

	@Override
	public Object getItem(int position) {
		return testList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder comes from the recycled view's tag when one is given, so findViewById runs
		// only for newly inflated rows.
		listItem listiItem = null;

		if (convertView == null) {
			LayoutInflater minflater = (LayoutInflater) mContext
					.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
			convertView = minflater.inflate(R.layout.xedittext_search_adapter_layout, null);

			listiItem = new listItem();
			listiItem.tv_xedit_search_name = (TextView) convertView
					.findViewById(R.id.tv_xedit_search_name);
			convertView.setTag(listiItem);
		} else {
			listiItem = (listItem) convertView.getTag();
		}

		if (testList != null && testList.size() != 0) {
			String str = testList.get(position);
			setKeywordColor(listiItem, str);
		} else {
			convertView = null;
		}

		return convertView;
	}

	class listItem {
		TextView tv_xedit_search_name;
	}

	/**
	 * Colors only the first match: for "alice" with keyword "li", indexOf gives 1, so the span
	 * covers positions 1 to 3.
	 */
	private void setKeywordColor(listItem listiItem, String str) {
		int bstart = str.indexOf(keyword);
		int bend = bstart + keyword.length();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// If the keyword is absent, indexOf returns -1 and setSpan throws; the catch logs it and
		// the row still shows the uncolored text.
		try {
			style.setSpan(new ForegroundColorSpan(Color.RED), bstart, bend,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		listiItem.tv_xedit_search_name.setText(style);
		listiItem.tv_xedit_search_name.setTextSize(20);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public List<String> getTestList() {
		return testList;
	}

	public void setTestList(List<String> testList) {
		this.testList = testList;
	}
}
