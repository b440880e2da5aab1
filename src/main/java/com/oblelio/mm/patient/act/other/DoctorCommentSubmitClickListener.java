/*
 * Click handler that closes the comment screen with RESULT_OK and returns the activity's doctor to
 * the caller under the extra key "doctor".
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.oblelio.mm.patient.listener.ClickListener;

class DoctorCommentSubmitClickListener implements ClickListener {

    final DoctorCommentActivity activity;

    DoctorCommentSubmitClickListener(DoctorCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("doctor", activity.doctor);
        activity.finishWithResult(Activity.RESULT_OK, data);
    }

}
