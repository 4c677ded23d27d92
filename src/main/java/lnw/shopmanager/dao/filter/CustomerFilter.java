package lnw.shopmanager.dao.filter;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Customer-list filter: a search by name.
 */
public class CustomerFilter {
    @SerializedName("name")
    String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Request parameters; an empty name is left out.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        if (name != null && !name.equals("")) map.put("name", name);
        return map;
    }
}
