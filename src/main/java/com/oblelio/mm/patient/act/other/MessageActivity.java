/*
 * Shows the message list cached in MessageManager in a pull-to-refresh list, then starts a refresh
 * as soon as the screen opens. onCreate runs initData, initViews and showMessages in that order.
 * initViews reads pullLoadEnabled from initData, and showMessages needs the adapter from initData
 * and the list views from initViews. A tap on a row either opens MessageDetailActivity at once or
 * first sends a read request handled by detailCallback. A long press asks whether to delete the
 * row. selectedIndex carries the chosen row from the click handlers to openMessageDetail.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.e.a.b_2;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.MessageListAdapter;
import com.oblelio.mm.patient.api.MessageDeleteRequest;
import com.oblelio.mm.patient.api.MessageListRequest;
import com.oblelio.mm.patient.api.MessageReadAllRequest;
import com.oblelio.mm.patient.api.MessageReadRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.MessageManager;
import com.oblelio.mm.patient.data.PatientRecord;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	/**
	 * Row data taken from MessageManager; openMessageDetail indexes it with selectedIndex.
	 */
	ArrayList messages;
	/**
	 * Stays null when there were no cached messages at start, and then showMessages attaches no
	 * adapter.
	 */
	MessageListAdapter adapter = null;
	PullListView pullListView;
	ListView listView;
	View emptyView;
	boolean loaded;
	boolean pullLoadEnabled;
	/**
	 * Position of the last tapped or long-pressed row, read later by openMessageDetail.
	 */
	int selectedIndex;
	int pageIndex;
	MessageDeleteRequest listLoader;
	private MessageReadRequest detailLoader = null;
	MessageReadAllRequest deleteHandler = null;
	MessageListRequest readHandler = null;
	
	PullRefreshListener refreshListener = new MessageRefreshListener(this);
	ObjectCallback loadCallback = new MessageListCallback(this);
	ObjectCallback detailCallback = new MessageReadCallback(this);
	ObjectCallback deleteCallback = new MessageClearCallback(this);
	ObjectCallback readAllCallback = new MessageDeleteCallback(this);

	/**
	 * Builds the adapter only when cached messages exist, starts paging at page 1 and creates one
	 * request object per server call.
	 */
	private void initData(){
		messages = MessageManager.getInstance().getMessages();
		if (messages.size() > 0) {
			adapter = new MessageListAdapter(this, messages);
		}
		pageIndex = 1;
		pullLoadEnabled = true;
		readHandler = new MessageListRequest(this);
		detailLoader = new MessageReadRequest(this);
		deleteHandler = new MessageReadAllRequest(this);
		listLoader = new MessageDeleteRequest(this);
	}
	
	/**
	 * An empty time means none was saved yet. In that case the current time is formatted as
	 * year-month-day hour:minute and stored under "MessageList" before it goes on the list header.
	 */
	final void updateRefreshTime(String time){
		if (StringUtils.isEmpty(time)) {
			time=DateFormatUtils.formatTime("yyyy-MM-dd HH:mm", System.currentTimeMillis());
			getRefreshTimePrefs().edit().putString("MessageList", time).commit();
		}
		pullListView.setLastUpdatedLabel(time);
	}
	
	private void initViews() {
		initTitleBar();
		emptyView=this.findViewById(R.id.emptyView);
		pullListView = (PullListView) findViewById(R.id.listview);
		pullListView.setPullLoadEnabled(pullLoadEnabled);
		// Only the pull gesture loads; scrolling to the end of the list does not.
		pullListView.setScrollLoadEnabled(false);
		listView = (ListView) pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// A transparent cache hint and selector, with no divider, let rows draw over the layout's
		// own background.
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.mm_trans);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		pullListView.setOnRefreshListener(refreshListener);
	}
	
	private void initTitleBar() {
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setTitleText(R.string.title_message);
		title.setVisibility(View.VISIBLE);
		title.setLeftBtListener(new MessageBackClickListener(this));
		title.setTitleRightText(R.string.btn_message_read_all);
		title.setRightBtListener(new MessageMarkReadClickListener(this));
	}
	
	private void showMessages(){
		// Passing the saved time, or "" when none is saved, lets updateRefreshTime create and
		// store one on first use.
		updateRefreshTime(getRefreshTimePrefs().getString("MessageList", ""));
		if(messages.size() > 0){
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}
	
	final void openMessageDetail(){
		Intent intent = new Intent();
		intent.setClass(this, MessageDetailActivity.class);
		// The record's getContent value is sent as "messageId", and MessageDetailActivity looks
		// the record up by it in MessageManager.
		intent.putExtra("messageId", ((PatientRecord)messages.get(selectedIndex)).getContent());
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_pulllistview_layout);
		initData();
		initViews();
		showMessages();
		// Refreshes right after the cached rows are shown, so the user sees old data while new
		// data loads.
		pullListView.doPullRefreshing(true, 500);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		PatientRecord message = adapter.getMessage(position);
		// Records whose note is "1" open the detail with no server call. Any other record first
		// goes through detailLoader while a waiting dialog is up, and detailCallback handles the
		// reply.
		if (message.getNote().equals("1")) {
			this.openMessageDetail();
		} else {
			showWaitingDialog(false, "");
			this.detailLoader.request(detailCallback, message.getContent());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		// Returning true consumes the long press, so onItemClick does not also fire for the same
		// touch.
		showOkCancelDialog(this, this.getString(R.string.msg_more_message_delete), null, new MessageItemDialogCallback(this));
		return true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		b_2.b("MessageListScreen");
		b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		b_2.a("MessageListScreen");
		b_2.b(this);
	}
}
