/*
 * Lists the cached coupons in a pull-to-refresh list, and its title has a right button labelled
 * for the coupon rules. onCreate sets the layout, then calls initData, initView and refreshView in
 * that order. initView reads loadMoreEnabled, which initData sets, and refreshView needs both the
 * views and the adapter. A refresh is then started even when cached coupons are already shown.
 * openCouponRule opens a fixed rules page in WebViewActivity.
 */
package com.oblelio.mm.patient.act.other;

import android.content.Intent;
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
import com.oblelio.mm.patient.adapter.CouponAdapter;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.CouponDao;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

public class CouponInforActivity extends BaseActivity
	implements AdapterView.OnItemClickListener
{
	PullListView pullListView;
	ListView listView;
	View emptyView;
	/**
	 * Page counter for loading, starting at 1 after initData.
	 */
	int pageIndex;
	/**
	 * Starts true in initData and decides whether pull-up loading is enabled when the views are
	 * built.
	 */
	boolean loadMoreEnabled;
	boolean refreshing;
	/**
	 * Raw list of cached coupons from CouponDao; the adapter is only created when it has rows.
	 */
	ArrayList coupons = null;
	CouponAdapter couponAdapter = null;
	CouponList couponLoader = null;

	PullRefreshListener refreshListener = new CouponInforPullListener(this);
	ObjectCallback couponCallback = new CouponInforListCallback(this);

	private void initData()
	{
		coupons = CouponDao.getInstance().getAllCoupons();
		couponLoader = new CouponList(this);

		if (this.coupons.size() > 0) {
			couponAdapter = new CouponAdapter(this, this.coupons);
		}
		pageIndex = 1;
		loadMoreEnabled = true;
	}

	/**
	 * With an empty stored label it stamps the current time as yyyy-MM-dd HH:mm under "CouponList"
	 * before showing it, so later screens read a saved value.
	 */
	final void updateLastUpdated(String lastUpdated) {
		if (StringUtils.isEmpty(lastUpdated)) {
			lastUpdated = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm",
				System.currentTimeMillis());
			getRefreshTimePrefs().edit().putString("CouponList", lastUpdated).commit();
		}
		pullListView.setLastUpdatedLabel(lastUpdated);
	}

	private void initView() {
		initTitle();

		emptyView = findViewById(R.id.emptyView);
		pullListView = ((PullListView)findViewById(R.id.listview));
		// This must run after initData, or pull-up loading would see the default false.
		pullListView.setPullLoadEnabled(loadMoreEnabled);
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
		commonTitle.setVisibility(View.VISIBLE);
		commonTitle.setTitleText(R.string.title_coupon_infor);
		commonTitle.setLeftBtListener(new CouponInforActionClickListener(
			this));

		commonTitle
			.setTitleRightText(R.string.btn_coupon_illustration);
		commonTitle.setRightBtListener(new CouponInforSecondClickListener(
			this));
	}

	private void refreshView() {
		updateLastUpdated(this.getRefreshTimePrefs().getString(
			"CouponList", ""));

		// The empty view is shown only when the cache had no coupons; rows fetched later do not
		// pass through here.
		if (coupons.size() > 0)
			emptyView.setVisibility(View.GONE);
		else {
			emptyView.setVisibility(View.VISIBLE);
		}

		if (couponAdapter != null)
			listView.setAdapter(couponAdapter);
	}

	/**
	 * Opens the rules page with a fixed title and URL and expects no result back.
	 */
	final void openCouponRule()
	{
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		intent
			.putExtra("webTitle", getString(R.string.title_coupon_illustration));
		intent.putExtra("webUrl", "http://www.clinic.example/coupon-rule");
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_pulllistview_layout);

		initData();
		initView();
		refreshView();

		// Always refreshes on open, so cached coupons are replaced by server data even when the
		// cache is non-empty.
		this.pullListView.startRefreshing(true, 500L);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Tapping a coupon row has no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	protected void onPause() {
		super.onPause();

		Analytics.onPageEnd("CouponListScreen");
		Analytics.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		Analytics.onPageStart("CouponListScreen");
		Analytics.onResume(this);
	}
}
