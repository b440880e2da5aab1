/*
 * Routes debounced clicks on the order screen's views to the activity, and hides the keyboard
 * first on every click. The time picker opens only once a contact with an address is set. The
 * doctor dialog opens at once or after its details load. selectedDay tracks which of four day tabs
 * is chosen, and onDayChanged runs only when that choice changes.
 */
package com.oblelio.mm.patient.act.buss.buy;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;

class CreateOrderViewClickListener extends DebouncedClickListener {

    final CreateOrderActivity activity;

    CreateOrderViewClickListener(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        activity.hideKeyboard();
        switch (v.getId()) {
            case R.id.contactView: {
                activity.selectContact();
            }
            break;
            case R.id.orderTimeSelectView: {
                // A contact with a non-empty address must exist before the time picker opens. Each
                // failing case shows its own message and returns without opening it.
                if (activity.contact == null) {
                    activity.showToastRes(R.string.msg_buy_contact_empty);
                    return;
                } else if (StringUtils.isEmpty(activity.contact.getContactAddr())) {
                    activity.showToastRes(R.string.msg_buy_contact_error);
                    return;
                }
                activity.showTimeSelect();
            }
            break;
            case R.id.doctorView: {
                activity.selectDoctor();
            }
            break;
            case R.id.drHeaderImg: {
                // activity.doctor must be non-null here. With a name present, the stored doctor is
                // shown at once. Otherwise details are requested by the doctor's title, and
                // DoctorDetailCallback closes the waiting dialog and shows them.
                if (!StringUtils.isEmpty(activity.doctor.getName())) {
                    activity.doctorDialog.show(activity.doctor);
                } else {
                    activity.showWaitingDialog(false, "");
                    activity.doctorDetailRequest.getProviderDetail(activity.doctorDetailCallback, activity.doctor.getTitle());
                }
            }
            break;
            case R.id.couponView: {
                activity.selectCoupon();
            }
            break;
            case R.id.createBtn: {
                activity.createOrder();
            }
            break;
            case R.id.timeSelectBg: {
                // Tapping the backdrop closes the time picker, but only while it is showing.
                if (activity.timeSelectShowing) {
                    activity.hideTimeSelect();
                }
            }
            break;
            case R.id.firstDayView: {
                // The four day tabs map to selectedDay 0 to 3. Tapping the tab already selected
                // does nothing, so onDayChanged is not called again.
                if (activity.selectedDay != 0) {
                    activity.selectedDay = 0;
                    activity.onDayChanged();
                }
            }
            break;
            case R.id.secondDayView: {
                if (activity.selectedDay != 1) {
                    activity.selectedDay = 1;
                    activity.onDayChanged();
                }
            }
            break;
            case R.id.thirdDayView: {
                if (activity.selectedDay != 2) {
                    activity.selectedDay = 2;
                    activity.onDayChanged();
                }
            }
            break;
            case R.id.fourthDayView: {
                if (activity.selectedDay != 3) {
                    activity.selectedDay = 3;
                    activity.onDayChanged();
                }
            }
            break;
        }
    }
}
