/*
 * Collects free-text feedback and sends it to the server through AdviseRequest. One debounced
 * listener serves both the main layout and the submit button. validateFeedback must run before
 * submitFeedback, because it copies the input into feedbackText, the value that submitFeedback
 * sends. An empty entry refocuses the input and shows an error toast instead of sending.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.stats.agent.Analytics;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.AdviseRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.widget.ClearEditText;
import com.oblelio.mm.patient.widget.CommonTitle;

public class FeedbackActivity extends BaseActivity
{
	private View mainLayout;
	private ClearEditText feedbackInput;
	private Button submitButton;
	/**
	 * Snapshot of the input taken by validateFeedback; submitFeedback sends whatever was last
	 * stored here.
	 */
	private String feedbackText;
	private AdviseRequest feedbackLoader;
	DebouncedClickListener clickListener = new FeedbackSubmitClickListener(this);

	ObjectCallback submitCallback = new FeedbackResultCallback(this);

	private void initData()
	{
		feedbackLoader = new AdviseRequest(this);
	}

	private void initView() {
		initTitle();

		mainLayout = findViewById(R.id.mainLayout);
		feedbackInput = ((ClearEditText)findViewById(R.id.feedbackEt));
		submitButton = ((Button)findViewById(R.id.submitBtn));

		// Both views share a single listener instance, so its debounce covers taps on either of
		// them.
		mainLayout.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
	}

	private void initTitle()
	{
		CommonTitle commonTitle = (CommonTitle)findViewById(R.id.title);
		commonTitle.setLeftBtListener(new FeedbackCloseClickListener(
			this));
	}

	final void submitFeedback()
	{
		// The waiting dialog is shown before the request starts; submitCallback receives the
		// server's reply.
		showWaitingDialog(false, "");
		feedbackLoader.request(submitCallback, feedbackText);
	}

	final boolean validateFeedback()
	{
		// Reads the text fresh on each validation, so edits made after a failed attempt are used.
		this.feedbackText = feedbackInput.getText().toString();

		// An empty entry moves focus back to the input so the user can type straight away, and the
		// caller receives false.
		if (StringUtils.isEmpty(this.feedbackText)) {
			feedbackInput.requestFocus();

			showToastRes(R.string.msg_more_feedback_error);
			return false;
		}
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback_layout);

		initData();
		initView();
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();

		Analytics.onPageEnd("FeedbackScreen");
		Analytics.onPause(this);
	}

	protected void onResume() {
		super.onResume();

		Analytics.onPageStart("FeedbackScreen");
		Analytics.onResume(this);
	}
}
