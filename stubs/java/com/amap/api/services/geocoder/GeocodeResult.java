// Stand-in for AMap's forward-geocode result (AMap SDK not available): the app never asks for one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
	GeocodeResult() {
	}
}
