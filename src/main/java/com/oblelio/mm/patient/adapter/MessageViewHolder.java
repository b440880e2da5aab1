/*
 * Holds one message row's three text views, so rebinding a recycled row skips the lookups.
 */
package com.oblelio.mm.patient.adapter;

import android.widget.TextView;

class MessageViewHolder {
    TextView titleText;
    TextView timeText;
    TextView contentText;
    final MessageListAdapter adapter;

    MessageViewHolder(MessageListAdapter adapter) {
        this.adapter = adapter;
    }
}
