/*
 * Applies a service-list reply for BussGridFragment, whether it came from a pull-down or from
 * loadData. On success the reply is saved through ServiceParser, and the grid is rebuilt from the
 * type "2" rows that listActive then returns. Error and invalid-user codes go to the owner.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.view.View;

import org.json.JSONException;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.BussAdapter2;
import com.oblelio.mm.patient.data.BusinessDao;
import com.oblelio.mm.patient.parse.ServiceParser;

class BussListCallback implements ObjectCallback {
	final BussGridFragment owner;

	BussListCallback(BussGridFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		// A detached fragment returns before any view is touched, leaving the pull headers as they
		// are.
		if (owner.getActivity() == null) {
			return;
		}
		owner.pullGridView.onPullDownRefreshComplete();
		owner.pullGridView.onPullUpRefreshComplete();
		switch (resultCode) {
		case 0:
			owner.loaded = true;
			owner.updateLastUpdated("");
			if (owner.bussList.size() > 0) {
				BusinessDao.getInstance().markAllDeleted("2");
			}
			// A parse error breaks out before listActive and purgeDeleted, so bussList keeps its
			// old rows and any rows marked above are not purged.
			try {
				ServiceParser.getInstance().parseServiceList(owner.getActivity(), data.toString());
				owner.bussList.clear();
			} catch (JSONException je) {
				je.printStackTrace();
				owner.showToastResId(R.string.msg_system_error);
				break;
			}
			owner.bussList = BusinessDao.getInstance().listActive("2");
			BusinessDao.getInstance().purgeDeleted("2");
			if (owner.bussList.size() > 0) {
				owner.emptyView.setVisibility(View.GONE);
			} else {
				owner.emptyView.setVisibility(View.VISIBLE);
			}
			owner.bussAdapter = new BussAdapter2(owner.getActivity(), owner.bussList, null);
			owner.gridView.setAdapter(owner.bussAdapter);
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
