// Stand-in for the support library's FragmentActivity (android.support.v4.app).
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * A platform Activity whose fragment manager runs the support fragments through the platform's
 * own.
 */
public class FragmentActivity extends Activity {

	private FragmentManager fragmentManager;

	public FragmentManager getSupportFragmentManager() {
		if (fragmentManager == null) {
			fragmentManager = new FragmentManager(this, null);
		}
		return fragmentManager;
	}

	/**
	 * The fragments are not saved: a host brought back without its support fragment could not
	 * run, and the activities make their fragments again in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.remove("android:fragments");
	}
}
