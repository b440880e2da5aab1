package com.oblelio.mm.common.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Blurs a picture, e.g. the head picture behind the Mine header: a box blur of RADIUS pixels run
 * PASSES times across and down, which comes close to a Gaussian blur. Edge pixels repeat outward.
 */
public final class BlurUtils {

	private static final int RADIUS = 8;
	private static final int PASSES = 2;

	private BlurUtils() {
	}

	/** A new blurred bitmap; null for a null bitmap. */
	public static Bitmap blur(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		int[] temp = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < PASSES; i++) {
			blurLines(pixels, temp, height, width, width, 1);
			blurLines(temp, pixels, width, 1, height, width);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, width, 0, 0, width, height);
		return blurred;
	}

	/** The blurred picture of an image file; null when the file cannot be read. */
	public static Bitmap blurFile(Context context, String path) {
		return blur(context, BitmapFactory.decodeFile(path));
	}

	/**
	 * Averages each pixel with the RADIUS pixels on either side along its line. Line n starts at
	 * n * lineStep and its pixels are step apart.
	 */
	private static void blurLines(int[] src, int[] dst, int lines, int lineStep, int length, int step) {
		int size = RADIUS * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int k = -RADIUS; k <= RADIUS; k++) {
				int p = src[start + clamp(k, length) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < length; i++) {
				dst[start + i * step] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
				int out = src[start + clamp(i - RADIUS, length) * step];
				int in = src[start + clamp(i + RADIUS + 1, length) * step];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int index, int length) {
		return Math.max(0, Math.min(length - 1, index));
	}
}
