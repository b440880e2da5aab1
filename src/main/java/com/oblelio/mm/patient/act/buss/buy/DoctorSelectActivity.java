package com.oblelio.mm.patient.act.buss.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.adapter2.DoctorDetailPopup;
import com.oblelio.mm.patient.api.ProviderDetail;
import com.oblelio.mm.patient.api.ProviderList;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.listener.ItemClickListener;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

/**
 * The providers free in an area (extra areaId) on a day and hour (extras day, hour) for a service
 * (servType, serviceId), ten a page; currentDoctor is marked. An avatar tap shows the provider's
 * detail; its confirm returns that provider as extra "doctor" with RESULT_OK.
 */
public class DoctorSelectActivity extends BaseActivity {

	DoctorDetailPopup doctorDialog;
	ProviderList doctorListRequest;
	ObjectCallback doctorListCallback = new DoctorListLoadCallback(this);
	String areaId;
	int day;
	int hour;
	String servType;
	String serviceId;
	boolean isLoadMore;
	boolean hasMore;
	int page;
	ArrayList<Message2> doctorList = new ArrayList<Message2>();
	String doctorListJson;
	PullListView pullListView;
	View emptyView;
	DoctorListAdapter adapter;
	Message2 currentDoctor;
	ItemClickListener listener = new DoctorSelectItemListener(this);
	ListView listView;
	int selectedPos = -1;
	int pendingPos = -1;

	private ProviderDetail doctorDetailRequest;
	private final ObjectCallback doctorDetailCallback = new DoctorDetailLoadCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_select_layout);
		Intent intent = getIntent();
		areaId = intent.getStringExtra("areaId");
		day = intent.getIntExtra("day", 0);
		hour = intent.getIntExtra("hour", 0);
		servType = intent.getStringExtra("servType");
		serviceId = intent.getStringExtra("serviceId");
		currentDoctor = (Message2) intent.getSerializableExtra("currentDoctor");

		doctorListRequest = new ProviderList(this);
		doctorDetailRequest = new ProviderDetail(this);
		((CommonTitle) findViewById(R.id.title)).setLeftBtListener(new DoctorSelectClickListener(this));
		emptyView = findViewById(R.id.emptyView);
		pullListView = (PullListView) findViewById(R.id.listview);
		pullListView.setOnRefreshListener(new DoctorSelectPullListener(this));
		pullListView.setPullLoadEnabled(false);
		listView = pullListView.getRefreshableView();
		doctorDialog = new DoctorDetailPopup(this, pullListView, new DoctorSelectResetListener(this));
		pullListView.doPullRefreshing(true, 0);
	}

	final void onTopBarClick() {
		finishCanceled();
	}

	/** An avatar tap: the provider's detail, shown in the popup. */
	final void onDoctorItemClick(int position) {
		pendingPos = position;
		showWaitingDialog(false, "");
		doctorDetailRequest.getProviderDetail(doctorDetailCallback, doctorList.get(position).getTitle());
	}

	/** The popup's confirm: the chosen provider goes back to the order screen. */
	final void updateSelection() {
		currentDoctor = doctorList.get(selectedPos);
		Intent data = new Intent();
		data.putExtra("doctor", currentDoctor);
		finishWithResult(RESULT_OK, data);
	}

	final void setHintText(String text) {
		pullListView.setLastUpdatedLabel(text);
	}
}
