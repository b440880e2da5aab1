/*
 * Runs the phone-number login screen: phone and code fields, a code send button, a voice code link
 * and links to the service and privacy pages. Clicks and text changes go to listener classes given
 * this activity. Two countdown timers, 60 s and 10 s, are created once in initPresenters and
 * cancelled in onDestroy. onCreate runs initPresenters, initViews and fillPhone in that order, so
 * the stored phone is loaded and the field exists before the phone is written into it.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.e.a.b_2;
import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.timer.CallbackCountDownTimer;
import com.oblelio.mm.common.web.PhoneUtil;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.CaptchaSend;
import com.oblelio.mm.patient.api.CaptchaVoiceSend;
import com.oblelio.mm.patient.api.LoginRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.widget.ClearEditText;
import com.oblelio.mm.patient.widget.CommonTitle;

public class LoginActivity extends BaseActivity {
	
	ClearEditText phoneEdit;
	ClearEditText verifyEdit;
	private TextView serviceAgreeText;
	private TextView secretAgreeText;
	Button submitButton;
	TextView sendButton;
	TextView voiceVerifyText;
	private View mainLayout;
	
	CallbackCountDownTimer sendCountDown;	
	CallbackCountDownTimer voiceCountDown;	
	private final int sendWaitSeconds = 60;
	private final int voiceWaitSeconds = 10;
	/**
	 * These must stay constant literals, so the switch in goProtol can use them as case
	 * labels.
	 */
	private final int serviceAgreementType = 1;
	private final int privacyAgreementType = 2;
	LoginRequest accountPresenter = null;
	private CaptchaSend verifyPresenter;
	private CaptchaVoiceSend loginPresenter;
	String phone;
	String verifyCode;
	boolean codeSending;
	
	TextWatcher inputWatcher = new LoginTextWatcher(this);
	DebouncedClickListener clickListener = new LoginViewClickListener(this);	
	CountdownListener sendCountDownCallback = new LoginResendCountdownListener(this);
	CountdownListener voiceCountDownCallback = new LoginCountdownFinishListener(this);
	ObjectCallback voiceVerifyCallback = new LoginCallback(this);
	ObjectCallback verifyCallback = new LoginSendCodeCallback(this);
	ObjectCallback loginCallback = new LoginSimpleCallback(this);
	
	/**
	 * Opens WebViewActivity on a bundled asset page with its title. An unknown type still starts
	 * it, with neither extra set.
	 */
	void goProtol(int type) {
		Intent intent = new Intent();			
		intent.setClass(this, WebViewActivity.class);						
		switch (type) {
		case serviceAgreementType:
			intent.putExtra("webTitle", this.getString(R.string.msg_login_serv_agreement));
			intent.putExtra("webUrl", "file:///android_asset/service_policy.html");
			break;
		case privacyAgreementType:
			intent.putExtra("webTitle", this.getString(R.string.msg_login_secret_agreement));			
			intent.putExtra("webUrl", "file:///android_asset/privacy_policy.html");
			break;
		default:
			break;
		}
		startActivity(intent);
	}
	
	/**
	 * Reads and trims both fields into phone and verifyCode. An invalid phone shows a toast and
	 * returns false, and a valid phone with a valid code returns true. A valid phone with a bad
	 * code returns false with a toast when checkVerifyCode is set, and true otherwise; for
	 * example, a valid phone and an empty code with false passes.
	 */
	boolean checkValues(boolean checkVerifyCode) {
		boolean isValid = false;
		this.phone = phoneEdit.getText().toString().trim();
		this.verifyCode = verifyEdit.getText().toString().trim();
		
		if (!PhoneUtil.isValidPhone(phone)) {
			this.showToastRes(R.string.msg_login_phone_error);
			phoneEdit.requestFocus();
			return isValid;
		}
		if (PhoneUtil.isValidPhone(phone) && PhoneUtil.isValidCode(verifyCode)) {
			isValid = true;
		} else {
			if (checkVerifyCode) {
					showToastRes(R.string.msg_login_fail);
					phoneEdit.requestFocus();
			} else {
				isValid = true;
			}
		}
		return isValid;
	}
	
	private void initPresenters() {
		accountPresenter = new LoginRequest(this);
		verifyPresenter = new CaptchaSend(this);
		loginPresenter = new CaptchaVoiceSend(this);
		// The last signed-in phone from the client config, empty by default. fillPhone shows it.
		this.phone = getClientConfig().getString("lastestUser", "");
		// Created only once: 60 * 1000 = 60000 ms, counted in 1000 ms steps, for
		// sendCountDownCallback.
		if (sendCountDown == null) {
			sendCountDown = new CallbackCountDownTimer(this.sendWaitSeconds * 1000,
					1000L, sendCountDownCallback);
		}
		
		// 10 * 1000 = 10000 ms, also counted in 1000 ms steps, for voiceCountDownCallback.
		if (voiceCountDown == null) {
			voiceCountDown = new CallbackCountDownTimer(this.voiceWaitSeconds * 1000,
					1000L, voiceCountDownCallback);
		}
		// No code request is under way at start.
		codeSending = false;
	}	
			
	private void initViews() {
		this.initTitle();
		
		this.mainLayout = findViewById(R.id.mainLayout);
		this.phoneEdit = (ClearEditText) findViewById(R.id.loginPhoneEt);
		this.verifyEdit = (ClearEditText) findViewById(R.id.verifyEt);				
		this.serviceAgreeText = (TextView) findViewById(R.id.servAgreeTv);
		this.secretAgreeText = (TextView) findViewById(R.id.secretAgreeTv);
		this.sendButton = (TextView) findViewById(R.id.sendBtn);
		this.submitButton = (Button) findViewById(R.id.submitBtn);
		this.voiceVerifyText = (TextView) findViewById(R.id.voiceVerifyTv);
		
		// The watcher is attached before fillPhone sets the text, so the restored phone also
		// reaches inputWatcher.
		this.phoneEdit.addTextChangedListener(this.inputWatcher);
		this.verifyEdit.addTextChangedListener(this.inputWatcher);
		this.sendButton.setOnClickListener(this.clickListener);
		this.submitButton.setOnClickListener(this.clickListener);
		this.mainLayout.setOnClickListener(this.clickListener);
		this.serviceAgreeText.setOnClickListener(this.clickListener);
		this.secretAgreeText.setOnClickListener(this.clickListener);
		this.voiceVerifyText.setOnClickListener(this.clickListener);
	}
		
	private void initTitle() {
		CommonTitle title = (CommonTitle) this.findViewById(R.id.title);
		title.setLeftBtListener(new LoginClickListener(this));
	}
	
	private void fillPhone() {			
		phoneEdit.setText(this.phone);			
	}	
	
	//sending verify code
	protected void sendVerifyCode() {
		// Uses the phone cached by the last checkValues or initPresenters call, not the current
		// field text.
		this.showWaitingDialog(false, "");
		this.verifyPresenter.sendCaptcha(verifyCallback, this.phone);
	}
	
	protected void submitLogin() {
		// Re-reads the phone field itself. Only the phone is checked before the voice code request
		// goes out with loginCallback.
		this.phone = phoneEdit.getText().toString().trim();
		if (!PhoneUtil.isValidPhone(phone)) {
			this.showToastRes(R.string.msg_login_phone_error);
			phoneEdit.requestFocus();
		} else {
			//sending voice to the phone
			this.showWaitingDialog(false, "");
			loginPresenter.sendCaptchaVoice(loginCallback, this.phone);
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		// For request codes 4097 and 4098, an OK result finishes this screen with RESULT_OK too.
		// Other results are ignored.
		if (requestCode == 4098 
				|| requestCode == 4097)	{
			if (resultCode == RESULT_OK) {
				finishWithResult(RESULT_OK, null);
			}
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_layout);
		this.initPresenters();
		this.initViews();
		this.fillPhone();
	}

	@Override
	protected void onDestroy() {
		// Both timers are stopped before teardown so neither callback fires afterwards.
		if (sendCountDown != null) {
			sendCountDown.cancel();
		}
		if (voiceCountDown != null) {
			voiceCountDown.cancel();
		}
		super.onDestroy();
	}	
	

	@Override
    protected void onPause() {
        super.onPause();
        b_2.b("LoginScreen");
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a("LoginScreen");
        b_2.b(this);
    }
}
