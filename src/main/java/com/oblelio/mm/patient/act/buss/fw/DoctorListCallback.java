/*
 * Applies a doctor-list reply for DoctorListFragment. loadingMore, set by DoctorRefreshListener,
 * chooses between appending a page and replacing the list. After either path, pull loading follows
 * hasMore and the adapter is rebuilt and bound.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.parse.ProviderParser;

class DoctorListCallback implements ObjectCallback {
	final DoctorListFragment owner;

	DoctorListCallback(DoctorListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if (owner.getActivity() == null) {
			return;
		}
		owner.pullListView.onPullDownRefreshComplete();
		owner.pullListView.onPullUpRefreshComplete();
		switch (resultCode) {
		case 0:
			if (owner.loadingMore) {
				try {
					JSONObject json = new JSONObject(data.toString());
					JSONArray array = json.getJSONArray("data");
					if (array != null && array.length() > 0) {
						// Pages hold 10 rows, so only a full page leaves hasMore true, and a page
						// of 7 ends paging. pageIndex counts loaded pages, and the next pull-up
						// asks for pageIndex + 1.
						owner.hasMore = (array.length() == 10);
						owner.pageIndex++;
						for (int i = 0; i < array.length(); i++) {
							JSONObject item = array.optJSONObject(i);
							Message2 doctor = ProviderParser.getInstance().saveProviderFromJson(owner.getActivity(), "list", item);
							owner.doctorList.add(doctor);
						}
					} else {
						// An empty array ends paging and keeps pageIndex.
						owner.hasMore = false;
					}
				} catch (JSONException je) {
					je.printStackTrace();
					// A parse error while paging still falls through to the rebind below, keeping
					// whatever rows were already added.
					owner.showToastResId(R.string.msg_system_error);
				}
			} else {
				// The refresh path resets paging, marks type "2" rows deleted, saves the response,
				// reads active rows back, then deletes the marked ones. A response that does not parse
				// leaves the list as it was and purges no stored row.
				owner.loaded = true;
				owner.updateLastUpdated("");
				owner.hasMore = true;
				owner.pageIndex = 1;
				DoctorDao.getInstance().markListDeleted("2");
				try {
					ProviderParser.getInstance().saveProviderList(owner.getActivity(), "list", data.toString());
					owner.doctorList.clear();
				} catch (JSONException je) {
					je.printStackTrace();
					owner.showToastResId(R.string.msg_system_error);
					break;
				}
				owner.doctorList = DoctorDao.getInstance().getListDoctors("2");
				DoctorDao.getInstance().deleteMarked();
			}
			owner.pullListView.setPullLoadEnabled(owner.hasMore);
			if (owner.doctorList.size() > 0) {
				owner.emptyView.setVisibility(View.GONE);
			} else {
				owner.emptyView.setVisibility(View.VISIBLE);
			}
			// A new adapter is made each time because a refresh replaces doctorList with another
			// list object.
			owner.doctorAdapter = new DoctorListAdapter(owner.getActivity(), owner.doctorList, "", true, null);
			owner.listView.setAdapter(owner.doctorAdapter);
			// After appending a page, the list jumps to the last row of the earlier pages. With
			// pageIndex 3 that is (3 - 1) * 10 - 1 = 19, the 20th row.
			if (owner.loadingMore) {
				owner.listView.setSelection((owner.pageIndex - 1) * 10 - 1);
			}
			break;
		case -1:
			ApiException error = (ApiException) data;
			owner.showToast(error.getErrorMessage(owner.getActivity()));
			break;
		case 1:
			owner.onUserInvalid();
			break;
		default:
			break;
		}
	}
}
