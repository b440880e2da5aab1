/*
 * Enumerates eight payment kinds as bare constants with no attached data.
 */
package com.oblelio.mm.patient;

public enum PayType {
    tnfwPay,
    llfwPay,
    planPay,
    morePay,
    activePay,
    rechargePay,
    easyBuy,
    faceBuy
}
