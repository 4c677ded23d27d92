/*
 * Enumerates the list kinds ORDER, PAYMENT and NONE.
 */
package lnw.shopmanager.dao;

/**
 * กำหนดประเภทลิสต์
 *
 */
public enum ListType {

	ORDER, PAYMENT, NONE

}
