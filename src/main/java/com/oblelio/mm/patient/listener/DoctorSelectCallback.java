package com.oblelio.mm.patient.listener;

import android.os.Bundle;
import android.view.View;

/** The confirm of a provider's detail popup: the provider shown is the one chosen. */
public interface DoctorSelectCallback {
	void onSelect(View v, Bundle data);
}
