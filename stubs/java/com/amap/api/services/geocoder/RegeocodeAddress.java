// Stand-in for AMap's reverse-geocode address (AMap SDK not available): formatted address, city and nearby places.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
	private final String formatAddress, city;
	private final List<PoiItem> pois;

	RegeocodeAddress(String formatAddress, String city, List<PoiItem> pois) {
		this.formatAddress = formatAddress;
		this.city = city;
		this.pois = pois;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}

	/** The places within the query's radius, nearest first. */
	public List<PoiItem> getPois() {
		return pois;
	}
}
