/*
 * Shows a list of Fp pairs as rows built from a layout resource the caller supplies. That layout
 * must contain views with ids tv_fp_key and tv_fp_value. getView inflates it once per recycled
 * view, caches both TextViews in a holder stored in the view's tag, and then fills them from the
 * Fp at that position. setListItems replaces the backing list without redrawing.
 */
package com.garritia.appvideoachatlib.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garritia.appvideoachatlib.R;

import java.util.List;

public class ShowFpInfoAdapter extends BaseAdapter {
	private List<Fp> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;

	public ShowFpInfoAdapter(Context context, List<Fp> data,
			int resource) {
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(this.itemViewResource, null);

			listItemView.tv_fp_key = (TextView) convertView
					.findViewById(R.id.tv_fp_key);
			listItemView.tv_fp_value = (TextView) convertView
					.findViewById(R.id.tv_fp_value);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// The position comes from the list view and stays below getCount, so this lookup stays in
		// range.
		Fp info = listItems.get(position);
		listItemView.tv_fp_key.setText(info.getFpKey());
		// The empty-string concatenation turns a null value into the text "null" instead of
		// passing null to setText.
		listItemView.tv_fp_value.setText(info.isFpValue() + "");
		return convertView;
	}

	public List<Fp> getListItems() {
		return listItems;
	}

	public void setListItems(List<Fp> listItems) {
		this.listItems = listItems;
	}

	class ListItemView {
		public TextView tv_fp_key;
		public TextView tv_fp_value;
	}
}
