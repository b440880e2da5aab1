/*
 * Receives the used-coupon list before an easy-buy order starts. On success it deletes the stored
 * used coupons and parses the reply with CouponParser, then calls startOrder. If parsing throws,
 * the trace is printed and the order is not started. An error only closes the waiting dialog, and
 * code 1 goes to invalid-user handling.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.parse.CouponParser;

class EasyLocalSaveHandler implements ObjectCallback {

    final EasyMainActivity activity;

    EasyLocalSaveHandler(EasyMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        activity.dismissWaitingDialog();
        switch (resultCode) {
            case 0:
                CouponDao.getInstance().deleteUsedCoupons();
                try {
                    CouponParser parser = CouponParser.getInstance();
                    parser.parseUsedCouponList(data.toString());
                    activity.startOrder();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -1:
                activity.dismissWaitingDialog();
                break;
            case 1:
                activity.handleInvalidUser();
                break;
            default:
                break;
        }
    }
}
