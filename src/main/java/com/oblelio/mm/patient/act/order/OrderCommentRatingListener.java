/*
 * Keeps the comment activity's time score in step with a rating bar and shows it followed by a
 * unit label.
 */
package com.oblelio.mm.patient.act.order;

import android.widget.RatingBar;

import com.oblelio.mm.patient.R;

/**
 * 订单评论星级变更监听器。
 */
class OrderCommentRatingListener implements RatingBar.OnRatingBarChangeListener {
  final OrderCommentActivity activity;

  OrderCommentRatingListener(OrderCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
    // The cast drops any fraction, so a rating of 3.5 is stored and shown as 3.
    activity.timeScore = (int) rating;
    activity.timeText.setText(activity.timeScore + activity.getString(R.string.msg_score_unit));
  }
}
