// Stand-in for AMap's location fix (AMap SDK not available): a Location plus the city, district and error code.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private final AMapLocException error;
	private final String country, province, city, cityCode, district, adCode;

	AMapLocation(String provider, double lat, double lng, AMapLocException error, String country, String province,
			String city, String cityCode, String district, String adCode) {
		super(provider);
		setLatitude(lat);
		setLongitude(lng);
		setTime(System.currentTimeMillis());
		this.error = error;
		this.country = country;
		this.province = province;
		this.city = city;
		this.cityCode = cityCode;
		this.district = district;
		this.adCode = adCode;
	}

	/** Never null; its error code is 0 when the fix succeeded. */
	public AMapLocException getAMapException() {
		return error;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdCode() {
		return adCode;
	}
}
