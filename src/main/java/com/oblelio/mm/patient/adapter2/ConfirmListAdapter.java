/*
 * Feeds the ListView inside ConfirmListPopup with one text row per element of an untyped list, and
 * reuses row views through a holder stored in each view's tag.
 */
package com.oblelio.mm.patient.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.patient.R;

import java.util.ArrayList;

class ConfirmListAdapter extends BaseAdapter {

	final ConfirmListPopup popup;
	
	private ArrayList items;

	private Context context;

	public ConfirmListAdapter(ConfirmListPopup popup, Context context, ArrayList items) {
		this.popup = popup;
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Each element must be a String, or the cast throws ClassCastException.
	 */
	public String getItemText(int position) {
		return (String)items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getItemText(position);
	}

	/**
	 * The row id is simply the position.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ConfirmListViewHolder holder;
		// A null convertView means no recycled row is available, so a row is inflated and its
		// holder is stored as the tag. Otherwise the tag already holds the holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_select_list_item, parent, false);
			holder = new ConfirmListViewHolder(this);
			holder.contentView = (TextView) convertView.findViewById(R.id.contentTv);
			convertView.setTag(holder);
		} else {
			holder = (ConfirmListViewHolder) convertView.getTag();
		}
		String content = getItemText(position);
		holder.contentView.setText(content);
		return convertView;
	}
	
}
