// Stand-in for AMap's map controller (AMap SDK not available): camera, markers, camera/click events and the my-location layer.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera moves are immediate: moveCamera and animateCamera set the camera, then call
 * onCameraChange and onCameraChangeFinish before they return. A drag on the MapView calls
 * onCameraChange per move and onCameraChangeFinish when the finger lifts.
 */
public class AMap {
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
	private OnCameraChangeListener cameraListener;
	private OnMapClickListener clickListener;
	private LocationSource source;
	private boolean myLocationEnabled, active, located;
	private int myLocationType = 1;

	/** The my-location layer: type 1 centres on the first fix only, other types on every fix. */
	private final LocationSource.OnLocationChangedListener layer = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (myLocationType != 1 || !located) {
				located = true;
				moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
			}
		}
	};

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		this.source = source;
	}

	/** true activates the location source (again after MapView.onResume); false deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		if (enabled) resume();
		else pause();
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		LatLng target = update.target != null ? update.target : camera.target;
		float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(3, Math.min(20, update.zoom));
		setCamera(new CameraPosition(target, zoom), true, true);
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(markers, options);
		markers.add(m);
		return m;
	}

	/** The markers on the map, in the order added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** Removes every marker. */
	public void clear() {
		markers.clear();
	}

	/** Sets the camera (when position is not null) and raises onCameraChange and/or onCameraChangeFinish. */
	void setCamera(CameraPosition position, boolean change, boolean finish) {
		if (position != null) camera = position;
		if (cameraListener != null && change) cameraListener.onCameraChange(camera);
		if (cameraListener != null && finish) cameraListener.onCameraChangeFinish(camera);
	}

	void click(LatLng point) {
		if (clickListener != null) clickListener.onMapClick(point);
	}

	void resume() {
		if (myLocationEnabled && source != null && !active) {
			active = true;
			source.activate(layer);
		}
	}

	void pause() {
		if (active) {
			active = false;
			source.deactivate();
		}
	}
}
