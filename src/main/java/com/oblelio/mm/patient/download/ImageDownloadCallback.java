/*
 * Callback that ImageDownloadTask invokes once an image has been saved to its target path.
 */
package com.oblelio.mm.patient.download;

public abstract interface ImageDownloadCallback {
	public abstract void onDownloaded();
}
