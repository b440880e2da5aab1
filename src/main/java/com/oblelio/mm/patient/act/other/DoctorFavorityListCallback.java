/*
 * Handles a page of favorite doctors returned by the server. After the finishing check it stops
 * the pull indicators, and the activity's refreshing flag picks the path. When it is true, a
 * load-more page of parsed providers is appended. When it is false, a full reload marks all stored
 * favorites deleted, saves the response, reads the favorites back and then deletes what is still
 * marked. Both paths rebuild the adapter and update paging and the empty view.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoctorFavorityListCallback implements ObjectCallback {

    final DoctorFavorityActivity activity;

    DoctorFavorityListCallback(DoctorFavorityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        if (activity.isFinishing()) {
            return;
        }
        activity.pullListView.stopRefresh();
        activity.pullListView.stopLoadMore();

        switch (resultCode) {
            case -1:
                ApiException error = (ApiException) resultObj;
                activity.showToast(error.getErrorMessage(activity));
                break;
            case 0:
                // refreshing is true only for load-more, as DoctorFavorityPullListener sets it.
                if (activity.refreshing) {
                    try {
                        JSONObject json = new JSONObject(resultObj
                                .toString());
                        JSONArray array = json.optJSONArray("data");
                        if (array == null) {
                            array = new JSONArray();
                        }
                        // Pages hold 10 doctors; a page of fewer than 10 turns load-more off, and
                        // a missing data array is treated as an empty page.
                        activity.pullLoadEnabled = array.length() == 10;
                        activity.pageIndex += 1;

                        for (int i = 0; i < array.length(); i++) {
                            // getJSONObject throws for an entry that is not an object; that stops
                            // the loop and shows the system-error toast, while entries already
                            // added stay in the list.
                            JSONObject jsonObject = array.getJSONObject(i);
                            Message2 message = ProviderParser.getInstance().saveProviderFromJson(
                                    activity, "fav", jsonObject);
                            activity.favorities.add(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }
                } else {
                    activity.updateLastUpdated("");

                    if (activity.favorities.size() > 0) {
                        activity.favorities.clear();
                    }
                    activity.pullLoadEnabled = true;
                    activity.pageIndex = 1;

                    // mark all existing favority doctors deleted.
                    DoctorDao.getInstance().markFavoritesDeleted();

                    try {
                        ProviderParser.getInstance().saveProviderList(activity, "fav",
                                resultObj.toString());
                    } catch (JSONException e) {
                        // A parse failure still continues to the read-back and to the deletion of
                        // marked rows.
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }

                    // favorities is read from the store after the response is saved and before the
                    // marked rows are deleted.
                    activity.favorities = DoctorDao.getInstance()
                            .getFavoriteDoctors();

                    // delete all marked deleted favority doctors.
                    DoctorDao.getInstance().deleteMarked();
                }

                activity.pullListView.setPullLoadEnabled(activity.pullLoadEnabled);
                if (activity.favorities.size() > 0) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }

                // Both paths create a new adapter, so load-more also resets the list position,
                // which the setSelection below restores.
                activity.adapter = new DoctorListAdapter(activity,
                        activity.favorities, "", true, null);
                activity.listView.setAdapter(activity.adapter);

                if (activity.refreshing) {
                    // After page 3 loads, the selection is (3 - 1) * 10 - 1 = 19, the last doctor
                    // of page 2.
                    activity.listView
                            .setSelection((activity.pageIndex - 1)
                                    * 10 - 1);
                }
                break;

            case 1:
                activity.handleInvalidUser();
                break;

            default:
                break;
        }
    }

}
