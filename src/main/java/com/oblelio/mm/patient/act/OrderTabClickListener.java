/*
 * Switches the order tabs. A click on one of the four tab rows sets OrderFragment.tabIndex to that
 * row's index (0 all, 1 noPay, 2 noServ, 3 comment) and calls refreshTabs. A click on the tab that
 * is already selected does nothing, so its child fragment is not replaced again.
 */
package com.oblelio.mm.patient.act;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;

class OrderTabClickListener extends DebouncedClickListener {

    final OrderFragment outer;

    OrderTabClickListener(OrderFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.allTipView:
                if (outer.tabIndex != 0) {
                    outer.tabIndex = 0;
                    outer.refreshTabs();
                }
                break;
            case R.id.noPayTipView:
                if (outer.tabIndex != 1) {
                    outer.tabIndex = 1;
                    outer.refreshTabs();
                }
                break;
            case R.id.noServTipView:
                if (outer.tabIndex != 2) {
                    outer.tabIndex = 2;
                    outer.refreshTabs();
                }
                break;
            case R.id.commentTipView:
                if (outer.tabIndex != 3) {
                    outer.tabIndex = 3;
                    outer.refreshTabs();
                }
                break;
        }
    }
}
