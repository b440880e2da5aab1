/*
 * Shows a two-column pull-to-refresh grid of stored service rows of type "2" and refreshes them
 * for the current city code. onCreateView runs initData, initView and loadData in that order, so
 * rows are read before views are bound and the request starts last. BussListCallback rebuilds
 * bussList and the adapter on each list reply. A tap fetches the row's detail, and
 * BussDetailCallback then calls openDetail.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.BussListMode;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.BussDetailActivity;
import com.oblelio.mm.patient.adapter.BussAdapter2;
import com.oblelio.mm.patient.api.ServingDetail;
import com.oblelio.mm.patient.api.ServingServiceList;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.BusinessDao;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.widget.pullview.PullGridView;

import java.io.Serializable;
import java.util.ArrayList;

public class BussGridFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	View emptyView;
	PullGridView pullGridView;
	GridView gridView;
	BussAdapter2 bussAdapter = null;
	ArrayList bussList = null;
	String cityCode = "";

	/**
	 * Set by BussListCallback after a successful list reply; while it is false, loadData starts
	 * the pull refresh instead of a bare request.
	 */
	boolean loaded = false;
	ServingServiceList bussLoader;
	PullRefreshListener refreshListener = new BussRefreshListener(this);
	ObjectCallback listCallback = new BussListCallback(this);
	ObjectCallback detailCallback = new BussDetailCallback(this);

	/**
	 * Pull-up and scroll loading are off, so only pull-down reaches refreshListener; the 10 dp
	 * spacing is converted to pixels for the device.
	 */
	private void initView(final View rootView) {
		emptyView = rootView.findViewById(R.id.emptyView);
		pullGridView = (PullGridView) rootView.findViewById(R.id.gridView);
		pullGridView.setPullLoadEnabled(false);
		pullGridView.setScrollLoadEnabled(false);
		gridView = (GridView) pullGridView.getRefreshableView();
		gridView.setNumColumns(2);
		gridView.setHorizontalSpacing(AppUtils.dip2px(getActivity(), 10.0F));
		gridView.setVerticalSpacing(AppUtils.dip2px(getActivity(), 10.0F));
		gridView.setOnItemClickListener(this);
		gridView.setCacheColorHint(0x00000000);
		gridView.setSelector(R.drawable.mm_trans);
		gridView.setVerticalScrollBarEnabled(false);
		pullGridView.setOnRefreshListener(refreshListener);
	}

	/**
	 * An empty value means a refresh just finished, so the current time is stored under "bussLlfw"
	 * and shown. A non-empty value is only shown. On first run loadData passes "", so the time is
	 * stored then too.
	 */
	final void updateLastUpdated(String dateString) {
		if (StringUtils.isEmpty(dateString)) {
			dateString = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm", System.currentTimeMillis());
			getRefreshTimePrefs().edit().putString("bussLlfw", dateString).commit();
		}
		pullGridView.setLastUpdatedLabel(dateString);
	}

	/**
	 * Loaders and the stored list are created only while bussList is null. The city code and
	 * selection reset on every view creation, so a new "curCode" takes effect when the view is
	 * rebuilt. With no stored rows the adapter stays null until a list reply creates one.
	 */
	private void initData() {
		if (bussList == null) {
			bussList = BusinessDao.getInstance().listActive("2");
			bussLoader = new ServingServiceList(getActivity());
			detailLoader = new ServingDetail(getActivity());
			if (bussList.size() > 0) {
				bussAdapter = new BussAdapter2(getActivity(), bussList, null);
			}
		}
		cityCode = getAreaInfoPrefs().getString("curCode", getString(R.string.msg_default_city_code));
		selectedIndex = -1;
	}

	private ServingDetail detailLoader;

	/**
	 * With no finished refresh or no rows, the pull refresh starts after 500 ms; otherwise
	 * listServices is called directly with the same arguments BussRefreshListener uses.
	 */
	private void loadData() {
		updateLastUpdated(getRefreshTimePrefs().getString("bussLlfw", ""));
		if (!loaded || bussList.size() == 0) {
			pullGridView.doPullRefreshing(true, 500L);
		} else {
			bussLoader.listServices(listCallback, cityCode, "", "", 0, 0);
		}
		if (bussList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (bussAdapter != null) {
			gridView.setAdapter(bussAdapter);
		}
	}

	int selectedIndex;
	Object selectedRow;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
		// The detail response is asynchronous and bussList may be replaced meanwhile, so the
		// tapped row is kept as well as its index; BussDetailCallback and openDetail use the kept row.
		selectedIndex = index;
		selectedRow = bussList.get(selectedIndex);
		showLoadingDialog(false, "");
		detailLoader.getServingDetail(detailCallback, ((PatientInfo) selectedRow).getName());
	}

	/**
	 * The row goes out as a Serializable extra, so its runtime type must be Serializable for the
	 * cast to succeed; request code 4102 is matched in onActivityResult.
	 */
	final void openDetail() {
		Intent intent = new Intent();
		intent.putExtra("business", (Serializable) selectedRow);
		intent.putExtra("sourceType", BussListMode.buss_list);
		intent.setClass(getActivity(), BussDetailActivity.class);
		startActivityForResult(intent, 4102);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4102:
			if (resultCode == Activity.RESULT_OK) {
				notifyCallback(4101, null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.common_pullgridview_layout, container, false);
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
		com.e.a.b_2.b("LlfwScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.b_2.a("LlfwScreen");
	}
}
