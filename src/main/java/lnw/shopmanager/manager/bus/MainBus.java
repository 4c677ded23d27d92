package lnw.shopmanager.manager.bus;

/**
 * The app's Otto bus: the same bus as the account package's, so events posted on one side reach
 * subscribers on the other. Posts from other threads are delivered on the main thread.
 */
public class MainBus {

    public static lnw.lnwaccount.manager.bus.MainBus getInstance() {
        return lnw.lnwaccount.manager.bus.MainBus.getInstance();
    }
}
