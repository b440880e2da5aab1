/*
 * Stores the service-attitude rating in servAttitudeScore as a whole number (3.5 becomes 3) and
 * shows it with the score-unit string in servText.
 */
package com.oblelio.mm.patient.act.order;

import android.widget.RatingBar;

import com.oblelio.mm.patient.R;

class ServiceCommentScoreListener implements RatingBar.OnRatingBarChangeListener {

	final OrderCommentActivity activity;
	
	ServiceCommentScoreListener(OrderCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		activity.servAttitudeScore = (int) rating;
		activity.servText.setText(activity.servAttitudeScore + activity.getString(R.string.msg_score_unit));
	}
}
