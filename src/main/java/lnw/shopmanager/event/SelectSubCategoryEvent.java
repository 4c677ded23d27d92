/*
 * Carries a category string. STAGE and CHANNEL are the names defined here for it.
 */
package lnw.shopmanager.event;

public class SelectSubCategoryEvent {

    public static final String STAGE = "STAGE";
    public static final String CHANNEL = "CHANNEL";

    public String category = "";

    public SelectSubCategoryEvent(String category){
        this.category = category;
    }

}
