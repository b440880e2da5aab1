/*
 * Applies order-list responses to OrderListFragment by reading and writing its package-private
 * fields directly. A success either appends one page (when loadingMore was set by
 * OrderListRefreshListener) or, after a full refresh, replaces the list from OrderManager. It then
 * rebuilds the adapter, the empty view and the red dots. A failure shows a toast, and result code
 * 1 goes to onUserInvalid.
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
 * Callback of getting order list.
 */
class OrderListCallback implements ObjectCallback {

	final OrderListFragment fragment;

	OrderListCallback(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(int resultCode, Object object) {
		// Responses that arrive after the fragment is detached are dropped, because every branch
		// below needs the activity.
		if (fragment.getActivity() == null)
			return;

		// Both pull indicators are closed for every result code, whichever gesture started the
		// request.
		fragment.pullListView.onPullDownRefreshComplete();
		fragment.pullListView.onPullUpRefreshComplete();

        switch (resultCode) {
            case 0:
				if (fragment.loadingMore) {
					try {
						//加载下一页数据
						JSONObject rootJson = new JSONObject(object.toString());
						JSONArray jsonArray = rootJson.getJSONArray("data");
						// Pages hold 6 orders, so a full page of 6 keeps pull-up loading on and a
						// shorter page, say 4, turns it off.
						fragment.pullLoadEnabled = jsonArray.length() == 6;
						fragment.pageIndex++;
						Order order;
						JSONObject orderObj;
						for (int i = 0; i < jsonArray.length(); i++) {
							orderObj = jsonArray.getJSONObject(i);
							order = OrderParser.getInstance().parseOrder(fragment.getActivity(), orderObj, fragment.orderStatus);
							fragment.orderList.add(order);
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						fragment.showToastResId(R.string.msg_system_error);
					}
				} else {
					//加载当前页数据
					fragment.updateLastUpdated("");
					if (fragment.orderList.size() > 0) {
						fragment.orderList.clear();
						// Old entries for this status are marked deleted before the new list is
						// saved, and purged after the list is read back.
						OrderManager.getInstance().markDeleted(fragment.orderStatus);
					}
					fragment.pullLoadEnabled = true;
					fragment.pageIndex = 1;
					try {
						OrderParser.getInstance().saveOrderList(fragment.getActivity(), object.toString(), fragment.orderStatus);
						fragment.orderList = OrderManager.getInstance().getAllOrders();
						OrderManager.getInstance().purgeDeleted(fragment.orderStatus);
					} catch (JSONException ex) {
						ex.printStackTrace();
						fragment.showToastResId(R.string.msg_system_error);
					}
				}
				fragment.pullListView.setPullLoadEnabled(fragment.pullLoadEnabled);
				if (fragment.orderList.size() > 0) {
					fragment.emptyView.setVisibility(View.GONE);
				} else {
					fragment.emptyView.setVisibility(View.VISIBLE);
				}

				boolean hasUnpaidOrders = OrderManager.getInstance().hasUnpaidOrders();
				boolean hasOrdersToComment = OrderManager.getInstance().hasOrdersToComment();
				if (OrderFragment.instance != null) {
					OrderFragment.instance.setRedDot(hasUnpaidOrders, 1);
					OrderFragment.instance.setRedDot(hasOrdersToComment, 3);
				}

				fragment.orderAdapter = new OrderAdapter(fragment.getActivity(), fragment.orderList);
				fragment.listView.setAdapter(fragment.orderAdapter);
				if (fragment.loadingMore) {
					// Keeps the view near where the user was: after page 3 arrives pageIndex is 3,
					// so the selection is (3 - 1) * 6 - 1 = 11, the last row of page 2.
					fragment.listView.setSelection((fragment.pageIndex - 1) * 6 - 1);
				}
                break;

			case -1:
				ApiException exp = (ApiException) object;
				fragment.showToast(exp.getErrorMessage(fragment.getActivity()));
				break;

            case 1:
                fragment.onUserInvalid();
                break;
        }
	}
}
