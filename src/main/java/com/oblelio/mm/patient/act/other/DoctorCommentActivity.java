/*
 * Shows the comments about a doctor passed in the "doctor" extra, with four header text views
 * filled from that object. initData reads the extra first; without it the screen shows an error
 * toast, finishes, and onCreate returns before any view is set up. This order matters because
 * refreshView and showDoctorScores both read doctor. Otherwise cached comments are looked up by
 * the doctor's title, the list is built, and a pull refresh starts. Pressing back returns the
 * doctor object to the caller with RESULT_OK.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.stats.agent.Analytics;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.CommentAdapter;
import com.oblelio.mm.patient.api.CommentList;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.CommentDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

public class DoctorCommentActivity extends BaseActivity
{
	PullListView pullListView;

	ListView listView;
	View emptyView;
	private TextView skillScoreView;
	private TextView serviceScoreView;
	private TextView timeScoreView;
	private TextView commentCountView;
	boolean loaded;
	/**
	 * Starts true and is used to enable pull-up loading when the views are built.
	 */
	boolean hasMore;
	/**
	 * Page counter for comment loading, set to 1 in initData.
	 */
	int pageIndex;
	/**
	 * Cached comments for this doctor; the adapter is only built when this list has rows.
	 */
	ArrayList comments;
	CommentAdapter commentAdapter = null;
	Message2 doctor;
	CommentList commentLoader;

	PullRefreshListener refreshListener = new DoctorCommentPullListener(this);
	ObjectCallback commentCallback = new DoctorCommentListCallback(this);

	private void initData()
	{
		doctor = ((Message2)this.getIntent().getSerializableExtra("doctor"));

		if (doctor == null) {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		} else {
			// Comments are cached per doctor and looked up by the doctor's title value.
			comments = CommentDao.getInstance().findByProvider(
				doctor.getTitle());

			if (comments.size() > 0) {
				commentAdapter = new CommentAdapter(this, comments);
			}
			pageIndex = 1;
			hasMore = true;

			commentLoader = new CommentList(this);
		}
	}

	/**
	 * With an empty stored label it saves the current time as yyyy-MM-dd HH:mm under "CommentList"
	 * with a synchronous commit, then shows it.
	 */
	final void updateLastUpdated(String lastUpdated) {
		if (StringUtils.isEmpty(lastUpdated)) {
			lastUpdated = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm",
				System.currentTimeMillis());
			getRefreshTimePrefs().edit().putString("CommentList", lastUpdated).commit();
		}
		pullListView.setLastUpdatedLabel(lastUpdated);
	}

	private void initViews()
	{
		initTitle();

		skillScoreView = ((TextView)findViewById(R.id.skillScore));
		serviceScoreView = ((TextView)findViewById(R.id.serviceScore));
		timeScoreView = ((TextView)findViewById(R.id.timeScore));
		commentCountView = ((TextView)findViewById(R.id.commentNumTv));
		emptyView = findViewById(R.id.emptyView);
		pullListView = ((PullListView)findViewById(R.id.listview));
		pullListView.setPullLoadEnabled(hasMore);
		pullListView.setScrollLoadEnabled(false);
		listView = ((ListView)pullListView.getRefreshableView());

		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.mm_trans);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);

		pullListView.setOnRefreshListener(refreshListener);
	}

	private void initTitle()
	{
		CommonTitle commonTitle = (CommonTitle)findViewById(R.id.title);
		commonTitle.setTitleText(R.string.title_comment);
		commonTitle.setVisibility(View.VISIBLE);
		commonTitle.setLeftBtListener(new DoctorCommentSubmitClickListener(
			this));
	}

	private void refreshView() {
		updateLastUpdated(this.getRefreshTimePrefs().getString(
			"CommentList", ""));

		// The empty view reflects only the cached comment count at this point.
		if (comments.size() > 0)
			emptyView.setVisibility(View.GONE);
		else {
			emptyView.setVisibility(View.VISIBLE);
		}

		if (this.commentAdapter != null)
			listView.setAdapter(this.commentAdapter);

		showDoctorScores();
	}

	/**
	 * The four header views take their text straight from the name, type, desc and phone values of
	 * the doctor object, in that order.
	 */
	final void showDoctorScores()
	{
		skillScoreView.setText(doctor.getName());
		serviceScoreView.setText(doctor.getType());
		timeScoreView.setText(doctor.getDesc());
		commentCountView.setText(doctor.getPhone());
	}

	/**
	 * Back does not do a plain finish: it hands the doctor extra back to the caller with
	 * RESULT_OK.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		intent.putExtra("doctor", doctor);
		this.finishWithResult(RESULT_OK, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.doctor_comment_layout);

		initData();
		// initData has already finished the activity in this case; building the views would read a
		// null doctor.
		if (doctor == null) {
			return;
		}
		initViews();
		refreshView();

		// A refresh is started whether or not cached comments were found.
		pullListView.startRefreshing(true, 500L);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		Analytics.onPageEnd("ProviderCommentScreen");
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Analytics.onPageStart("ProviderCommentScreen");
		Analytics.onResume(this);
	}
}
