/*
 * Receives location fixes for the home screen and reconciles the located city with the opened-city
 * list and the saved city. If no list is loaded yet, it requests the list. Otherwise an
 * unsupported city shows a message, an empty saved city is replaced at once, and a different one
 * is offered once through a dialog. A failed fix falls back to the default city only when no city
 * is saved.
 */
package com.oblelio.mm.patient.act;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.oblelio.mm.common.c.Logger;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

class CityLocationListener implements AMapLocationListener
{
	final HomeFragment outer;
	CityLocationListener(HomeFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	@Override
	public void onProviderEnabled(String provider)
	{
	}

	@Override
	public void onProviderDisabled(String provider)
	{
	}
	
	@Override
	public void onLocationChanged(Location location) {  }

	/**
	 * 获取到当前定位信息就回调这里
	 */
	@Override
	public void onLocationChanged(AMapLocation location) 
	{
		// Fixes are ignored while locationRequested is true, which the title's left button sets
		// before asking for the list.
		if(outer.locationRequested)
			return;
		// 如果获取到当前城市名信息，进行比较、提示
		if(location != null && location.getAMapException().getErrorCode() == 0)
		{
			outer.locationCity = location.getCity();
			outer.locationCityCode = location.getCityCode();
			Logger.debug("HomeFragment", "国家：" + location.getCountry());
			Logger.debug("HomeFragment", "省份：" + location.getProvince());
			Logger.debug("HomeFragment", "城市：" + location.getCity());
			Logger.debug("HomeFragment", "城市代码：" + location.getCityCode());
			Logger.debug("HomeFragment", "区域：" + location.getDistrict());
			Logger.debug("HomeFragment", "区域代码：" + location.getAdCode());
			// 城市列表为空时重新获取
			if(StringUtils.isEmpty(outer.cityJson))
			{
				// Keeping the flag false makes the list response only fill and save the city,
				// without opening city selection.
				outer.locationRequested = false;
				outer.openedCitiesRequest.request(outer.cityListCallback);
			}
			// 否则进行比较
			else
			{
				outer.dismissLoadingDialog();
				// 定位到的城市不在城市列表中
				if(!outer.cityJson.contains(outer.locationCity) && !outer.cityJson.contains(outer.locationCityCode))
				{
					outer.showToastResId(R.string.msg_location_no_support);
					return;
				}
				String cName = outer.locationCity;
				String cCode = outer.cityCodeMap.get(outer.locationCity);
				// 当前没有数据的情况下，直接使用新数据
				if(StringUtils.isEmpty(outer.cityName) || StringUtils.isEmpty(outer.cityCode))
					applyLocatedCity();
				else
				{
					// 两者不相等并且没有提示过，进行选择提示
					if((!cName.equals(outer.cityName) || !cCode.equals(outer.cityCode)) && !outer.cityLoaded)
					{
						String msg = outer.getString(R.string.msg_home_city_change_prompt, cName);
						outer.cityLoaded = true;
						outer.showAlertDialog(outer.getActivity(), msg, R.string.btn_cancel, R.string.btn_change, null, new CityChangeConfirmListener(this));
					}
				}
			}
		}
		else
		{
			outer.dismissLoadingDialog();
			if(StringUtils.isEmpty(outer.cityName) || StringUtils.isEmpty(outer.cityCode))
			{
				outer.showToastResId(R.string.msg_location_fail);
				outer.cityName = outer.getResources().getString(R.string.msg_default_city_name);
				outer.cityCode = outer.getResources().getString(R.string.msg_default_city_code);
				outer.updateCityTitle();
			}
		}
	}
	
	final void applyLocatedCity()
	{
		outer.cityName = outer.locationCity;
		// The code comes from cityCodeMap keyed by city name, not from the fix's own city code.
		outer.cityCode = outer.cityCodeMap.get(outer.locationCity);
		outer.saveCityPrefs();
		outer.updateCityTitle();
	}
}
