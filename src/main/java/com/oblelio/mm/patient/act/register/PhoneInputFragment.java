/*
 * Collects and checks the mobile number for the password flow. The field starts from the
 * arguments' number. A tap on next either rejects an invalid number, with a toast and focus back
 * on the field, or reports step result 4098 to the host activity with the trimmed number.
 */
package com.oblelio.mm.patient.act.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.mm.common.b.OnStepResultListener;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.f.ValidatorUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.widget.ClearEditText;

/**
 * Step one: the mobile number, filled from the args' "userPhoneNum". A valid number goes on to
 * the code step in the args.
 */
public class PhoneInputFragment extends BaseFragment {

    private ClearEditText phoneEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_phone_layout, container, false);
        phoneEt = (ClearEditText) view.findViewById(R.id.phoneEt);
        // The arguments must be set before this view is built, or getArguments() is null here and
        // the call throws.
        phoneEt.setText(getArguments().getString("userPhoneNum"));
        view.findViewById(R.id.nextBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                String phone = phoneEt.getText().toString().trim();
                if (!ValidatorUtils.isPhoneNum(phone)) {
                    showToastResId(R.string.msg_login_phone_error);
                    phoneEt.requestFocus();
                } else {
                    // Works on a copy, so the fragment's own bundle keeps the old number while the
                    // copy carries the new one. For example, a typed " 13800000000 " is stored as
                    // "13800000000".
                    Bundle args = new Bundle(getArguments());
                    args.putString("userPhoneNum", phone);
                    ((OnStepResultListener) getActivity()).onStepResult(4098, args);
                }
            }
        });
        return view;
    }
}
