package lnw.shopmanager.dao.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * Message-list filter: the messages of one customer.
 */
public class MessageFilter {
    String customerId = "";

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Request parameters; an empty customer id is left out.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        if (customerId != null && !customerId.equals("")) map.put("customer_id", customerId);
        return map;
    }
}
