/*
 * Applies an order-list reply to OrderListFragment2, writing straight into its package-visible
 * fields. The fragment's loadingMore flag, which OrderRefreshListener sets before each request,
 * picks the branch. A load-more reply is parsed and appended to orders, while a refresh reply
 * replaces the stored list for filterKey through OrderParser and OrderManager. Both branches then
 * update pagination, the empty view, the red dot and a new adapter.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.OrderFragment;
import com.oblelio.mm.patient.adapter.OrderAdapter;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.parse.OrderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表回调
 */
class OrderListCallback2 implements ObjectCallback {

	final OrderListFragment2 fragment;
	
	OrderListCallback2(OrderListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int flag, Object result) {
		if (fragment.getActivity() == null) return;
		
		// Both indicators are reset before flag is checked, whichever pull started the request, so
		// error replies also end the spinner.
		fragment.pullListView.onPullDownRefreshComplete();
		fragment.pullListView.onPullUpRefreshComplete();

		switch (flag) {
		case 0:
			fragment.dataLoaded = true;
			if (fragment.loadingMore) {
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					if (jsonArray == null) {
						jsonArray = new JSONArray();
					}

					// Pages hold 6 orders, the size OrderRefreshListener requests, so a full page
					// means another may exist. A missing data array counts as empty, so hasMore
					// turns false while pageIndex still advances.
					fragment.hasMore = jsonArray.length() == 6;
					++fragment.pageIndex;
					for (int i = 0; i < jsonArray.length(); ++i) {
						JSONObject curJson = jsonArray.optJSONObject(i);
						Order order = OrderParser.getInstance().parseOrder(
								fragment.getActivity(), curJson,fragment.filterKey);
						fragment.orders.add(order);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					fragment.showToastResId(R.string.msg_system_error);
				}
			} else {
				fragment.updateRefreshLabel("");
				if (fragment.orders.size() > 0) {
					// The order is mark, save, reload, then purge. Stored orders for filterKey are
					// marked before the new list is saved and purged only after it is read back.
					fragment.orders.clear();
					OrderManager.getInstance().markDeleted(fragment.filterKey);
				}
				fragment.hasMore = true;
				fragment.pageIndex = 1;

				try {
					OrderParser.getInstance().saveOrderList(
							fragment.getActivity(), result.toString(), fragment.filterKey);
					// orders now points at the list read back from OrderManager, not the cleared
					// one. If saveOrderList throws, orders stays cleared and purgeDeleted is not
					// reached.
					fragment.orders = OrderManager.getInstance()
							.getCommentableOrders();
					OrderManager.getInstance().purgeDeleted(fragment.filterKey);
				} catch (JSONException e) {
					e.printStackTrace();
					fragment.showToastResId(R.string.msg_system_error);
				}
			}
			fragment.pullListView.setPullLoadEnabled(fragment.hasMore);
			if (fragment.orders.size() > 0) {
				if (OrderFragment.instance != null) {
					OrderFragment.instance.setRedDot(true, 3);
				}
				fragment.emptyView.setVisibility(View.GONE);
			} else {
				if (OrderFragment.instance != null) {
					OrderFragment.instance.setRedDot(false, 3);
				}
				fragment.emptyView.setVisibility(View.VISIBLE);
			}
			
			fragment.orderAdapter = new OrderAdapter(
					fragment.getActivity(), fragment.orders);
			fragment.listView.setAdapter(fragment.orderAdapter);
			if (fragment.loadingMore) {
				// Scrolls to the last row of the earlier pages. After page 2 loads, pageIndex is 2
				// and the selection is (2-1)*6-1 = 5.
				fragment.listView.setSelection(((fragment.pageIndex - 1) * 6) - 1);
			}
			break;

		case 1:
			fragment.onUserInvalid();
			break;

		case -1:
			ApiException e = (ApiException) result;
			fragment.showToast(e.getErrorMessage(fragment.getActivity()));
			break;
		}

	}

}
