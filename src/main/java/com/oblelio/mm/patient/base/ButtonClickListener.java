/*
 * Callback for AlertDialog2 buttons, given the clicked view and the trimmed input text.
 */
package com.oblelio.mm.patient.base;

import android.view.View;

public interface ButtonClickListener {
	void onButtonClick(View v, String etInput);
}
