/*
 * Receives a region list fetched for ContactDetailActivity and uses activity.step to tell which
 * level the list belongs to. At step 1 the response is the area list and at step 2 the street
 * list. Each list is stored on the activity, cached in the area-info preferences, parsed by
 * loadAreas or loadStreets and shown in the select popup. An error shows the ApiException message
 * and sets step to -1.
 */
package com.oblelio.mm.patient.act.other;

import android.content.SharedPreferences;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;

class ContactAreaCallback implements ObjectCallback {
    final ContactDetailActivity activity;

    ContactAreaCallback(ContactDetailActivity target) {
        activity = target;
    }

    @Override
    public void onResult(int code, Object rs) {
        // The dialog is dismissed before the switch, so it closes for every code.
        activity.dismissWaitingDialog();
        switch (code) {
            case 0:
                // step must still hold the level that was requested. If step is 0 or any other
                // value, a code 0 response is dropped without being stored.
                if (activity.step == 1) {
                    activity.areaJson = rs.toString();
                    activity.areaLoaded = true;
                    SharedPreferences sp = activity.getAreaInfoPrefs();
                    SharedPreferences.Editor editor = sp.edit();
                    // Areas are cached under the chosen cityCode key. Streets are cached under
                    // areaCode.
                    editor.putString(activity.cityCode, activity.areaJson);
                    // commit writes synchronously, so the cache is on disk before the list is
                    // parsed and shown.
                    editor.commit();

                    // loadAreas must fill areaNames before showList reads it. loadStreets plays
                    // the same role for streetNames below.
                    activity.loadAreas();
                    activity.selectPopup.showList(activity.getString(R.string.title_area_select), activity.areaNames);
                } else if (activity.step == 2) {
                    activity.streetJson = rs.toString();
                    activity.streetLoaded = true;
                    SharedPreferences sp = activity.getAreaInfoPrefs();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(activity.areaCode, activity.streetJson);
                    editor.commit();

                    activity.loadStreets();
                    activity.selectPopup.showList(activity.getString(R.string.title_street_select), activity.streetNames);
                }
                break;
            case -1:
                ApiException ae = (ApiException) rs;
                activity.showToast(ae.getErrorMessage(activity));
                // With step at -1, a later pick from the popup matches none of the step branches
                // in ContactItemClickListener.
                activity.step = -1;
                break;
            case 1:
                activity.handleInvalidUser();
                break;
        }
    }
}
