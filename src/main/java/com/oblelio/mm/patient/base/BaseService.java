/*
 * Service base that cannot be bound. It gives services the local cleanup that BaseActivity.logout
 * performs, leaving out the message store, the red-dot flags, the package config preferences and
 * the jump to login. clearLocalData reads the current user before emptying the user table, so its
 * phone can still be saved as lastestUser.
 */
package com.oblelio.mm.patient.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.patient.data.AccountDetailManager;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.data.HealthCardDao;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;

public class BaseService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	protected SharedPreferences getClientConfig() {
		return getSharedPreferences("clientConfig",
				Context.MODE_PRIVATE);
	}

	/**
	 * 清除用户数据
	 * */
	public void clearLocalData() {

		UserInfo userInfo = UserManager.getInstance().queryUser();

		// 清除数据
		UserManager.getInstance().clearUsers();
		HealthCardDao.getInstance().deleteAll();
		OrderManager.getInstance().clearOrders();
		ContactDao.getInstance().deleteAll();
		CouponDao.getInstance().deleteAllCoupons();
		AccountDetailManager.getInstance().deleteAll();

		// With no stored user, the tables and files are still cleared, but lastestUser keeps its
		// earlier value.
		if (null != userInfo) {

			// 记忆最后登陆的用户
			SharedPreferences.Editor editor = getClientConfig().edit();
			editor.putString("lastestUser", userInfo.getPhone());
			editor.commit();
		}

		// 清除本地数据
		String path = FileUtils.getAppDir(this) + "head.a";
		String pathBlur = FileUtils.getAppDir(this) + "headBlur.a";
		String path_ORDER = FileUtils.getAppDir(this) + "_ORDER/";

		if (FileUtils.exists(path)) {

			FileUtils.delete(path);
		}
		if (FileUtils.exists(pathBlur)) {

			FileUtils.delete(pathBlur);
		}
		if (FileUtils.exists(path_ORDER)) {

			FileUtils.delete(path_ORDER);
		}
	}
}
