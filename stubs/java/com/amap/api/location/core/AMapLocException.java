// Stand-in for AMap's location error (AMap SDK not available): an error code, 0 = the fix succeeded.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
