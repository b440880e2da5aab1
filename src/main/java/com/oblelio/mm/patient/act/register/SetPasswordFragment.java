/*
 * Takes the new password twice, checks it locally, and asks the server to reset it for the number
 * and code held in the arguments. A tap on next runs submit. That shows a loading dialog and hands
 * resetCallback to a fresh ModifyPswPresenter. The callback closes the dialog, then either reports
 * step result 4098 to the host with a copy of the arguments or toasts the server's error.
 */
package com.oblelio.mm.patient.act.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblelio.mm.common.b.OnStepResultListener;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.f.ValidatorUtils;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.h.ModifyPswPresenter;
import com.oblelio.mm.patient.widget.ClearEditText;

/**
 * Step three: the new password, typed twice and checked as ModifyPswActivity checks it, then set
 * by the server with the args' "userPhoneNum" and "captcha" (/user/resetPassword).
 */
public class SetPasswordFragment extends BaseFragment {

    private ClearEditText newFirstPswEt;

    private ClearEditText newSecondPswEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_password_layout, container, false);
        newFirstPswEt = (ClearEditText) view.findViewById(R.id.newFirstPswEt);
        newSecondPswEt = (ClearEditText) view.findViewById(R.id.newSecondPswEt);
        view.findViewById(R.id.nextBtn).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
        return view;
    }

    /**
     * The checks run in order and stop at the first failure, so only one toast shows: empty first
     * field, empty second field, mismatch, then the strength rule on the first. For example, "abc"
     * and "abd" fail on the mismatch before any strength check.
     */
    private void submit() {
        String psw = newFirstPswEt.getText().toString().trim();
        String confirmPsw = newSecondPswEt.getText().toString().trim();
        if (StringUtils.isEmpty(psw)) {
            showToastResId(R.string.msg_mine_modify_psw_new_first_error);
            newFirstPswEt.requestFocus();
        } else if (StringUtils.isEmpty(confirmPsw)) {
            showToastResId(R.string.msg_mine_modify_psw_new_second_error);
            newSecondPswEt.requestFocus();
        } else if (!psw.equals(confirmPsw)) {
            showToastResId(R.string.msg_mine_modify_psw_new_diff);
            newSecondPswEt.requestFocus();
        } else if (!ValidatorUtils.isValidPassword(psw)) {
            showToastResId(R.string.msg_mine_modify_psw_new_fail);
            newFirstPswEt.requestFocus();
        } else {
            showLoadingDialog(false, "");
            // Both values come from the fragment's arguments, which must already hold
            // "userPhoneNum" and "captcha" when next is tapped.
            Bundle args = getArguments();
            new ModifyPswPresenter(getActivity()).resetPsw(resetCallback, args.getString("userPhoneNum"),
                    args.getString("captcha"), psw);
        }
    }

    private final ObjectCallback resetCallback = new ObjectCallback() {
        @Override
        public void onResult(int code, Object result) {
            dismissLoadingDialog();
            // The reply can arrive after the fragment has left its activity. Returning here avoids
            // casting, or toasting through, a null activity.
            if (getActivity() == null) {
                return;
            }
            // Code 0 means success, and code -1 carries an ApiException as the result. Any other
            // code only closes the dialog.
            if (code == 0) {
                ((OnStepResultListener) getActivity()).onStepResult(4098, new Bundle(getArguments()));
            } else if (code == -1) {
                showToast(((ApiException) result).getErrorMessage(getActivity()));
            }
        }
    };
}
