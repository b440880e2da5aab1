/*
 * Builds the home tab: a city title, a banner carousel and four service entries, fed by saved
 * preferences, a location fix and several server requests. onCreateView loads the saved city and
 * cached banners in initData, binds the views, then asks the server for banners. When a recharge
 * or time-card code is stored in client config, onCreateView also looks it up. onResume sends a
 * location request each time, and onActivityResult handles scan results and the city selector,
 * whose choice is read back from the area preferences. Results arrive through the callback and
 * listener objects built in the constructor, each holding this fragment.
 */
package com.oblelio.mm.patient.act;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.other.CitySelectActivity;
import com.oblelio.mm.patient.act.other.ForceUpdateActivity;
import com.oblelio.mm.patient.act.other.VersionActivity;
import com.oblelio.mm.patient.act.other.WebViewFullActivity;
import com.oblelio.mm.patient.api.AccountCardRequest;
import com.oblelio.mm.patient.api.BannerListQuery;
import com.oblelio.mm.patient.api.OpenedCitiesRequest;
import com.oblelio.mm.patient.api.RealtimeService;
import com.oblelio.mm.patient.api.RechargeRequest;
import com.oblelio.mm.patient.api.ServingDetail;
import com.oblelio.mm.patient.api.TimecardActivate;
import com.oblelio.mm.patient.api.TimecardInfo;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.Banner;
import com.oblelio.mm.patient.data.BannerManager;
import com.oblelio.mm.patient.data.BusinessDao;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.VersionInfo;
import com.oblelio.mm.patient.data.VersionManager;
import com.oblelio.mm.patient.listener.ClickListener;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.banner.BannerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    private CommonTitle titleBar;
    private BannerView bannerView;

    private View tnfwEntry;
    private View llfwEntry;
    private View doctorFavEntry;
    private View zsllEntry;

    private BannerListQuery homeDataManager;
    OpenedCitiesRequest openedCitiesRequest;
    private AccountCardRequest accountCardRequest;
    RechargeRequest rechargeRequest;
    RealtimeService realtimeServiceRequest;
    ServingDetail servingDetailRequest;
    private TimecardInfo timeCardManager;
    TimecardActivate timecardActivateRequest;

    /**
     * The current city's name and code and the raw city-list JSON, loaded from the area
     * preferences in initData and written back together by saveCityPrefs; an empty string means
     * not yet known.
     */
    String cityName = "", cityCode = "", cityJson = "";
    /**
     * Last located city; onResume clears both before each new location request, so openCitySelect
     * may pass empty values.
     */
    String locationCity = "", locationCityCode = "";
    /**
     * Filled by parseCityJson and keyed by each entry's "city" field: this map gives its "code",
     * cityNameMap its "name".
     */
    HashMap<String, String> cityCodeMap;
    private HashMap<String, String> cityNameMap;

    /**
     * Static, so the update screen opens at most once per process, even when the fragment is
     * recreated.
     */
    private static boolean versionChecked;
    private LocationManagerProxy locationManager;
    boolean locationRequested = false, cityLoaded = false;

    /**
     * Kept across view recreation, because initData loads it from the local store only while it is
     * still null.
     */
    ArrayList banners;
    private VersionInfo versionInfo;
    String rechargeCode, timeCardCode;

    ClickListener leftButtonListener = new TitleLeftClickListener(this);
    ClickListener rightButtonListener = new TitleRightClickListener(this);

    DebouncedClickListener serviceClickListener;
    ObjectCallback homeDataCallback, cityListCallback, rechargeCallback, rechargeCardCallback, 
            timeCardCallback, timeCardUseCallback, easyBuyCallback, servingDetailCallback;
    AMapLocationListener locationListener;

    /**
     * Each handler object is made once per instance and receives this fragment, so the
     * homeDataCallback passed in onCreateView is the same object onPause removes.
     */
    public HomeFragment() {
        serviceClickListener = new HomeTabClickListener(this);
        homeDataCallback = new BannerResultCallback(this);
        cityListCallback = new LocationResultCallback(this);
        rechargeCallback = new RechargeResultCallback(this);
        rechargeCardCallback = new RechargeCardCallback(this);
        timeCardCallback = new TimeCardCallback(this);
        timeCardUseCallback = new TimeCardUseCallback(this);
        easyBuyCallback = new EasyBuyCallback(this);
        servingDetailCallback = new BussResultCallback(this);
        locationListener = new CityLocationListener(this);
    }

    /**
     * Must run before initViews, because initTitleBar reads the cityName set here. It must also
     * run before any request in onCreateView, because the request objects are created here with
     * the current activity.
     */
    private void initData() {
        versionInfo = VersionManager.getInstance().queryVersion();
        cityName = getAreaInfoPrefs().getString("curName", "");
        cityCode = getAreaInfoPrefs().getString("curCode", "");
        cityJson = getAreaInfoPrefs().getString("allCity", "");
        // The city maps are built only when a list was saved; otherwise they stay as they were,
        // which is null on a first run.
        if (!StringUtils.isEmpty(cityJson)) {
            parseCityJson();
        }
        // An empty active list gets one placeholder banner of type "-1", so the banner view has an
        // item to show.
        if (banners == null) {
            banners = BannerManager.getInstance().queryActive();
            if (banners.size() == 0) {
                Banner banner = new Banner();
                banner.setBannerType("-1");
                banners.add(banner);
            }
        }
        homeDataManager = new BannerListQuery(getActivity());
        openedCitiesRequest = new OpenedCitiesRequest(getActivity());
        accountCardRequest = new AccountCardRequest(getActivity());
        rechargeRequest = new RechargeRequest(getActivity());
        realtimeServiceRequest = new RealtimeService(getActivity());
        servingDetailRequest = new ServingDetail(getActivity());
        timecardActivateRequest = new TimecardActivate(getActivity());
        timeCardManager = new TimecardInfo(getActivity());
        // Runs only when a newer version is known; the flag is set first, so only the first
        // fragment in the process to reach here opens the version screen.
        if (versionInfo != null && versionInfo.hasNewVersion(getActivity())) {
            if (!versionChecked) {
                versionChecked = true;
                checkVersion();
            }
        }
    }

    /**
     * Expects an object whose "data" array holds entries with "city", "name" and "code" strings; a
     * repeated "city" keeps the last entry. If "data" is missing, the old maps stay untouched,
     * because they are replaced only after getJSONArray succeeds. A bad entry later on leaves the
     * new maps partly filled, and the error is only printed.
     */
    final void parseCityJson() {
        try {
            JSONObject jsonObj = new JSONObject(cityJson);
            JSONArray jsonArr = jsonObj.getJSONArray("data");
            cityCodeMap = new HashMap();
            cityNameMap = new HashMap();
            cityNameMap = new HashMap();
            for (int i = 0; i < jsonArr.length(); i++) {
                jsonObj = jsonArr.getJSONObject(i);
                cityNameMap.put(jsonObj.getString("city"), jsonObj.getString("name"));
                cityCodeMap.put(jsonObj.getString("city"), jsonObj.getString("code"));
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Removes every "市" from names longer than two characters, so "上海市" shows as "上海", while a
     * two-character name ending in "市" is kept whole.
     */
    final void updateCityTitle() {
        String cityShort = cityName;
        if (cityName.contains("市") && cityName.length() > 2) {
            cityShort = cityName.replace("市", "");
        }
        titleBar.setTitleLeftText(cityShort);
    }

    /**
     * Shows the location prompt text until a city is known, and the shortened city name after
     * that.
     */
    private void initTitleBar(View parent) {
        titleBar = (CommonTitle)parent.findViewById(R.id.title);
        if (StringUtils.isEmpty(cityName)) {
            titleBar.setTitleLeftText(R.string.btn_location);
        } else {
            updateCityTitle();
        }
        titleBar.setLeftBtListener(leftButtonListener);
        titleBar.setRightBtListener(rightButtonListener);
    }

    /**
     * All four service entries share one debounced listener.
     */
    private void initViews(View parent) {
        initTitleBar(parent);
        bannerView = (BannerView)parent.findViewById(R.id.bannerview);
        tnfwEntry = parent.findViewById(R.id.tnfwView);
        llfwEntry = parent.findViewById(R.id.llfwView);
        doctorFavEntry = parent.findViewById(R.id.doctorFavView);
        zsllEntry = parent.findViewById(R.id.zsllView);
        tnfwEntry.setOnClickListener(serviceClickListener);
        llfwEntry.setOnClickListener(serviceClickListener);
        doctorFavEntry.setOnClickListener(serviceClickListener);
        zsllEntry.setOnClickListener(serviceClickListener);
    }

    /**
     * Hands the whole list to the view and attaches a new click listener on every call.
     */
    final void setupBanner() {
        bannerView.setBannerImage(banners);
        bannerView.setBannerListener(new BannerClickListener(this));
    }

    private void refreshBanners() {
        setupBanner();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained once here and reused by every location request in onResume; GPS is enabled
        // before the first request.
        locationManager = LocationManagerProxy.getInstance(getActivity());
        locationManager.setGpsEnable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_layout, container, false);
        initData();
        initViews(view);
        // Cached banners are shown first, and listEnabledBanners then fetches the server list for
        // homeDataCallback.
        refreshBanners();
        setupBanner();
        homeDataManager.listEnabledBanners(homeDataCallback);
        // Codes stored in client config are looked up on each view creation. Each nonempty code
        // shows a loading dialog and sends its own request, so both lookups can be in flight
        // together.
        rechargeCode = getClientConfig().getString("rechargeCode", "");
        timeCardCode = getClientConfig().getString("timeCardCode", "");
        if (!StringUtils.isEmpty(rechargeCode)) {
            showLoadingDialog(false, "");
            accountCardRequest.request(rechargeCallback, rechargeCode);
        }
        if (!StringUtils.isEmpty(timeCardCode)) {
            showLoadingDialog(false, "");
            timeCardManager.getTimecardInfo(timeCardCallback, timeCardCode);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void openWebPage(String url) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewFullActivity.class);
        intent.putExtra("webUrl", url);
        startActivity(intent);
    }

    /**
     * Request code 4132 routes the selector's result to the matching case in onActivityResult.
     */
    final void openCitySelect() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CitySelectActivity.class);
        intent.putExtra("locationCity", locationCity);
        intent.putExtra("locationCityCode", locationCityCode);
        startActivityForResult(intent, 4132);
    }

    /**
     * A true versionForce opens the blocking update screen and finishes the host activity, leaving
     * only that screen. Otherwise the optional version screen opens over the app.
     */
    private void checkVersion() {
        boolean isForceUpdate = NumberUtils.parseBoolean(versionInfo.getVersionForce());
        Intent intent = new Intent();
        if (isForceUpdate) {
            intent.setClass(getActivity(), ForceUpdateActivity.class);
        } else {
            intent.setClass(getActivity(), VersionActivity.class);
        }
        startActivity(intent);
        if (isForceUpdate) {
            getActivity().finish();
        }
    }

    /**
     * Logged-in users get a plain notice; others get a confirm dialog whose confirm action goes
     * through LoginGateListener.
     */
    final void showRechargeTip(boolean login, String content) {
        if (login) {
            showOkDialog(getActivity(), content, null);
        } else {
            showConfirmDialog(getActivity(), content, null, new LoginGateListener(this));
        }
    }

    /**
     * Same split as showRechargeTip, with the confirm action going through
     * TimeCardLoginGateListener.
     */
    final void showTimeCardTip(boolean login, String content) {
        if (login) {
            showOkDialog(getActivity(), content, null);
        } else {
            showConfirmDialog(getActivity(), content, null, new TimeCardLoginGateListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.e.a.b_2.b("HomeScreen");
        // Detaches homeDataCallback from the banner query and stops scrolling; onResume restarts
        // scrolling but sends no new banner request.
        homeDataManager.removeCallback(homeDataCallback);
        bannerView.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.e.a.b_2.a("HomeScreen");
        bannerView.startAutoScroll();
        // The waiting dialog appears only when no city is saved yet, while a location request is
        // sent on every resume regardless.
        if (StringUtils.isEmpty(cityName) || StringUtils.isEmpty(cityCode)) {
            showLoadingDialog(false, getString(R.string.msg_location_waiting));
        }
        locationCity = "";
        locationCityCode = "";
        locationManager.requestLocationData("lbs", -1, 15, locationListener);
    }

    /**
     * Writes the three keys initData reads. commit is synchronous, so the values are stored when
     * it returns.
     */
    final void saveCityPrefs() {
        SharedPreferences.Editor editor = getAreaInfoPrefs().edit();
        editor.putString("allCity", cityJson);
        editor.putString("curName", cityName);
        editor.putString("curCode", cityCode);
        editor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A 4102 success, or a 4131 result with code 1, passes 4096 to notifyCallback;
            // MainActivity.onResult maps 4096 to the plan tab.
            case 4102:
                if (resultCode == Activity.RESULT_OK) {
                    notifyCallback(4096, null);
                }
                break;
            case 4131:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A scanType of "1" treats scanResult as a recharge code and "2" as a
                    // time-card code; the code is kept in its field before the lookup is sent.
                    String scanType = data.getStringExtra("scanType");
                    showLoadingDialog(false, "");
                    if (scanType.equals("1")) {
                        rechargeCode = data.getStringExtra("scanResult");
                        accountCardRequest.request(rechargeCallback, rechargeCode);
                    } else if (scanType.equals("2")) {
                        timeCardCode = data.getStringExtra("scanResult");
                        showLoadingDialog(false, "");
                        timeCardManager.getTimecardInfo(timeCardCallback, timeCardCode);
                    }
                } else if (resultCode == 1) {
                    notifyCallback(4096, null);
                }
                break;
            case 4132:
                // The title's tap is answered; later fixes are compared again.
                locationRequested = false;
                if (resultCode == Activity.RESULT_OK) {
                    // The new city is read from the area preferences rather than from the returned
                    // Intent.
                    String anotherCity = getAreaInfoPrefs().getString("curName", "");
                    String anotherCode = getAreaInfoPrefs().getString("curCode", "");
                    // If either the name or the code differs, the stored business and doctor
                    // records are marked deleted and then purged.
                    if (!cityName.equals(anotherCity) || !cityCode.equals(anotherCode)) {
                        BusinessDao.getInstance().markAllDeleted("");
                        BusinessDao.getInstance().purgeDeleted("");
                        DoctorDao.getInstance().markListDeleted("");
                        DoctorDao.getInstance().deleteMarked();
                    }
                    // Empty values from the preferences never overwrite the current city, so
                    // nothing saved means the title stays as it was.
                    if (!StringUtils.isEmpty(anotherCity)) {
                        cityName = anotherCity;
                    }
                    if (!StringUtils.isEmpty(anotherCode)) {
                        cityCode = anotherCode;
                    }
                    updateCityTitle();
                }
                break;
        }
    }
}
