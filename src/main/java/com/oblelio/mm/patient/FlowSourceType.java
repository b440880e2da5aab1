package com.oblelio.mm.patient;

/**
 * The flow RegisterActivity runs, sent to it and to its steps as the Serializable "sourceType".
 * The app starts only the forgotten-password flow (from ModifyPswActivity).
 */
public enum FlowSourceType {
	forgetPsw
}
