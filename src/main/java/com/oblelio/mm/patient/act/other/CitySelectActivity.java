/*
 * Lets the user pick a city from the JSON list cached under "allCity" in the area preferences.
 * initData parses that list into parallel name, code and city lists and builds one adapter for the
 * located city and one for the supported cities. When no located city is passed in, it starts AMap
 * location updates, which onDestroy removes. saveSelectedCity stores the pick as "curName" and
 * "curCode" and finishes with RESULT_OK. Back, or missing or unreadable city data, finishes
 * canceled, with an error toast in the data cases.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.analytics.agent.Analytics;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.CityAdapter;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.widget.BaseGridView;
import com.oblelio.mm.patient.widget.CommonTitle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends BaseActivity {
    
    AMapLocationListener locationListener = new CityLocationListener(this);
    
    private LocationManagerProxy locationManager;
    
    // 城市列表Json
    String allCityJson;
    
    /**
     * Holds the located city name passed in or, when none was, the btn_location label; it becomes
     * the single entry of locationCities.
     */
    String locationCity;
    
    String locationCityCode;
    
    // 当前城市
    ArrayList<String> locationCities;
    
    // 支持的城市名称编码，城市名
    private ArrayList<String> cityCodes;
    private ArrayList<String> cityNames;
    ArrayList<String> cities;
    
    CityAdapter locationAdapter;
    
    private CityAdapter openAdapter;
    
    private BaseGridView locationGrid;
    private BaseGridView openGrid;
    
    private void initData() {
        locationCities = new ArrayList<String>();
        cityCodes = new ArrayList<String>();
        cityNames = new ArrayList<String>();
        cities = new ArrayList<String>();
        allCityJson = this.getAreaInfoPrefs().getString("allCity", "");
        
        String locCity = getIntent().getStringExtra("locationCity");
        locationCity = StringUtils.isEmpty(locCity) ? getResources().getString(R.string.btn_location) : locCity;
        locationCityCode = getIntent().getStringExtra("locationCityCode");
        
        // Location updates start only when no city came with the intent, and only then is
        // locationManager non-null, which onDestroy checks.
        if (StringUtils.isEmpty(locCity)) {
            locationManager = LocationManagerProxy.getInstance(this);
            // 开启GPS定位
            locationManager.setGpsEnable(true);
            // 设置定位监听
            locationManager.requestLocationData("", -1L, 15.0F, locationListener);
        }
        
        if (StringUtils.isEmpty(allCityJson)) {
            // Empty cached JSON finishes with an error toast; parsing and adapter setup are
            // skipped, so both adapters stay null.
            finishSelection(true);
        } else {
            parseCityList();
            locationCities.add(locationCity);
            
            locationAdapter = new CityAdapter(this, locationCities);
            openAdapter = new CityAdapter(this, cityNames);
        }
    }
    
    /**
     * position must be a valid index into cityNames, which shares indices with cityCodes; commit
     * writes both before the screen finishes.
     */
    void saveSelectedCity(int position) {
        SharedPreferences.Editor editor = this.getAreaInfoPrefs().edit();
        editor.putString("curName", cityNames.get(position));
        editor.putString("curCode", cityCodes.get(position));
        editor.commit();
        finishWithResult(Activity.RESULT_OK, null);
    }
    
    void finishSelection(boolean error) {
        if (error) {
            this.showToastRes(R.string.msg_system_error);
        }
        finishCanceled();
    }
    
    private void parseCityList() {
        try {
            JSONObject jsonObject = new JSONObject(allCityJson);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Each entry adds its "name", "code" and "city" values to cityNames, cityCodes and
            // cities, so entry i lands at index i in each. A JSONException stops the loop, keeps
            // what was already added, and finishes with an error toast.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cityJson = jsonArray.getJSONObject(i);
                cityNames.add(cityJson.getString("name"));
                cityCodes.add(cityJson.getString("code"));
                cities.add(cityJson.getString("city"));// 城市名称,如北京市
            }
        } catch (JSONException e) {
            e.printStackTrace();
            finishSelection(true);
        }
    }
    
    private void initViews() {
        initTitleBar();
        
        locationGrid = (BaseGridView) findViewById(R.id.locationGv);
        openGrid = (BaseGridView) findViewById(R.id.openGv);
    }
    
    private void initTitleBar() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.title);
        commonTitle.setLeftBtListener(new CitySelectClickListener(this));
    }
    
    private void initGrids() {
        locationGrid.setNumColumns(3);
        // Both grids use three columns and the same 10 dp spacing, converted with
        // AppUtils.dipToPx.
        locationGrid.setHorizontalSpacing(AppUtils.dipToPx(this, 10.0F));
        locationGrid.setVerticalSpacing(AppUtils.dipToPx(this, 10.0F));
        
        openGrid.setNumColumns(3);
        openGrid.setHorizontalSpacing(AppUtils.dipToPx(this, 10.0F));
        openGrid.setVerticalSpacing(AppUtils.dipToPx(this, 10.0F));
        
        locationGrid.setAdapter(locationAdapter);
        openGrid.setAdapter(openAdapter);
        
        // The two grids get different item listeners, each built with this activity.
        locationGrid.setOnItemClickListener(new CitySelectItemClickListener(this));
        openGrid.setOnItemClickListener(new CitySelectItemListener(this));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_select_layout);
        initData();
        initViews();
        // initGrids needs the adapters from initData and the grids from initViews, so it runs
        // last.
        initGrids();
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Non-null only when initData started location updates; the listener is removed before the
        // manager is destroyed.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager.destroy();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels without the error toast and without calling super; false is returned.
            finishSelection(false);
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd("CitySelectScreen");
        
        Analytics.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart("CitySelectScreen");
        
        Analytics.onResume(this);
    }
    
}
