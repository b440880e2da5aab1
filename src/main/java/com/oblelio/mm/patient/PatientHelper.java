/*
 * Final class that declares no members and cannot be subclassed.
 */
package com.oblelio.mm.patient;

public final class PatientHelper {

}
