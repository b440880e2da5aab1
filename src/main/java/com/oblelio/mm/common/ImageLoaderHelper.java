package com.oblelio.mm.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.download.ImageDownloadTask;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows an image from a local file or from a URL. A URL is downloaded by the app's
 * ImageDownloadTask into "<cache>_IMAGE/<hash of the url>.a", shown when saved and read from there
 * the next time. The options, when given, name the drawables shown while loading, for an empty
 * path or URL, and when the file cannot be read.
 */
public class ImageLoaderHelper {

	private final Context context;

	/** The URL each view waits for: a view that is given another image meanwhile drops it. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public ImageLoaderHelper(Context context) {
		this.context = context;
	}

	public void displayLocalImage(ImageView view, String path) {
		displayLocalImage(view, path, null);
	}

	public void displayLocalImage(ImageView view, String path, d_2 options) {
		pending.remove(view);
		if (StringUtils.isEmpty(path)) {
			showDrawable(view, options == null ? 0 : options.getEmptyUriImage());
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			showDrawable(view, options == null ? 0 : options.getFailImage());
		}
	}

	public void displayImage(ImageView view, String url) {
		displayImage(view, url, null);
	}

	public void displayImage(final ImageView view, final String url, final d_2 options) {
		if (StringUtils.isEmpty(url)) {
			displayLocalImage(view, url, options);
			return;
		}
		final String path = FileUtils.getCachePath(context) + "_IMAGE/" + Integer.toHexString(url.hashCode()) + ".a";
		if (FileUtils.exists(path)) {
			displayLocalImage(view, path, options);
			return;
		}
		pending.put(view, url);
		showDrawable(view, options == null ? 0 : options.getLoadingImage());
		new ImageDownloadTask(url, path, null) {
			@Override
			protected void onPostExecute(Object result) {
				if (url.equals(pending.get(view))) {
					displayLocalImage(view, path, options);
				}
			}
		}.execute();
	}

	private static void showDrawable(ImageView view, int resId) {
		if (resId != 0) {
			view.setImageResource(resId);
		}
	}
}
