/*
 * A chained-setter dialog built from one inflated layout. The constructor inflates and binds the
 * title, message, input and two button views. Each setter reveals its view, fills it and returns
 * the dialog, so calls can be chained before show(). The button setters and setInput record in
 * mode which controls are in use. Each button setter hands clicks to a LeftButtonListener or
 * RightButtonListener, which read this dialog's package-private fields and showToastById to decide
 * whether to call back or dismiss.
 */
package com.oblelio.mm.patient.base;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.widget.ClearEditText;

public class AlertDialog2 extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private TextView rightButton;
	TextView leftButton;
	ClearEditText inputView;
	/**
	 * Starts at -1 until a button or input is set. setInput forces MODE_INPUT, which the button
	 * listeners test as the literal 3 to block empty input. The button setters only change -1 or
	 * 1, so later calls leave 3 in place.
	 */
	int mode;
	final private int MODE_ONE_BUTTON = 1;
	final private int MODE_TWO_BUTTONS = 2;
	final private int MODE_INPUT = 3;
	ButtonClickListener leftListener, rightListener;
	private Toast toast;
	/** 记录输入框的默认内容对应的资源ID */
	int inputHintRes;

	public AlertDialog2(Context context, int theme) {
		super(context, theme);

		initViews();
	}

	private void initViews() {
		View v = View.inflate(getContext(), R.layout.alert_dialog_layout, null);
		titleView = (TextView) v.findViewById(R.id.alert_title);
		messageView = (TextView) v.findViewById(R.id.alert_msg);
		inputView = (ClearEditText) v.findViewById(R.id.alert_input);
		rightButton = (TextView) v.findViewById(R.id.alert_right_btn);
		leftButton = (TextView) v.findViewById(R.id.alert_left_btn);
		mode = -1;

		setContentView(v);
	}

	void showToastById(int stringId) {
		// One toast per dialog is reused, so a repeated warning replaces the text and restarts the
		// short duration.
		if (toast == null) {
			toast = Toast.makeText(getContext(), stringId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(stringId);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public AlertDialog2 setAlertTitle(int stringId) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getContext().getString(stringId));
		return this;
	}

	public AlertDialog2 setLeftButton(int stringId, ButtonClickListener listener) {
		// The first button moves -1 to one-button mode and the second moves it to two-button mode;
		// input mode (3) is kept. Example: setInput, then setRightButton, then setLeftButton
		// leaves mode at 3.
		if (mode < 0) {
			mode = MODE_ONE_BUTTON;
		} else if (mode == MODE_ONE_BUTTON) {
			mode = MODE_TWO_BUTTONS;
		}
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getContext().getString(stringId));
		this.leftListener = listener;

		// A null listener still gets a click handler; the handler then only dismisses the dialog.
		leftButton.setOnClickListener(new LeftButtonListener(AlertDialog2.this));
		return this;
	}

	public AlertDialog2 setMessage(String msg) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(msg);
		return this;
	}

	public AlertDialog2 setInput(String defValue, int hintId) {
		mode = MODE_INPUT;
		// Kept so the listeners can toast the same hint text when the user confirms with an empty
		// field.
		inputHintRes = hintId;

		inputView.setVisibility(View.VISIBLE);
		inputView.setText(defValue);
		inputView.setHint(getContext().getString(hintId));

		return this;
	}

	public AlertDialog2 setCancelableOption(boolean b) {
		super.setCancelable(b);
		return this;
	}

	public AlertDialog2 setRightButton(int stringId, ButtonClickListener listener) {
		if (mode < 0) {
			mode = MODE_ONE_BUTTON;
		} else if (mode == MODE_ONE_BUTTON) {
			mode = MODE_TWO_BUTTONS;
		}
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getContext().getString(stringId));
		this.rightListener = listener;

		rightButton.setOnClickListener(new RightButtonListener(AlertDialog2.this));
		return this;
	}

	public AlertDialog2 setHtmlMessage(String html) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(Html.fromHtml(html));
		return this;
	}

}
