/*
 * Shipping carrier entry with a key, a display name and a can_auto flag, mapped by Gson
 * annotations and also by the hand-written fromJson and toJson.
 */
package lnw.shopmanager.dao;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ShippingProvider {
    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("can_auto")
    private int can_auto = 0;

    public ShippingProvider() {
    }

    public ShippingProvider(String key, String name, int can_auto) {
        this.key = key;
        this.name = name;
        this.can_auto = can_auto;
    }
    public String getKey() {
        return key;
    }

    public void setKey(String value) {
        this.key = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getCan_auto() {
        return can_auto;
    }

    public void setCan_auto(int value) {
        this.can_auto = value;
    }

    /**
     * key and can_auto must be present in jobj, because JsonObject.get returns null for an absent
     * member and the following call would then throw. A JSON null name becomes "-". An absent name
     * throws.
     */
    public static ShippingProvider fromJson(JsonObject jobj) {
        ShippingProvider p = new ShippingProvider();
        p.setKey(jobj.get("key").getAsString());
        if(!jobj.get("name").isJsonNull()) p.setName(jobj.get("name").getAsString());
        else p.setName("-");
        p.setCan_auto(jobj.get("can_auto").getAsInt());
        return p;
    }

    /**
     * A null provider gives null rather than an empty object.
     */
    public static JsonObject toJson(ShippingProvider p) {
        if (p == null) return null;
        JsonObject jobj = new JsonObject();
        jobj.addProperty("key", p.getKey());
        jobj.addProperty("name", p.getName());
        jobj.addProperty("can_auto", p.getCan_auto());
        return jobj;
    }

}
