package lnw.shopmanager.dao;

import com.google.gson.annotations.SerializedName;

/**
 * The "extra" part of a notification: avatars, the page it links to, its shop and item.
 */
public class NotiDetail {
    @SerializedName("user_avatar")
    String userAvatar = "";
    @SerializedName("buyer_avatar")
    String buyerAvatar = "";
    @SerializedName("url")
    String url = "";
    @SerializedName("shop_id")
    String shopId = "";
    @SerializedName("item_id")
    String itemId = "";

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getBuyerAvatar() {
        return buyerAvatar;
    }

    public String getUrl() {
        return url;
    }

    public String getShopId() {
        return shopId;
    }

    public String getItemId() {
        return itemId;
    }
}
