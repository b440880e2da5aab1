package com.oblelio.mm.patient.pay.result;

/** The outcome of a payment made through a pay SDK, on the main thread. */
public interface PayResultCallback {
	void onPayResult(boolean success, String errMsg);
}
