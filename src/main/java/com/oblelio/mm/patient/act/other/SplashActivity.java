/*
 * Start screen that stores deep-link codes, registers push, starts background services and runs a
 * one-second countdown. onCreate stores any recharge or time-card code from the launching URI, or
 * clears both. It finishes early when it is not the task root, unless the push flag is set. Push
 * is registered with the device token only when a user is stored. openForceUpdate and
 * openNextScreen are left to the countdown listener, which is given this activity; showAdvert and
 * advertReady, set here, are available to it.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.e.a.b_2;
import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.common.timer.CallbackCountDownTimer;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.MainActivity;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.data.VersionInfo;
import com.oblelio.mm.patient.data.VersionManager;
import com.oblelio.mm.patient.service.CheckVersionService;
import com.oblelio.mm.patient.service.RegisterPushService;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class SplashActivity extends BaseActivity{
	private UserInfo user;
	private String deviceToken;
	private CallbackCountDownTimer countdown;
	private VersionInfo advert = null;
	/**
	 * Set only when the stored version record reports a new version; showAdvert then follows its
	 * force flag.
	 */
	boolean showAdvert = false, advertReady = false;
	/**
	 * Used as both the duration and the interval of the countdown.
	 */
	private final int splashDelay = 1000;
	CountdownListener countdownListener = new SplashCountdownListener(this);

	/**
	 * Saves the current push token under "deviceToken" on every launch that gets this far.
	 */
	private void saveDeviceToken(){
		SharedPreferences.Editor editor = this.getClientConfig().edit();
		editor.putString("deviceToken", this.deviceToken);
		editor.commit();
	}

	final void openForceUpdate(){
		Intent intent = new Intent();
		intent.setClass(this, ForceUpdateActivity.class);
		this.startActivity(intent);
		this.finishCanceled();
	}
	
	/**
	 * If the installed version code exceeds the stored "versionCode", the cache directory is
	 * deleted and the guide opens; otherwise the main screen opens. When no code is stored the
	 * default is -1, so any installed code is greater. The splash is finished in both cases.
	 */
	final void openNextScreen(){
		Intent intent = new Intent();
		//检测版本号
		int clientVersionCode = this.getClientConfig().getInt("versionCode", -1);
		if (AppUtils.getAppVersionCode(this) > clientVersionCode) {
			if (FileUtils.fileExists(FileUtils.getCacheDirPath(this))) {
				FileUtils.deleteFile(FileUtils.getCacheDirPath(this));
			}
			intent.setClass(this, GuideActivity.class);
		} else {
			intent.setClass(this, MainActivity.class);
		}	
		this.startActivity(intent);
		this.finishCanceled();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features and flags are set before setContentView, which Android requires for
		// requestWindowFeature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.splash_layout);
		this.countdown = new CallbackCountDownTimer(this.splashDelay, this.splashDelay, this.countdownListener);
		//充值二维码
		Uri data_url = this.getIntent().getData();
		// The code is the text after the last ':' in the URI, so a URI ending in "recharge:XY9"
		// stores "XY9". Without such a URI an empty string is stored, so a code from an earlier
		// launch is not reused.
		if(data_url != null && data_url.toString().contains("recharge")){
			int index = data_url.toString().lastIndexOf(":");
			String rechargeCode = data_url.toString().substring(index+1, data_url.toString().length());
			//充值Code保存本地
			SharedPreferences.Editor editor = this.getClientConfig().edit();
			editor.putString("rechargeCode", rechargeCode);
			editor.commit();
		}else{
			SharedPreferences.Editor editor = this.getClientConfig().edit();
			editor.putString("rechargeCode", "");
			editor.commit();
		}
		//时间卡激活二维码
		if(data_url != null && data_url.toString().contains("timecard")){
			int index = data_url.toString().lastIndexOf(":");
			String timeCardCode = data_url.toString().substring(index+1, data_url.toString().length());
			//时间卡CODE保存本地
			SharedPreferences.Editor editor = this.getClientConfig().edit();
			editor.putString("timeCardCode", timeCardCode);
			editor.commit();
		}else{
			SharedPreferences.Editor editor = this.getClientConfig().edit();
			editor.putString("timeCardCode", "");
			editor.commit();
		}
		boolean isMsgPush = this.getClientConfig().getBoolean("isMsgPush", false);
		//在非第一个Activity中启动此Activity（重复启动），需要finish掉
		if (!SplashActivity.this.isTaskRoot()) {// 判断该Activity是不是任务空间的源Activity
			// A pending push flag lets this repeated launch go on once, and the flag is cleared so
			// the next one is finished.
			if (!isMsgPush) {
				this.finishCanceled();
				return;
			} else {
				SharedPreferences.Editor editor = this.getClientConfig().edit();
				editor.putBoolean("isMsgPush", false);
				editor.commit();
			}
		}
		this.advert = VersionManager.getInstance().queryVersion();
		this.deviceToken = XGPushConfig.getToken(this);
		this.saveDeviceToken();
		this.user = UserManager.getInstance().queryUser();
		XGPushConfig.enableDebug(this, true);
		Context context = this.getApplicationContext();
		// With no stored user, push is registered without the token. Otherwise the token is
		// passed, and RegisterPushService starts only while no "pushToken" is saved.
		if (this.user == null) {
			XGPushManager.registerPush(context);
		} else {
			XGPushManager.registerPush(context, deviceToken);
			if(StringUtils.isEmpty(this.getClientConfig().getString("pushToken", ""))){
				context.startService(new Intent(context, RegisterPushService.class));
			}
		}
		context.startService(new Intent(context, XGPushService.class));
		context.startService(new Intent(context, CheckVersionService.class));
		b_2.a(false);
		b_2.c(this);
		if(this.advert != null && this.advert.hasNewVersion(this)){
			this.advertReady = true;
			this.showAdvert = NumberUtils.parseBoolean(this.advert.getVersionForce());
		}
		// Started last, after every field the countdown listener may read has been set.
		this.countdown.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown before the reference is dropped.
		this.countdown.cancel();
		this.countdown = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels the countdown before finishing, so the next screen is not opened.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.countdown.cancel();
			this.finishCanceled();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest launch intent.
		this.setIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		b_2.b("SplashScreen");
		b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		b_2.a("SplashScreen");
		b_2.b(this);
	}
}
