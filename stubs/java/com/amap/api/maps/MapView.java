// Stand-in for AMap's map view (AMap SDK not available): a plain view owning an AMap; a drag pans the camera, a tap is a map click.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
	private final AMap map = new AMap();
	private float lastX, lastY, downX, downY;
	private boolean dragging, touched;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.rgb(0xe8, 0xe4, 0xd8));
		setClickable(true);
	}

	public AMap getMap() {
		return map;
	}

	/** Restores the camera saved by onSaveInstanceState. */
	public void onCreate(Bundle savedState) {
		if (savedState != null && savedState.containsKey("amap.lat"))
			map.setCamera(new CameraPosition(new LatLng(savedState.getDouble("amap.lat"), savedState.getDouble("amap.lng")),
					savedState.getFloat("amap.zoom")), false, false);
	}

	public void onResume() {
		map.resume();
	}

	public void onPause() {
		map.pause();
	}

	public void onDestroy() {
		map.pause();
		map.clear();
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition c = map.getCameraPosition();
		outState.putDouble("amap.lat", c.target.latitude);
		outState.putDouble("amap.lng", c.target.longitude);
		outState.putFloat("amap.zoom", c.zoom);
	}

	/** Dragging moves the map with the finger (256-pixel tiles at the camera's zoom). */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = e.getX();
			downY = lastY = e.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (!dragging && Math.hypot(e.getX() - downX, e.getY() - downY) < slop) return true;
			dragging = true;
			map.setCamera(new CameraPosition(offset(lastX - e.getX(), lastY - e.getY()), map.getCameraPosition().zoom), true, false);
			lastX = e.getX();
			lastY = e.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) map.setCamera(null, false, true);
			else {
				touched = true;
				performClick();
			}
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(e);
		}
	}

	/** A click is a map click at the tapped point (the centre when not tapped by touch). */
	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		map.click(touched ? offset(downX - getWidth() / 2f, downY - getHeight() / 2f) : map.getCameraPosition().target);
		touched = false;
		return handled;
	}

	/** The point dx, dy pixels from the camera's centre (x east, y south). */
	private LatLng offset(float dx, float dy) {
		CameraPosition c = map.getCameraPosition();
		double deg = 360.0 / (256 * Math.pow(2, c.zoom));
		return new LatLng(c.target.latitude - dy * deg * Math.cos(Math.toRadians(c.target.latitude)), c.target.longitude + dx * deg);
	}
}
