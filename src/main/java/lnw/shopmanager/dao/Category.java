/*
 * Gson model of one node in a shop's category tree. Because children nests the same type, a whole
 * tree deserializes from one JSON array of categories.
 */
package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A product category with its sub-categories. The id is numeric text, "0" for the root; the
 * product count is numeric text.
 */
public class Category {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("product_num")
    private String product_num;
    @SerializedName("children")
    private List<Category> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Kept as the raw text of the reply; callers parse it to get a number.
     */
    public String getProduct_num() {
        return product_num;
    }

    public void setProduct_num(String product_num) {
        this.product_num = product_num;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }
}
