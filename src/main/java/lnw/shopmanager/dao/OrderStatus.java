/*
 * Enumerates nine order states, the last being NONE.
 */
package lnw.shopmanager.dao;

public enum OrderStatus {

	BEFORE_PAYMENT, PREPARE_STOCK, REMOVE, CHECK_INFORM, SHIPPING, COMPLETE, CANCEL, EXPIRED, NONE;

}
