/*
 * Wraps one Category in a public field, assigned as given by the constructor.
 */
package lnw.shopmanager.event;

import lnw.shopmanager.dao.Category;

public class GoToCategoryEvent {

    public Category category = null;

    public GoToCategoryEvent(Category category) {
        this.category = category;
    }
}
