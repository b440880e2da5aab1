/*
 * Enumerates two modes, list and select, with no data or behaviour.
 */
package com.oblelio.mm.patient;

public enum ListSelectMode{
    list,
    select
}
