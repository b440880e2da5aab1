/*
 * Receives a result code together with a Bundle of data.
 */
package com.oblelio.mm.common.callback;

import android.os.Bundle;

public interface BundleCallback {
	void onResult(int what, Bundle data);
}
