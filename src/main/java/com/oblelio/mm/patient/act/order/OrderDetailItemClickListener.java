/*
 * Acts on a tapped entry in the activity's item popup, first recording its position in
 * selectedIndex. Icon value "3" starts a comment for that position and closes the popup. Value "4"
 * shows the waiting dialog and sends cureTask a request with the item's value. Any other value
 * only updates selectedIndex.
 */
package com.oblelio.mm.patient.act.order;

import android.os.Bundle;
import android.view.View;

import com.oblelio.mm.patient.model.ItemInfo;
import com.oblelio.mm.patient.listener.ItemClickListener;

/**
 * 项目点击监听器。
 */
class OrderDetailItemClickListener implements ItemClickListener
{
    final OrderDetailActivity activity;

    OrderDetailItemClickListener(OrderDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final int position, final View v, final Bundle data) {
        activity.selectedIndex = position;
        final ItemInfo item = activity.cureItems.get(position);
        if (item.getIcon().equals("3")) {
            activity.startComment(position);
            activity.popup.dismissPopup();
        } else if (item.getIcon().equals("4")) {
            activity.showWaitingDialog(false, "");
            activity.cureTask.request(activity.closeListener, activity.cureItems.get(activity.selectedIndex).getValue());
        }
    }
}
