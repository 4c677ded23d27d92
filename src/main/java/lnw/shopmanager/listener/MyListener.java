/*
 * Callback with no argument and no result; MyJobIntentService calls it for each handled job.
 */
package lnw.shopmanager.listener;

public interface MyListener {
    void callMe();
}
