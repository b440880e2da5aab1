/*
 * Downloads one image in the background, decodes it into a Bitmap and writes it to a temporary
 * file first. It then moves that file onto the target path and calls the callback. Errors are only
 * printed, and the callback fires only after a decoded image has been saved and renamed into
 * place.
 */
package com.oblelio.mm.patient.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownloadTask extends AsyncTask<Integer, Integer, Object> {

	private String url = "";
	private String filePath = "";
	private String tempPath = "";
	private ImageDownloadCallback callback = null;

	public ImageDownloadTask(String url, String filePath, ImageDownloadCallback callback) {
		this.url = url;
		this.filePath = filePath;
		// Only a target ending in .a gets a sibling temp path, for example /cache/p1.a becomes
		// /cache/p1.b; otherwise tempPath stays empty.
		if (filePath.endsWith(".a")) {
			this.tempPath = filePath.replace(".a", ".b");
		}
		this.callback = callback;
	}

	private void downloadImage() {
		if (StringUtils.isEmpty(url) || StringUtils.isEmpty(filePath)) {
			return;
		}

		HttpURLConnection c = null;
		InputStream is = null;
		try {
			URL u = new URL(url);
			c = (HttpURLConnection) u.openConnection();
			c.setDoInput(true);
			c.connect();
			is = c.getInputStream();
			// BitmapFactory returns null for data it cannot decode, which skips both the save and
			// the callback.
			Bitmap b = BitmapFactory.decodeStream(is);

			// 先保存到临时文件，成功后再替换目标文件
			if ((b != null) && (FileUtils.saveBitmap(b, tempPath))) {
				if (FileUtils.exists(filePath)) {
					FileUtils.delete(filePath);
				}
				FileUtils.rename(tempPath, filePath);
				if (callback != null) {
					// This runs on the AsyncTask worker thread, so the callback must not touch
					// views directly.
					callback.onDownloaded();
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (c != null) {
				c.disconnect();
			}
		}
	}

	@Override
	protected Integer doInBackground(Integer... values) {
		// The execute arguments are ignored; all of the task's inputs come from the constructor.
		downloadImage();

		return null;
	}

}
