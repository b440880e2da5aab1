package com.oblelio.mm.common.web;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's files. Every directory getter names the same directory, the app's own files
 * directory, with a trailing "/": callers write a file through one name and read it through another.
 */
public final class FileUtils {

	private FileUtils() {
	}

	public static String getAppDir(Context context) {
		return context.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
	}

	public static String getBaseDir(Context context) {
		return getAppDir(context);
	}

	public static String getCacheDir(Context context) {
		return getAppDir(context);
	}

	public static String getCacheDirPath(Context context) {
		return getAppDir(context);
	}

	public static String getCachePath(Context context) {
		return getAppDir(context);
	}

	public static String getDirPath(Context context) {
		return getAppDir(context);
	}

	public static String getStorageDir(Context context) {
		return getAppDir(context);
	}

	public static String getStoragePath(Context context) {
		return getAppDir(context);
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean fileExists(String path) {
		return exists(path);
	}

	public static boolean isFileExists(String path) {
		return exists(path);
	}

	/** Deletes a file, or a directory with all it holds. */
	public static boolean delete(String path) {
		return path != null && deleteRecursively(new File(path));
	}

	public static boolean deleteFile(String path) {
		return delete(path);
	}

	private static boolean deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) deleteRecursively(child);
		}
		return file.delete();
	}

	/** Saves the bitmap as PNG, or as JPEG for a ".jpg" path, making the parent directories. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) return false;
		File file = new File(path);
		file.getParentFile().mkdirs();
		Bitmap.CompressFormat format = path.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(format, 90, out);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean rename(String from, String to) {
		File target = new File(to);
		target.delete();
		return new File(from).renameTo(target);
	}
}
