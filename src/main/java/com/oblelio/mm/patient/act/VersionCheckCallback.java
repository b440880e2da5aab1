/*
 * Stores the server's version info and acts on it. On success the body is saved through
 * VersionParser and read back through VersionManager into outer.versionChecker, so later taps on
 * the version row use that cached copy. The new-version answer is also saved as versionRedView for
 * showVersion. Then either the update page opens or a latest-version toast is shown.
 */
package com.oblelio.mm.patient.act;

import android.content.SharedPreferences;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.VersionManager;
import com.oblelio.mm.patient.parse.VersionParser;

import org.json.JSONException;

/**
 * Handles the server version query from MoreFragment.openVersion. While the fragment is attached,
 * it dismisses the dialog first, whatever the result.
 */
class VersionCheckCallback implements ObjectCallback {

    final MoreFragment outer;

    VersionCheckCallback(MoreFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(int eventId, Object obj) {
        if (outer.getActivity() == null) {
            return;
        }
        outer.dismissLoadingDialog();
        switch (eventId) {
            case -1:
                ApiException e = (ApiException) obj;
                outer.showToast(e.getErrorMessage(outer.getActivity()));
                break;
            case 0:
                try {
                    VersionParser parser = VersionParser.getInstance();
                    parser.saveVersionInfo(obj.toString());
                    // Replaced in the fragment so that openVersionOrUpdate below reads the fresh
                    // force flag.
                    outer.versionChecker = VersionManager.getInstance().queryVersion();
                    // 版本更新控制提醒控制
                    boolean hasNewVersion = outer.versionChecker.hasNewVersion(outer.getActivity());
                    SharedPreferences.Editor editor = outer.getClientConfig().edit();
                    // Written as true or false, so an old red dot flag is cleared. showVersion
                    // reads it the next time the view is created.
                    editor.putBoolean("versionRedView", hasNewVersion);
                    editor.commit();

                    if (hasNewVersion) {
                        outer.openVersionOrUpdate();
                    } else {
                        outer.showToastResId(R.string.msg_mine_lastest_version);
                    }
                } catch (JSONException je) {
                    // A JSONException skips every step after the failing call, so no page opens
                    // and only the system error toast is shown.
                    je.printStackTrace();
                    outer.showToastResId(R.string.msg_system_error);
                }
                break;
            case 1:
                outer.onUserInvalid();
                break;
        }
    }
}
