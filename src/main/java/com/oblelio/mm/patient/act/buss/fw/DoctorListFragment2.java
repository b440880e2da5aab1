/*
 * Shows a pull-to-refresh list of doctors stored in DoctorDao, paged ten at a time, and queries a
 * tapped doctor's services before opening the detail screen. onCreateView runs initData, initViews
 * and loadData in that order. initData reads the cache and creates both request objects once per
 * instance but resets paging and selection every time, and loadData sends the first request unless
 * a load has already succeeded. DoctorListRefreshListener sends page requests and sets refreshing,
 * DoctorListCallback2 applies them to the shared fields, and DoctorItemCallback handles the
 * service query for a tap.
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

import com.stats.tracker.Analytics;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.api.ProviderList;
import com.oblelio.mm.patient.api.ServingServiceList;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.util.ArrayList;

/**
 * 医生列表
 */
public class DoctorListFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {
    //视图区
    View emptyView;
    PullListView pullListView;
    ListView listView;

    //数据区
    DoctorListAdapter adapter = null;
    ArrayList<Message2> doctors = null;
    /**
     * doctorRequest fetches pages of doctors; request, below, fetches the services of the tapped
     * doctor.
     */
    ProviderList doctorRequest;
    private ServingServiceList request;
    boolean loaded = false;
    /**
     * -1 when no tap is pending. A tap sets it, and DoctorItemCallback clears it on error.
     */
    int selectedIndex;

    /**
     * Written by the refresh listener and the list callback. page is the last page loaded,
     * starting at 1, and refreshing picks append or replace.
     */
    boolean hasMore;
    int page;
    boolean refreshing;

    //回调区
    PullRefreshListener refreshListener = new DoctorListRefreshListener(this);
    ObjectCallback loadCallback = new DoctorListCallback2(this);
    ObjectCallback itemCallback = new DoctorItemCallback(this);

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        emptyView = view.findViewById(R.id.emptyView);
        pullListView = (PullListView)view.findViewById(R.id.listview);
        // initData has just set hasMore to true, so pull-up starts enabled; the callback updates
        // it after each response.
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

    /**
     * 更新下拉刷新时间标签
     */
    final void updateRefreshTime(String lastSyncTime) {
        // An empty value means "stamp now": the current time is formatted, saved under "drTns" and
        // shown. A saved value is shown unchanged.
        if (StringUtils.isEmpty(lastSyncTime)) {
            lastSyncTime = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm", System.currentTimeMillis());
            getRefreshTimePrefs().edit().putString("drTns", lastSyncTime).commit();
        }
        pullListView.setLastUpdatedLabel(lastSyncTime);
    }

    /**
     * 准备页面显示数据
     */
    private void initData() {
        if (null == doctors) {
            doctors = DoctorDao.getInstance().getListDoctors("1");
            doctorRequest = new ProviderList(getActivity());
            request = new ServingServiceList(getActivity());
            if (doctors.size() > 0) {
                adapter = new DoctorListAdapter(getActivity(), doctors, "", true, null);
            }
        }
        // Reset on every view creation, so a recreated view pages from 1 again even if doctors
        // still holds rows appended earlier.
        page = 1;
        hasMore = true;
        selectedIndex = -1;
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        updateRefreshTime(getRefreshTimePrefs().getString("drTns", ""));
        if (!loaded) {
            if (doctors.size() > 0) {
                // Page 1, size 10, with refreshing still false, so the callback takes its
                // full-refresh branch. With an empty cache, a visible pull refresh after 500 ms
                // sends the same request instead.
                doctorRequest.listProviders(loadCallback, "all", "", "", "1", "", "", 1, 10);
            } else {
                //首次同步则自动下拉刷新
                pullListView.doPullRefreshing(true, 500L);
            }
        }
        //按钮列表不为空时，隐藏空白页，显示列表
        if (doctors.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (null != adapter) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * 查询选中医生的业务
     */
    private void submitSelectedDoctor() {
        // The dialog opened here is closed by DoctorItemCallback whatever the result.
        showLoadingDialog(false, "");
        // The tapped doctor's getTitle() value is passed as the third argument of the service
        // query.
        request.listServices(itemCallback, "", "1", doctors.get(selectedIndex).getTitle(), 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4103:
                if (resultCode == Activity.RESULT_OK) {
                    // A detail screen opened with 4103 that returns RESULT_OK is passed on as
                    // 4101.
                    notifyCallback(4101, null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_pulllistview_layout, container, false);
        initData();
        initViews(view);
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes doctors here, and DoctorItemCallback later reads the adapter at the
        // same index.
        selectedIndex = position;
        submitSelectedDoctor();
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("TnsScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("TnsScreen");
    }

}
