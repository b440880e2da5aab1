/*
 * Enumerates three edit actions, add, modify and delete, as plain constants.
 */
package com.oblelio.mm.patient;

public enum EditAction{
    add,
    modify,
    delete
}
