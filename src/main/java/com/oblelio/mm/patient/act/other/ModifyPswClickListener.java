package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

/**
 * Clicks of the change-password screen. The keyboard is hidden first; a tap on the page does
 * nothing more.
 */
class ModifyPswClickListener extends DebouncedClickListener {
    final ModifyPswActivity activity;

    ModifyPswClickListener(ModifyPswActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View view) {
        activity.hideKeyboard();

        switch (view.getId()) {
            case R.id.forgetPswBtn:
                activity.gotoForgetPsw();
                break;
            case R.id.modifyBtn:
                // validateInput leaves the checked values in oldPsw and confirmPsw (equal to the new one).
                if (activity.validateInput()) {
                    activity.showWaitingDialog(false, "");
                    activity.modifyPswPresenter.modifyPsw(activity.callback, activity.oldPsw, activity.confirmPsw);
                }
                break;
        }
    }
}
