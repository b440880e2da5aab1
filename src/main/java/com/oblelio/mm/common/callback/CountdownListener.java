/*
 * Receives the remaining milliseconds on each tick, then the end of a countdown.
 */
package com.oblelio.mm.common.callback;

public interface CountdownListener {
	void onTick(long millisUntilFinished);

	void onFinish();
}
