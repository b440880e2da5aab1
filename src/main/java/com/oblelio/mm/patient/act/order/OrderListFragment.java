/*
 * Shows the patient's orders in a pull-to-refresh list backed by OrderManager's cache, and routes
 * a tapped order to the detail, pay or easy-buy screen. onCreateView fills the list from the cache
 * and then starts a server refresh. A pull-down reloads page 1 and a pull-up fetches the next
 * page. A tap records selectedPosition before sending its request, and the callbacks later use
 * that index to pick the order they open.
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

/**
 * Display a list of all orders.
 */
public class OrderListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Index of the last tapped row, -1 until onItemClick runs; openOrderDetail, openOrderPay,
	 * handleEasyBuyDetail and refreshOrders all index orderList with it.
	 */
	int selectedPosition;
	String orderStatus;
	/**
	 * Number of the last page loaded; reset to 1 on a full refresh and incremented after each
	 * load-more page.
	 */
	int pageIndex;
	boolean pullLoadEnabled;
	/**
	 * Set by OrderListRefreshListener, true for a pull-up page request and false for a pull-down
	 * refresh; OrderListCallback appends or replaces accordingly.
	 */
	boolean loadingMore;
	/**
	 * Intent for EasyOrderSuccActivity built by handleEasyBuyDetail; OrderPayCallback starts it
	 * once the coupon query succeeds.
	 */
	Intent pendingIntent;

	PullListView pullListView;
	ListView listView;
	View emptyView;

	OrderAdapter orderAdapter = null;
	ArrayList orderList = null;
	int requestStatus = 0;
	private boolean dataLoaded = false; // whether loaded data from
																	// server.

	OrderListRequest orderListService;
	private CouponList couponList;
	PullRefreshListener refreshListener = new OrderListRefreshListener(this);

	ObjectCallback listCallback = new OrderListCallback(this);

	ObjectCallback easyBuyCallback = new EasyBuyCallback(this);

	ObjectCallback orderDetailCallback = new OrderDetailCallback(this);

	ObjectCallback orderPayCallback = new OrderPayCallback(this);
	private OrderDetailRequest orderDetailRequest;
	private PatientInfo patientInfo;


	private OrderDetailRequest2 orderDetailRequest2;

	/**
	 * Creates the views.
	 */
	private void initViews(View parent) {
		emptyView = parent.findViewById(R.id.emptyView);
		pullListView = (PullListView) parent.findViewById(R.id.listview);
		// initData must run first, because this applies its pullLoadEnabled value.
		pullListView.setPullLoadEnabled(pullLoadEnabled);
		pullListView.setScrollLoadEnabled(false);
		listView = pullListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setCacheColorHint(0);
		listView.setSelector(R.drawable.mm_trans);
		listView.setDivider(null);
		listView.setVerticalScrollBarEnabled(false);

		pullListView.setOnRefreshListener(refreshListener);
	}

	/**
	 * Updates the refresh time label.
	 */
	final void updateLastUpdated(String timeString) {
		// An empty value means a fresh load: the current time is formatted and saved under the
		// orderList key, so loadCachedOrders can restore the label on the next start.
		if (StringUtils.isEmpty(timeString)) {
			timeString = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm", System.currentTimeMillis());

			/* 保存刷新时间 */
			getRefreshTimePrefs().edit().putString("orderList", timeString).commit();
		}
		pullListView.setLastUpdatedLabel(timeString);
	}

	/**
	 * Jumps to the order detail page.
	 */
	final void openOrderDetail(String orderDetailApiResult) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderDetailActivity.class);
		intent.putExtra("order", (Serializable) orderList.get(selectedPosition));
		intent.putExtra("orderDetail", orderDetailApiResult);
		this.startActivityForResult(intent, 4117);
	}

	/**
	 * Jumps to the order pay page.
	 */
	final void openOrderPay(String orderDetailApiResult) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderPayActivity.class);
		intent.putExtra("order", (Serializable) orderList.get(selectedPosition));
		intent.putExtra("orderDetail", orderDetailApiResult);
		this.startActivityForResult(intent, 4105);
	}

	/**
	 * Parses the easy-buy detail response. The coupon query with orderPayCallback runs only if
	 * every field parses. pendingIntent is built only when the name, avatar, cell number, score,
	 * order count and order number were read; otherwise it keeps its earlier value, and a JSON
	 * error is only logged.
	 */
	final void handleEasyBuyDetail(String apiResult){

		String drName = null;
		String drAvatar = null;
		String drCellNum = null;
		String drScore = null;
		int numberOfOrder =-1;
		String orderNum =null;
		int payStatus =-1;
		int servStatus = -1;
		try {
			patientInfo = new PatientInfo();
			JSONObject json = new JSONObject(apiResult.toString());
			JSONObject data = json.getJSONObject("data");
			drName = data.getString("name");
			drAvatar = data.getString("avatar");
			drCellNum=data.getString("cellNum");
			drScore=data.getString("score");
			numberOfOrder = data.getInt("numberOfOrder");
			orderNum=data.getString("orderNum");
			// The servId is stored as the PatientInfo name and money as its gender; the coupon
			// query below reads the name back.
			patientInfo.setName(data.getString("servId"));
			patientInfo.setGender(data.getInt("money"));
			payStatus=data.getInt("payStatus");
			servStatus=data.getInt("servStatus");
			couponList.listAvailableCoupons(orderPayCallback,patientInfo.getName(), "1", "1");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (drName != null && drCellNum != null && drScore != null && drAvatar != null && numberOfOrder != -1 &&orderNum!=null) {
			pendingIntent = new Intent();
			pendingIntent.putExtra("easyBuyServ",patientInfo);
			pendingIntent.putExtra("easyBuyOrderNum",orderNum);
			pendingIntent.putExtra("easyBuyPayStatus",payStatus);
			pendingIntent.putExtra("easyBuyServStatus",servStatus);
			pendingIntent.putExtra("easyBuyDrName", drName);
			pendingIntent.putExtra("easyBuyDrAvatar", drAvatar);
			pendingIntent.putExtra("easyBuyDrCellNum", drCellNum);
			pendingIntent.putExtra("easyBuyDrScore", drScore);
			pendingIntent.putExtra("easyBuyNumberOfOrder", numberOfOrder);
			pendingIntent.putExtra("order", (Serializable) orderList.get(selectedPosition));
			pendingIntent.setClass(getActivity(), EasyOrderSuccActivity.class);
		}
	}



	private void initData() {
		// Starts with no selection, page 1, pull-up loading on and all orders from the cache. The
		// adapter is created only if the cache holds orders.
		selectedPosition = -1;
		pageIndex = 1;
		pullLoadEnabled = true;
		orderStatus= OrderFilter.all.toString();
		orderList = OrderManager.getInstance().getAllOrders();
		if((orderList!=null) &&(orderList.size()>0)){
			orderAdapter = new OrderAdapter(getActivity(), orderList);
		}

		orderListService=new OrderListRequest(getActivity());
		orderDetailRequest=new OrderDetailRequest(getActivity());
		orderDetailRequest2=new OrderDetailRequest2(getActivity());
		couponList=new CouponList(getActivity());
	}

	private void loadCachedOrders() {
		// An empty stored value makes updateLastUpdated stamp and save the current time instead.
		updateLastUpdated(getRefreshTimePrefs().getString("orderList", ""));
		if (orderList.size() > 0) {
			emptyView.setVisibility(View.GONE);

			boolean hasUnpaidOrders = OrderManager.getInstance().hasUnpaidOrders();
			boolean hasOrdersToComment = OrderManager.getInstance().hasOrdersToComment();
			if (OrderFragment.instance != null) {
				OrderFragment.instance.setRedDot(hasUnpaidOrders, 1);
				OrderFragment.instance.setRedDot(hasOrdersToComment, 3);
			}

			// With cached orders, a server refresh starts only if dataLoaded is false; with none,
			// it always starts.
			if (! dataLoaded) 
				pullListView.startRefreshing(true, 500);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			pullListView.startRefreshing(true, 500);
		}

		if (orderAdapter != null)
			listView.setAdapter(orderAdapter);
	}

	final void startPendingIntent() {
		if (pendingIntent != null)
			startActivityForResult(pendingIntent, 4105);
	}

	/**
	 * When refresh is true, this starts a full server refresh. When it is false, only the selected
	 * order is re-read from OrderManager: its row is removed if the order is gone and replaced
	 * otherwise. This path needs a valid selectedPosition and an existing orderAdapter.
	 */
	public void refreshOrders(boolean refresh) {
		if (refresh) {
			pullListView.startRefreshing(true, 500);
		} else {
			Order order = OrderManager.getInstance().findOrder(((Order)orderList.get(selectedPosition)).getOrderId(), orderStatus);
			if (order == null)
				orderList.remove(selectedPosition);
			else
				orderList.set(selectedPosition, order);

			if (orderList.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}

			orderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.common_pulllistview_layout, container, false);

		// The order matters: initData sets the fields that initViews reads, and loadCachedOrders
		// needs the views.
		initData();
		initViews(parent);
		loadCachedOrders();

		return parent;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition = position;
		// The response callbacks close this dialog; on easy-buy success it stays up until
		// OrderPayCallback runs.
		showLoadingDialog(false, "");


		Order orderBean=(Order)orderList.get(position);
		// Easy-buy detail is requested for service type 7 with order status 1 or 8, or order
		// status 4 with a service status other than 3 and 4; every other order takes the normal
		// detail request.
		if(("7".equals(orderBean.getServType()))&&("1".equals(orderBean.getOrderStatus())
				||"8".equals(orderBean.getOrderStatus())
				||("4".equals(orderBean.getOrderStatus()))&&(!"4".equals(orderBean.getServStatus())&&!"3".equals(orderBean.getServStatus()))))
			orderDetailRequest2.sendOrderDetail(easyBuyCallback, orderBean.getOrderId());
		else
			orderDetailRequest.request(orderDetailCallback, orderBean.getOrderId());

	}


}
