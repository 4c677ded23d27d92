/*
 * Gson-mapped profile response holding the user data, a join flag, the list of the user's shops
 * and a menu position. Shops are found in myShops by comparing getShopID values. The update
 * methods copy a fresh Shop into the matching existing entry instead of replacing it, so
 * references to that entry held elsewhere see the new data.
 */
package lnw.lnwaccount.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Profile extends ActionResponse {

    @SerializedName("profile")
    private UserData userData;

    @SerializedName("is_join")
    private int isJoin;

    @SerializedName("myshops")
    private List<Shop> myShops;

    @SerializedName("menu_position")
    private int menuPosition;

    /**
     * Has no SerializedName, so Gson maps it under its own field name; it starts at -1 until a
     * caller assigns it.
     */
    public int isLoadedStaffShop = -1;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public List<Shop> getMyShops() {
        return myShops;
    }

    public void setMyShops(List<Shop> myShops) {
        this.myShops = myShops;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(int menuPosition) {
        this.menuPosition = menuPosition;
    }

    /**
     * Returns the position of the first entry whose getShopID equals the given shop's, or -1 when
     * the argument is null or nothing matches. Null entries are skipped, but myShops itself must
     * be non-null here. Example: with IDs [null entry, "7", "9"] and currentShop ID "9", the
     * result is 2.
     */
    public int getShopIndex(Shop currentShop){

        if(currentShop == null){
            return -1;
        }
        for (int i = 0; i < this.myShops.size(); i++) {
            if(this.myShops.get(i)!=null){
                if(currentShop.getShopID().equals(this.myShops.get(i).getShopID())){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first entry whose ID matches shopId, or null when myShops is null or nothing
     * matches. shopId must be non-null because contentEquals is called on it.
     */
    public Shop getShopByID(String shopId){

        if(this.myShops != null) {
            for (int i = 0; i < this.myShops.size(); i++) {
                if (this.myShops.get(i) != null && shopId.contentEquals(this.myShops.get(i).getShopID())){
                    return this.myShops.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Update new shopobject to MyShop that found with the same indexOf in MyShop array.
     * @param indexOf
     * @param shop
     */
    public void updateShop(int indexOf, Shop shop) {

        // Copies fields into the existing Shop in place; indexOf must be a valid index and that
        // slot must hold a non-null Shop.
        this.myShops.get(indexOf).update(shop);
        return ;
    }

    /**
     * Update new shopobject to MyShop that find with the same shop in MyShop array.
     * @param shop
     */
    public void updateShop(Shop shop){

        // Keeps scanning after a match, so every entry with the same ID is updated, not only the
        // first one.
        for (int i=0; i<this.myShops.size(); i++) {
            if(this.myShops.get(i)!=null){
                    if(this.myShops.get(i).getShopID().contentEquals(shop.getShopID())){
                        this.myShops.get(i).update(shop);
                }
            }
        }
        return ;
    }
}
