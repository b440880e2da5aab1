/*
 * Flags the contact as changed when the name, phone or address field holds non-empty trimmed text
 * that differs from the value kept on the activity. All three fields are read again after every
 * edit, whichever field fired it.
 */
package com.oblelio.mm.patient.act.other;

import android.text.Editable;
import android.text.TextWatcher;

import com.oblelio.mm.common.web.StringUtils;

class ContactDetailTextWatcher implements TextWatcher {
    final ContactDetailActivity activity;

    ContactDetailTextWatcher(ContactDetailActivity target) {
        activity = target;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String nName = activity.nameEt.getText().toString().trim();
        String nPhone = activity.phoneEt.getText().toString().trim();
        String nDetailAddr = activity.addrEt.getText().toString().trim();

        // While firstResume is true, no edit sets the flag. This code only sets dataChanged and
        // never clears it. Clearing a field does not count as a change: a saved phone of 123 that
        // is erased gives an empty nPhone, which fails the isEmpty test.
        if(!activity.firstResume) {
            if((!StringUtils.isEmpty(nName) && !nName.equals(activity.name))
                    || (!StringUtils.isEmpty(nPhone) && !nPhone.equals(activity.phone))
                    || (!StringUtils.isEmpty(nDetailAddr) && !nDetailAddr.equals(activity.detailAddr))) {
                activity.dataChanged = true;
            }
        }
    }
}
