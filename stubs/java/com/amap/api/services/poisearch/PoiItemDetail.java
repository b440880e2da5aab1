// Stand-in for AMap's place details (AMap SDK not available): the app never asks for them.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
	PoiItemDetail() {
	}
}
