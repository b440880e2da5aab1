/*
 * Shows a pull-to-refresh list of stored doctors of type "2", refreshed for the current city code
 * in pages of 10. onCreateView runs initData, initView and loadData in order.
 * DoctorRefreshListener and DoctorListCallback share loadingMore, pageIndex and hasMore to tell a
 * refresh from a page load. Opening a doctor waits for several replies whose callbacks set
 * checkDone, tnDone and llDone. A RESULT_OK from that page is passed up as code 4101.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.act.buss.DoctorDetailActivity;
import com.oblelio.mm.patient.api.IsOrderForProviderRequest;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.api.ProviderList;
import com.oblelio.mm.patient.api.ServingServiceList;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

public class DoctorListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	View emptyView;
	PullListView pullListView;
	ListView listView;
	DoctorListAdapter doctorAdapter = null;
	ArrayList doctorList = null;
	String cityCode;
	/**
	 * Pages loaded so far; reset to 1 by initData and by each refresh reply.
	 */
	int pageIndex;
	boolean loaded = false;
	/**
	 * Tells DoctorListCallback to append a page when true or to replace the list when false; it is
	 * written before every list request.
	 */
	boolean loadingMore;
	boolean hasMore;
	ProviderList doctorLoader;
	PullRefreshListener refreshListener = new DoctorRefreshListener(this);
	ObjectCallback listCallback = new DoctorListCallback(this);
	ObjectCallback checkCallback = new DoctorCheckCallback(this);
	private ServingServiceList tnBussLoader;
	private ServingServiceList llBussLoader;
	private ProviderDetail detailLoader;
	private IsOrderForProviderRequest orderCheckLoader;
	private UserInfo userInfo;
	ObjectCallback llCallback = new LlBussCallback(this);
	ObjectCallback tnCallback = new TnBussCallback(this);
	ObjectCallback detailCallback = new BussOrderCallback(this);
	/**
	 * checkDone, canTnfw, tnBusses, llBusses and the done flags are written by the callbacks and
	 * read by openDetailIfReady.
	 */
	boolean checkDone;
	boolean canTnfw;
	Message2 doctor;
	String tnBusses;
	String llBusses;
	boolean tnDone;
	boolean llDone;

	private void initView(final View rootView) {
		emptyView = rootView.findViewById(R.id.emptyView);
		pullListView = (PullListView) rootView.findViewById(R.id.listview);
		pullListView.setPullLoadEnabled(hasMore);
		pullListView.setScrollLoadEnabled(false);
		listView = (ListView) pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0x00000000);
		listView.setSelector(R.drawable.mm_trans);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		pullListView.setOnRefreshListener(refreshListener);
	}

	final void updateLastUpdated(String dateString) {
		if (StringUtils.isEmpty(dateString)) {
			dateString = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm", System.currentTimeMillis());
			getRefreshTimePrefs().edit().putString("drLls", dateString).commit();
		}
		pullListView.setLastUpdatedLabel(dateString);
	}

	/**
	 * Loaders, the stored list and the user are created only on the first call. City code, paging
	 * and selection reset on every view creation, so a rebuilt view restarts at page 1.
	 */
	private void initData() {
		if (doctorList == null) {
			doctorList = DoctorDao.getInstance().getListDoctors("2");
			doctorLoader = new ProviderList(getActivity());
			tnBussLoader = new ServingServiceList(getActivity());
			llBussLoader = new ServingServiceList(getActivity());
			detailLoader = new ProviderDetail(getActivity());
			orderCheckLoader = new IsOrderForProviderRequest(getActivity());
			if (doctorList.size() > 0) {
				doctorAdapter = new DoctorListAdapter(getActivity(), doctorList, "", true, null);
			}
			userInfo = UserManager.getInstance().queryUser();
		}
		cityCode = getAreaInfoPrefs().getString("curCode", getString(R.string.msg_default_city_code));
		pageIndex = 1;
		hasMore = true;
		selectedIndex = -1;
	}

	/**
	 * With no finished refresh or no rows, the pull refresh starts after 500 ms. Otherwise page 1
	 * of 10 is requested directly with loadingMore false, so the reply replaces the list.
	 */
	private void loadData() {
		updateLastUpdated(getRefreshTimePrefs().getString("drLls", ""));
		if (!loaded || doctorList.size() == 0) {
			pullListView.doPullRefreshing(true, 500L);
		} else {
			loadingMore = false;
			doctorLoader.listProviders(listCallback, cityCode, "", "", "", "", "", 1, 10);
		}
		if (doctorList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (doctorAdapter != null) {
			listView.setAdapter(doctorAdapter);
		}
	}

	int selectedIndex;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		selectedIndex = index;
		tnDone = false;
		llDone = false;
		showLoadingDialog(false, "");
		detailLoader.getProviderDetail(detailCallback, ((Message2) doctorList.get(selectedIndex)).getTitle());
	}

	// opens the doctor page once the check and both service lists have arrived
	void openDetailIfReady(boolean force) {
		// force skips the wait. For example, with the check and the tn list done but not the ll
		// list, this returns, and the later call from LlBussCallback, made after llDone is set,
		// goes on.
		if (!force && (!checkDone || !tnDone || !llDone)) {
			return;
		}
		dismissLoadingDialog();
		// A failed service list sets selectedIndex to -1, so a later call only closes the dialog.
		if (selectedIndex >= 0) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), DoctorDetailActivity.class);
			intent.putExtra("doctor", doctor);
			intent.putExtra("fwsLlBusses", llBusses);
			intent.putExtra("fwsTnBusses", tnBusses);
			intent.putExtra("isCanTnfw", canTnfw);
			intent.putExtra("sourceType", "list");
			startActivityForResult(intent, 4103);
		}
	}

	/**
	 * doctor must be set before this call. It marks the check done with canTnfw true and asks for
	 * services "1" and "2" for the doctor's title. TnBussCallback and LlBussCallback then set
	 * tnDone and llDone.
	 */
	final void loadDoctorInfo() {
		checkDone = true;
		canTnfw = true;
		tnBussLoader.listServices(tnCallback, cityCode, "1", doctor.getTitle(), 0, 0);
		llBussLoader.listServices(llCallback, cityCode, "2", doctor.getTitle(), 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4103 is the request code used by openDetailIfReady; only RESULT_OK is forwarded, as
		// 4101.
		if (requestCode == 4103 && resultCode == Activity.RESULT_OK) {
			notifyCallback(4101, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.common_pulllistview_layout, container, false);
		initData();
		initView(rootView);
		loadData();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.b_2.b("LlsScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.b_2.a("LlsScreen");
	}
}
