/*
 * Lists the user's favorite doctors and, for a tapped doctor, gathers a detail request and two
 * service lists before opening the doctor detail screen. onItemClick clears tnLoaded and llLoaded,
 * shows a waiting dialog, stores the doctor and requests its detail. loadDoctors marks the flow
 * started and requests service lists of type "1" and "2" for that doctor. openDoctorDetail opens
 * the screen only when started, tnLoaded and llLoaded are all true, or when forced. On return,
 * result code 1 removes the row and RESULT_OK passes the data on to this screen's own caller.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.stats.agent.Analytics;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.DoctorDetailActivity;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.api.FavoriteProviderList;
import com.oblelio.mm.patient.api.IsOrderForProviderRequest;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.api.ServingServiceList;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

public class DoctorFavorityActivity extends BaseActivity
	implements AdapterView.OnItemClickListener
{
	PullListView pullListView;
	ListView listView;
	View emptyView;
	int pageIndex;
	boolean pullLoadEnabled;
	/**
	 * These two flags are set false on each tap and gate openDoctorDetail together with started.
	 */
	boolean tnLoaded;
	boolean llLoaded;
	boolean refreshing;
	/**
	 * Set true in loadDoctors and passed to the detail screen as "isCanTnfw".
	 */
	boolean canTnfw;
	/**
	 * Set by loadDoctors. onItemClick does not clear it, so after the first tap only the two
	 * loaded flags gate the next open.
	 */
	boolean started;
	DoctorListAdapter adapter = null;
	ArrayList favorities = null;
	Message2 doctor = null;
	/**
	 * City code read from the area prefs key "curCode", or the default city code string resource
	 * when unset; it is sent with both service list requests.
	 */
	private String cityCode = "";
	int selectedPosition;
	/**
	 * Passed to the detail screen as "fwsTnBusses"; llBusses goes as "fwsLlBusses".
	 */
	String tnBusses;
	String llBusses;

	FavoriteProviderList favorityListLoader;
	private ServingServiceList llServiceLoader;
	private ServingServiceList tnServiceLoader;
	private ProviderDetail doctorDetailLoader;
	private IsOrderForProviderRequest favorityStatusLoader;

	PullRefreshListener refreshListener = new DoctorFavorityPullListener(this);
	ObjectCallback favorityCallback = new DoctorFavorityListCallback(this);
	ObjectCallback detailCallback = new DoctorFavorityStatusCallback(this);
	ObjectCallback llCallback = new DoctorFavorityInfoCallback(this);
	ObjectCallback tnCallback = new DoctorFavorityExtraCallback(this);
	ObjectCallback doctorDetailCallback = new DoctorFavorityRemoveCallback(this);

	void updateLastUpdated(String lastUpdated)
	{
		if (StringUtils.isEmpty(lastUpdated)) {
			lastUpdated = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm",
				System.currentTimeMillis());
			getRefreshTimePrefs().edit().putString("DoctorFavList",
				lastUpdated).commit();
		}
		pullListView.setLastUpdatedLabel(lastUpdated);
	}

	// Opens the detail screen once the doctor detail and both service lists have loaded, or at once when forced.
	void openDoctorDetail(boolean forceOpen) {
		// Example: with started and tnLoaded true but llLoaded false, nothing happens. A later
		// call once llLoaded is true dismisses the dialog and opens the screen.
		if ((forceOpen) || ((started) && (tnLoaded) && (llLoaded))) {
			dismissWaitingDialog();
			if (selectedPosition >= 0) {
				Message2 doctor = adapter.getDoctor(selectedPosition);
				Intent intent = new Intent();
				intent.setClass(this, DoctorDetailActivity.class);
				intent.putExtra("doctor", doctor);
				intent.putExtra("fwsLlBusses", this.llBusses);
				intent.putExtra("fwsTnBusses", this.tnBusses);
				intent.putExtra("isCanTnfw", this.canTnfw);
				intent.putExtra("sourceType", "fav");
				// Request code 4103 is what onActivityResult checks before acting on the result.
				startActivityForResult(intent, 4103);
			}
		}
	}

	private void initData()
	{
		// The cache, loaders and adapter are built only on the first call. The city code, page
		// index, pull-load flag and selection are reset on every call.
		if (favorities == null) {
			favorities = DoctorDao.getInstance().getFavoriteDoctors();
			favorityListLoader = new FavoriteProviderList(this);

			llServiceLoader = new ServingServiceList(this);
			tnServiceLoader = new ServingServiceList(this);

			doctorDetailLoader = new ProviderDetail(this);
			favorityStatusLoader = new IsOrderForProviderRequest(this);

			if (favorities.size() > 0)
				adapter = new DoctorListAdapter(this, favorities, "", true,
					null);
		}
		SharedPreferences cityPrefs = this.getAreaInfoPrefs();
		cityCode = cityPrefs.getString("curCode",
			getString(R.string.msg_default_city_code));
		pageIndex = 1;
		pullLoadEnabled = true;
		selectedPosition = -1;
	}

	private void initView()
	{
		initTitle();

		emptyView = findViewById(R.id.emptyView);
		pullListView = ((PullListView)findViewById(R.id.listview));
		pullListView.setPullLoadEnabled(pullLoadEnabled);
		pullListView.setScrollLoadEnabled(false);
		listView = ((ListView)pullListView.getRefreshableView());

		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.mm_trans);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);

		pullListView.setOnRefreshListener(refreshListener);
	}

	private void initTitle()
	{
		CommonTitle commonTitle = (CommonTitle)findViewById(R.id.title);
		commonTitle.setTitleText(R.string.title_doctor_fav);
		commonTitle.setVisibility(View.VISIBLE);
		commonTitle.setLeftBtListener(new DoctorFavorityClickListener(this));
	}

	private void refreshView() {
		updateLastUpdated(getRefreshTimePrefs()
			.getString("DoctorFavList", ""));

		// With cached favorites, only the first page of 10 is requested from the server; with
		// none, a pull refresh runs instead. onCreate then starts a refresh in both cases.
		if (favorities.size() > 0)
			favorityListLoader.listFavoriteProviders(favorityCallback, 1, 10);
		else {
			pullListView.startRefreshing(true, 500L);
		}
		if (favorities.size() > 0)
			emptyView.setVisibility(View.GONE);
		else {
			emptyView.setVisibility(View.VISIBLE);
		}
		if (adapter != null)
			listView.setAdapter(adapter);
	}

	/**
	 * Uses the doctor stored by onItemClick, so it only has a target after a row has been tapped.
	 * Type "1" results go to tnCallback and type "2" results go to llCallback.
	 */
	protected void loadDoctors() {
		this.started = true;
		canTnfw = true;
		tnServiceLoader.listServices(tnCallback, cityCode, "1", doctor.getTitle(), 0, 0);

		llServiceLoader.listServices(llCallback, cityCode, "2", doctor.getTitle(), 0, 0);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 1 from the detail screen drops the tapped row at selectedPosition and
		// updates the empty view. RESULT_OK forwards the data up to this screen's own caller.
		if (requestCode == 4103)
			if (resultCode == 1) {
				favorities.remove(selectedPosition);
				this.adapter.notifyDataSetChanged();
				if (this.favorities.size() > 0)
					emptyView.setVisibility(View.GONE);
				else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
			else if (resultCode == RESULT_OK)
				finishWithResult(RESULT_OK, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_pulllistview_layout);

		initData();
		initView();
		refreshView();

		pullListView.startRefreshing(true, 500L);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Resetting both loaded flags here keeps a finished earlier tap from opening the screen
		// before this doctor's lists arrive.
		selectedPosition = position;

		tnLoaded = false;
		llLoaded = false;
		showWaitingDialog(false, "");

		doctor = ((Message2)favorities.get(selectedPosition));
		doctorDetailLoader.getProviderDetail(doctorDetailCallback,
			doctor.getTitle());
	}

	@Override
	protected void onPause() {
		super.onPause();

		Analytics.onPageEnd("ProviderFavScreen");
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Analytics.onPageStart("ProviderFavScreen");
		Analytics.onResume(this);
	}
}
