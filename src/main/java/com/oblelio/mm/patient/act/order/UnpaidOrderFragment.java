/*
 * Shows the unpaid orders, seeded from OrderManager.getUnpaidOrders and refreshed page by page
 * through UnpaidRefreshListener and UnpaidListCallback, which write this fragment's
 * package-visible fields. Tapping a row stores its position, shows a loading dialog, then takes
 * one of two paths. Orders of service type 7 go through OrderDetailRequest2 and
 * UnpaidEasyBuyCallback to prepareEasyBuy, which builds easyBuyIntent and requests coupons;
 * PaymentResultCallback then launches that intent. Other orders go through OrderDetailRequest and
 * UnpaidOrderDetailCallback to openOrderPay.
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
 * “待付款”订单列表
 */
public class UnpaidOrderFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	OrderAdapter orderAdapter = null;

	ArrayList orders = null;

	PullListView pullListView;

	View emptyView;

	ListView listView;

	// 数据参数
	String userId;

	/**
	 * Status sent with every list request. The same 1 is the red-dot index used here and in
	 * UnpaidListCallback.
	 */
	int orderStatus = 1;

	int pageIndex;

	boolean loadingMore;

	boolean hasMore;

	/**
	 * Read by UnpaidEasyBuyCallback and -1 until a row is tapped. Every use indexes orders with
	 * it, so it must still point at the tapped order.
	 */
	int selectedPosition;

	/**
	 * Filled by prepareEasyBuy for the tapped order and passed as the easyBuyServ extra.
	 */
	private PatientInfo currentOrder;

	boolean dataLoaded = false;

	OrderListRequest orderListRequest;

	private OrderDetailRequest orderDetailRequest;
	private OrderDetailRequest2 easyBuyRequest;
	private CouponList payRequest;

	PullRefreshListener refreshListener = new UnpaidRefreshListener(this);

	ObjectCallback listCallback = new UnpaidListCallback(this);

	ObjectCallback easyBuyCallback = new UnpaidEasyBuyCallback(this);

	ObjectCallback orderDetailCallback = new UnpaidOrderDetailCallback(this);

	ObjectCallback paymentResultCallback = new PaymentResultCallback(this);

	/**
	 * Built only by prepareEasyBuy and read by launchEasyBuy and PaymentResultCallback. It is null
	 * until the first build succeeds.
	 */
	Intent easyBuyIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_pulllistview_layout,
				container, false);
		// initData must come first, since initView reads hasMore and bindData needs the views
		// found by initView.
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
		// userId holds the noPay filter string, the key under which UnpaidListCallback marks,
		// saves and purges stored orders.
		userId = OrderFilter.noPay.toString();

		orders = OrderManager.getInstance().getUnpaidOrders();
		if (orders != null) {
			orderAdapter = new OrderAdapter(getActivity(), orders);
		}

		orderListRequest = new OrderListRequest(getActivity());
		orderDetailRequest = new OrderDetailRequest(getActivity());
		easyBuyRequest = new OrderDetailRequest2(getActivity());
		payRequest = new CouponList(getActivity());

	}

	/**
	 * 绑定组件数据
	 */
	private void bindData() {
		updateRefreshLabel(getRefreshTimePrefs().getString("orderList", ""));

		if (OrderFragment.instance != null) {
			OrderFragment.instance.setRedDot(
					getClientConfig()
							.getBoolean("noPayRedView", false),
					1);
		}

		if (orderAdapter != null) {
			listView.setAdapter(orderAdapter);
		}

		if (orders.size() > 0) {
			emptyView.setVisibility(View.GONE);
			// initData does not reset dataLoaded, so after one success a recreated view with
			// cached orders does not refresh again.
			if (!dataLoaded) {
				pullListView.doPullRefreshing(true, 500);
			}
		} else {
			// * 标记：进入我的订单界面，如果订单数目为零，自动刷新订单
			emptyView.setVisibility(View.VISIBLE);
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
		// Empty means fresh data: the current time, as yyyy-MM-dd HH:mm, is saved under orderList
		// and shown. bindData passes the saved value back in.
		if (StringUtils.isEmpty(label)) {
			label = DateFormatUtils.formatTime("yyyy-MM-dd HH:mm",
					System.currentTimeMillis());
			getRefreshTimePrefs().edit().putString("orderList", label).commit();
		}

		pullListView.setLastUpdatedLabel(label);
	}

	/**
	 * 跳转到订单支付界面并传参
	 */
	final void openOrderPay(String para) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrderPayActivity.class);
		intent.putExtra("order",
				(Serializable) orders.get(selectedPosition));
		intent.putExtra("orderDetail", para);
		startActivityForResult(intent, 4105);
	}

	final void launchEasyBuy() {
		if(easyBuyIntent!=null)
		{
			startActivityForResult(easyBuyIntent, 4105);
		}
	}

	/**
	 * Reads the easy-buy detail reply for the tapped order. Each get call throws on a missing or
	 * mistyped key, and the catch only logs. Later reads and the coupon request are then skipped,
	 * while values read earlier stay.
	 */
	final void prepareEasyBuy(String para) {
		String name = null;
		String avatar = null;
		String cellNum = null;
		String score = null;
		int numberOfOrder = -1;
		String orderNum = null;
		int payStatus = -1;
		int servStatus = -1;

		try {
			currentOrder = new PatientInfo();
			JSONObject jsonObj = new JSONObject(para.toString());
			JSONObject data = jsonObj.getJSONObject("data");

			name = data.getString("name");
			avatar = data.getString("avatar");
			cellNum = data.getString("cellNum");
			score = data.getString("score");
			// -1 stands for not read. A real numberOfOrder of -1 is treated as missing, so no
			// intent is built.
			numberOfOrder = data.getInt("numberOfOrder");
			orderNum = data.getString("orderNum");

			// The PatientInfo carries servId through setName and money through setGender. getName
			// is then passed to listAvailableCoupons.
			currentOrder.setName(data.getString("servId"));
			currentOrder.setGender(data.getInt("money"));

			payStatus = data.getInt("payStatus");
			servStatus = data.getInt("servStatus");

			// Sent only after every field above was read. Its reply reaches PaymentResultCallback,
			// which launches easyBuyIntent if it is set by then.
			payRequest.listAvailableCoupons(paymentResultCallback, currentOrder.getName(), "1", "1");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only name, avatar, cellNum, score, numberOfOrder and orderNum are checked. For example,
		// if payStatus is missing, the intent is still built with payStatus and servStatus at -1,
		// but no coupon request was sent.
		if (name != null && cellNum != null && score != null && avatar != null
				&& numberOfOrder != -1 && orderNum != null) {
			easyBuyIntent = new Intent();
			easyBuyIntent.putExtra("easyBuyServ", currentOrder);
			easyBuyIntent.putExtra("easyBuyOrderNum", orderNum);
			easyBuyIntent.putExtra("easyBuyPayStatus", payStatus);
			easyBuyIntent.putExtra("easyBuyServStatus", servStatus);
			easyBuyIntent.putExtra("easyBuyDrName", name);
			easyBuyIntent.putExtra("easyBuyDrAvatar", avatar);
			easyBuyIntent.putExtra("easyBuyDrCellNum", cellNum);
			easyBuyIntent.putExtra("easyBuyDrScore", score);
			easyBuyIntent.putExtra("easyBuyNumberOfOrder", numberOfOrder);
			easyBuyIntent.putExtra("order",
					(Serializable) orders.get(selectedPosition));
			easyBuyIntent.setClass(getActivity(), EasyOrderSuccActivity.class);
		}

	}

	/**
	 * 刷新列表数据
	 * 
	 * @param refreshing
	 *            是否全部刷新
	 */
	public boolean updateList(boolean refreshing) {
		boolean result = true;
		if (refreshing) {
			pullListView.doPullRefreshing(true, 500); // 全部刷新
		} else {
			// Drops the tapped row in place, keeping the adapter on the same list, without a
			// server call.
			orders.remove(selectedPosition);
			orderAdapter.notifyDataSetChanged();
		}

		if (orders.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			result = false;
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		selectedPosition = position;
		showLoadingDialog(false, "");
		// 服务类型为"7"时使用easyBuyRequest获取信息，其他产品用orderDetailRequest获取
		Order order = (Order) orders.get(position);
		// The constant comes first, so a null service type takes the else path instead of
		// throwing.
		if ("7".equals(order.getServType())) {
			easyBuyRequest.sendOrderDetail(easyBuyCallback, order.getOrderId());
		} else {
			orderDetailRequest.request(orderDetailCallback, order.getOrderId());
		}

	}

}
