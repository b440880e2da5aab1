// Stand-in for the support library's Fragment (android.support.v4.app).
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain object whose life is run by a platform android.app.Fragment, its Host: the platform
 * does the attaching, the views and the results. It cannot extend android.app.Fragment itself,
 * whose getChildFragmentManager() is final and returns the platform's manager, not this one's.
 */
public class Fragment {

	/** Manager of this fragment's children; cleared by BaseFragment.onDetach, made again on use. */
	private FragmentManager mChildFragmentManager;

	private Host host;

	private Bundle arguments;

	/** The platform fragment that carries this one in its manager. */
	final Host host() {
		if (host == null) {
			host = new Host();
			host.fragment = this;
		}
		return host;
	}

	public void setArguments(Bundle args) {
		arguments = args;
	}

	public final Bundle getArguments() {
		return arguments;
	}

	public final FragmentActivity getActivity() {
		return host == null ? null : (FragmentActivity) host.getActivity();
	}

	public final Resources getResources() {
		return host().getResources();
	}

	public final String getString(int resId) {
		return host().getString(resId);
	}

	public final String getString(int resId, Object... formatArgs) {
		return host().getString(resId, formatArgs);
	}

	public final FragmentManager getChildFragmentManager() {
		if (mChildFragmentManager == null) {
			mChildFragmentManager = new FragmentManager(null, host());
		}
		return mChildFragmentManager;
	}

	public void startActivity(Intent intent) {
		host().startActivity(intent);
	}

	/**
	 * A child fragment's request is started by its top-level parent, so the result comes back to
	 * that parent's onActivityResult, which hands it on to the child it shows.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		Host top = host();
		while (top.getParentFragment() instanceof Host) {
			top = (Host) top.getParentFragment();
		}
		top.startActivityForResult(intent, requestCode);
	}

	public void onAttach(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onDetach() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The platform fragment that runs a support Fragment: each call is handed on to it. */
	public static class Host extends android.app.Fragment {

		Fragment fragment;

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			fragment.onAttach(activity);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			fragment.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return fragment.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onResume() {
			super.onResume();
			fragment.onResume();
		}

		@Override
		public void onPause() {
			super.onPause();
			fragment.onPause();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			fragment.onDestroy();
		}

		@Override
		public void onDetach() {
			super.onDetach();
			fragment.onDetach();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
