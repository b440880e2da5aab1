/*
 * Hosts BussGridFragment and DoctorListFragment as two tabs in one container. The "bussSeeDr"
 * extra picks the doctor tab at start. LlfwTabClickListener sets currentTab and calls
 * showFragment, which updates the buttons and replaces the fragment. A fragment's code 4101
 * finishes the activity with RESULT_OK.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Button;
import android.widget.TextView;

import com.oblelio.mm.common.callback.BundleCallback;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity2;

public class LlfwHomeActivity extends BaseActivity2 implements BundleCallback {
	private final int llTabIndex = 1;
	private final int tnTabIndex = 2;
	private Button llTabButton;
	private Button tnTabButton;
	private TextView titleBackView;
	private Fragment llFragment;
	private Fragment tnFragment;
	/**
	 * Holds 1 or 2; LlfwTabClickListener writes these literals directly, so they must match
	 * llTabIndex and tnTabIndex.
	 */
	int currentTab = llTabIndex;
	private boolean seeDr = false;

	private void initArgs() {
		seeDr = getIntent().getBooleanExtra("bussSeeDr", false);
		currentTab = (seeDr ? tnTabIndex : llTabIndex);
		// Each fragment is created once and reused on every switch, so its fields, such as a
		// loaded list, outlive its view, which is rebuilt each time.
		llFragment = new BussGridFragment();
		tnFragment = new DoctorListFragment();
	}

	private void initViews() {
		// tnll_tab is the grid tab here and tns_tab the doctor tab; TnfwHomeActivity binds the
		// same ids the other way round.
		llTabButton = (Button) findViewById(R.id.tnll_tab);
		tnTabButton = (Button) findViewById(R.id.tns_tab);
		titleBackView = (TextView) findViewById(R.id.title_back_img);
		titleBackView.setOnClickListener(clickListener);
		llTabButton.setOnClickListener(clickListener);
		tnTabButton.setOnClickListener(clickListener);
	}

	final void showFragment() {
		Fragment panel = (currentTab == tnTabIndex ? tnFragment : llFragment);
		updateTabState();
		// put the fragment of the selected tab into the container
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment, panel);
		transaction.commit();
	}

	DebouncedClickListener clickListener = new LlfwTabClickListener(this);

	@Override
	public void onResult(int resultCode, Bundle data) {
		switch (resultCode) {
		case 4101:
			finishWithResult(RESULT_OK, (Intent) null);
			break;
		default:
			break;
		}
	}

	protected void updateTabState() {
		// Any value other than 1 or 2 leaves both buttons unchanged.
		switch (currentTab) {
		case tnTabIndex:
			llTabButton.setSelected(false);
			tnTabButton.setSelected(true);
			break;
		case llTabIndex:
			llTabButton.setSelected(true);
			tnTabButton.setSelected(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llfw_layout);
		initArgs();
		initViews();
		showFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.b_2.b(this);
	}
}
