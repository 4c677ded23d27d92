/*
 * Callback that takes no argument and returns one untyped Object result.
 */
package lnw.shopmanager.listener;

public interface MyListener2 {
    Object callMe();
}
