/*
 * Handles the result of the service list request made for BussListFragment, and writes straight
 * into the fragment's package-visible fields. It ends both pull animations first. On success it
 * marks stored rows deleted, saves the parsed response, rereads the active rows, switches the
 * empty view and rebuilds the grid adapter. On error code -1 it shows the exception's message;
 * code 1 goes to the fragment's invalid-user handling.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.BussAdapter2;
import com.oblelio.mm.patient.parse.ServiceParser;
import com.oblelio.mm.patient.data.BusinessDao;

import org.json.JSONException;

class BussListCallback2 implements ObjectCallback {
    final BussListFragment owner;

    BussListCallback2(BussListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        // A response that arrives after the fragment has left its activity returns before any view
        // or database work.
        if (null == owner.getActivity()) {
            return;
        }
        owner.pullGridView.onPullDownRefreshComplete();
        owner.pullGridView.onPullUpRefreshComplete();
        switch (resultCode) {
            case 0:
                owner.loaded = true;
                owner.updateRefreshTime("");
                //重新加载列表前先清空被标记的已有列表数据
                if (owner.busses.size() > 0) {
                    // Rows are marked and the list emptied only when something was shown; with an
                    // empty list nothing is marked before saving.
                    owner.busses.clear();
                    BusinessDao.getInstance().markAllDeleted("1");
                }
                try {
                    ServiceParser.getInstance().parseServiceList(owner.getActivity(), data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // After a parse failure the code still rereads the database below, so the grid
                    // shows whatever listActive returns.
                    owner.showToastResId(R.string.msg_system_error);
                }
                //从数据库重新加载列表数据，得到最新列表
                owner.busses = BusinessDao.getInstance().listActive("1");
                //按钮列表不为空时，隐藏空白页，显示列表
                if (owner.busses.size() > 0) {
                    owner.emptyView.setVisibility(View.GONE);
                } else {
                    owner.emptyView.setVisibility(View.VISIBLE);
                }
                // busses is now a new list object, so the old adapter cannot show it and a new one
                // is built.
                owner.adapter = new BussAdapter2(owner.getActivity(), owner.busses, null);
                owner.gridView.setAdapter(owner.adapter);
                break;
            case -1:
                ApiException apiException = (ApiException) data;
                owner.showToast(apiException.getErrorMessage(owner.getActivity()));
                break;
            case 1:
                owner.onUserInvalid();
                break;
        }
    }
}
