/*
 * Payment states; ordinal() follows declaration order, so NONE is 6.
 */
package lnw.shopmanager.dao;

public enum PaymentStatus {
    BEFORE_PAYMENT, //0
    CANCEL,         //1
    REJECT,         //2
    REMOVE,         //3
    WAIT_CHECK,     //4
    ACCEPT,         //5
    NONE
}
