/*
 * Applies the health card list response. It always stops the pull view's refresh and load-more
 * spinners first. On success it replaces the local card table with the parsed response and
 * rebuilds the list from it. Code -1 shows the ApiException message, and code 1 goes to
 * invalid-user handling.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.HealthCardDao;
import com.oblelio.mm.patient.parse.HealthCardParser;

import org.json.JSONException;

class HealthCardListCallback implements ObjectCallback {
   final  HealthCardActivity activity;

    HealthCardListCallback(HealthCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        activity.pullListView.stopRefresh();
        activity.pullListView.stopLoadMore();

        switch (code) {
            case 0:
                activity.updateLastUpdated("");
                // Old cards are dropped from both the in-memory list and the DAO before saving, so
                // the new response replaces them rather than adding to them.
                if (activity.cards.size() > 0) {
                    activity.cards.clear();
                    HealthCardDao.getInstance().deleteAll();
                }

                try {
                    HealthCardParser.getInstance().saveHealthCardList(activity, result.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.showToastRes(R.string.msg_system_error);
                }

                // The list is read back from the DAO rather than from the parser. This line also
                // runs after a JSONException, so the screen shows whatever the DAO holds at that
                // point.
                activity.cards = HealthCardDao.getInstance().getAllHealthCards();
                if (activity.cards.size() > 0)
                    activity.emptyView.setVisibility(View.GONE);
                else
                    activity.emptyView.setVisibility(View.VISIBLE);
                activity.adapter = new HealthCardAdapter(activity, activity, activity.cards);
                activity.listView.setAdapter(activity.adapter);
                break;
            case -1:
                ApiException apiException = (ApiException)result;
                activity.showToast(apiException.getErrorMessage(activity));
                break;
            case 1:
                activity.handleInvalidUser();
                break;
        }
    }
}
