/*
 * Runs the quick-purchase map screen. onCreate reads a JSON config holding radius, provider count,
 * tip distance and at least three services, then sets up the map, geocoder, cloud search and
 * widgets. The activity is the map's LocationSource, so location fixes pass through
 * onLocationChanged into lastLatLng, which requestNearby and moveToLocation read. The listener
 * fields are handler objects, each built with this activity as its argument. startOrder passes the
 * chosen service, address and service location to EasyOrderConfirmActivity and finishes with
 * RESULT_OK when that screen reports success.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.cloud.model.AMapCloudException;
import com.amap.api.cloud.model.CloudItem;
import com.amap.api.cloud.model.LatLonPoint;
import com.amap.api.cloud.search.CloudSearch;
import com.amap.api.cloud.search.CloudSearch.OnCloudSearchListener;
import com.amap.api.cloud.search.CloudSearch.Query;
import com.amap.api.cloud.search.CloudSearch.SearchBound;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.oblelio.mm.common.AppKeys;
import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.api.PreorderPlaceCheck;
import com.oblelio.mm.patient.api.RealtimeService;
import com.oblelio.mm.patient.api.SaveGlanceLocRequest;
import com.oblelio.mm.patient.act.other.WebViewFullActivity;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.ToggleStateListener;
import com.oblelio.mm.patient.widget.SlidingBtnView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EasyMainActivity extends BaseActivity implements AMapLocationListener, LocationSource {

	String logTag = "EasyMainActivity";

	private SlidingBtnView slidingBtnView;

	private View operateView, servDurationView;

	private View leftPanel, nextIconView;

	private View addrView;

	View infoView;

	private View timeView;

	private ImageView timeIcon;

	private TextView timeText;

	TextView addrText;

	private View progressView;

	private ImageView progressIcon;

	private View myLocationView;

	private View buyButtonView;

	private TextView buyText, tabooInfoText;

	TextView recommendText, servicePriceText;

	private TextView orderNoticeText;

	/**
	 * These three must stay final with constant initializers, because updateState uses them as
	 * switch case labels.
	 */
	private final int stateIdle = 0;

	private final int stateLoading = 1;

	private final int stateDone = 2;
	/**
	 * Set to 1 by bindServices, together with the slider's first toggle state.
	 */
	int defaultToggle;
	int selectedTab = 1;
	
	String configJson;

	UserInfo currentUser;

	private Animation rotateAnim;

	GestureDetector gestureDetector;

	/**
	 * searchCloud builds this as "t" plus the duration rounded up to a multiple of 30; it stays
	 * "t0" until a search with a numeric duration runs.
	 */
	String timeKey = "t0";
	private MapView mapView;

	private OnLocationChangedListener locationListener;
	private LocationManagerProxy locationManager;

	/**
	 * parseConfig replaces both defaults with data.radius and data.numberOfProvider; searchCloud
	 * uses them as the search radius and the page size.
	 */
	private int radius = 5000;
	private int providerCount = 25;

	private CloudSearch cloudSearch;

	Query cloudQuery;

	/**
	 * parseConfig replaces this with data.tipDistance.
	 */
	int tipDistance = 1000;

	AMap aMap;

	MapMarkerManager orderRequester;

	List<CloudItem> poiList;
	PoiItem selectedPoi;
	String showtime;
	boolean timeSelected;
	String addr;

	private GeocodeSearch geocodeSearch;

	String[] durationOptions = new String[] { "5", "10", "20", "30", "45" };

	ArrayList<PatientInfo> services = new ArrayList<PatientInfo>();

	/**
	 * Holds latitude at index 0 and longitude at index 1 and starts at {0, 0} in initData;
	 * searchCloud, reverseGeocode, distanceFromService and startOrder read it.
	 */
	double serviceLatLng[];

	boolean addrSet;

	/**
	 * Last error-free location fix; it is null until the first one arrives, and requestNearby and
	 * moveToLocation do nothing while it is null.
	 */
	LatLng lastLatLng = null;

	boolean locateDone = false;

	boolean locating = false;

	PreorderPlaceCheck cancelHelper;

	private RealtimeService refreshHelper;

	CouponList dataHelper;

	/**
	 * Index into services that bindServices, searchCloud and startOrder read, so it must stay
	 * below services.size().
	 */
	int selectedServiceIndex = 0;

	String addrDetail;

	String proIds;

	boolean addrReady;

	boolean timeReady;

	String pendingText;

	private SaveGlanceLocRequest nearbyHelper;

	/**
	 * Every call first clears timeSelected, and only the loading case sets it back to true, so an
	 * unknown state value leaves it false and changes no views. The idle state spins the progress
	 * icon. The loading state shows showtime above the time unit, spins the time icon and requests
	 * nearby data with waiting set. The done state hides the left panel and the next icon and
	 * requests again without waiting.
	 */
	void updateState(int state) {
		timeSelected = false;
		switch (state) {
		case stateIdle:
			leftPanel.setVisibility(View.VISIBLE);
			nextIconView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.GONE);
			progressIcon.startAnimation(rotateAnim);

			buyText.setText(R.string.msg_easy_buy);
			break;

		case stateLoading:
			leftPanel.setVisibility(View.VISIBLE);
			nextIconView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
			timeView.setVisibility(View.VISIBLE);
			timeText.setText(showtime + "\n" + getString(R.string.msg_time_unit));
			timeIcon.startAnimation(rotateAnim);

			buyText.setText(R.string.msg_easy_buy);
			requestNearby(true);

			timeSelected = true;
			break;

		case stateDone:
			leftPanel.setVisibility(View.GONE);
			nextIconView.setVisibility(View.GONE);
			buyText.setText(R.string.msg_easy_buy_empty);
			requestNearby(false);
			break;

		default:
			break;
		}
	}

	/**
	 * getMap is fetched and configured only while aMap is null, so setupMap runs at most once per
	 * instance. The geocoder and the cloud search report to listener fields that field
	 * initializers have already set before onCreate runs.
	 */
	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap();
		}
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(geocodeListener);
		cloudSearch = new CloudSearch(this);
		cloudSearch.setOnCloudSearchListener(cloudSearchListener);
	}

	/**
	 * Each handler receives this activity when it is constructed, before onCreate runs.
	 */
	View.OnTouchListener touchListener = new EasyOperateTouchListener(this);

	ObjectCallback cancelListener = new EasyBuyCheckHandler(this);

	ObjectCallback refreshListener = new EasyLocalSaveHandler(this);

	ToggleStateListener toggleListener = new EasyTabSelectListener(this);

	DebouncedClickListener clickListener = new EasyMainViewClickListener(this);

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes are ignored until the map activates the location source, and again after
		// deactivate clears the listener.
		if (locationListener != null && aMapLocation != null) {
			Logger.info(logTag, "onLocationChanged->errCode=" + aMapLocation.getAMapException().getErrorCode() + ",location=(" + aMapLocation.getLatitude() + "," + aMapLocation.getLongitude() + ")");
				// Only a fix with error code 0 is forwarded to the map's listener and stored in
				// lastLatLng; the log line above also records the failures.
				if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
					locationListener.onLocationChanged(aMapLocation);
					lastLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		locationListener = listener;
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(this);
			locationManager.requestLocationData("lbs", -1, 10, this);
		}
	}

	@Override
	public void deactivate() {
		locationListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	private void requestNearby(boolean waiting) {
		// Skips the request while locating is set or before any fix has arrived. The position is
		// sent as "longitude,latitude", for example "116.4,39.9", and the reply goes to
		// submitListener.
		if (!locating && lastLatLng != null) {
			nearbyHelper.sendSaveGlanceLoc(submitListener, lastLatLng.longitude + "," + lastLatLng.latitude, waiting);
		}
	}

	ObjectCallback nearbyListener = new EasyResultHandler(this);

	/**
	 * Passes relPath unchanged to WebViewFullActivity as the webUrl extra.
	 */
	void openWebPage(String relPath) {

		Intent intent = new Intent();
		intent.setClass(this, WebViewFullActivity.class);
		intent.putExtra("webUrl", relPath);

		startActivity(intent);
	}

	OnMapClickListener mapClickListener = new EasyMapClickListener(this);

	OnCameraChangeListener cameraChangeListener = new EasyCameraChangeListener(this);

	OnGeocodeSearchListener geocodeListener = new EasyGeocodeListener(this);


	OnCloudSearchListener cloudSearchListener = new EasyCloudSearchListener(this);

	ObjectCallback submitListener = new EasyPayFlagHandler(this);

	/**
	 * Returns 0 for a null location, otherwise the straight-line distance from serviceLatLng to
	 * loc as computed by AMapUtils; while serviceLatLng is still {0, 0}, the distance is measured
	 * from that point.
	 */
	float distanceFromService(LatLng loc) {
		return loc == null ? 0 : AMapUtils.calculateLineDistance(new LatLng(serviceLatLng[0], serviceLatLng[1]), loc);
	}

	/**
	 * serviceLatLng and the parsed services must exist before searchCloud and bindServices use
	 * them, and rotateAnim must exist before initViews starts it. parseConfig may call
	 * finishCanceled, but onCreate still runs the remaining setup.
	 */
	private void initData() {
		Intent intent = getIntent();
		configJson = intent.getStringExtra("easyBuyConfig");
		currentUser = UserManager.getInstance().queryUser();
		serviceLatLng = new double[] { 0, 0 };
		rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotation);
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnim.setInterpolator(lir);
		parseConfig();
		addrReady = false;
		timeReady = false;
		cancelHelper = new PreorderPlaceCheck(this);
		refreshHelper = new RealtimeService(this);
		dataHelper = new CouponList(this);
		gestureDetector = new GestureDetector(this, new EasyGestureListener(this));
		nearbyHelper = new SaveGlanceLocRequest(this);
	}

	/**
	 * Expects data.radius, data.numberOfProvider, data.tipDistance and data.services. Fewer than
	 * three services shows an error and finishes the screen. A JSONException is printed, shows the
	 * same error and finishes the screen: fields parsed before it keep their new values and the
	 * rest keep their defaults.
	 */
	final void parseConfig() {
		try {
			JSONObject joService = new JSONObject(configJson);

			JSONObject dataSet = joService.getJSONObject("data");

			// A missing or null services entry becomes null and takes the error branch below; the
			// three getInt calls still throw when their keys are absent.
			JSONArray slist = dataSet.isNull("services") ? null : dataSet.getJSONArray("services");

			radius = dataSet.getInt("radius");

			providerCount = dataSet.getInt("numberOfProvider");

			tipDistance = dataSet.getInt("tipDistance");

			if (slist == null || slist.length() < 3) {
				showToastRes(R.string.msg_system_error);

				finishCanceled();
			} else {

				services.clear();
				for (int i = 0; i < slist.length(); i++) {
					JSONObject jo = slist.getJSONObject(i);
					PatientInfo pi = new PatientInfo();

					// Each service reuses PatientInfo: id goes into name, recommend into email,
					// duration into birthday and the integer price into gender, and bindServices,
					// searchCloud and startOrder read them back from there.
					pi.setName(jo.getString("id"));
					pi.setEmail(jo.getString("recommend"));
					pi.setBirthday(jo.getString("duration"));
					pi.setGender(jo.getInt("price"));
					services.add(pi);
				}

				// bindServices labels the slider from positions 0 to 2 after this sort, so the
				// comparator decides which durations appear on it.
				Collections.sort(services, new EasyServiceItemComparator(this));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToastRes(R.string.msg_system_error);

			finishCanceled();
		}
	}

	/**
	 * Makes this activity the location source, hides the zoom and my-location buttons, turns on
	 * the location layer and starts at zoom level 18; camera moves and taps go to the listener
	 * fields.
	 */
	private void setupMap() {
		aMap.setLocationSource(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);
		aMap.getUiSettings().setLogoPosition(2);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
		aMap.setMyLocationType(1);
		aMap.setOnCameraChangeListener(cameraChangeListener);
		aMap.setOnMapClickListener(mapClickListener);
	}

	private void initViews() {

		initTitle();

		leftPanel = findViewById(R.id.easyBuyLeftView);
		nextIconView = findViewById(R.id.easyBuyNextIcon);
		timeIcon = (ImageView) findViewById(R.id.easyBuyTimeIcon);
		timeView = findViewById(R.id.easyBuyTimeView);
		timeText = (TextView) findViewById(R.id.timeTv);
		progressIcon = (ImageView) findViewById(R.id.easyBuyProgressIcon);
		progressView = findViewById(R.id.easyBuyProgressView);

		// rotateAnim comes from initData, which onCreate calls before this method.
		progressIcon.startAnimation(rotateAnim);

		buyButtonView = findViewById(R.id.easyBuyBtn);

		addrView = findViewById(R.id.addrView);
		addrText = (TextView) findViewById(R.id.addrTv);
		tabooInfoText = (TextView) findViewById(R.id.tabooInfoTv);
		orderNoticeText = (TextView) findViewById(R.id.orderNoticeTv);
		operateView = findViewById(R.id.easyOperateView);
		buyText = (TextView) findViewById(R.id.easyBuyTv);
		infoView = findViewById(R.id.easyInfoView);
		servDurationView = findViewById(R.id.servDurationView);
		slidingBtnView = (SlidingBtnView) findViewById(R.id.slidingBtnView);
		recommendText = (TextView) findViewById(R.id.recommendTv);
		servicePriceText = (TextView) findViewById(R.id.servicePriceTv);
		myLocationView = findViewById(R.id.myLocationView);

		buyButtonView.setOnClickListener(clickListener);
		addrView.setOnClickListener(clickListener);
		tabooInfoText.setOnClickListener(clickListener);
		orderNoticeText.setOnClickListener(clickListener);
		myLocationView.setOnClickListener(clickListener);
		slidingBtnView.setOnToggleStateChangeListener(toggleListener);

		operateView.setOnTouchListener(touchListener);
		servDurationView.setOnClickListener(clickListener);

		underlineLinks();
	}

	private void initTitle() {

		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setTitleBackVisibility(true);
		title.setLeftBtListener(new EasyMainClickListener(this));
	}

	private void underlineLinks() {
		// ORs in the underline flag so that the paint flags already set are kept.
		tabooInfoText.getPaint().setFlags(tabooInfoText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		orderNoticeText.getPaint().setFlags(orderNoticeText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

	}

	/**
	 * Does nothing with fewer than three services, the case in which parseConfig has already
	 * finished the screen. The recommendation and price follow selectedServiceIndex, while the
	 * three slider labels always show the durations of the first three sorted services.
	 */
	final void bindServices() {

		if (services != null && services.size() >= 3) {

			recommendText.setText(services.get(selectedServiceIndex).getEmail().toString());

			servicePriceText.setText(NumberUtils.formatCentsOrInteger(services.get(selectedServiceIndex).getGender()));

			slidingBtnView.setTexts(services.get(0).getBirthday().toString(), services.get(1).getBirthday().toString(), services.get(2).getBirthday().toString());

			slidingBtnView.setToggleState(1);

			defaultToggle = 1;
		}

	}

	final void searchCloud() {

		// A duration that parseIntOrDefault cannot read yields -1 and skips the search, leaving
		// timeKey and cloudQuery unchanged.
		int timeInterval = NumberUtils.parseIntOrDefault(services.get(selectedServiceIndex).getBirthday(), -1);

		if (timeInterval != -1) {
			// Round the duration up to a multiple of 30
			int bigTimeInterval = timeInterval / 30;
			if (timeInterval % 30 > 0) {
				bigTimeInterval++;
			}
			// For example, 45 gives 45 / 30 = 1 with remainder 15, which becomes 2 and timeKey
			// "t60"; 30 gives "t30", and 5 gives "t30".
			timeKey = "t" + bigTimeInterval * 30;

			LatLonPoint ll = new LatLonPoint(serviceLatLng[0], serviceLatLng[1]);

			// Searches a circle of the configured radius around the service point with at most
			// providerCount items per page; the results arrive asynchronously at
			// cloudSearchListener.
			SearchBound bound = new SearchBound(ll, radius);

			try {
				cloudQuery = new Query(AppKeys.getAppKey(), "", bound);
			} catch (AMapCloudException e) {
				e.printStackTrace();
			}
			cloudQuery.setPageSize(providerCount);
			cloudSearch.searchCloudAsyn(cloudQuery);

		}
	}

	final void startOrder() {
		// Returns silently unless a POI is selected and both addrReady and timeReady are true. It
		// can therefore be called whenever one of them changes and proceeds only once all three
		// hold.
		if (selectedPoi == null || !addrReady || !timeReady) {
			return;
		}
		dismissWaitingDialog();

		Intent intent = new Intent();
		selectedPoi.getTitle();

		// These extra keys are the ones EasyOrderConfirmActivity.readIntent reads back; that
		// method reads the service with getSerializableExtra.
		intent.putExtra("easyBuyShowtime", showtime);

		PatientInfo pi = services.get(selectedServiceIndex);
		intent.putExtra("easyBuyServ", pi);

		intent.putExtra("easyBuyAddr", addr);
		intent.putExtra("easyBuyAddrDetail", addrDetail);
		intent.putExtra("easyBuyProIds", proIds);

		// Passed on as "longitude,latitude"
		intent.putExtra("easyBuyServLoc", serviceLatLng[1] + "," + serviceLatLng[0]);

		intent.setClass(this, EasyOrderConfirmActivity.class);

		// onActivityResult matches request code 4102 and passes a successful result straight up.
		startActivityForResult(intent, 4102);
	}

	/**
	 * Pans to the last fix without changing the zoom, and does nothing before the first fix.
	 */
	final void moveToLocation() {
		if (lastLatLng != null) {
			CameraUpdate update = CameraUpdateFactory.changeLatLng(lastLatLng);
			aMap.animateCamera(update);
		}
	}

	/**
	 * Looks up the address at serviceLatLng with radius 200 and coordinate type "autonavi"; the
	 * answer arrives at geocodeListener.
	 */
	public void reverseGeocode() {
		com.amap.api.services.core.LatLonPoint ll = new com.amap.api.services.core.LatLonPoint(serviceLatLng[0], serviceLatLng[1]);
		RegeocodeQuery query = new RegeocodeQuery(ll, 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.easy_main_layout);
		initData();
		initMap(savedInstanceState);
		initViews();

		bindServices();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while the screen is paused.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4102:
			// Either RESULT_OK or 1, the value of Activity.RESULT_FIRST_USER, from the confirm
			// screen ends this screen with RESULT_OK and the same data.
			if (resultCode == RESULT_OK || resultCode == 1) {
				finishWithResult(RESULT_OK, data);

			}
			break;
		case 4099:
			if (resultCode == RESULT_OK) {
				
				// Re-reads the user from UserManager and then fetches realtime service data for
				// nearbyListener; the return below skips super.
				currentUser = UserManager.getInstance().queryUser();

				showWaitingDialog(false, "");
				refreshHelper.getRealtimeService(nearbyListener);
			}
			return;
		case 4103:
			if (resultCode == RESULT_OK) {
				String addr2 = data.getStringExtra("easyBuyAddr");
				// getDoubleExtra returns 0 when the key is missing, so a zero latitude or
				// longitude returns without touching the address or the camera.
				Double latitude = data.getDoubleExtra("easyBuyLatitude", 0);
				Double longitude = data.getDoubleExtra("easyBuyLongitude", 0);
				if (latitude == 0 || longitude == 0) {
					return;
				}


				// The shown address is replaced only when addrDetail is already non-empty and the
				// new address is not empty, but addrSet becomes true in either case.
				if (!StringUtils.isEmpty(addrDetail) && !StringUtils.isEmpty(addr2)) {
					addr = addr2;
					addrText.setText(addr);
				}
				addrSet = true;

				CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude));
				aMap.animateCamera(update);

			}
			return;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {

		// Sends the cancel request to cancelListener and finishes at once, without waiting for the
		// reply.
		dismissWaitingDialog();
		cancelHelper.cancel(cancelListener);

		finishCanceled();
	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}
}
