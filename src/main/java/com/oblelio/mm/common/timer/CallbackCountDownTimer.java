package com.oblelio.mm.common.timer;

import android.os.CountDownTimer;

import com.oblelio.mm.common.callback.CountdownListener;

/** A CountDownTimer that hands its ticks and its end to a listener. */
public class CallbackCountDownTimer extends CountDownTimer {

	private final CountdownListener listener;

	public CallbackCountDownTimer(long millisInFuture, long countDownInterval, CountdownListener listener) {
		super(millisInFuture, countDownInterval);
		this.listener = listener;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		listener.onTick(millisUntilFinished);
	}

	@Override
	public void onFinish() {
		listener.onFinish();
	}
}
