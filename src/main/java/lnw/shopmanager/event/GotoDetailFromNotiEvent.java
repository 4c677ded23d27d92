/*
 * Carries an int type plus two id strings. The type defaults to -1 and the ids to empty until the
 * constructor overwrites them.
 */
package lnw.shopmanager.event;

public class GotoDetailFromNotiEvent {
    public int type = -1;
    public String id = "";
    public String notiId = "";

    public GotoDetailFromNotiEvent(int type, String id, String notiId) {
        initVars(type, id, notiId);
    }

    /**
     * Assigns all three fields and is the constructor's only step.
     */
    private void initVars(int type, String id, String notiId){
        this.type = type;
        this.id = id;
        this.notiId = notiId;
    }

}
