/*
 * Carries a show-filter flag, which the no-argument constructor leaves false.
 */
package lnw.shopmanager.event;

public class ReloadEvent {

    public boolean isShowFilter = false;

    public ReloadEvent(){

    }

    public ReloadEvent(boolean isShowFilter){
        this.isShowFilter = isShowFilter;
    }
}
