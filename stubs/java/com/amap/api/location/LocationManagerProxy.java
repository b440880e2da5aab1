// Stand-in for AMap's location device (AMap SDK not available): each request reports one fix, built from system properties, on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

/**
 * The fix comes from system properties read at each request: "mm.location" = "lng,lat" (default
 * "116.4540,39.9210", Beijing, Chaoyang, near the stand-in server's providers), "mm.location.city"
 * (default "北京市"), "mm.location.cityCode" ("010"), "mm.location.adCode" ("110105"),
 * "mm.location.province" ("北京市"), "mm.location.district" ("朝阳区"), "mm.location.country"
 * ("中国") and "mm.location.error" (error code, default 0; any other value reports a failed fix
 * with no position or city).
 */
public class LocationManagerProxy {
	public static final String DEFAULT_LOCATION = "116.4540,39.9210";

	private final Handler main = new Handler(Looper.getMainLooper());

	private LocationManagerProxy() {
	}

	/** A new, independent instance each time. */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	/** Reports one fix to the listener, posted on the main looper (every request is one-shot). */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		final AMapLocation fix = currentFix(provider == null || provider.isEmpty() ? "lbs" : provider);
		main.postDelayed(() -> listener.onLocationChanged(fix), listener, 0);
	}

	/** Drops the fixes not yet delivered to this listener. */
	public void removeUpdates(AMapLocationListener listener) {
		main.removeCallbacksAndMessages(listener);
	}

	/** Drops every fix not yet delivered by this instance. */
	public void destroy() {
		main.removeCallbacksAndMessages(null);
	}

	private static AMapLocation currentFix(String provider) {
		int code = Integer.getInteger("mm.location.error", 0);
		if (code != 0)
			return new AMapLocation(provider, 0, 0, new AMapLocException(code, "location failed"), "", "", "", "", "", "");
		String[] lngLat = System.getProperty("mm.location", DEFAULT_LOCATION).split(",");
		return new AMapLocation(provider, Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()),
				new AMapLocException(0, "success"), prop("country", "中国"), prop("province", "北京市"),
				prop("city", "北京市"), prop("cityCode", "010"), prop("district", "朝阳区"), prop("adCode", "110105"));
	}

	private static String prop(String key, String def) {
		return System.getProperty("mm.location." + key, def);
	}
}
