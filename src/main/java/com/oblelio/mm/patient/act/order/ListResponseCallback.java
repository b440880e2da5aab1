/*
 * Handles the reply to an order-list page request, either replacing the list after a pull-down or
 * appending a page after a pull-up. It picks the branch from fragment.loadingMore, which
 * PaidRefreshListener sets just before sending the request, then updates the fragment's shared
 * hasMore, page and orders and rebuilds the adapter. An error result shows its message, and result
 * 1 calls onUserInvalid.
 */
package com.oblelio.mm.patient.act.order;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.OrderManager;
import com.oblelio.mm.patient.adapter.OrderAdapter;
import com.oblelio.mm.patient.parse.OrderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListResponseCallback implements ObjectCallback {

	final OrderListFragment3 fragment;
	
	ListResponseCallback(OrderListFragment3 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(int result, Object data) {
		// The parser, adapter and toasts all need the activity as a Context, so a reply that
		// arrives after the fragment is detached is dropped.
		if (fragment.getActivity() == null) return;
		// Both spinners are stopped for every result code, errors included.
		fragment.pullListView.onRefreshComplete();
		fragment.pullListView.onLoadComplete();
		switch (result) {
		case 0:
			fragment.listLoaded = true;
			if (fragment.loadingMore) {
				try {
					JSONObject json = new JSONObject(data.toString());
					JSONArray jsonArray = json.getJSONArray("data");
					// a full page of 6 means there may be more to load
					fragment.hasMore = jsonArray.length() == 6;
					// page counts the pages loaded so far, so after a load-more that asked for
					// page 2 it becomes 2.
					fragment.page += 1;
					for (int i = 0; i < jsonArray.length(); i++) {
						final JSONObject jsonObject = jsonArray.getJSONObject(i);
						final Order order = OrderParser.getInstance().parseOrder(fragment.getActivity(), jsonObject, fragment.status);
						fragment.orders.add(order);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					fragment.showToastResId(R.string.msg_system_error);
				}
			} else {
				// An empty label makes updateRefreshTime stamp and store the current time.
				fragment.updateRefreshTime("");
				if (fragment.orders.size() > 0) {
					fragment.orders.clear();
					// The steps run in this order for the same status: mark, then save the new
					// reply, then purge.
					OrderManager.getInstance().markDeleted(fragment.status);
				}
				fragment.hasMore = true;
				fragment.page = 1;
				try {
					OrderParser.getInstance().saveOrderList(fragment.getActivity(), data.toString(), fragment.status);
					// The list becomes the manager's paid orders after the save, not rows parsed
					// here.
					fragment.orders = OrderManager.getInstance().getPaidOrders();
					OrderManager.getInstance().purgeDeleted(fragment.status);
				} catch (JSONException e) {
					e.printStackTrace();
					fragment.showToastResId(R.string.msg_system_error);
				}
			}
			// Pull-up stays enabled only while the last page was full.
			fragment.pullListView.setPullLoadEnabled(fragment.hasMore);
			if (fragment.orders.size() > 0) {
				fragment.emptyView.setVisibility(View.GONE);
			} else {
				fragment.emptyView.setVisibility(View.VISIBLE);
			}
			fragment.adapter = new OrderAdapter(fragment.getActivity(), fragment.orders);
			fragment.listView.setAdapter(fragment.adapter);
			if (fragment.loadingMore) {
				// This keeps the view near where the user was. After page 2 loads, page is 2 and
				// the selection is (2 - 1) * 6 - 1 = 5, the last row of the first page.
				fragment.listView.setSelection((fragment.page - 1) * 6 - 1);
			}
			break;
		case -1:
			ApiException e = (ApiException) data;
			fragment.showToast(e.getErrorMessage(fragment.getActivity()));
			break;
		case 1:
			fragment.onUserInvalid();
			break;
		}
	}
}
