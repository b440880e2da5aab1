// Stand-in for the camera scanner's decode callback (com.google.zxing.client.android, not on Maven Central).
package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface IHandleDecodeListener {
	void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
