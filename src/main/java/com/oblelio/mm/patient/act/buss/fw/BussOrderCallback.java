/*
 * Handles the detail response for the doctor chosen in DoctorListFragment. On success it fills the
 * selected doctorList entry through ProviderParser. It then calls loadDoctorInfo when the parsed
 * count is exactly 1, and openDetailIfReady(true) otherwise. A parse failure or API error resets
 * selectedIndex to -1, closes the loading dialog and shows a message; code 1 goes to invalid-user
 * handling.
 */
package com.oblelio.mm.patient.act.buss.fw;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.parse.ProviderParser;

import org.json.JSONException;

/**
 * 解析选中医生的详情数据
 */
class BussOrderCallback implements ObjectCallback {
    final DoctorListFragment owner;

    BussOrderCallback(DoctorListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        switch (resultCode) {
            case 0:
                try {
                    if (owner.getActivity() == null) {
                        break;
                    }
                    // -1 means no pending selection, so a response arriving after the selection
                    // was reset is ignored.
                    if (owner.selectedIndex >= 0) {
                        owner.doctor = ProviderParser.getInstance().fillProviderDetail(owner.getActivity(), (Message2) owner.doctorList.get(owner.selectedIndex), data.toString());
                        if (null != owner.doctor) {
                            // Both branches run only when fillProviderDetail returned a doctor; a
                            // null result leaves the fragment state unchanged.
                            if (owner.doctor.getCount() == 1) {
                                owner.loadDoctorInfo();
                            } else {
                                owner.openDetailIfReady(true);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    owner.selectedIndex = -1;
                    owner.dismissLoadingDialog();
                    owner.showToastResId(R.string.msg_system_error);
                }
                break;
            case -1:
                owner.selectedIndex = -1;
                owner.dismissLoadingDialog();
                ApiException apiException = (ApiException) data;
                owner.showToast(apiException.getErrorMessage(owner.getActivity()));
                break;
            case 1:
                owner.onUserInvalid();
                break;
        }
    }

}
