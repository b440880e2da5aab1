/*
 * Handles the server reply for the account-detail list in AccountDetailActivity, either appending
 * another page or replacing the whole list on a refresh. The activity's hasMore flag picks the
 * mode, and pageIndex, pullLoadEnabled and detailList are activity state that this callback reads
 * and rewrites. After either mode it rebuilds the adapter, shows or hides the empty view and, when
 * paging, scrolls near the newly added rows.
 */
package com.oblelio.mm.patient.act.other;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.AccountDetailAdapter;
import com.oblelio.mm.patient.data.AccountDetail;
import com.oblelio.mm.patient.data.AccountDetailManager;
import com.oblelio.mm.patient.parse.BillParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AccountDetailCallback implements ObjectCallback {
	final AccountDetailActivity activity;

	AccountDetailCallback(AccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Object object) {
		// Stops before touching any views once the activity is closing.
		if (activity.isFinishing()) {
			return;
		}
		// Both pull indicators are ended whatever the result code, so neither spinner stays up
		// after an error.
		activity.pullListView.onPullDownRefreshComplete();
		activity.pullListView.onPullUpLoadComplete();
		switch (resultCode) {
		case 1:
			activity.handleInvalidUser();
			break;
		case 0:
			// In append mode, rows go straight into detailList without touching
			// AccountDetailManager.
			if (activity.hasMore) {
				try {
					JSONObject jsonObject = new JSONObject(object.toString());
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					// A missing "data" array counts as an empty page, which also turns paging off.
					if (jsonArray == null) {
						jsonArray = new JSONArray();
					}
					// a full page of 20 means more pages may follow
					if (jsonArray.length() != 20) {
						activity.pullLoadEnabled = false;
					} else {
						activity.pullLoadEnabled = true;
					}

					// pageIndex counts the pages already loaded, and it advances before the items
					// are parsed.
					activity.pageIndex++;
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject itemJson = jsonArray.optJSONObject(i);
						AccountDetail detail = BillParser.getInstance().parseBill(itemJson);
						activity.detailList.add(detail);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					activity.showToastRes(R.string.msg_system_error);
				}
			} else {
				// In refresh mode, old rows are cleared both in memory and in
				// AccountDetailManager, then the list is read back from it, so detailList mirrors
				// the stored data.
				activity.updateLastRefreshTime("");

				if (activity.detailList.size() > 0) {
					activity.detailList.clear();
					AccountDetailManager.getInstance().deleteAll();
				}

				activity.pullLoadEnabled = true;
				activity.pageIndex = 1;
				try {
					BillParser.getInstance().parseBillList(object.toString());
					activity.detailList = AccountDetailManager.getInstance().queryAll();
				} catch (JSONException e) {
					e.printStackTrace();
					activity.showToastRes(R.string.msg_system_error);
				}
			}
			
			activity.pullListView.setPullLoadEnabled(activity.pullLoadEnabled);
			if (activity.detailList.size() > 0) {
				activity.emptyView.setVisibility(View.GONE);
			} else {
				activity.emptyView.setVisibility(View.VISIBLE);
			}
			activity.adapter = new AccountDetailAdapter(activity, activity.detailList);
			activity.listView.setAdapter(activity.adapter);
			if (activity.hasMore) {
				// A refresh sets pageIndex to 1 and the first append raises it to 2, giving
				// (2-1)*20-1 = 19, the last row of the earlier page; the next append gives 39.
				activity.listView.setSelection((activity.pageIndex - 1) * 20 - 1);
			}
			break;
		case -1:
			// The -1 code carries an ApiException whose message is shown.
			ApiException exception = (ApiException) object;
			activity.showToast(exception.getErrorMessage(activity));
			break;
		default:
			break;
		}
	}

}
