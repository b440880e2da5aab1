package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.adapter.MessageListAdapter;
import com.oblelio.mm.patient.data.MessageManager;

/**
 * Mark-all-read result. The dialog closes first, for every code.
 */
class MessageClearCallback implements ObjectCallback {
   final  MessageActivity activity;

    MessageClearCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Object result) {
        activity.dismissWaitingDialog();

        switch (code) {
            case 0:
                // The request marks every message read (MessageReadAllRequest), so the store marks
                // them read too, then messages is reloaded from it, so the list shows them as read.
                MessageManager.getInstance().markAllAsRead();

                if (activity.messages.size() > 0)
                    activity.messages.clear();

                activity.messages = MessageManager.getInstance().getMessages();

                if (activity.messages.size() > 0)
                    activity.emptyView.setVisibility(View.GONE);
                else
                    activity.emptyView.setVisibility(View.VISIBLE);
                // messages was reassigned, so a new adapter is bound to the list now held.
                activity.adapter = new MessageListAdapter(activity, activity.messages);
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
