/*
 * Handles the available-coupon response requested from handleEasyBuyDetail and closes the loading
 * dialog for every result code. On success it clears used coupons in CouponDao, parses the
 * returned list through CouponParser, and then starts the easy-buy intent the fragment prepared.
 * Any exception during parsing is logged, and the intent is then not started.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.parse.CouponParser;

class OrderPayCallback implements ObjectCallback {

     final OrderListFragment fragment;

    OrderPayCallback(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, Object object) {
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
                CouponDao.getInstance().deleteUsedCoupons();
                try {
                    CouponParser.getInstance().parseUsedCouponList(object.toString());
                    if(fragment.pendingIntent!=null){
                        fragment.startPendingIntent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
