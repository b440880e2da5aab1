/*
 * Binds a list of strings to rows of common_item_layout and renders each row as HTML, with every
 * occurrence of the highlight text wrapped in a red font tag. Only row 0 can show the address
 * icon, and only when showAddressIcon is set. The divider is inset 15dp from the left, except on
 * the last row, where it has no margin. When a listener is given, taps on the text go through
 * CommonListClickListener with the row's string.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.listener.ItemClickListener;

import java.util.List;

public class CommonListAdapter extends BaseAdapter{
    private boolean showAddressIcon = false;
    private Context context;
    private String highlight = "";
    ItemClickListener clickListener;
    /**
     * Package-private and held by reference. Every element must be a String, because getStringAt
     * casts it.
     */
    List items;

    public CommonListAdapter(Context context, List items, boolean showAddressIcon
            , String highlight,
                             ItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.showAddressIcon = showAddressIcon;
        this.highlight = highlight;
        clickListener = itemClickListener;
    }

    public String getStringAt(int position) {
        return (String)items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getStringAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonListViewHolder holder;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.common_item_layout, parent, false);
            holder = new CommonListViewHolder(this);
            holder.leftIconTv = (TextView)convertView.findViewById(R.id.leftIconTv);
            holder.rightIconTv = (TextView)convertView.findViewById(R.id.rightIconTv);
            holder.contentTv = (TextView)convertView.findViewById(R.id.itemContentTv);
            holder.divider = convertView.findViewById(R.id.commonHorDiliver);

            convertView.setTag(holder);

        } else {
            holder = (CommonListViewHolder) convertView.getTag();
        }

        String tmpStr = getStringAt(position);
        // Example: highlight "ab" turns "xaby" into "x<font color='red'>ab</font>y". replace
        // covers every match. Because the result then passes through Html.fromHtml, any markup
        // already in the item is interpreted as well.
        if (!StringUtils.isEmpty(highlight)) {
            tmpStr = tmpStr.replace(highlight, "<font color='red'>" + highlight + "</font>");
        }
        holder.contentTv.setText(Html.fromHtml(tmpStr));

        // The left icon is not used by this adapter and is hidden on every bind.
        holder.leftIconTv.setVisibility(View.GONE);

        holder.rightIconTv.setVisibility(View.GONE);
        // Only position 0 shows the address icon, and only when showAddressIcon is set. Every
        // other row hides it explicitly, since it may be a recycled first row.
        if(position == 0 && showAddressIcon) {
            holder.rightIconTv.setText(R.string.icon_addr);
            holder.rightIconTv.setVisibility(View.VISIBLE);
        }else {
            holder.rightIconTv.setVisibility(View.GONE);
        }

        // The cast requires the divider's parent in common_item_layout to be a RelativeLayout.
        // Margins are rewritten on every bind because a recycled row may come from another
        // position.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.divider.getLayoutParams();
        if(position == (getCount()-1)) {
            lp.setMargins(0, 0, 0, 0);
        } else {
            lp.setMargins(AppUtils.dpToPx(context, 15.0F), 0, 0, 0);
        }
        holder.divider.setLayoutParams(lp);

        if(clickListener != null){
            // The handler is rebuilt per bind so the tap reports the row's current position.
            holder.contentTv.setOnClickListener(new CommonListClickListener(this, position));
        }

        return convertView;
    }
}
