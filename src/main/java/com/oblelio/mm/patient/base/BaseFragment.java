/*
 * Base fragment that keeps the host activity from onAttach and uses it for toasts and a loading
 * dialog, builds alert dialogs, opens named SharedPreferences files and forwards results to the
 * host when it implements BundleCallback. Toast and dialog references are static, so all fragments
 * share one of each and a dismiss from any fragment closes what another showed. logout wipes the
 * signed-in user's stored data, preferences and cached files and then opens the login screen;
 * onUserInvalid runs it after closing the loading dialog and showing a notice.
 */
package com.oblelio.mm.patient.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.oblelio.mm.common.callback.BundleCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.other.LoginActivity;
import com.oblelio.mm.patient.cache.DataCache;
import com.oblelio.mm.patient.data.AccountDetailManager;
import com.oblelio.mm.patient.data.ContactDao;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.data.HealthCardDao;
import com.oblelio.mm.patient.data.MessageManager;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

	private static Toast toast = null;
	
	private static LoadingDialog loadingDialog = null;
	private static AlertDialog2 alertDialog = null;

    private static DataCache dataCache = null;
   
    /**
     * Set in onAttach and not cleared; showToast and showLoadingDialog dereference it, so they
     * must not run before the fragment is attached.
     */
    private Activity activity;
    /**
     * Non-null only while attached to an activity implementing BundleCallback; onDetach clears it.
     */
    private BundleCallback callback;
    

	/**
	 * The reference is cleared only when the dialog was showing. A dialog that was created but is
	 * hidden stays cached until the next showLoadingDialog replaces it.
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

    public void showToastResId(int resId) {
        if (resId >= 0) {
            String msg = getResources().getString(resId);
            showToast(msg);
        }
    }
    
    /**
     * Does nothing when the host is not a BundleCallback or the fragment has been detached.
     */
    public void notifyCallback(int requestCode, Bundle data) {
        if (callback != null) {
            callback.onResult(requestCode, data);
        }
    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites the static reference, so
     * dismissAlertDialog later reaches only the newest one; nothing is shown when activity is
     * null.
     */
    public void showAlertDialog(Activity activity, String msg, int btnTextLeft, int btnTextRight, ButtonClickListener btnLeftListener, ButtonClickListener btnRightListener) {
        if (activity != null) {
            alertDialog = new AlertDialog2(activity, R.style.myDialogActivity).setAlertTitle(R.string.title_alert_dialog)
            		.setMessage(msg)
                    .setCancelableOption(false)
                    .setRightButton(btnTextRight, btnRightListener)
                    .setLeftButton(btnTextLeft, btnLeftListener);
            alertDialog.show();
        }
    }

    protected void showOkDialog(Activity activity, String msg, ButtonClickListener btnLeftListener) {
        if (activity != null) {
            alertDialog = new AlertDialog2(activity, R.style.myDialogActivity).setAlertTitle(R.string.title_alert_dialog)
                    .setMessage(msg)
                    .setCancelableOption(false)
                    .setRightButton(R.string.btn_ok, btnLeftListener);
            alertDialog.show();
        }
    }

    protected void showConfirmDialog(Activity activity, String msg, ButtonClickListener btnLeftListener, ButtonClickListener btnRightListener) {
        if (activity != null) {
            alertDialog = new AlertDialog2(activity, R.style.myDialogActivity).setAlertTitle(R.string.title_alert_dialog)
                    .setMessage(msg)
                    .setCancelableOption(false)
                    .setRightButton(R.string.btn_ok, btnRightListener)
                    .setLeftButton(R.string.btn_cancel, btnLeftListener);
            alertDialog.show();
        }
    }

	public void showToast(String msg) {
		if (!StringUtils.isEmpty(msg)) {
			if (!activity.isFinishing()) {
				// The static toast is created once with the first host activity and then reused,
				// so each call replaces the visible text.
				if (toast == null) {
					toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
				} else {
					toast.setText(msg);
				}
				toast.show();
			}

		}
	}
	
	public void showLoadingDialog(boolean cancelable, String msg) {
		String defaultMsg = getResources().getString(R.string.msg_dialog_waiting);
		if (!activity.isFinishing()) {
			// A null or empty msg falls back to the msg_dialog_waiting string.
			if(StringUtils.isEmpty(msg)) {
				msg = defaultMsg;
			}
			// A new dialog is built only when none is showing; if one is already showing the call
			// returns, so the first message and cancelable setting stay in effect.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = new LoadingDialog(activity);
				loadingDialog.setMessage(msg);
				loadingDialog.setCancelable(cancelable);
			} else {
				if(loadingDialog.isShowing()) {
					return;
				}
			}
			loadingDialog.show();
		}
	}
	
	public void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }


    public SharedPreferences getClientConfig() {
        // Returns null while detached; logout calls edit() on the result without a check, so it
        // needs an attached fragment.
        return getActivity() == null ? null
                : getActivity().getSharedPreferences("clientConfig", Context.MODE_PRIVATE);
    }

    protected SharedPreferences getRefreshTimePrefs() {
        return getActivity() == null ? null
                : getActivity().getSharedPreferences("refreshTime", Context.MODE_PRIVATE);
    }

    protected SharedPreferences getAreaInfoPrefs() {
        return getActivity() == null ? null
                : getActivity().getSharedPreferences("areaInfor", Context.MODE_PRIVATE);
    }

    /**
     * Closes the loading dialog and shows the msg_user_invalid notice before logout clears data
     * and opens login.
     */
    public void onUserInvalid() {
    	dismissLoadingDialog();
        showToastResId(R.string.msg_user_invalid);
       	logout();
    }

    public void toLogin() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with request code 4099.
        startActivityForResult(intent, 4099);
    }
    
    public void logout() {
    	UserInfo ui = UserManager.getInstance().queryUser();
    	// With no stored user there is nothing to clear, so only the login screen is opened.
    	if(ui == null) {
    		toLogin();
    		return;
    	}
    	UserManager.getInstance().clearUsers();
    	HealthCardDao.getInstance().deleteAll();
    	OrderManager.getInstance().clearOrders();
    	ContactDao.getInstance().deleteAll();
    	CouponDao.getInstance().deleteAllCoupons();
    	AccountDetailManager.getInstance().deleteAll();
    	MessageManager.getInstance().clearAll();
        // After the stores are wiped, the phone of the user being logged out is kept under
        // "lastestUser" and the four red-dot flags are reset to false; commit writes
        // synchronously.
        final SharedPreferences.Editor editor = getClientConfig().edit();
        editor.putString("lastestUser", ui.getPhone());
        editor.putBoolean("noPayRedView", false);
        editor.putBoolean("commentRedView", false);
        editor.putBoolean("msgRedView", false);
        editor.putBoolean("versionRedView", false);
        editor.commit();
        // The two cached files and the "_ORDER/" entry under the storage directory are deleted
        // only when they exist.
        String path = FileUtils.getStorageDir(getActivity()) + "head.a";
        String path2 = FileUtils.getStorageDir(getActivity()) + "headBlur.a";
        String path3 = FileUtils.getStorageDir(getActivity()) + "_ORDER/";
        if(FileUtils.exists(path)) {
            FileUtils.delete(path);
        }
        if(FileUtils.exists(path2)) {
            FileUtils.delete(path2);
        }
        if(FileUtils.exists(path3)) {
            FileUtils.delete(path3);
        }
        // The whole "<package name>.config" preferences file is cleared, unlike clientConfig where
        // only the listed keys are rewritten.
        SharedPreferences.Editor preferences = getActivity().getSharedPreferences(getActivity().getPackageName() + ".config", Context.MODE_PRIVATE).edit();
        preferences.clear();
        preferences.commit();
    	// toLogin runs last, after all local data is gone.
    	toLogin();
    }
    
    /**
     * Called when the fragment is attached to its activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof BundleCallback) {
            this.callback = (BundleCallback) activity;
        }
    }

    /**
     * Called when the fragment is no longer attached to its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.callback = null;
       
        // Reset the private child fragment manager through reflection
        try {
            // Looks up the field on the support Fragment class; if it is absent or inaccessible
            // the exception is rethrown unchecked and detaching fails.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(BaseFragment.this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
