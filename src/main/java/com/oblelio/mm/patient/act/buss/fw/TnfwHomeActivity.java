/*
 * Hosts tnFragment and llFragment as two tabs in one container, with tab 1 for tnFragment and tab
 * 2 for llFragment, the reverse of LlfwHomeActivity. The "bussSeeDr" extra picks tab 2 at start.
 * showFragment updates the buttons and replaces the fragment, and a fragment's code 4101 finishes
 * the activity with RESULT_OK.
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

public class TnfwHomeActivity extends BaseActivity2 implements BundleCallback {
	private final int tnTabIndex = 1;
	private final int llTabIndex = 2;
	private Button llTabButton;
	private Button tnTabButton;
	private TextView titleBackView;
	private Fragment llFragment;
	private Fragment tnFragment;
	/**
	 * Must hold 1 or 2; updateTabState ignores any other value, leaving both buttons as they were.
	 */
	int currentTab = tnTabIndex;
	private boolean seeDr = false;

	private void initArgs() {
		seeDr = getIntent().getBooleanExtra("bussSeeDr", false);
		currentTab = (seeDr ? llTabIndex : tnTabIndex);
		// Both fragments are made once here and reused on every tab switch.
		tnFragment = new BussListFragment();
		llFragment = new DoctorListFragment2();
	}

	private void initViews() {
		// tnll_tab drives tnTabButton and tns_tab drives llTabButton, so in this activity the same
		// ids select the opposite tabs.
		tnTabButton = (Button) findViewById(R.id.tnll_tab);
		llTabButton = (Button) findViewById(R.id.tns_tab);
		titleBackView = (TextView) findViewById(R.id.title_back_img);
		titleBackView.setOnClickListener(clickListener);
		tnTabButton.setOnClickListener(clickListener);
		llTabButton.setOnClickListener(clickListener);
	}

	final void showFragment() {
		Fragment panel = (currentTab == tnTabIndex ? tnFragment : llFragment);
		updateTabState();
		// put the fragment of the selected tab into the container
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment, panel);
		transaction.commit();
	}

	DebouncedClickListener clickListener = new TnfwHomeClickListener(this);

	@Override
	public void onResult(int resultCode, Bundle data) {
		// Only code 4101 finishes the activity, returning RESULT_OK with no data; other codes are
		// ignored.
		switch (resultCode) {
		case 4101:
			finishWithResult(RESULT_OK, (Intent) null);
			break;
		default:
			break;
		}
	}

	protected void updateTabState() {
		switch (currentTab) {
		case tnTabIndex:
			tnTabButton.setSelected(true);
			llTabButton.setSelected(false);
			break;
		case llTabIndex:
			tnTabButton.setSelected(false);
			llTabButton.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tnfw_layout);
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
