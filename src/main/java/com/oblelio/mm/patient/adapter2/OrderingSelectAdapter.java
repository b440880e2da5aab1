/*
 * Binds a list of PatientInfo entries to rows of a popup list. getView inflates the row layout
 * only when no recycled row is given, caches the row's views in a holder stored as the view tag,
 * fills two texts from the entry at that position and attaches a click listener carrying that
 * position. getCount and getView read the held list directly, so edits to it appear once the
 * adapter redraws.
 */
package com.oblelio.mm.patient.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.PatientInfo;

import java.util.ArrayList;

class OrderingSelectAdapter extends BaseAdapter {
	final OrderingSelectPopup owner;

	/**
	 * Untyped list; every element must be a PatientInfo, or getOrder throws ClassCastException.
	 */
	private ArrayList items;
	private Context context;

	public OrderingSelectAdapter(OrderingSelectPopup owner, Context context, ArrayList items) {
		this.owner = owner;
		this.context = context;
		this.items = items;
	}

	public PatientInfo getOrder(int position) {
		return (PatientInfo) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay stable when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderingViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_ordering_select_list_item, parent, false);
			holder = new OrderingViewHolder(this);
			holder.rowView = convertView.findViewById(R.id.contentView);
			holder.primaryText = (TextView)convertView.findViewById(R.id.minutesTv);
			holder.secondaryText = (TextView)convertView.findViewById(R.id.moneyTv);
			convertView.setTag(holder);
		}
		else {
			holder = (OrderingViewHolder)convertView.getTag();
		}

		holder.primaryText.setText(getOrder(position).getBirthday());
		holder.secondaryText.setText(NumberUtils.formatCentsOrInteger(getOrder(position).getGender()));

		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was first inflated for.
		holder.rowView.setOnClickListener(new OrderingItemClickListener(this, position));

		return convertView;
	}
}
