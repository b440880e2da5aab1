/*
 * Binds a list of AccountDetail records to rows of account_detail_item_layout, one row per entry.
 * getView reuses each row's AccountDetailViewHolder through the view tag. It then picks the title,
 * signed amount, amount colour and prompt from the record's detail type, parsed as an int. Only
 * the last row shows its bottom divider.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.AccountDetail;

import java.util.ArrayList;

public class AccountDetailAdapter extends BaseAdapter {
    /**
     * Caller's list, held by reference. Every element must be an AccountDetail, or the cast in
     * getItemAt throws ClassCastException.
     */
    private ArrayList items;
    private Context context;
    /**
     * Detail-type codes matched against the parsed type in getView. They are final and initialised
     * with constants, so they can serve as switch case labels.
     */
    private final int rechargeType = 0;
    private final int payType = 1;
    private final int refundType = 2;
    private final int cardType = 3;

    public AccountDetailAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public AccountDetail getItemAt(int position) {
        return (AccountDetail)items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountDetailViewHolder holder;
        // Child views are looked up only when a row is first inflated. A recycled row gets its
        // holder back from the tag, so every view property that varies must be set again on each
        // bind.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.account_detail_item_layout, parent, false);
            holder = new AccountDetailViewHolder(this);
            holder.titleTv = (TextView)convertView.findViewById(R.id.titleTv);
            holder.moneyTv = (TextView)convertView.findViewById(R.id.moneyTv);
            holder.timeTv = (TextView)convertView.findViewById(R.id.timeTv);
            holder.promptTv = (TextView)convertView.findViewById(R.id.promptTv);
            holder.orderIdTv = (TextView)convertView.findViewById(R.id.orderIdTv);
            holder.bottomDivider = convertView.findViewById(R.id.bottomDiliver);
            convertView.setTag(holder);

        } else {
            holder = (AccountDetailViewHolder) convertView.getTag();
        }

        AccountDetail accountDetail = getItemAt(position);
        long money = accountDetail.getMoney();
        long gift = accountDetail.getGift();
        // The default 0 is the recharge code, so a detail type that yields the default is shown as
        // a recharge.
        int type = NumberUtils.parseIntOrDefault(accountDetail.getDetailType(),0);
        holder.timeTv.setText(accountDetail.getTime());
        holder.orderIdTv.setText(accountDetail.getOrderNumber());

        switch(type) {
            case rechargeType:
                holder.titleTv.setText(R.string.msg_mine_account_detail_recharge);
                // A recharge shows money and gift combined: money 10000 with gift 2000 displays as
                // + followed by the formatted 12000. The prompt then names the gift amount alone.
                holder.moneyTv.setText("+" + NumberUtils.formatAmountGrouped(money + gift));
                holder.moneyTv.setTextColor(context.getResources().getColor(R.color.color_red));
                holder.promptTv.setText(String.format(context.getResources().
                        getString(R.string.msg_mine_account_detail_prompt),
                        NumberUtils.formatAmountGrouped(gift)));
                // Recharge rows hide the order number. The other cases set its visibility
                // explicitly too, because a recycled row may have been hidden by an earlier
                // recharge bind.
                holder.orderIdTv.setVisibility(View.GONE);
                break;
            case payType:
                holder.titleTv.setText(R.string.msg_mine_account_detail_pay);
                // Payment is the only type shown with a minus sign and in green; refund, card and
                // recharge amounts show with a plus sign in red.
                holder.moneyTv.setText("-" + NumberUtils.formatAmountGrouped(money));
                holder.moneyTv.setTextColor(context.getResources().getColor(R.color.color_green));
                holder.promptTv.setText(R.string.msg_mine_account_detail_order);
                holder.orderIdTv.setVisibility(View.VISIBLE);
                break;
            case refundType:
                holder.titleTv.setText(R.string.msg_mine_account_detail_refund);
                holder.moneyTv.setText("+" + NumberUtils.formatAmountGrouped(money));
                holder.moneyTv.setTextColor(context.getResources().getColor(R.color.color_red));
                holder.promptTv.setText(R.string.msg_mine_account_detail_order);
                holder.orderIdTv.setVisibility(View.VISIBLE);
                break;
            case cardType:
                // Card rows reuse the recharge title but show money alone, without the gift, and
                // they keep the order number visible.
                holder.titleTv.setText(R.string.msg_mine_account_detail_recharge);
                holder.moneyTv.setText("+" + NumberUtils.formatAmountGrouped(money));
                holder.moneyTv.setTextColor(context.getResources().getColor(R.color.color_red));
                holder.promptTv.setText(R.string.msg_mine_account_card);
                holder.orderIdTv.setVisibility(View.VISIBLE);
                break;
        }

        // The bottom divider appears only under the last row and is reset on every bind for
        // recycled rows.
        if(position == (getCount()-1)) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        return convertView;
    }
}
