// Stand-in for AMap's reverse-geocode result (AMap SDK not available).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
	private final RegeocodeQuery query;
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
		this.query = query;
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
