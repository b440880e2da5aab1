package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;

class EasyOrderGenClickListener extends DebouncedClickListener {

    final EasyOrderGenActivity activity;
    EasyOrderGenClickListener(EasyOrderGenActivity act) {
        this.activity = act;
    }

    @Override
    public void onSingleClick(View v) {
        // The pending request is cancelled and both icon animations cleared before finishing with
        // -1.
        activity.genRequester.cancel(activity.genCallback);
        activity.secondIcon.clearAnimation();
        activity.firstIcon.clearAnimation();
        activity.finishWithResult(-1, null);
    }
}
