/*
 * Applies a doctor list response to DoctorListFragment2 in one of two modes, chosen by the
 * fragment's refreshing flag. A next-page load appends each parsed provider to doctors and
 * advances page. A full refresh resets paging, saves the response, rereads the list from DoctorDao
 * and deletes rows still marked. Both paths then set pull-up availability, switch the empty view
 * and rebuild the adapter; errors show a message, and code 1 goes to invalid-user handling.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.view.View;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.DoctorListAdapter;
import com.oblelio.mm.patient.data.DoctorDao;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DoctorListCallback2 implements ObjectCallback {
    final DoctorListFragment2 owner;

    DoctorListCallback2(DoctorListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        if (null == owner.getActivity()) {
            return;
        }
        owner.pullListView.onPullDownRefreshComplete();
        owner.pullListView.onPullUpRefreshComplete();
        switch (resultCode) {
            case 0:
                // refreshing is true only after a pull-up. A pull-down, or the first load from
                // loadData with the default false, takes the full-refresh branch.
                if (owner.refreshing) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        JSONArray list = json.optJSONArray("data");
                        if (list == null) {
                            list = new JSONArray();
                        }
                        //根据返回结果判断是否还有更多数据
                        owner.hasMore = list.length() == 10;
                        // page counts the pages loaded so far. After page 2 arrives it is 2, so
                        // the next pull-up asks for page 3. It advances even when the page came
                        // back empty.
                        owner.page++;
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject provider = list.optJSONObject(i);
                            // Each provider is saved to storage under "list", and the returned
                            // object is appended to the list shown.
                            Message2 doctor = ProviderParser.getInstance().saveProviderFromJson(owner.getActivity(), "list", provider);
                            owner.doctors.add(doctor);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        owner.showToastResId(R.string.msg_system_error);
                    }
                } else {
                    owner.loaded = true;
                    owner.updateRefreshTime("");
                    // A full refresh always restarts at page 1 with more allowed, whatever the
                    // size of the response.
                    owner.hasMore = true;
                    owner.page = 1;
                    // Order matters: rows are marked, the response is saved, the list is reread,
                    // and then rows still marked are deleted. A response that does not parse leaves
                    // the list as it was and purges no stored row.
                    DoctorDao.getInstance().markListDeleted("1");
                    try {
                        ProviderParser.getInstance().saveProviderList(owner.getActivity(), "list", data.toString());
                        //重新加载列表前先清空被标记的已有列表数据
                        // The list being cleared is the one the current adapter shows.
                        owner.doctors.clear();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        owner.showToastResId(R.string.msg_system_error);
                        // Leaving the switch here also skips the adapter rebuild and the pull-load
                        // update below, so the screen keeps its current adapter.
                        break;
                    }
                    //从数据库重新加载列表数据，得到最新列表
                    owner.doctors = DoctorDao.getInstance().getListDoctors("1");
                    DoctorDao.getInstance().deleteMarked();
                }
                owner.pullListView.setPullLoadEnabled(owner.hasMore);
                //按钮列表不为空时，隐藏空白页，显示列表
                if (owner.doctors.size() > 0) {
                    owner.emptyView.setVisibility(View.GONE);
                } else {
                    owner.emptyView.setVisibility(View.VISIBLE);
                }
                // The rebuilt adapter resets the scroll position, so after an appended page the
                // selection below restores it.
                owner.adapter = new DoctorListAdapter(owner.getActivity(), owner.doctors, "", true, null);
                owner.listView.setAdapter(owner.adapter);
                if (owner.refreshing) {
                    // After page 3 is appended, page is 3 and the selection goes to (3 - 1) * 10 -
                    // 1 = 19, the last row of the previous page.
                    owner.listView.setSelection((owner.page - 1) * 10 - 1);
                }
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
