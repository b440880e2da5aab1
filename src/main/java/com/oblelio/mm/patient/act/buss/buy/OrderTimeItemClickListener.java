/*
 * Handles a tap on an hour slot in the order screen's time picker, and ignores slots whose index
 * is 0. In buyMode 1 it asks for doctors by the contact's area code, day and hour, and
 * DoctorListCallback commits the time later. In buyMode 2 it commits the day and hour at once,
 * writes the time label and closes the picker.
 */
package com.oblelio.mm.patient.act.buss.buy;

import android.view.View;
import android.widget.AdapterView;

class OrderTimeItemClickListener implements AdapterView.OnItemClickListener {

    final CreateOrderActivity activity;

    OrderTimeItemClickListener(CreateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (activity.timeAdapter.getSlotAt(pos).getIndex() != 0) {
            // list positions map to hour indexes starting at 6
            activity.selectedHour = pos + 6;
            if (activity.buyMode == 1) {
                activity.showWaitingDialog(false, "");
                activity.doctorListRequest.listProviders(activity.doctorListCallback, activity.contact.getContactAreaCode(), activity.selectedDay + "", activity.selectedHour + "", activity.servType, activity.serviceId, "", 1, 10);
            } else if (activity.buyMode == 2) {
                activity.selectedTime[0] = activity.selectedDay;
                activity.selectedTime[1] = activity.selectedHour;
                activity.orderTimeText.setText(activity.dayList.get(activity.selectedTime[0]) + " " + activity.hourLabels[activity.selectedTime[1]]);
                activity.hideTimeSelect();
            }
        }
    }

}
