/*
 * Dispatches clicks on the More screen's rows and logout button, matched by view id, to
 * MoreFragment's open methods, the dial helper or the first logout request. Ids it does not list
 * are ignored. It works only through package-level members of the fragment it was built with.
 */
package com.oblelio.mm.patient.act;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class MoreClickListener extends DebouncedClickListener {

    final MoreFragment outer;

    MoreClickListener(MoreFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSingleClick(View view) {
        int viewId = view.getId();
        // Each case matches one of the ids that MoreFragment.bindViews attaches this listener to.
        switch (viewId) {
            case R.id.actView:
                outer.openActiveWeb();
                break;
            case R.id.activeSceneView:
                outer.openScan();
                break;
            case R.id.helpView:
                outer.openHelp();
                break;
            case R.id.feedbackView:
                outer.openFeedback();
                break;
            case R.id.serviceView:
                callPhone();
                break;
            case R.id.shareView:
                outer.openShare();
                break;
            case R.id.versionView:
                outer.openVersion();
                break;
            case R.id.aboutView:
                outer.openAbout();
                break;
            // Logout is two chained requests: messageUnregisterRequest first, then
            // MessageUnregisterCallback starts logoutRequest on result 0. LogoutCallback closes
            // the dialog shown here.
            case R.id.logoutBtn:
                outer.showLoadingDialog(false, "");
                outer.messageUnregisterRequest.request(outer.messageUnregisterCallback);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the dialer with the fixed service number filled in; ACTION_DIAL does not place the
     * call itself. If the number fails PhoneNumberUtils.isGlobalPhoneNumber, nothing happens.
     */
    private void callPhone() {
        String phoneNumber = "4000000000";
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            outer.startActivity(intent);
        }
    }
}
