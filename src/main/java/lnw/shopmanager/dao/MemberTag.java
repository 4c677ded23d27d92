package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * A member tag (level) that a shop gives its customers. The id is numeric text.
 */
public class MemberTag {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
