/*
 * Handles the opened-city list response. It stores and parses the list, then fills an empty saved
 * city from the located one when the list holds it, or uses the default city otherwise. It saves
 * and shows the city, and opens city selection only when the user asked for it.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

class LocationResultCallback implements ObjectCallback
{
	final HomeFragment outer;
	LocationResultCallback(HomeFragment outer)
	{
		this.outer = outer;
	}
	
	@Override
	public void onResult(int resultCode, Object result)
	{
		if(outer.getActivity() == null)
			return;
		outer.dismissLoadingDialog();
		switch(resultCode)
		{
			case 0:
				outer.cityJson = result.toString();
				outer.parseCityJson();
				// 如果上次选择的城市数据为空，则取定位的，否则保持不变
				if(StringUtils.isEmpty(outer.cityName) && StringUtils.isEmpty(outer.cityCode))
				{
					// 获取到的新数据包含定位数据
					if((outer.cityJson.contains(outer.locationCity) || outer.cityJson.contains(outer.locationCityCode)) && !StringUtils.isEmpty(outer.locationCity) && !StringUtils.isEmpty(outer.locationCityCode))
					{
						outer.cityName = outer.locationCity;
						outer.cityCode = outer.cityCodeMap.get(outer.locationCity);
					}
					else
					{
						outer.cityName = outer.getResources().getString(R.string.msg_default_city_name);
						outer.cityCode = outer.getResources().getString(R.string.msg_default_city_code);
						outer.showToastResId(R.string.msg_location_no_support);
					}
				}
				// 保存数据
				outer.saveCityPrefs();
				outer.updateCityTitle();
				// 主动请求，打开城市列表界面
				if(outer.locationRequested)
					outer.openCitySelect();
				break;
			case 1:		// Token失效或不存在
				outer.onUserInvalid();
				break;
			case -1:			// 没有发生异常的接口请求出错
				ApiException error = (ApiException)result;
				outer.showToast(error.getErrorMessage(outer.getActivity()));
				break;
		}
	}
}
