/*
 * Enumerates two list modes, buss_list and dr_buss_list, as plain constants.
 */
package com.oblelio.mm.patient;

public enum BussListMode{
    buss_list,
    dr_buss_list
}
