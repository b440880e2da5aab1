/*
 * Lets the signed-in user change the password, or start a forgotten-password reset for the stored
 * phone number. onCreate loads the user and the presenter before building views. Taps on the
 * layout, the modify button and the forget button all go to one debounced ModifyPswClickListener.
 * validateInput fills the oldPsw, newPsw and confirmPsw fields with trimmed text and checks them
 * in a fixed order. When the reset flow in RegisterActivity returns RESULT_OK under request code
 * 4098, this screen finishes with RESULT_OK.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.f.ValidatorUtils;
import com.oblelio.mm.patient.FlowSourceType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.register.RegisterActivity;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.h.ModifyPswPresenter;
import com.oblelio.mm.patient.widget.ClearEditText;
import com.oblelio.mm.patient.widget.CommonTitle;

public class ModifyPswActivity extends BaseActivity {


    /**
     * Trimmed old password, package-visible and refreshed on every validateInput call, including
     * calls that fail.
     */
    String oldPsw;

    private String newPsw;

    String confirmPsw;

    private View mainLayout;

    private ClearEditText oldPswEt;

    private ClearEditText newFirstPswEt;

    private ClearEditText newSecondPswEt;

    private View forgetPswBtn;

    private UserInfo userInfo;

    /**
     * Phone number of the stored user. gotoForgetPsw checks it before starting the reset flow.
     */
    String phoneNum;

    private Button modifyBtn;

    ModifyPswPresenter modifyPswPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.modify_psw_layout);

        loadUserInfo();
        initViews();
    }

    private void loadUserInfo() {
        // getPhone is called on the query result with no null check, so this screen expects a
        // stored user.
        userInfo = UserManager.getInstance().queryUser();
        phoneNum = userInfo.getPhone();

        modifyPswPresenter = new ModifyPswPresenter(this);
    }

    private void initViews() {
        initTitle();

        mainLayout = findViewById(R.id.mainLayout);
        oldPswEt = (ClearEditText) findViewById(R.id.oldPswEt);
        newFirstPswEt = (ClearEditText) findViewById(R.id.newFirstPswEt);
        newSecondPswEt = (ClearEditText) findViewById(R.id.newSecondPswEt);
        modifyBtn = (Button) findViewById(R.id.modifyBtn);
        forgetPswBtn = findViewById(R.id.forgetPswBtn);

        // The background layout shares the same listener as the two buttons.
        mainLayout.setOnClickListener(clickListener);
        modifyBtn.setOnClickListener(clickListener);
        forgetPswBtn.setOnClickListener(clickListener);
    }

    private void initTitle() {
        CommonTitle titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.setLeftBtListener(new BackClickListener(this));
    }

    /**
     * A reset starts only if the phone number is non-empty and passes ValidatorUtils.isPhoneNum.
     * The number is passed as "userPhoneNum", which RegisterActivity places into its first step's
     * arguments along with the forgetPsw flow type.
     */
    final void gotoForgetPsw() {
        if (StringUtils.isEmpty(phoneNum)
                || !ValidatorUtils.isPhoneNum(phoneNum)) {
            showToastRes(R.string.msg_system_error);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, RegisterActivity.class);
            intent.putExtra("sourceType", FlowSourceType.forgetPsw);
            intent.putExtra("userPhoneNum", phoneNum);
            startActivityForResult(intent, 4098);
        }
    }

    /**
     * Only the first failing check is reported: empty old, empty new, empty confirm, mismatch,
     * invalid new, invalid old, then new equal to old. Focus moves to the field to fix. For
     * example, old "abc123" with new and confirm both "abc123" passes every check up to the last,
     * if the format is accepted, then fails as unchanged.
     */
    final boolean validateInput() {
        boolean result = false;

        // Trimming means leading and trailing spaces never count toward a password.
        oldPsw = oldPswEt.getText().toString().trim();
        newPsw = newFirstPswEt.getText().toString().trim();
        confirmPsw = newSecondPswEt.getText().toString().trim();

        if (StringUtils.isEmpty(oldPsw)) {
            showToastRes(R.string.msg_mine_modify_psw_old_error);
            oldPswEt.requestFocus();
        } else if(StringUtils.isEmpty(newPsw)) {
            showToastRes(R.string.msg_mine_modify_psw_new_first_error);
            newFirstPswEt.requestFocus();
        } else if (StringUtils.isEmpty(confirmPsw)) {
            showToastRes(R.string.msg_mine_modify_psw_new_second_error);
            newSecondPswEt.requestFocus();
        } else if (!newPsw.equals(confirmPsw)) {
            showToastRes(R.string.msg_mine_modify_psw_new_diff);
            newSecondPswEt.requestFocus();
        } else if (!ValidatorUtils.isValidPassword(confirmPsw) ) {
            showToastRes(R.string.msg_mine_modify_psw_new_fail);
            newFirstPswEt.requestFocus();
        } else if (!ValidatorUtils.isValidPassword(oldPsw) ) {
            showToastRes(R.string.msg_mine_modify_psw_old_fail);
            oldPswEt.requestFocus();
        } else if (confirmPsw.equals(oldPsw)) {
            showToastRes(R.string.msg_mine_modify_psw_old_new_nodiff);
            newFirstPswEt.requestFocus();
        } else {
            result = true;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the reset flow's code is handled. A non-OK result leaves this screen open.
        switch (requestCode) {
            case 4098:
                if (resultCode == Activity.RESULT_OK) {
                    showToastRes(R.string.msg_mine_modify_psw_succ);
                    finishWithResult(RESULT_OK, null);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created with the activity so initViews can attach it to all three views.
     */
    DebouncedClickListener clickListener = new ModifyPswClickListener(this);

    ObjectCallback callback = new ModifyPswCallback(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
