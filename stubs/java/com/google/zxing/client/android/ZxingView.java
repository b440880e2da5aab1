// Stand-in for the camera QR scanner view (com.google.zxing.client.android, not on Maven Central): a plain
// view with no camera; decode(text) hands the listener the text a scan would have read.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class ZxingView extends View {
	private IHandleDecodeListener listener;

	public ZxingView(Context context) {
		super(context);
	}

	public ZxingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity activity, IHandleDecodeListener listener) {
		this.listener = listener;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void resetScanView() {
	}

	/** What the camera delivers when it reads a QR code holding this text. */
	public void decode(String text) {
		listener.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
	}
}
