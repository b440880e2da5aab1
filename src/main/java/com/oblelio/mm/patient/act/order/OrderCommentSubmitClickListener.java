/*
 * Closes the comment activity. It returns result -1 once exitOnBack is set, which the submit
 * callback does on success, and otherwise finishes as cancelled.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

/**
 * 订单评价提交后点击监听器。
 */
class OrderCommentSubmitClickListener implements ClickListener {
  final OrderCommentActivity activity;

  OrderCommentSubmitClickListener(OrderCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    if (activity.exitOnBack) {
      activity.finishWithResult(-1, null);
    } else {
      activity.finishCanceled();
    }
  }
}
