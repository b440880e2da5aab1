package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;

class EasyBuyCallback implements ObjectCallback {

     final OrderListFragment fragment;

     EasyBuyCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On success the loading dialog stays up; OrderPayCallback dismisses it after the coupon query
     * started by handleEasyBuyDetail. A failure closes it.
     */
    @Override
    public void onResult(int resultCode, Object object) {
        switch (resultCode) {
            case -1:
                fragment.dismissLoadingDialog();
                ApiException exp = (ApiException) object;
                fragment.showToast(exp.getErrorMessage(fragment.getActivity()));
                break;

            case 1:
                fragment.onUserInvalid();
                break;

            case 0:

                fragment.handleEasyBuyDetail(object.toString());
                break;
        }
    }
}
