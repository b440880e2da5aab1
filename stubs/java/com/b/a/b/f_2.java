// Stand-in for the image loader's display-options builder (obfuscated names).
package com.b.a.b;

/**
 * Keeps the three drawables that common.ImageLoaderHelper shows while loading, for an empty URL
 * and on failure.
 */
public class f_2 {

	private int loadingImage;
	private int emptyUriImage;
	private int failImage;

	/** showImageOnLoading. */
	public f_2 a(int resId) {
		loadingImage = resId;
		return this;
	}

	/** showImageForEmptyUri. */
	public f_2 b(int resId) {
		emptyUriImage = resId;
		return this;
	}

	/** showImageOnFail. */
	public f_2 c(int resId) {
		failImage = resId;
		return this;
	}

	/** build. */
	public d_2 a() {
		return new d_2(loadingImage, emptyUriImage, failImage);
	}
}
