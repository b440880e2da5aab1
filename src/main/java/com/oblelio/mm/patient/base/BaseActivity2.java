/*
 * Base activity giving subclasses a reused toast, shortcuts that finish with or without a result,
 * the private "clientConfig" preferences and a jump to the login screen.
 */
package com.oblelio.mm.patient.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.act.other.LoginActivity;

public class BaseActivity2 extends FragmentActivity {
	
	private static Toast toast = null;
	
	private static LoadingDialog loadingDialog = null;
	
	private static AlertDialog2 alertDialog = null;
	    
    /**
     * setResult must come before finish so the caller's onActivityResult receives resultCode and
     * data; System.gc is only a hint to the runtime.
     */
    protected void finishWithResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
        System.gc();
    }
    
	protected void showToast(String msg) {
		if (!StringUtils.isEmpty(msg)) {
			if(!isFinishing()) {
				// The static toast is created once and then reused by every instance, which only
				// swaps its text, so a new message replaces the old one on screen.
				if (toast == null) {
					toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
				} else {
					toast.setText(msg);
				}
				toast.show();
			}

		}
	}
    
    public void showToastResId(int resId) {
        if (resId >= 0) {
            String msg = getResources().getString(resId);
            showToast(msg);
        }
    }
    
    public void finishCancelled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        System.gc();
    }
    
    protected SharedPreferences getClientConfig() {
        return getSharedPreferences("clientConfig", Context.MODE_PRIVATE);
    }
    
    public void toLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // REORDER_TO_FRONT brings an existing LoginActivity in the task forward instead of
        // stacking another; its result returns under request code 4099.
        startActivityForResult(intent, 4099);
    }

		
}
