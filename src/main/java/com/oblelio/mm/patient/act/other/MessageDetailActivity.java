/*
 * Displays one message, found in MessageManager by the "messageId" extra. onCreate loads the
 * record, then finds the views, then fills them; fillViews needs both of the earlier steps. In the
 * timestamp, today's or yesterday's date is swapped for a localized word.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Bundle;
import android.widget.TextView;

import com.e.a.b_2;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.MessageManager;
import com.oblelio.mm.patient.data.PatientRecord;
import com.oblelio.mm.patient.widget.CommonTitle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageDetailActivity extends BaseActivity {
	private PatientRecord message;
	private String messageId;
	private TextView titleView, timeView, contentView;

	private void loadMessage(){
		// The id is the getContent value that MessageActivity put into the intent.
		this.messageId = this.getIntent().getStringExtra("messageId");
		this.message = MessageManager.getInstance().findMessage(messageId);
	}
	
	private void initViews(){
		this.initTitleBar();
		this.titleView = (TextView) this.findViewById(R.id.titleTv);
		this.timeView = (TextView) this.findViewById(R.id.timeTv);
		this.contentView = (TextView) this.findViewById(R.id.contentTv);
	}
	
	private void initTitleBar() {
		CommonTitle title = (CommonTitle) this.findViewById(R.id.title);
		title.setLeftBtListener(new MessageDetailClickListener(this));
	}
	
	/**
	 * The title view shows getTime and the body shows getAuthor; the time line comes from
	 * formatTime, which reads getCategory.
	 */
	private void fillViews(){
		this.titleView.setText(this.message.getTime());
		this.timeView.setText(this.formatTime());
		this.contentView.setText(this.message.getAuthor());
	}

	/**
	 * Parses the category text as yyyy-MM-dd HH:mm. If its date equals today's or yesterday's
	 * date, that date is replaced by the localized word, giving text such as "<today> 09:30". Text
	 * that does not parse is returned unchanged.
	 */
	private String formatTime(){
		SimpleDateFormat onlyDateFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		SimpleDateFormat dateTimeFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		String timeText = this.message.getCategory();
		try {
			Date when = dateTimeFmt.parse(timeText);
			// Reformatting makes the date part exactly the yyyy-MM-dd text that replace searches
			// for.
			timeText = dateTimeFmt.format(when);
			String whenDateText = onlyDateFmt.format(when);
			String today = DateFormatUtils.formatDateAfterDays("yyyy-MM-dd", 0);
			String yesterday = DateFormatUtils.formatDateAfterDays("yyyy-MM-dd", -1);
			if(whenDateText.equals(today)){
				timeText = timeText.replace(today, this.getString(R.string.msg_today));
			} else if(whenDateText.equals(yesterday)){
				timeText = timeText.replace(yesterday, this.getString(R.string.msg_yesterday));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeText;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message_detail_layout);
		this.loadMessage();
		this.initViews();
		this.fillViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		b_2.b("MessageDetailScreen");
		b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		b_2.a("MessageDetailScreen");
		b_2.b(this);
	}
}
