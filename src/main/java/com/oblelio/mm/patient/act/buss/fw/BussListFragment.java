/*
 * Shows a two-column pull-to-refresh grid of service entries stored in BusinessDao, and opens a
 * detail screen when one is tapped. onCreateView runs initData, initViews and loadData in that
 * order. initData builds the list and the loader once per fragment instance, initViews wires the
 * grid, and loadData shows the saved refresh time and starts a load unless one has already
 * succeeded. BussListRefreshListener issues the request and BussListCallback2 replaces busses and
 * adapter with the result, both through these shared fields. A detail screen that returns
 * RESULT_OK is passed on through notifyCallback with code 4101.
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

import com.stats.tracker.Analytics;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.BussListMode;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.BussDetailActivity;
import com.oblelio.mm.patient.adapter.BussAdapter2;
import com.oblelio.mm.patient.api.ServingServiceList;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.BusinessDao;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.widget.pullview.PullGridView;

import java.util.ArrayList;

/**
 * 团暖服务列表
 */
public class BussListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    //视图区
    View emptyView;
    /**
     * Set only in initViews; requests that reach the callback are started from loadData or the
     * refresh listener, after initViews has run.
     */
    PullGridView pullGridView;
    GridView gridView;

    //数据区
    BussAdapter2 adapter = null;
    /**
     * Stays null until initData runs, and that null check is what limits the database read to the
     * first view creation.
     */
    ArrayList<PatientInfo> busses = null;
    ServingServiceList bussLoader;
    /**
     * Set true by the callback after a successful response; once true, a recreated view shows
     * cached data without sending a new request.
     */
    boolean loaded = false;

    //回调区
    PullRefreshListener refreshListener = new BussListRefreshListener(this);
    /**
     * Both helpers are built during field setup and keep a reference to this fragment.
     */
    ObjectCallback loadCallback = new BussListCallback2(this);

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        emptyView = view.findViewById(R.id.emptyView);
        pullGridView = (PullGridView)view.findViewById(R.id.gridView);
        // Only pull-down refresh is used; the whole list arrives in one request, so pull-up and
        // scroll loading stay off.
        pullGridView.setPullLoadEnabled(false);
        pullGridView.setScrollLoadEnabled(false);
        gridView = (GridView) pullGridView.getRefreshableView();
        gridView.setNumColumns(2);
        // The 10 dp gaps are converted to pixels for the current screen density.
        gridView.setHorizontalSpacing(AppUtils.dip2px(getActivity(), 10.0F));
        gridView.setVerticalSpacing(AppUtils.dip2px(getActivity(), 10.0F));
        gridView.setOnItemClickListener(this);
        gridView.setCacheColorHint(0x00000000);
        gridView.setSelector(R.drawable.mm_trans);
        gridView.setVerticalScrollBarEnabled(false);
        pullGridView.setOnRefreshListener(refreshListener);
    }

    /**
     * 更新下拉刷新时间标签
     */
    void updateRefreshTime(String lastSyncTime) {
        // An empty value means "stamp now": the callback passes "" after a success, so the current
        // time is formatted, saved under "bussTnfw" and shown. A saved non-empty value is shown
        // unchanged.
        if (StringUtils.isEmpty(lastSyncTime)) {
            lastSyncTime = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm", System.currentTimeMillis());
            getRefreshTimePrefs().edit().putString("bussTnfw", lastSyncTime).commit();
        }
        pullGridView.setLastUpdatedLabel(lastSyncTime);
    }

    /**
     * 列表按钮点击时打开详情页面
     */
    private void openDetail(int position) {
        // position from onItemClick indexes busses directly, which only works while the adapter
        // shows this same list.
        PatientInfo info = busses.get(position);
        Intent it = new Intent();
        it.putExtra("sourceType", BussListMode.buss_list);
        it.putExtra("business", info);
        it.setClass(getActivity(), BussDetailActivity.class);
        // 4102 is the request code that onActivityResult matches.
        startActivityForResult(it, 4102);
    }

    /**
     * 准备页面显示数据
     */
    private void initData() {
        // On a later view creation the existing list, loader and adapter are reused as they are.
        if (null == busses) {
            busses = BusinessDao.getInstance().listActive("1");
            bussLoader = new ServingServiceList(getActivity());
            // With an empty cache the adapter stays null until the first response builds one.
            if (busses.size() > 0) {
                adapter = new BussAdapter2(getActivity(), busses, null);
            }
        }
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        updateRefreshTime(getRefreshTimePrefs().getString("bussTnfw", ""));
        if (!loaded) {
            // With cached rows the request runs quietly in the background. With none, a visible
            // pull refresh starts after 500 ms, and it sends the same request through the refresh
            // listener.
            if (busses.size() > 0) {
                bussLoader.listServices(loadCallback, "", "1", "", 0, 0);
            } else {
                //首次同步则自动下拉刷新
                pullGridView.doPullRefreshing(true, 500L);
            }
        }
        //按钮列表不为空时，隐藏空白页，显示列表
        if (busses.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // A null adapter leaves the grid without one until the callback sets it.
        if (null != adapter) {
            gridView.setAdapter(adapter);
        }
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
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_pullgridview_layout, container, false);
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
        openDetail(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume use the same page name, so each visible stretch of the page is
        // recorded as a start and end pair.
        Analytics.onPageEnd("TnfwScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageStart("TnfwScreen");
    }

}
