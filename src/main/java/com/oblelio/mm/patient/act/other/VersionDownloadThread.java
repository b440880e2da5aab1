/*
 * Downloads the update package to apkPath on a background thread and reports through
 * activity.handler. It sends 4097 after each read, with retryCount holding the percent, and 4098
 * once the stream ends. The loop keeps reading while activity.downloading is false, and
 * VersionViewClickListener sets it true to stop. The activity is finished when run returns,
 * whether the download ended, stopped or failed.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Environment;

import com.oblelio.mm.common.web.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class VersionDownloadThread extends Thread {
	final VersionActivity activity;
	VersionDownloadThread(VersionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// Without mounted external storage nothing is fetched, and the activity just finishes.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				URL url = new URL(activity.versionInfo.getVersionUrl());
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					conn.connect();
					// getContentLength returns -1 when the length is unknown, and then the percent
					// is left unchanged.
					int length = conn.getContentLength();
					is = conn.getInputStream();

					File cacheFolder = new File(FileUtils.getCacheDir(activity));
					if (!cacheFolder.exists()) {
						cacheFolder.mkdir();
					}

					File apkFile = new File(activity.apkPath);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					do {
						int numread = is.read(buf);
						count += numread;
						if (length > 0) {
							// With 512000 of 1024000 bytes read this gives 0.5*100 = 50; float
							// division keeps the fraction until the cast to int.
							activity.retryCount = (int) (((float) count / length) * 100);
						}
						// 下载进度
						activity.handler.sendEmptyMessage(4097);
						// A read of -1 marks the end of the stream, so 4098 is sent and the loop
						// exits before writing.
						if (numread <= 0) {
							// 下载完成通知安装
							activity.handler.sendEmptyMessage(4098);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!activity.downloading);// 点击取消就停止下载
				} finally {
					// The nested finally blocks close the file, then the input stream, then
					// disconnect, each running even if the previous close throws.
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						try {
							if (is != null) {
								is.close();
							}
						} finally {
							conn.disconnect();
						}
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Also reached after an IOException, so a failed download closes the screen as well.
		activity.finish();
	}
}
