/*
 * Stores the skill rating in the activity's skillScore as a whole number (4.5 becomes 4) and shows
 * it with the score-unit string in skillText.
 */
package com.oblelio.mm.patient.act.order;

import android.widget.RatingBar;

import com.oblelio.mm.patient.R;

class OrderCommentScoreListener implements RatingBar.OnRatingBarChangeListener {

	final OrderCommentActivity activity;
	
	OrderCommentScoreListener(OrderCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		activity.skillScore = (int) rating;
		activity.skillText.setText(activity.skillScore + activity.getString(R.string.msg_score_unit));
	}
}
