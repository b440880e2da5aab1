/*
 * Orders PatientInfo entries ascending by the integer value of getBirthday, e.g. "2" before "10",
 * which a string comparison would reverse.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.patient.data.PatientInfo;

import java.util.Comparator;

class EasyServiceItemComparator implements Comparator {

    final EasyMainActivity activity;
    EasyServiceItemComparator(EasyMainActivity act) {
        this.activity = act;
    }

    @Override
    public int compare(Object o1, Object o2) {
        PatientInfo info1 = (PatientInfo) o1;
        PatientInfo info2 = (PatientInfo) o2;
        return compareServiceIndex(info1, info2);
    }

    public int compareServiceIndex(PatientInfo t1, PatientInfo t2) {
        int result = 0;
        // Integer.parseInt throws NumberFormatException for a null or non-numeric value, which
        // escapes compare and aborts the sort.
        if (Integer.parseInt(t1.getBirthday()) > Integer.parseInt(t2.getBirthday())) {
            result = 1;
        } else if (Integer.parseInt(t1.getBirthday()) < Integer.parseInt(t2.getBirthday())) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }
}
