/*
 * One-method callback type: an implementer puts the work to run in doService.
 */
package lnw.shopmanager.manager.servicecall;

public interface ServiceCall {
    public void doService();
}
