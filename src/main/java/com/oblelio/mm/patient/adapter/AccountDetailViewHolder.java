/*
 * Caches one account-detail row's child views so AccountDetailAdapter looks them up once per
 * inflated row.
 */
package com.oblelio.mm.patient.adapter;

import android.view.View;
import android.widget.TextView;

class AccountDetailViewHolder{
    final AccountDetailAdapter owner;
    TextView titleTv;
    TextView moneyTv;
    TextView timeTv;
    TextView promptTv;
    TextView orderIdTv;
    View bottomDivider;

    AccountDetailViewHolder(AccountDetailAdapter owner) {
        this.owner = owner;
    }
}
