package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.data.Order;

/**
 * Callback to the requests of getting order detail.
 */
class OrderDetailCallback implements ObjectCallback {

    final OrderListFragment fragment;

     OrderDetailCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, Object object) {
        if (fragment.getActivity() == null) {
            return;
        }
        // While attached, the dialog opened in onItemClick is closed for every result code.
        fragment.dismissLoadingDialog();

        switch (resultCode) {
            case -1:
                ApiException exp = (ApiException) object;
                fragment.showToast(exp.getErrorMessage(fragment.getActivity()));
                break;

            case 1:
                fragment.onUserInvalid();
                break;

            case 0:
                // Status "1" marks an unpaid order and opens the pay page; all others open the
                // detail page. Reads the row chosen in onItemClick, so the list must not change
                // meanwhile.
                if (((Order) fragment.orderList.get(fragment.selectedPosition)).getOrderStatus()
                        .equals("1")) {
                    // For an order to be paid, open the pay page
                    fragment.openOrderPay(object.toString());

                } else {
                    fragment.openOrderDetail(object.toString());
                }
                break;
        }
    }
}
