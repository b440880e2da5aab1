/*
 * Routes debounced clicks on TnfwHomeActivity's back icon and its two tabs. Back calls
 * finishCancelled, and each tab sets currentTab to 1 or 2 and then calls showFragment.
 */
package com.oblelio.mm.patient.act.buss.fw;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

/**
 * 按钮点击处理
 */
class TnfwHomeClickListener extends DebouncedClickListener {
    final TnfwHomeActivity owner;

    TnfwHomeClickListener(TnfwHomeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View v) {
        switch(v.getId()) {
            case R.id.title_back_img:
                owner.finishCancelled();
                break;
            case R.id.tnll_tab:
                if (owner.currentTab != 1) {
                    owner.currentTab = 1;
                }
                // showFragment runs even when the tapped tab was already current.
                owner.showFragment();
                break;
            case R.id.tns_tab:
                if (owner.currentTab != 2) {
                    owner.currentTab = 2;
                }
                owner.showFragment();
                break;
        }
    }
}
