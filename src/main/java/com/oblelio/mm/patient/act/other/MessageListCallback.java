/*
 * Applies one page of the message list to MessageActivity. The activity's loaded flag, set by
 * MessageRefreshListener, picks the mode. When it is false, the stored messages are replaced with
 * the first page through MessageParser and MessageManager. When it is true, the response's data
 * array is parsed and each record is appended to the in-memory list. In both modes the adapter is
 * rebuilt and the empty view updated, and an appended page with fewer than 20 items turns
 * load-more off.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.MessageListAdapter;
import com.oblelio.mm.patient.data.MessageManager;
import com.oblelio.mm.patient.data.PatientRecord;
import com.oblelio.mm.patient.parse.MessageParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageListCallback implements ObjectCallback {
    final MessageActivity activity;

    MessageListCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        // Returns before touching any view once the activity is finishing, so a late response
        // changes nothing.
        if (activity.isFinishing()) {
            return;
        }
        activity.pullListView.stopRefresh();
        activity.pullListView.stopLoadMore();

        switch (code) {
            case 0:
                if (activity.loaded) {
                    // Loading the next page: append to the current list
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        JSONArray array = object.optJSONArray("data");
                        if (array == null) {
                            array = new JSONArray();
                        }

                        // A missing data array counts as empty. A full page of 20 keeps pull-up
                        // loading on, while 13 items, for example, turns it off. pageIndex
                        // advances even when the page is empty.
                        activity.pullLoadEnabled = (array.length() == 20);
                        activity.pageIndex++;

                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject itemObject = array.optJSONObject(i);

                            PatientRecord message = MessageParser.getInstance()
                                    .parseMessage(itemObject);
                            activity.messages.add(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }
                } else {
                    activity.updateRefreshTime("");
                    // A refresh clears both the in-memory list and the MessageManager store before
                    // the new first page is saved.
                    if (activity.messages.size() > 0) {
                        activity.messages.clear();
                        MessageManager.getInstance().clearAll();
                    }

                    // After a refresh, page 1 is held and load-more is allowed again.
                    activity.pullLoadEnabled = true;
                    activity.pageIndex = 1;

                    try {
                        MessageParser.getInstance().saveMessageList(result.toString());
                        activity.messages = MessageManager.getInstance().getMessages();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        activity.showToastRes(R.string.msg_system_error);
                    }
                }

                activity.pullListView.setPullLoadEnabled(activity.pullLoadEnabled);
                if (activity.messages.size() > 0)
                    activity.emptyView.setVisibility(View.GONE);
                else
                    activity.emptyView.setVisibility(View.VISIBLE);
                activity.adapter = new MessageListAdapter(activity, activity.messages);
                activity.listView.setAdapter(activity.adapter);

                // After appending, this scrolls to the last row of the previous pages. For
                // example, with pageIndex 3 the selection is (3 - 1) * 20 - 1 = 39, which is the
                // 40th row.
                if (activity.loaded)
                    activity.listView.setSelection((activity.pageIndex - 1) * 20 - 1);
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
