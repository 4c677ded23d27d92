/*
 * Empty class: it has no fields or methods and carries no data.
 */
package lnw.shopmanager.dao;

public class Paypal {
}
