// Stand-in for AMap cloud search's error (AMap cloud SDK not available): a checked exception for a bad query.
package com.amap.api.cloud.model;

public class AMapCloudException extends Exception {
	public AMapCloudException(String message) {
		super(message);
	}
}
