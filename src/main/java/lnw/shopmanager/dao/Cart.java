/*
 * Package-private price and three int fields, with no accessors or logic.
 */
package lnw.shopmanager.dao;

public class Cart {
    float price;
    int num;
    int quantity;
    int lock;
}
