/*
 * Reacts to user actions on a web payment page. A refresh reloads the activity's pay URL into its
 * web view, and a result closes the activity.
 */
package com.oblelio.mm.patient.act.order;

import com.oblelio.mm.common.callback.UserActionListener;

/**
 * 重新加载回调
 */
class AlipayWebCallback implements UserActionListener
{
    final AlipayWebActivity activity;

    AlipayWebCallback(AlipayWebActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.webView.loadUrl(activity.payUrl);
    }

    @Override
    public void onCall(String url) {

    }

    @Override
    public void onResult(boolean success) {
        // Success closes with -1 and failure with 0, the same values as Android's RESULT_OK and
        // RESULT_CANCELED.
        if (success) {
            activity.finishWithResult(-1, null);
        } else {
            activity.finishWithResult(0, null);
        }
    }
}
