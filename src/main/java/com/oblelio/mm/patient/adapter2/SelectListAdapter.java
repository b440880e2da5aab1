/*
 * Fills SelectListPopup's ListView with one text row per String element, reusing rows through
 * SelectViewHolder and attaching a SelectItemClickListener to each row's text view.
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

class SelectListAdapter extends BaseAdapter {

	final SelectListPopup popup;
	
	private ArrayList items;

	private Context context;

	public SelectListAdapter(SelectListPopup popup, Context context, ArrayList items) {
		this.popup = popup;
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Elements that are not Strings fail the cast.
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

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		SelectViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_select_list_item, parent, false);
			holder = new SelectViewHolder(this);
			holder.contentView = (TextView) convertView.findViewById(R.id.contentTv);
			convertView.setTag(holder);
		} else {
			holder = (SelectViewHolder) convertView.getTag();
		}
		String content = getItemText(position);
		holder.contentView.setText(content);
		// Set on every bind rather than only at inflation, so a recycled text view reports the
		// position it now shows. The tap target is the text view, not the whole row.
		holder.contentView.setOnClickListener(new SelectItemClickListener(this, position));
		return convertView;
	}
	
}
