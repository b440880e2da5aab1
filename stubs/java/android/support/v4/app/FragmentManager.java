// Stand-in for the support library's FragmentManager.
package android.support.v4.app;

import android.app.Activity;

/** Hands each call to the platform manager of the activity or of the parent fragment's host. */
public class FragmentManager {

	private final Activity activity;

	private final android.app.Fragment parent;

	FragmentManager(Activity activity, android.app.Fragment parent) {
		this.activity = activity;
		this.parent = parent;
	}

	private android.app.FragmentManager platform() {
		return parent != null ? parent.getChildFragmentManager() : activity.getFragmentManager();
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(platform().beginTransaction());
	}

	/** Among this manager's fragments only. */
	public Fragment findFragmentById(int id) {
		android.app.Fragment found = platform().findFragmentById(id);
		return found instanceof Fragment.Host ? ((Fragment.Host) found).fragment : null;
	}
}
