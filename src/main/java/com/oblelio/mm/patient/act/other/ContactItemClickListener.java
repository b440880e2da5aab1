/*
 * Applies a pick from the select popup to ContactDetailActivity, with step telling which list pos
 * indexes into. Picking a different city clears the area, the street and the detail address.
 * Picking a different area clears the street. Each reset also clears the loaded flag, so that
 * level's list no longer counts as loaded. Picking the same city or area again changes nothing.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Bundle;
import android.view.View;

import com.oblelio.mm.patient.listener.ItemClickListener;

/**
 * Handles a pick in the select popup. step gives the level: 0 city, 1 area, 2 street.
 */
class ContactItemClickListener implements ItemClickListener {
    final ContactDetailActivity activity;

    ContactItemClickListener(ContactDetailActivity target) {
        activity = target;
    }

    @Override
    public void onItemClick(int pos, View convertView, Bundle extras) {
        // pos must be a valid index for the current step's lists. The code and name lists are read
        // at the same index, so they must stay parallel.
        if(activity.step == 0) {
            String ncode = activity.cityCodes.get(pos);
            // Because codes are compared, picking the current city again keeps the area, street
            // and address as they are.
            if(!ncode.equals(activity.cityCode)) {
                activity.cityCode = ncode;
                activity.cityName = activity.cityNames.get(pos);
                activity.cityTv.setText(activity.cityName);

                //reload area
                activity.areaName = "";
                activity.areaCode = "";
                activity.areaLoaded = false;
                activity.areaTv.setText("");

                //reload street
                activity.streetName = "";
                activity.streetCode = "";
                activity.streetLoaded = false;
                activity.streetTv.setText("");

                //clear detail address
                activity.detailAddr = "";
                activity.addrEt.setText("");

                activity.dataChanged = true;
            }
        } else if(activity.step == 1) {
            String ncode = activity.areaCodes.get(pos);
            if(!ncode.equals(activity.areaCode)) {
                activity.areaCode = ncode;
                activity.areaTv.setText(activity.areaNames.get(pos));

                //reload street
                activity.streetName = "";
                activity.streetCode = "";
                activity.streetLoaded = false;
                activity.streetTv.setText("");

                activity.dataChanged = true;
            }
        } else if(activity.step == 2) {
            activity.streetCode = activity.streetCodes.get(pos);
            activity.streetTv.setText(activity.streetNames.get(pos));
            activity.regionCode = activity.streetCode;

            activity.dataChanged = true;
        }
    }
}
