/*
 * Lets the user choose how to pay and submits the choice. payMethod holds one code: 0, 1 or 2 for
 * the external method picked by its view, plus 30 when balance covers part of the price, or 3 when
 * balance covers all of it. useBalance and moreAmount, the part left for the external method,
 * change with it, and refreshMethodSelection redraws after each pick.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

/**
 * 按钮点击;
 */
class PayMethodViewClickHandler extends DebouncedClickListener
{
    final PayMethodActivity activity;

    PayMethodViewClickHandler(PayMethodActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.payBtn:
                activity.showWaitingDialog(false, "");
                // The code is sent as a decimal string, for example "31".
                activity.payStatusHelper.request(activity.wxPayCallback, activity.order.getOrderId(), activity.payMethod + "");
                break;

            case R.id.balancePayView:
                // The balance toggle does nothing when payableAmount is zero or below.
                if (activity.payableAmount > 0) {
                    if (activity.useBalance) {
                        activity.useBalance = false;
                        // Removing the balance subtracts the 30 offset. From 3 this gives -27,
                        // which is reset to 1.
                        activity.payMethod = activity.payMethod - 30;
                        if (activity.payMethod < 0) {
                            activity.payMethod = 1;
                        }
                        activity.moreAmount = activity.payPrice;
                    } else {
                        activity.useBalance = true;
                        // Example: a price of 100 with 40 of balance leaves 60, so code 1 becomes
                        // 31. With 120 of balance, moreAmount is -20 and the code becomes 3.
                        activity.moreAmount = activity.payPrice - activity.payableAmount;
                        if (activity.moreAmount > 0) {
                            activity.payMethod = activity.payMethod + 30;
                        } else {
                            activity.payMethod = 3;
                        }
                    }

                    activity.refreshMethodSelection();
                }

                break;

            case R.id.alipayView:
                // If the balance already covers everything, picking an external method turns the
                // balance off and charges the full price. Otherwise the code is 31 with balance
                // and 1 without.
                if ((activity.moreAmount <= 0) && activity.useBalance) {
                    activity.useBalance = false;
                    activity.payMethod = 1;
                    activity.moreAmount = activity.payPrice;
                } else {
                    if (activity.useBalance) {
                        activity.payMethod = 31;
                    } else {
                        activity.payMethod = 1;
                    }
                }

                activity.refreshMethodSelection();
                break;
            case R.id.alipayWebView:
                // Same rule as above, with base code 0, or 30 with balance.
                if ((activity.moreAmount <= 0) && activity.useBalance) {
                    activity.useBalance = false;
                    activity.payMethod = 0;
                    activity.moreAmount = activity.payPrice;
                } else {
                    if (activity.useBalance) {
                        activity.payMethod = 30;
                    } else {
                        activity.payMethod = 0;
                    }
                }

                activity.refreshMethodSelection();
                break;

            case R.id.wChatView:
                // Same rule again, with base code 2, or 32 with balance.
                if ((activity.moreAmount <= 0) && activity.useBalance) {
                    activity.useBalance = false;
                    activity.payMethod = 2;
                    activity.moreAmount = activity.payPrice;
                } else {
                    if (activity.useBalance) {
                        activity.payMethod = 32;
                    } else {
                        activity.payMethod = 2;
                    }
                }

                activity.refreshMethodSelection();
                break;
        }
    }
}
