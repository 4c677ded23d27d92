/*
 * Callback that receives one untyped Object and returns nothing.
 */
package lnw.shopmanager.listener;

public interface MyListener3 {
    void callMe(Object o);
}
