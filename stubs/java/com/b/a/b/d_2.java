// Stand-in for the image loader's display options (obfuscated name): drawable ids, 0 for none.
package com.b.a.b;

public class d_2 {

	private final int loadingImage;
	private final int emptyUriImage;
	private final int failImage;

	d_2(int loadingImage, int emptyUriImage, int failImage) {
		this.loadingImage = loadingImage;
		this.emptyUriImage = emptyUriImage;
		this.failImage = failImage;
	}

	public int getLoadingImage() {
		return loadingImage;
	}

	public int getEmptyUriImage() {
		return emptyUriImage;
	}

	public int getFailImage() {
		return failImage;
	}
}
