/*
 * Shows PatientRecord items as message rows: the title from getTime, the content from getAuthor
 * and a time built from getCategory, with today or yesterday named. Rows reuse views through
 * MessageViewHolder. A note of "0" paints the row black and any other note paints it grey.
 */
package com.oblelio.mm.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.PatientRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList messages;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dateTimeFormat;

    public MessageListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.messages = items;
        // Chinese-locale patterns: dateTimeFormat parses and reprints the stored time, and
        // dateFormat gives its date part for comparison with today and yesterday.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    /**
     * Parses getCategory with the minute pattern, which reads only the leading part, so trailing
     * seconds are accepted and dropped on reprint. If the date part equals today or yesterday,
     * that text is replaced by the matching string, giving the today word followed by the HH:mm
     * time. An unparsable value is returned unchanged.
     */
    private String formatTime(PatientRecord message) {
        String time = message.getCategory();
        try {
            Date date = dateTimeFormat.parse(time);
            time = dateTimeFormat.format(date);
            String dateOnly = dateFormat.format(date);
            String today = DateFormatUtils.formatDateAfterDays("yyyy-MM-dd", 0);
            String yesterday = DateFormatUtils.formatDateAfterDays("yyyy-MM-dd", -1);
            if (dateOnly.equals(today)) {
                time = time.replace(today, context.getString(R.string.msg_today));
            } else if (dateOnly.equals(yesterday)) {
                time = time.replace(yesterday, context.getString(R.string.msg_yesterday));
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return time;
    }

    public PatientRecord getMessage(int position) {
        return (PatientRecord)messages.get(position);
    }

    public int getCount() {
        return messages.size();
    }

    public Object getItem(int position) {
        return getMessage(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MessageViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.message_item_layout, parent, false);
            holder = new MessageViewHolder(this);
            holder.titleText = (TextView)view.findViewById(R.id.titleTv);
            holder.timeText = (TextView)view.findViewById(R.id.timeTv);
            holder.contentText = (TextView)view.findViewById(R.id.contentTv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MessageViewHolder)view.getTag();
        }
        PatientRecord message = getMessage(position);
        holder.titleText.setText(message.getTime());
        holder.timeText.setText(formatTime(message));
        holder.contentText.setText(message.getAuthor());
        if (message.getNote().equals("0")) { // 未读消息
            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_black));
            holder.contentText.setTextColor(context.getResources().getColor(R.color.color_black));
        } else {
            holder.titleText.setTextColor(0xFF8C8C8C);
            holder.timeText.setTextColor(0xFF8C8C8C);
            holder.contentText.setTextColor(0xFF8C8C8C);
        }

        return view;
    }
}
