/*
 * Reacts to the service tabs, where ids 1 to 3 select service index 0 to 2. Checking the current
 * tab again toggles the info panel. Switching tabs reruns the provider search when at least three
 * services are loaded. It also shows the new service's recommendation text and formatted price.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.widget.ToggleStateListener;

class EasyTabSelectListener implements ToggleStateListener {

    final EasyMainActivity activity;

    EasyTabSelectListener(EasyMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onStateChanged(int id, boolean checked) {
        switch (id) {
            case 1:
                activity.selectedServiceIndex = 0;
                break;
            case 2:
                activity.selectedServiceIndex = 1;
                break;
            case 3:
                activity.selectedServiceIndex = 2;
                break;
            default:
                break;
        }
        // selectedTab is updated only at the end, so this tests whether the tab tapped is already
        // the current one.
        if (id == activity.selectedTab) {
            if (checked) {
                activity.infoView.setVisibility(activity.infoView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        } else {
            if (activity.services != null && activity.services.size() >= 3) {
                activity.searchCloud();
            }
            // An id outside 1 to 3 leaves selectedServiceIndex unchanged, and the bounds check
            // keeps the lookup from failing when services has fewer entries.
            PatientInfo patientInfo = activity.services != null && activity.selectedServiceIndex >= 0
                    && activity.selectedServiceIndex < activity.services.size()
                    ? activity.services.get(activity.selectedServiceIndex) : null;
            if (patientInfo != null) {
                activity.recommendText.setText(patientInfo.getEmail());
                activity.servicePriceText.setText(NumberUtils.formatCentsOrInteger(patientInfo.getGender()));
            }
        }
        activity.selectedTab = id == activity.selectedTab ? activity.selectedTab : id;
    }
}
