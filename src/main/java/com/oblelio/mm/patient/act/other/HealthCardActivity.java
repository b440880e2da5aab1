/*
 * Lists the health cards stored in the local DAO in a pull-to-refresh list and opens the detail
 * screen for a tapped card. onCreate calls initData, initView and refreshView in that order: data
 * is loaded, then views are found, then the empty view, adapter and last-updated label are set
 * from that data. With cards cached, it fetches the list through cardListLoader; with none, it
 * starts a pull refresh instead. The refresh listener and the callbacks are separate classes given
 * this activity.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.e.a.b_2;
import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.HealthCardBriefRequest;
import com.oblelio.mm.patient.api.HealthCardDetailRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.HealthCardDao;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

public class HealthCardActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Replaced in initData by the DAO list. Its size decides whether an adapter is built and
	 * whether the empty view is hidden.
	 */
	ArrayList cards = new ArrayList();
	View emptyView;
	
	ImageLoaderHelper imageLoader; 
	PullListView pullListView;
	ListView listView;
	/**
	 * Stays null when no cards were cached, so refreshView skips setAdapter.
	 */
	HealthCardAdapter adapter = null;
	
	PullRefreshListener refreshListener = new HealthCardPullListener(this);
	ObjectCallback loadCallback = new HealthCardListCallback(this);
	ObjectCallback detailCallback = new HealthCardSaveCallback(this);
	
	private String selectedCardId;
	private HealthCardDetailRequest cardDetailLoader;
	HealthCardBriefRequest cardListLoader;
			
	private void initData() {
		imageLoader = new ImageLoaderHelper(this);
		cards = HealthCardDao.getInstance().getAllHealthCards();
		
		cardListLoader = new HealthCardBriefRequest(this);
		cardDetailLoader = new HealthCardDetailRequest(this);
		if (cards.size() > 0) {
			adapter = new HealthCardAdapter(this, this, cards);
		}		
		
		// Empty until a card is tapped. openDetail sends whatever it holds.
		selectedCardId = "";
	}
		
	final void updateLastUpdated(String lastUpdateTime) {
		// An empty stored time means no refresh was recorded. The current time, formatted as
		// yyyy-MM-dd HH:mm, is saved under the "healthCard" key and shown.
		if (StringUtils.isEmpty(lastUpdateTime)) {
			lastUpdateTime = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm",
					System.currentTimeMillis());
			SharedPreferences.Editor editor = getRefreshTimePrefs().edit();
			editor.putString("healthCard", lastUpdateTime);
			editor.commit();
		}

		pullListView.setLastUpdatedLabel(lastUpdateTime);
	}
		
	private void initView() {
		initTitle();
		
		this.emptyView = findViewById(R.id.emptyView);
		pullListView = (PullListView) findViewById(R.id.listview);
		// Only pull-down refresh stays on. Pull-up and scroll-triggered loading are off.
		pullListView.setPullLoadEnabled(false);
		pullListView.setScrollLoadEnabled(false);
		
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		// A cache colour hint of 0 is transparent.
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.mm_trans);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		pullListView.setOnRefreshListener(refreshListener);
	}
	
	void openDetail(String cardDetail) {
		Intent intent = new Intent();
		// An empty detail string makes HealthCardDetailActivity request the detail itself. A
		// non-empty one is parsed there instead.
		intent.putExtra("healthCardId", selectedCardId);
		intent.putExtra("healthCardDetail", cardDetail);		
		intent.setClass(this, HealthCardDetailActivity.class);
		startActivity(intent);
	}
			
	private void initTitle() {
		CommonTitle title = (CommonTitle) this.findViewById(R.id.title);
		title.setTitleText(R.string.title_health_card);
		title.setVisibility(View.VISIBLE);
		title.setLeftBtListener(new HealthCardBackClickListener(this));
	}
	
	final private void refreshView() {
		// The default of empty makes updateLastUpdated record the current time on first run.
		String lastUpdateTime = getRefreshTimePrefs().getString("healthCard", "");
		updateLastUpdated(lastUpdateTime);

		if (cards.size() > 0) {
			this.emptyView.setVisibility(View.GONE);
		} else {
			this.emptyView.setVisibility(View.VISIBLE);
		}
		
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_pulllistview_layout);
		
		this.initData();
		this.initView();
		this.refreshView();
		// With cached cards, the list is refreshed in the background through loadCallback.
		// Otherwise a pull refresh is started on the list.
		if (cards.size() > 0) {
			cardListLoader.request(loadCallback);
		} else {
			pullListView.startRefresh(true, 500L);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Position indexes the adapter's list. The tapped card's id is kept for openDetail.
		selectedCardId = adapter.getItemAt(position).getHealthCardId();
		// A complete local profile opens the detail at once with no detail data. Otherwise a
		// waiting dialog is shown while cardDetailLoader fetches the detail for detailCallback.
		if (HealthCardDao.getInstance().isProfileComplete(selectedCardId)) {
			this.openDetail("");
		} else {
			showWaitingDialog(false, "");
			cardDetailLoader.request(detailCallback, selectedCardId);
		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        b_2.b("HealthCardListScreen");
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a("HealthCardListScreen");
        b_2.b(this);
    }

}
