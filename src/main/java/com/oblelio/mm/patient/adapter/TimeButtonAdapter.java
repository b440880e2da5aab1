/*
 * Binds a list of ListItem slots to time_btn_item cells and shows each slot's label. The slot's
 * index decides how the label looks. Index 1 enables it. Index 0 disables it and strikes it
 * through. Any other index disables it without a strike-through. Views are cached in a
 * TimeButtonViewHolder stored in each cell's tag.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.widget.ListItem;

import java.util.ArrayList;

public class TimeButtonAdapter extends BaseAdapter{
    private Context context;
    /**
     * Caller's list, held by reference, and read by position on every bind.
     */
    private ArrayList slots;

    public TimeButtonAdapter(Context context, ArrayList slots) {
        this.context = context;
        this.slots = slots;
    }

    public ListItem getSlotAt(int position){
        // Casts the raw list entry, so the list must hold only ListItem objects.
        return (ListItem) slots.get(position);
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int position) {
        return getSlotAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeButtonViewHolder holder;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.time_btn_item, parent, false);
            holder = new TimeButtonViewHolder(this);
            holder.timeTv = (TextView)convertView.findViewById(R.id.timeTv);
            holder.selectImg = (ImageView)convertView.findViewById(R.id.selectImg);

            convertView.setTag(holder);

        } else {
            holder = (TimeButtonViewHolder) convertView.getTag();
        }
        holder.timeTv.setText(getSlotAt(position).getLabel());
        int index=getSlotAt(position).getIndex();
        // Only index 1 enables the label. For example, index 2 is disabled like 0 but, as the
        // branch below shows, is not struck through.
        holder.timeTv.setEnabled((index==1)?true:false);
        // setFlags replaces all paint flags. Index 0 gets strike-through with anti-aliasing; other
        // values reset to anti-aliasing, clearing strike-through left on a recycled view.
        if(index==0){
            holder.timeTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }else{
            holder.timeTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        return convertView;
    }
}
