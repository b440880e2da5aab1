/*
 * Declares no methods, so implementing it adds only the type.
 */
package com.oblelio.mm.patient;

public interface PatientMarker {

}
