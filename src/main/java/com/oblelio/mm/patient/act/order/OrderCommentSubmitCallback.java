/*
 * Handles the reply to a comment submission. The waiting dialog is hidden first for every code. On
 * success the activity switches to mode 2 and is redrawn.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

/**
 * 订单评论提交回调。
 */
class OrderCommentSubmitCallback implements ObjectCallback {
  final OrderCommentActivity activity;

  OrderCommentSubmitCallback(OrderCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(final int code, final Object data) {
    activity.dismissWaitingDialog();
    switch (code) {
      case -1:
        final ApiException e = (ApiException) data;
        activity.showToast(e.getErrorMessage(activity));
        break;

      case 1:
        activity.handleInvalidUser();
        break;

      case 0:
        activity.showToastRes(R.string.msg_order_comment_succ);
        // From now on the back button finishes with result -1 instead of cancelling.
        activity.exitOnBack = true;
        activity.mode = 2;
        activity.bindData();
        break;

      default:
        break;
    }
  }
}
