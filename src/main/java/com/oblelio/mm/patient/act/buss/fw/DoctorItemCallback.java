/*
 * Receives the service list fetched for the doctor tapped in DoctorListFragment2, and closes the
 * loading dialog whatever the result. On success it opens DoctorDetailActivity with the doctor at
 * selectedIndex from the adapter and the raw response text as "fwsTnBusses". An error clears
 * selectedIndex and shows the message; code 1 goes to invalid-user handling.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.content.Intent;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.patient.act.buss.DoctorDetailActivity;
import com.oblelio.mm.patient.data.Message2;

/**
 * 查询医生业务后打开医生详情页面
 */
class DoctorItemCallback implements ObjectCallback {
    final DoctorListFragment2 owner;

    DoctorItemCallback(DoctorListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        if (null == owner.getActivity()) {
            return;
        }
        owner.dismissLoadingDialog();
        switch (resultCode) {
            case 0:
                if (owner.selectedIndex >= 0) {
                    // The doctor is read from the adapter rather than the fragment's list, so both
                    // must hold the same order for the index to match.
                    Message2 doctor = owner.adapter.getDoctor(owner.selectedIndex);
                    Intent it = new Intent();
                    it.setClass(owner.getActivity(), DoctorDetailActivity.class);
                    it.putExtra("doctor", doctor);
                    it.putExtra("fwsTnBusses", data.toString());
                    it.putExtra("sourceType", "list");
                    // 4103 is the request code the fragment's onActivityResult matches.
                    owner.startActivityForResult(it, 4103);
                }
                break;
            case -1:
                owner.selectedIndex = -1;
                ApiException apiException = (ApiException) data;
                owner.showToast(apiException.getErrorMessage(owner.getActivity()));
                break;
            case 1:
                owner.onUserInvalid();
                break;
        }
    }
}
