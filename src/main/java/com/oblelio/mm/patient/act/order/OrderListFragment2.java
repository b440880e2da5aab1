/*
 * Shows one paged list of orders, seeded from OrderManager.getCommentableOrders and refreshed from
 * the server. Pull gestures go to OrderRefreshListener, which sends OrderListRequest for
 * orderStatus with listCallback. OrderListCallback2 then rewrites this fragment's package-visible
 * fields (orders, pageIndex, hasMore, dataLoaded, the adapter). Tapping a row stores its position,
 * shows a loading dialog and requests that order's detail. OrderDetailCallback2 answers by opening
 * OrderDetailActivity for the stored position.
 */
package com.oblelio.mm.patient.act.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.DateFormatUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.widget.pullrefresh.PullRefreshListener;
import com.oblelio.mm.patient.OrderFilter;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.OrderFragment;
import com.oblelio.mm.patient.adapter.OrderAdapter;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.api.OrderListRequest;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListFragment2 extends BaseFragment implements
		AdapterView.OnItemClickListener {

	PullListView pullListView;

	View emptyView;

	ListView listView;

	OrderAdapter orderAdapter = null;

	ArrayList orders = null;

	// 数据参数
	String filterKey;

	/**
	 * Status sent with every list request. The same 3 is the red-dot index used in bindData and
	 * OrderListCallback2.
	 */
	int orderStatus = 3;

	/**
	 * Last page merged into orders, starting at 1. Only OrderListCallback2 advances it, so
	 * pull-ups sent before a reply arrives ask for the same page.
	 */
	int pageIndex;

	/**
	 * Set by OrderRefreshListener before each request and read when the reply arrives, to choose
	 * between append and replace.
	 */
	boolean loadingMore;

	boolean hasMore;

	/**
	 * -1 until a row is tapped. openOrderDetail and updateList(false) index orders with it, so it
	 * must still point at the tapped order.
	 */
	private int selectedPosition;

	/**
	 * initData does not reset this, so after one successful refresh a recreated view with cached
	 * orders skips the automatic refresh.
	 */
	boolean dataLoaded = false;

	OrderListRequest orderListRequest;

	private OrderDetailRequest orderDetailRequest;

	PullRefreshListener refreshListener = new OrderRefreshListener(this);

	ObjectCallback listCallback = new OrderListCallback2(this);

	ObjectCallback detailCallback = new OrderDetailCallback2(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_pulllistview_layout,
				container, false);
		// initData must run first, because initView reads hasMore and bindData needs the views
		// that initView finds.
		initData();

		initView(view);
		bindData();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		pageIndex = 1;
		hasMore = true;
		selectedPosition = -1;
		filterKey = OrderFilter.comment.toString();

		orders = OrderManager.getInstance().getCommentableOrders();
		if (orders != null) {
			orderAdapter = new OrderAdapter(getActivity(), orders);
		}

		orderListRequest = new OrderListRequest(getActivity());
		orderDetailRequest = new OrderDetailRequest(getActivity());
	}

	/**
	 * 绑定组件数据
	 */
	private void bindData() {
		updateRefreshLabel(getRefreshTimePrefs().getString("orderList", ""));

		if (OrderFragment.instance != null) {
			OrderFragment.instance.setRedDot(getClientConfig().getBoolean(
					"commentRedView", false), 3);
		}

		if (orderAdapter != null) {
			listView.setAdapter(orderAdapter);
		}

		if (orders.size() > 0) {
			emptyView.setVisibility(View.GONE);
			// Cached orders are shown at once and refreshed only if no refresh has succeeded yet.
			if (!dataLoaded) {
				pullListView.doPullRefreshing(true, 500);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			// * 标记：进入我的订单界面，如果订单数目为零，自动刷新订单
			pullListView.doPullRefreshing(true, 500);
		}
	}

	/**
	 * 初始化组件
	 */
	private void initView(View view) {
		emptyView = view.findViewById(R.id.emptyView);

		pullListView = (PullListView) view.findViewById(R.id.listview);
		pullListView.setPullLoadEnabled(hasMore);
		pullListView.setScrollLoadEnabled(false); // ** 不打开滚动加载

		listView = pullListView.getRefreshableView();

		listView.setOnItemClickListener(this);

		listView.setCacheColorHint(0x00000000);
		listView.setSelector(R.drawable.mm_trans);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);

		pullListView.setOnRefreshListener(refreshListener);
	}

	/**
	 * 设置刷新时间label
	 */
	final void updateRefreshLabel(String label) {
		// An empty label means fresh data. The current time is formatted as yyyy-MM-dd HH:mm and
		// stored under orderList, the key bindData reads back.
		if (StringUtils.isEmpty(label) ) {
			label = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm",
					System.currentTimeMillis());
			getRefreshTimePrefs().edit().putString("orderList", label).commit();
		}

		pullListView.setLastUpdatedLabel(label);
	}

	/**
	 * 跳转到订单详情界面并传参
	 */
	final void openOrderDetail(String para) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderDetailActivity.class);
		intent.putExtra("order",
				(Serializable) orders.get(selectedPosition));
		intent.putExtra("orderDetail", para);
		startActivityForResult(intent, 4117);
	}

	/**
	 * 刷新列表数据
	 * 
	 * @param refreshing
	 *            是否全部刷新
	 */
	public boolean updateList(boolean refreshing) {
		boolean flag = true;
		if (refreshing) {
			pullListView.doPullRefreshing(true, 500); // 全部刷新
		} else {
			orders.remove(selectedPosition);
			orderAdapter.notifyDataSetChanged();
		}

		// With refreshing true, this checks the list as it stands before the refresh reply. The
		// return is false only when orders ends up empty.
		if (orders.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			flag = false;
		}
		return flag;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		selectedPosition = position;
		showLoadingDialog(false, "");
		orderDetailRequest.request(detailCallback, ((Order) orders
				.get(position)).getOrderId());
	}

}
