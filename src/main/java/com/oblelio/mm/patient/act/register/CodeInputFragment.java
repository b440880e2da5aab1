package com.oblelio.mm.patient.act.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblelio.mm.common.b.OnStepResultListener;
import com.oblelio.mm.common.callback.CountdownListener;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.timer.CallbackCountDownTimer;
import com.oblelio.mm.common.web.PhoneUtil;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.CaptchaSend;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.widget.ClearEditText;

/**
 * Step two: an SMS code sent to the args' "userPhoneNum" (/captcha/send), with a 60 s resend
 * countdown. The code is sent on arrival from the phone step, not on the way back from step
 * three; the code typed goes on in the args as "captcha".
 */
public class CodeInputFragment extends BaseFragment implements CountdownListener {

    /** The resend countdown; it runs on while the other steps show. RegisterActivity.onDestroy stops it. */
    static CallbackCountDownTimer timer;

    /** Seconds left before a resend: -1 while no code was sent in this flow, 0 once it may be sent again. */
    static int countDownSeconds = -1;

    /** Set by RegisterActivity.prevStep when going back from this step to the phone step. */
    static boolean isBackFromCodeStep;

    private ClearEditText codeEt;

    private TextView sendBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.register_code_layout, container, false);
        codeEt = (ClearEditText) view.findViewById(R.id.codeEt);
        sendBtn = (TextView) view.findViewById(R.id.sendBtn);
        codeEt.setText(getArguments().getString("captcha"));
        sendBtn.setOnClickListener(clickListener);
        view.findViewById(R.id.nextBtn).setOnClickListener(clickListener);

        if (countDownSeconds == -1 || isBackFromCodeStep) {
            sendCode();
        } else {
            showCountdown();
        }
        return view;
    }

    private void sendCode() {
        showLoadingDialog(false, "");
        new CaptchaSend(getActivity()).sendCaptcha(sendCallback, getArguments().getString("userPhoneNum"));
    }

    private void showCountdown() {
        if (countDownSeconds > 0) {
            sendBtn.setText(sendBtn.getContext().getString(R.string.btn_resend_count_down, countDownSeconds));
            sendBtn.setEnabled(false);
        } else {
            sendBtn.setText(R.string.btn_resend);
            sendBtn.setEnabled(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countDownSeconds = (int) (millisUntilFinished / 1000);
        showCountdown();
    }

    @Override
    public void onFinish() {
        countDownSeconds = 0;
        showCountdown();
    }

    private final ObjectCallback sendCallback = new ObjectCallback() {
        @Override
        public void onResult(int code, Object result) {
            dismissLoadingDialog();
            // The flow may have been left while the code was on its way.
            if (getActivity() == null) {
                return;
            }
            if (code == 0) {
                showToastResId(R.string.msg_login_send_succ);
                if (timer != null) {
                    timer.cancel();
                }
                countDownSeconds = 60;
                timer = new CallbackCountDownTimer(60 * 1000, 1000L, CodeInputFragment.this);
                timer.start();
                showCountdown();
            } else if (code == -1) {
                showToast(((ApiException) result).getErrorMessage(getActivity()));
            }
        }
    };

    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.sendBtn) {
                sendCode();
                return;
            }
            String code = codeEt.getText().toString().trim();
            if (!PhoneUtil.isValidCode(code)) {
                showToastResId(R.string.msg_login_fail);
                codeEt.requestFocus();
            } else {
                Bundle args = new Bundle(getArguments());
                args.putString("captcha", code);
                ((OnStepResultListener) getActivity()).onStepResult(4098, args);
            }
        }
    };
}
