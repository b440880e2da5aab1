/*
 * Feeds the activity detail list with the rows of one tab, one row per string, with the position
 * used as the item id. updateTabs builds a fresh instance on each call, and getView reuses
 * recycled row views through a SinceActiveItemHolder kept in the view's tag, inflating
 * buss_detail_item_layout only when no view is given.
 */
package com.oblelio.mm.patient.act.buss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.patient.R;

/**
 * Detail list content adapter
 */
class SinceActiveDetailAdapter extends BaseAdapter{

	final SinceActiveDetailActivity activity;
	private String[] items;
	private Context context;

	 public SinceActiveDetailAdapter(SinceActiveDetailActivity activity,Context context,String[] items) {
		super(); 
		this.activity = activity;
		this.items = items;
		this.context=context;
    }
	 
	 public String getItemString(int location) {
        return items[location];
	}
	
    @Override
    public int getCount() {
        // An empty array gives an empty list; getItemString indexes the same array directly.
        return items.length;
    }

    @Override
    public Object getItem(int location) {
        return getItemString(location);
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SinceActiveItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.buss_detail_item_layout,
                    parent, false);
            holder = new SinceActiveItemHolder(this);
            holder.titleText = (TextView)convertView.findViewById(R.id.detailTitleTv);
            holder.contentText= (TextView)convertView.findViewById(R.id.detailContentTv);
            convertView.setTag(holder);
        } else {
            holder = (SinceActiveItemHolder)convertView.getTag();
        }
        String content = getItemString(position);
        // A row holding "【" is a heading shown in the title view, and any other row goes to the
        // content view; both visibilities are reset on each call because a recycled view may keep
        // the other layout.
        if(content.contains("【")) {
        	holder.titleText.setText(content);
        	holder.titleText.setVisibility(View.VISIBLE);
        	holder.contentText.setVisibility(View.GONE);
        }else {
        	holder.contentText.setText(content);
        	holder.titleText.setVisibility(View.GONE);
        	holder.contentText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }	
}
