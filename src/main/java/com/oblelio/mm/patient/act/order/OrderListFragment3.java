/*
 * Shows paid orders as a pull-to-refresh list and opens a detail screen when a row is tapped.
 * onCreateView loads cached paid orders, wires up the list and schedules a refresh.
 * PaidRefreshListener and ListResponseCallback then page the list 6 rows at a time through the
 * shared fields loadingMore, hasMore, page and orders. A tap remembers its row and sends either an
 * easy-buy detail request, which is followed by a coupon request, or an ordinary detail request.
 * Their callbacks come back here to start OrderDetailActivity or EasyOrderSuccActivity for that
 * remembered row.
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
import com.oblelio.mm.patient.act.buss.easybuy.EasyOrderSuccActivity;
import com.oblelio.mm.patient.adapter.OrderAdapter;
import com.oblelio.mm.patient.api.CouponList;
import com.oblelio.mm.patient.api.OrderDetailRequest;
import com.oblelio.mm.patient.api.OrderDetailRequest2;
import com.oblelio.mm.patient.api.OrderListRequest;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.widget.pullview.PullListView;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment3 extends BaseFragment implements AdapterView.OnItemClickListener {
	View emptyView;
	PullListView pullListView;
	ListView listView;
	
	/**
	 * loadingMore tells ListResponseCallback whether to append or replace. page is the highest
	 * page loaded. hasMore records whether the last page came back full.
	 */
	boolean loadingMore;
	boolean hasMore;
	int page;
	String status;
	OrderAdapter adapter = null;
	/**
	 * Holds Order items. A refresh replaces the instance rather than refilling it.
	 */
	ArrayList orders = null;
	
	int requestType = 2;
	
	/**
	 * Stays -1 until a row is tapped. The detail and easy-buy replies index orders with it, so the
	 * row must still be at that position when the reply arrives.
	 */
	private int selectedPosition;
	OrderListRequest listApi;
	boolean listLoaded = false;
	private OrderDetailRequest orderDetailApi;
	private PatientInfo easyBuyService;
	private OrderDetailRequest2 easyBuyApi;
	private CouponList couponList;
	/**
	 * Built only by handleEasyBuyResponse. PayCallback opens it through startEasyBuyResult.
	 */
	Intent resultIntent;

	/**
	 * Field initializers run before onCreateView, so these callbacks exist before any request is
	 * sent.
	 */
	PullRefreshListener refreshListener = new PaidRefreshListener(this);
	ObjectCallback listCallback = new ListResponseCallback(this);
	ObjectCallback orderDetailCallback = new OrderDetailCallback3(this);
	ObjectCallback easyBuyCallback = new EasyBuyDetailCallback(this);
	ObjectCallback payCallback = new PayCallback(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	View v = inflater.inflate(R.layout.common_pulllistview_layout,container,false);
    	// initData must run first, because initViews reads hasMore and showOrders needs both
    	// orders and the views.
    	initData();
    	initViews(v);
    	showOrders();
		return v;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}	

	private void initViews(View v) {
		emptyView = v.findViewById(R.id.emptyView);
		pullListView = (PullListView) v.findViewById(R.id.listview);
		pullListView.setPullLoadEnabled(hasMore);
		pullListView.setScrollLoadEnabled(false);
		listView = (ListView) pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.mm_trans);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);
		pullListView.setOnRefreshListener(refreshListener);
	}
	
	private void initData() {
		page = 1;
		hasMore = true;
		selectedPosition = -1;
		status = OrderFilter.paid.toString();
		orders = OrderManager.getInstance().getPaidOrders();
		if (orders != null && orders.size() > 0) {
			adapter = new OrderAdapter(getActivity(), orders);
		}
		listApi = new OrderListRequest(getActivity());
		orderDetailApi = new OrderDetailRequest(getActivity());
		easyBuyApi = new OrderDetailRequest2(getActivity());
		couponList = new CouponList(getActivity());
	}
	
	private void showOrders() {
		// Empty when no refresh time has been stored; updateRefreshTime then uses the current
		// time.
		final String label = getRefreshTimePrefs().getString("orderList", "");
		updateRefreshTime(label);
		if (orders.size() > 0) {
			emptyView.setVisibility(View.GONE);
			// Cached rows are refreshed only until the first reply sets listLoaded. An empty list
			// always triggers a refresh.
			if (!listLoaded) {
				pullListView.refreshWithDelay(true, 500);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
			pullListView.refreshWithDelay(true, 500);
		}
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}
	
	/** Reloads the list from page 1, as a pull-down does (after a screen it opened returns). */
	public void refreshOrders() {
		pullListView.refreshWithDelay(true, 500);
	}

	final void updateRefreshTime(String label) {
		if (StringUtils.isEmpty(label)) {
			final long now = System.currentTimeMillis();
			label = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm", now);
			// commit writes the preference synchronously.
			getRefreshTimePrefs().edit().putString("orderList", label).commit();
		}
		pullListView.setLastUpdatedLabel(label);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		selectedPosition = position;
		// The dialog stays up until a reply callback dismisses it.
		showLoadingDialog(false, "");
		Order order = (Order) orders.get(position);
		// easy-buy orders (service type 7) in these states go through the easy-buy detail flow
		if ("7".equals(order.getServType())) {
			// For example, order status 4 with service status 2 takes the easy-buy path, while
			// service status 3 falls through to the ordinary detail request.
			if ("1".equals(order.getOrderStatus()) || "8".equals(order.getOrderStatus()) || 
					("4".equals(order.getOrderStatus()) && !"4".equals(order.getServStatus()) && !"3".equals(order.getServStatus()))) {
				easyBuyApi.sendOrderDetail(easyBuyCallback, order.getOrderId());
				return;
			}
		}
		orderDetailApi.request(orderDetailCallback, order.getOrderId());
	}
	
	final void openOrderDetail(String jsonData) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderDetailActivity.class);
		intent.putExtra("order", (Serializable) orders.get(selectedPosition));
		intent.putExtra("orderDetail", jsonData);
		// onActivityResult only calls super, so nothing here reacts to request code 4117.
		startActivityForResult(intent, 4117);
	}

	final void handleEasyBuyResponse(String jsonData) {
		String name = null, avatar = null, cellNum = null, score = null, orderNum = null;
		int numberOfOrder = -1, payStatus = -1, servStatus = -1;
		try {
			easyBuyService = new PatientInfo();
			// A missing key throws at that key and leaves the later locals at their initial
			// values. The coupon request is sent only after every key has been read.
			JSONObject json = new JSONObject(jsonData.toString());
			JSONObject drJson = json.getJSONObject("data");
			name = drJson.getString("name");
			avatar = drJson.getString("avatar");
			cellNum = drJson.getString("cellNum");
			score = drJson.getString("score");
			numberOfOrder = drJson.getInt("numberOfOrder");
			orderNum = drJson.getString("orderNum");
			// PatientInfo holds servId in its name and money in its gender field; getName then
			// supplies the coupon request's service id.
			easyBuyService.setName(drJson.getString("servId"));
			easyBuyService.setGender(drJson.getInt("money"));
			payStatus = drJson.getInt("payStatus");
			servStatus = drJson.getInt("servStatus");
			
			couponList.listAvailableCoupons(payCallback, easyBuyService.getName(), "1", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// payStatus and servStatus are not part of this check.
		if (name != null && cellNum != null && score != null && avatar != null && numberOfOrder != -1 &&orderNum != null) {
			resultIntent = new Intent();
			resultIntent.putExtra("easyBuyServ", easyBuyService);
			resultIntent.putExtra("easyBuyOrderNum", orderNum);
			resultIntent.putExtra("easyBuyPayStatus", payStatus);
			resultIntent.putExtra("easyBuyServStatus", servStatus);
			
			resultIntent.putExtra("easyBuyDrName", name);
			resultIntent.putExtra("easyBuyDrAvatar", avatar);
			resultIntent.putExtra("easyBuyDrCellNum", cellNum);
			resultIntent.putExtra("easyBuyDrScore", score);
			resultIntent.putExtra("easyBuyNumberOfOrder", numberOfOrder);
			resultIntent.putExtra("order", (Serializable) orders.get(selectedPosition));
			resultIntent.setClass(getActivity(), EasyOrderSuccActivity.class);
		}
	}
	
	final void startEasyBuyResult() {
		if (resultIntent != null) {
			// Called from PayCallback once the coupon reply has been parsed.
			startActivityForResult(resultIntent, 4105);
		}
	}

}
