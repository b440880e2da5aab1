/*
 * Enumerates four order filters: all, noPay, paid and comment.
 */
package com.oblelio.mm.patient;

public enum OrderFilter {
    all,
    noPay,
    paid,
    comment
}
