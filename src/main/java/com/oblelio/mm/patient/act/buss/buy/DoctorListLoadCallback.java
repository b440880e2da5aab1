/*
 * Fills the doctor selection list from a paged doctor query, for both pull-to-refresh and
 * load-more. A refresh clears the list, sets page back to 1 and hasMore to true, and keeps the raw
 * array as JSON text. A load-more appends the new rows, advances page and sets hasMore by whether
 * the page was full. Either way it rebuilds the adapter and shows or hides the empty view. After a
 * load-more it also scrolls to near the old end of the list.
 */
package com.oblelio.mm.patient.act.buss.buy;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoctorListLoadCallback implements ObjectCallback {

    final DoctorSelectActivity activity;

    DoctorListLoadCallback(DoctorSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object data) {
        // A reply that arrives after the screen starts finishing is dropped before any view is
        // touched.
        if (activity.isFinishing()) {
            return;
        }
        activity.pullListView.stopRefresh();
        activity.pullListView.stopLoadMore();
        switch (code) {
            case 0: {
                if (activity.isLoadMore) {
                    try {
                        JSONObject root = new JSONObject(data.toString());
                        // optJSONArray gives null for a missing or non-array value, and that case
                        // is treated as an empty page.
                        JSONArray tmpArray = root.optJSONArray("data");
                        if (tmpArray == null) {
                            tmpArray = new JSONArray();
                        }
                        // a full page means more may follow
                        activity.hasMore = tmpArray.length() == 10;
                        // page counts the pages loaded and advances even for a short page. For
                        // example, page 2 with 3 new rows becomes page 3 with hasMore false.
                        activity.page++;
                        JSONObject obj;
                        Message2 doctor;
                        for (int i = 0; i < tmpArray.length(); i++) {
                            obj = tmpArray.getJSONObject(i);
                            doctor = ProviderParser.getInstance().parseProvider(obj);
                            activity.doctorList.add(doctor);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }
                } else {
                    activity.setHintText("");
                    if (activity.doctorList.size() > 0) {
                        activity.doctorList.clear();
                    }
                    // A refresh always re-enables loading more, even if fewer than 10 rows came
                    // back.
                    activity.hasMore = true;
                    activity.page = 1;
                    try {
                        JSONObject root = new JSONObject(data.toString());
                        // Unlike the load-more branch, a missing "data" array throws here and
                        // leaves the list empty.
                        JSONArray dataArray = root.getJSONArray("data");
                        activity.doctorListJson = dataArray.toString();
                        Message2 doctor;
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObj = dataArray.getJSONObject(i);
                            doctor = ProviderParser.getInstance().parseProvider(jsonObj);
                            activity.doctorList.add(doctor);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }
                }
                // Load-more stays enabled only while hasMore is true.
                activity.pullListView.setPullLoadEnabled(activity.hasMore);
                if (activity.doctorList.size() > 0) {
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
                // A new adapter is built and set on every successful reply, so after a load-more
                // the list is scrolled back to the new rows below.
                activity.adapter = new DoctorListAdapter(activity, activity.doctorList, activity.currentDoctor.getTitle(), true, activity.listener);
                activity.listView.setAdapter(activity.adapter);
                if (activity.isLoadMore) {
                    // Moves to the row just before the new page. After the second page loads, page
                    // is 2, so (2 - 1) * 10 - 1 = 9, the last row of the first page.
                    activity.listView.setSelection((activity.page - 1) * 10 - 1);
                }
            }
            break;
            case 1: {
                activity.handleInvalidUser();
            }
            break;
            case -1: {
                ApiException ae = (ApiException) data;
                activity.showToast(ae.getErrorMessage(activity));
            }
            break;
        }
    }
}
