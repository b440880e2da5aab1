package com.oblelio.mm.common.b;

import android.os.Bundle;

/** The host of a multi-step flow: a step reports its result (4098 = step done) with its args. */
public interface OnStepResultListener {
	void onStepResult(int requestCode, Bundle args);
}
