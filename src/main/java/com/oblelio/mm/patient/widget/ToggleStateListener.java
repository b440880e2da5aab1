/*
 * Receives the slider position after release and whether the gesture was a tap.
 */
package com.oblelio.mm.patient.widget;

public interface ToggleStateListener {
	void onStateChanged(int state, boolean isToggled);
}
