/*
 * Lets differing item types expose a sort date and a stage string.
 */
package lnw.shopmanager.dao;

import java.util.Date;

public interface AccountItem {
    Date getSortDate();
    String getStage();
}
