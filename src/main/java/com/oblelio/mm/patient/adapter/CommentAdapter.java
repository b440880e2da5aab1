/*
 * Binds Comment records to rows of comment_item_layout, showing name, content, service name and a
 * formatted comment time. formatDate parses the time with a yyyy-MM-dd pattern and replaces it
 * with the localized today or yesterday label when it matches. Views are reused through a
 * CommentViewHolder stored in each row's tag.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 评价适配器
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	
	/**
	 * Both formatters use the same pattern and locale, so formatting a date parsed by one with the
	 * other yields the same text.
	 */
	private SimpleDateFormat dateFormatter;
	private SimpleDateFormat dateParser;

	public CommentAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		
		this.dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		this.dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	}
	
	/**
	 * 格式化时间
	 */
	private String formatDate(com.oblelio.mm.patient.data.Comment item) {
		// The raw time string is returned unchanged when it cannot be parsed; the exception is
		// only printed.
		String timeText = item.getCommentTime();
		try {
			Date timeDate = dateParser.parse(timeText);
			// Re-formatting the parsed date drops any text after the date part, because parse
			// reads only the leading prefix that matches the pattern.
			timeText = dateParser.format(timeDate);
			String formatdate = dateFormatter.format(timeDate);
			String today = DateFormatUtils.formatDateAfterDays(
					"yyyy-MM-dd", 0);
			String yesterday = DateFormatUtils.formatDateAfterDays(
					"yyyy-MM-dd", -1);
			// Since formatdate and timeText are equal here, the replace swaps the whole string for
			// the label, and any other date is shown as plain yyyy-MM-dd text.
			if (formatdate.equals(today)) {
				timeText = timeText.replace(today, context.getString(R.string.msg_today));
			} else if (formatdate.equals(yesterday)) {
				timeText = timeText.replace(yesterday, context.getString(R.string.msg_yesterday));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeText;
	}

	public com.oblelio.mm.patient.data.Comment getComment(int index) {
		return (com.oblelio.mm.patient.data.Comment) items.get(index);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return getComment(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// 初始化
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_item_layout, parent, false);
			holder = new CommentViewHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.nameTv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.timeTv);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.contentTv);
			holder.serviceView = (TextView) convertView.findViewById(R.id.servInforTv);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// 获取数据
		com.oblelio.mm.patient.data.Comment item = getComment(index);
		// 绑定数据
		holder.nameView.setText(item.getCommentName());
		// Today and yesterday are worked out again for every bound row, so the labels follow the
		// clock at bind time.
		holder.timeView.setText(formatDate(item));
		holder.contentView.setText(item.getCommentContent());
		holder.serviceView.setText(item.getCommentServName());

		return convertView;
	}

}
