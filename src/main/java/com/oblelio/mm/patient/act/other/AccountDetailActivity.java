/*
 * Shows the account's transaction records in a pull-to-refresh list. onCreate first fills the list
 * from records cached by AccountDetailManager and from the stored last-refresh time, then asks the
 * list to refresh. The refresh listener and the load callback are both built with this activity.
 * pageIndex starts at 1 and pullLoadEnabled at true. Page start and end go to Analytics around
 * resume and pause.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.analytics.agent.Analytics;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.AccountDetailAdapter;
import com.oblelio.mm.patient.api.AccountRecordRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.AccountDetailManager;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

public class AccountDetailActivity extends BaseActivity {
    
    AccountDetailAdapter adapter = null;
    
    PullListView pullListView;
    
    ListView listView;
    
    View emptyView;
    
    ArrayList detailList;
    
    boolean hasMore;
    
    // 上拉
    boolean pullLoadEnabled;
    
    // 加载更多
    int pageIndex;
    
    AccountRecordRequest dataLoader;
    
    // callback 下拉刷新
    PullRefreshListener refreshListener = new AccountDetailRefreshListener(this);
    
    // callback 数据加载结束
    ObjectCallback loadCallback = new AccountDetailCallback(this);
    
    private void initData() {
        // The adapter is built only when the cache has rows, so on an empty cache it stays null
        // and loadCachedList leaves the list without an adapter.
        detailList = AccountDetailManager.getInstance().queryAll();
        if (detailList.size() > 0) {
            adapter = new AccountDetailAdapter(this, detailList);
        }
        pageIndex = 1;
        // Must be set before initViews, which passes pullLoadEnabled to the list view; onCreate
        // keeps that order.
        pullLoadEnabled = true;
        dataLoader = new AccountRecordRequest(this);
    }
    
    final void updateLastRefreshTime(String time) {
        // An empty time happens when no "DetailList" key is stored yet, because loadCachedList
        // reads it with "" as default. It is replaced by the current time in yyyy-MM-dd HH:mm
        // form, which is also saved under that key so later calls find it.
        if (StringUtils.isEmpty(time)) {
            String timePrex = DateFormatUtils.format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
            getRefreshTimePrefs().edit().putString("DetailList", timePrex).commit();
            time = timePrex;
        }

        pullListView.setLastUpdatedLabel(time);
    }
    
    private void initViews() {
        initTitleBar();
        emptyView = findViewById(R.id.emptyView);
        
        pullListView = (PullListView) findViewById(R.id.listview);
        pullListView.setPullLoadEnabled(pullLoadEnabled);
        pullListView.setScrollLoadEnabled(false);
        listView = pullListView.getRefreshableView();
        // A cache color hint of 0 is transparent, so the list draws no solid background while
        // scrolling.
        listView.setCacheColorHint(0);
        listView.setSelector(R.drawable.mm_trans);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        
        pullListView.setOnRefreshListener(refreshListener);
    }
    
    private void initTitleBar() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.title);
        commonTitle.setTitleText(R.string.title_user_account_detail);
        commonTitle.setVisibility(View.VISIBLE);
        commonTitle.setLeftBtListener(new AccountDetailBackClickListener(this));
    }
    
    private void loadCachedList() {
        String cachedDate = getRefreshTimePrefs().getString("DetailList", "");
        updateLastRefreshTime(cachedDate);
        
        if (detailList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_pulllistview_layout);
        initData();
        initViews();
        // loadCachedList needs the data from initData and the views from initViews, so it runs
        // after both.
        loadCachedList();
        
        // The refresh is requested only after the cached rows and time label are on screen, with
        // true and a 500 delay passed to the list.
        pullListView.startRefreshDelayed(true, 500);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd("MessageListScreen");
        
        Analytics.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart("MessageListScreen");
        
        Analytics.onResume(this);
    }
    
}
