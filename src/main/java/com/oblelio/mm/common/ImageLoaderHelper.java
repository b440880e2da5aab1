package com.oblelio.mm.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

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

	public void displayLocalImage(ImageView view, String path, DisplayImageOptions options) {
		pending.remove(view);
		if (StringUtils.isEmpty(path)) {
			showDrawable(view, options == null ? null : options.getImageForEmptyUri(context.getResources()));
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			showDrawable(view, options == null ? null : options.getImageOnFail(context.getResources()));
		}
	}

	public void displayImage(ImageView view, String url) {
		displayImage(view, url, null);
	}

	public void displayImage(final ImageView view, final String url, final DisplayImageOptions options) {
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
		showDrawable(view, options == null ? null : options.getImageOnLoading(context.getResources()));
		new ImageDownloadTask(url, path, null) {
			@Override
			protected void onPostExecute(Object result) {
				if (url.equals(pending.get(view))) {
					displayLocalImage(view, path, options);
				}
			}
		}.execute();
	}

	private static void showDrawable(ImageView view, Drawable drawable) {
		if (drawable != null) {
			view.setImageDrawable(drawable);
		}
	}
}
