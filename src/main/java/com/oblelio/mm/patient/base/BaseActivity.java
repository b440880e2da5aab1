/*
 * Common base for activities, with helpers for alert, input and waiting dialogs, toasts, the soft
 * keyboard, finishing with a result, named preference files and logging the user out. The toast,
 * loading dialog and alert dialog are static fields, so every activity built on this class shares
 * one of each. A show call replaces the stored alert, and the dismiss methods act on whichever
 * dialog was stored last, from any activity. logout clears local databases, files and preferences
 * and then opens the login screen; handleInvalidUser reaches it after closing the waiting dialog.
 */
package com.oblelio.mm.patient.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.data.AccountDetailManager;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.data.HealthCardDao;
import com.oblelio.mm.patient.data.MessageManager;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;

public class BaseActivity extends Activity {

	private static Toast toast = null;
	private static LoadingDialog loadingDialog = null;
	private static AlertDialog2 alertDialog = null;

	/**
	 * Setting the result before finish() lets the caller's onActivityResult receive resultCode and
	 * data; the gc call is only a request to the runtime.
	 */
	public void finishWithResult(int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
		System.gc();
	}

	public void showInputDialog(Activity act, int resTitle,
			String defaultValue, int resTip,
			ButtonClickListener okButtonListener) {
		if (null == act) {
			return;
		}
		// Only the OK button gets the caller's listener, which receives the trimmed input and must
		// dismiss the dialog itself. The cancel button has no listener, so it just dismisses. An
		// empty field blocks the OK callback.
		alertDialog = new AlertDialog2(act, R.style.myDialogActivity);
		alertDialog.setAlertTitle(resTitle).setInput(defaultValue, resTip)
				.setCancelableOption(false)
				.setRightButton(R.string.btn_ok, okButtonListener)
				.setLeftButton(R.string.btn_cancel, null);
		alertDialog.show();
	}

	public void showTwoButtonDialog(Activity act, String tips, int resLeft,
			int resRight, ButtonClickListener leftListener,
			ButtonClickListener rightListener) {
		if (null == act) {
			return;
		}
		// Not cancelable by back press or outside touch, so a button must close it; a button with
		// a non-null listener does not dismiss on its own.
		alertDialog = new AlertDialog2(act, R.style.myDialogActivity);
		alertDialog.setAlertTitle(R.string.title_alert_dialog).setMessage(tips)
				.setCancelableOption(false).setRightButton(resRight, rightListener)
				.setLeftButton(resLeft, leftListener);
		alertDialog.show();
	}

	public void showOkDialog(Activity act, String tips,
			ButtonClickListener rightListener) {
		if (null == act) {
			return;
		}
		alertDialog = new AlertDialog2(act, R.style.myDialogActivity);
		alertDialog.setAlertTitle(R.string.title_alert_dialog).setMessage(tips)
				.setCancelableOption(false)
				.setRightButton(R.string.btn_ok, rightListener);
		alertDialog.show();
	}

	public void showOkCancelDialog(Activity act, String tips,
			ButtonClickListener cancelListener, ButtonClickListener okListener) {
		if (null == act) {
			return;
		}
		alertDialog = new AlertDialog2(act, R.style.myDialogActivity);
		alertDialog.setAlertTitle(R.string.title_alert_dialog).setMessage(tips)
				.setCancelableOption(false)
				.setRightButton(R.string.btn_ok, okListener)
				.setLeftButton(R.string.btn_cancel, cancelListener);
		alertDialog.show();
	}

	public void showWaitingDialog(boolean isCancelable, String msg) {

		String defaultMsg = getResources()
				.getString(R.string.msg_dialog_waiting);

		// Skipped once the activity is finishing; a null or empty msg falls back to the default
		// waiting text.
		if (!isFinishing()) {
			if (StringUtils.isEmpty(msg)) {
				msg = defaultMsg;
			}
			// A new dialog is built only when none is stored or the stored one is hidden. If one
			// is already showing, possibly opened by another activity since the field is static,
			// the call returns and the new msg and isCancelable are not applied.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				// 第一次弹出提示框
				loadingDialog = new LoadingDialog(BaseActivity.this);
				loadingDialog.setMessage(msg);
				loadingDialog.setCancelable(isCancelable);
			} else {

				if (loadingDialog.isShowing()) {
					// 如果已经显示直接返回,不显示
					return;
				}
			}
			loadingDialog.show();
		}

	}

	public void showHtmlTwoButtonDialog(Activity act, String tips, int resLeft,
			int resRight, ButtonClickListener leftListener,
			ButtonClickListener rightListener) {
		if (null == act) {
			return;
		}
		alertDialog = new AlertDialog2(act, R.style.myDialogActivity);
		alertDialog.setAlertTitle(R.string.title_alert_dialog)
				.setHtmlMessage(tips).setCancelableOption(false)
				.setRightButton(resRight, rightListener)
				.setLeftButton(resLeft, leftListener);
		alertDialog.show();
	}

	public void showHtmlOkDialog(Activity act, String tips,
			ButtonClickListener rightListener) {
		if (null == act) {
			return;
		}
		alertDialog = new AlertDialog2(act, R.style.myDialogActivity);
		// Adds a cancel button with no listener next to OK; tapping it only dismisses the dialog.
		alertDialog.setAlertTitle(R.string.title_alert_dialog)
				.setHtmlMessage(tips).setCancelableOption(false)
				.setRightButton(R.string.btn_ok, rightListener).setLeftButton(R.string.btn_cancel, null);
		alertDialog.show();
	}



	public void showToast(String strMsg) {
		// Null or empty messages and finishing activities show nothing. The shared toast keeps the
		// context of the activity that first created it, and later calls only replace its text.
		if (StringUtils.isEmpty(strMsg) || isFinishing()) {
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(this, strMsg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(strMsg);
		}
		toast.show();
	}

	public void dismissWaitingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// The reference is cleared only when the dialog was showing. A hidden dialog stays until
			// the next showWaitingDialog replaces it.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public void showToastRes(int nResId) {
		// Negative ids are ignored; any other id is resolved to text and then goes through
		// showToast's checks.
		if (nResId < 0 || isFinishing()) {
			return;
		}
		String strMsg = getResources().getString(nResId);
		showToast(strMsg);
	}
	
	public void dismissAlertDialog() {
		// Like dismissWaitingDialog, this clears the stored reference only if the dialog was
		// showing.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
			
		}
	}

	public void hideKeyboard() {
		InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides through the content view's window token, so it works whichever view holds focus.
		if ((localInputMethodManager.isActive()) || (getCurrentFocus() != null)) {
			View localView = findViewById(android.R.id.content);
			localInputMethodManager.hideSoftInputFromWindow(
					localView.getWindowToken(), 0);
		}
	}

	public void showKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example by
		// hideKeyboard.
		if (!inputMethodManager.isActive() || getCurrentFocus() != null) {
			inputMethodManager.showSoftInput(getCurrentFocus(),
					InputMethodManager.SHOW_FORCED);
		}

	}

	public void finishCanceled() {
		setResult(RESULT_CANCELED);
		finish();
		System.gc();
	}

	/**
	 * logout writes the last user's phone and four red-dot flags into this file; BaseService
	 * writes lastestUser to the same file name.
	 */
	public SharedPreferences getClientConfig() {
		return getSharedPreferences("clientConfig",
				Context.MODE_PRIVATE);
	}

	protected SharedPreferences getRefreshTimePrefs() {
		return getSharedPreferences("refreshTime",
				Context.MODE_PRIVATE);
	}

	public SharedPreferences getAreaInfoPrefs() {
		return getSharedPreferences("areaInfor", Context.MODE_PRIVATE);
	}

	/**
	 * 处理无效用户
	 * */
	public void handleInvalidUser() {
		dismissWaitingDialog();
		showToastRes(R.string.msg_user_invalid);
		// 用户失效后，清理本地数据
		logout();
	}

	/** 跳转到登录页面 */
	public void startLoginActivity() {

		// Results from the login screen come back to onActivityResult with request code 4099.
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);// 如果Activity在栈中已经存在，则将其移到栈顶
		// 否则，创建一个新的Activity并放入栈顶。
		startActivityForResult(intent, 4099);
	}

	/**
	 * 注销，清除当前用户信息，跳转到登录
	 */
	protected void logout() {

		// The user must be read before clearUsers runs, because its phone is saved afterwards as
		// the last user. With no stored user, nothing is cleared and only the login screen opens.
		UserInfo tUser = UserManager.getInstance().queryUser();

		if (tUser == null) {
			startLoginActivity();
			return;
		}

		// 清除数据
		UserManager.getInstance().clearUsers();
		HealthCardDao.getInstance().deleteAll();
		OrderManager.getInstance().clearOrders();
		ContactDao.getInstance().deleteAll();
		CouponDao.getInstance().deleteAllCoupons();
		AccountDetailManager.getInstance().deleteAll();
		MessageManager.getInstance().clearAll();

		// 记忆最后登陆的用户
		SharedPreferences.Editor editor = getClientConfig().edit();
		// commit() writes synchronously, so the last user and the four flags reset to false are
		// stored before the login screen starts.
		editor.putString("lastestUser", tUser.getPhone());
		editor.putBoolean("noPayRedView", false);
		editor.putBoolean("commentRedView", false);
		editor.putBoolean("msgRedView", false);
		editor.putBoolean("versionRedView", false);
		editor.commit();

		// 清除本地数据
		String path = FileUtils.getAppDir(this) + "head.a";
		String pathBlur = FileUtils.getAppDir(this) + "headBlur.a";
		String path_ORDER = FileUtils.getAppDir(this) + "_ORDER/";

		// Each path is the app directory plus a fixed name. The avatar, its blurred copy and the
		// _ORDER directory are each deleted only if present.
		if (FileUtils.exists(path)) {

			FileUtils.delete(path);
		}
		if (FileUtils.exists(pathBlur)) {

			FileUtils.delete(pathBlur);
		}
		if (FileUtils.exists(path_ORDER)) {

			FileUtils.delete(path_ORDER);
		}

		// Clears every key of the package-named config file. clientConfig, and with it
		// lastestUser, is kept through logout.
		SharedPreferences preference = this.getSharedPreferences(
				getPackageName() + ".config",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor configEditor = preference.edit();
		configEditor.clear();
		configEditor.commit();

		startLoginActivity();

	}

}
