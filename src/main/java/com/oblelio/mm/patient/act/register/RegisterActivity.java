/*
 * Runs a four-step fragment wizard (phone input, code input, set password, finish) that serves
 * both registration and forgotten-password reset. The FlowSourceType extra picks the title and is
 * handed to the fragments. A fragment reporting onStepResult with code 4098 moves to the next
 * step, and the back key steps backward. currentStep is static and reset to 1 in each onCreate.
 * stepArgs starts as a bundle holding the flow type and an optional phone number, and is then
 * replaced by each step's result bundle. onDestroy cancels CodeInputFragment's static countdown
 * timer.
 */
package com.oblelio.mm.patient.act.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.oblelio.mm.common.b.OnStepResultListener;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.FlowSourceType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.base.BaseActivity2;
import com.oblelio.mm.patient.widget.CommonTitle;

/**
 * 处理用户注册及忘记密码功能
 *
 */
public class RegisterActivity extends BaseActivity2 implements OnStepResultListener {


    /**
     * Static, so one value is shared across every instance of this activity. initData resets it to
     * 1.
     */
    private static int currentStep;

    /**
     * Created once per onCreate and reused when stepping back, so a revisited step shows the same
     * fragment object.
     */
    private Fragment step1Fragment;
    private Fragment step2Fragment;
    private Fragment step3Fragment;
    private Fragment step4Fragment;

    private FlowSourceType sourceType;

    /**
     * Null until the first showStep. Each nextStep replaces it, and stepping back reuses the
     * latest bundle for the earlier fragment.
     */
    private Bundle stepArgs;

    private String userPhoneNum;

    private CommonTitle titleBar;

    /**
     * Declared final with constant values, so they can serve as switch case labels in showStep.
     */
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private final int stepFour = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);

        initData();
        initTitle();
        updateTitleText();

        showStep(currentStep);

    }

    private void initData() {
        currentStep = 1;

        sourceType = (FlowSourceType) getIntent().getSerializableExtra("sourceType");
        userPhoneNum = getIntent().getStringExtra("userPhoneNum");

        step1Fragment = new PhoneInputFragment();
        step2Fragment = new CodeInputFragment();
        step3Fragment = new SetPasswordFragment();
        step4Fragment = new FinishFragment();
    }

    private void initTitle() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setLeftBtListener(new BackClickListener(this));
        // The whole title bar also gets a click listener, separate from the back button.
        titleBar.setOnClickListener(new TitleClickListener(this));
    }

    private void updateTitleText() {


        if (sourceType == FlowSourceType.forgetPsw) {
            titleBar.setTitleText(R.string.title_forget_psw);
        } else {
            titleBar.setTitleText(R.string.title_register);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStepResult(int requestCode, Bundle args) {
        // Only code 4098 advances; other codes are ignored.
        switch (requestCode) {
            case 4098:
                nextStep(args);
                break;
            default:
                break;
        }
    }

    /**
     * For example, at step 3 the next step is 4 and the finish fragment shows. At step 4 the next
     * would be 5, beyond stepFour, so the activity finishes with RESULT_OK. args replaces stepArgs
     * in both cases.
     */
    private void nextStep(Bundle args) {
        int nextStep = currentStep + 1;
        stepArgs = args;

        if (nextStep > stepFour) {
            finishWithResult(RESULT_OK, (Intent)null);
        } else {
            showStep(nextStep);
        }
    }

    private void showStep(int step) {
        // Out-of-range steps are ignored and currentStep stays unchanged.
        if (step < stepOne || step > stepFour) {
            return;
        }

        Fragment currentFragment = null;

        switch (step) {
            case stepOne:
                currentFragment = step1Fragment;
                break;
            case stepTwo:
                currentFragment = step2Fragment;
                break;
            case stepThree:
                currentFragment = step3Fragment;
                break;
            case stepFour:
                currentFragment = step4Fragment;
                break;
        }

        if (currentFragment != null) {
            // The default bundle is built only when no bundle exists yet, in practice on the first
            // display. The phone number is added only for step one and only when non-empty, such
            // as the stored number sent by the password screen.
            if (stepArgs == null) {
                stepArgs = new Bundle();
                if (step == stepOne && !StringUtils.isEmpty(userPhoneNum)){
                    stepArgs.putString("userPhoneNum", userPhoneNum);
                }
                stepArgs.putSerializable("sourceType", sourceType);
            }

            currentFragment.setArguments(stepArgs);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment, currentFragment);
            transaction.commit();

            // Set right after commit, which does not wait for the fragment to be shown.
            currentStep = step;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The countdown lives in static fields, so it is cancelled and reset to -1 here, letting
        // the next code step start fresh.
        if (CodeInputFragment.timer != null) {
            CodeInputFragment.timer.cancel();
            CodeInputFragment.countDownSeconds = -1;
            CodeInputFragment.timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // The back key moves back one step and consumes the key. At step one it finishes with
        // RESULT_CANCELED and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentStep > 1) {
                prevStep();
            } else {
                finishWithResult(RESULT_CANCELED, (Intent)null);
                result = false;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Step one cancels. The finish step ends with RESULT_OK, since the flow has already completed.
     * Otherwise CodeInputFragment.isBackFromCodeStep is set true only when leaving the code step.
     * For example, back from step 3 clears the flag and shows step 2.
     */
    final void prevStep() {
        if (currentStep == stepOne) {
            finishWithResult(RESULT_CANCELED, (Intent)null);
        } else if (currentStep == stepFour) {
            finishWithResult(RESULT_OK, (Intent)null);
        } else {
            if (currentStep == stepTwo) {
                CodeInputFragment.isBackFromCodeStep = true;
            } else {
                CodeInputFragment.isBackFromCodeStep = false;
            }
            showStep(currentStep - 1);
        }
    }

}
