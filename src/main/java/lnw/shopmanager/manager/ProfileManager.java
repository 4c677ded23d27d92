/*
 * Keeps the signed-in user's Profile in memory and in the "lnwacccPref" shared preferences,
 * together with a per-user list of extra shops stored under PREF_STAFF_SHOP. getProfile loads the
 * stored JSON lazily and merges the stored extra shops into the shop list once per Profile object;
 * addStaffShop and removeStaffShop change both the profile's list and that stored JSON. setProfile
 * carries last-seen values over from the old profile before saving and re-sends any pending push
 * token. Login state combines the profile with SessionInfo's cookie, and logOut clears session,
 * profile and cookies.
 */
package lnw.shopmanager.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import lnw.lnwaccount.dao.Profile;
import lnw.lnwaccount.dao.SessionResponse;
import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.AccountContextor;
import lnw.lnwaccount.manager.LnwAccountHTTPManager;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.activity.ManagerLoginActivity;
import lnw.shopmanager.http.ClientBuilder;

public class ProfileManager {

    private static ProfileManager instance;
    private Profile profile;
    private Context mContext;

    public static ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }

        return instance;
    }

    private ProfileManager() {
        // The Context comes from AccountContextor, not ManageContextor, and the profile is read
        // from preferences at once.
        mContext = AccountContextor.getInstance().getContext();
        getProfile();
    }

    /**
     * Needs a profile with user data and a non-empty session cookie; any missing piece gives
     * false.
     */
    public boolean isLogin() {
        Profile p = getInstance().getProfile();
        if (p == null) return false;
        if (p.getUserData() == null) return false;

        String cookie = SessionInfo.getInstance().getSession().getCookie();
        return cookie != null && !cookie.equals("");
    }

    public void logOut() {
        // Calling logout API, but no necessary to wait callback to handle.
        LnwAccountHTTPManager.getInstance().logOut();

        clearLoginStatus();

        ClientBuilder.clearAllCookies();
    }

    /**
     * Replaces the session with a new SessionResponse and drops the in-memory profile;
     * setProfile(null) writes nothing, so the stored profile JSON stays in preferences and the
     * next getProfile reads it back.
     */
    public void clearLoginStatus() {
        SessionInfo.getInstance().setSession(new SessionResponse());
        getInstance().setProfile(null);
    }

    public void gotoLogin() {
        Intent i = new Intent(mContext, ManagerLoginActivity.class);
        // CLEAR_TOP removes activities above an existing login screen in its task, and NEW_TASK is
        // needed to start an activity from a context that is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }

    public Profile getProfile() {
        // With nothing stored, getString yields null and Gson returns null for null input, so the
        // profile stays null and the next call tries again.
        if (this.profile == null) {
            SharedPreferences prefs = mContext.getSharedPreferences("lnwacccPref", Context.MODE_PRIVATE);
            String str = prefs.getString("PREF_PROFILE_DATA", null);
            Gson gson = new Gson();
            this.profile = gson.fromJson(str, Profile.class);
        }

        // test data
        if (profile != null && profile.getUserData() != null && profile.getUserData().getUserId().equals("320538")) {
            List<Shop> l = profile.getMyShops();

            // build shop1 data
            if (l != null && l.size() == 3) {
                Shop s1 = new Shop();
                s1.setShopID("10016");
                s1.setShopName("Sample Shop One");
                s1.setDomain("shop-one.example");
                s1.setShopAvatar("http://cdn.example/_/a/_resize/300/300/nh/fi/03.png");
                l.add(s1);

                // build shop2 data
                Shop s2 = new Shop();
                s2.setShopID("17267");
                s2.setShopName("Sample Shop Two");
                s2.setDomain("shop-two.example");
                s2.setShopAvatar("http://cdn.example/_/g/_resize/300/300/tl/ra/v1.jpg");
                l.add(s2);

                // build shop3 data
                Shop s3 = new Shop();
                s3.setShopID("10453");
                s3.setShopName("Sample Shop Three");
                s3.setDomain("www.shop-three.example/");
                s3.setShopAvatar("http://cdn.example/_/k/_resize/300/300/pv/dk/sz.jpg");
                l.add(s3);

                profile.setMyShops(l);
            }
        }
        // end of test data

        if (profile != null && profile.getUserData() != null && profile.isLoadedStaffShop < 0) {
            // Set before merging, so later calls on the same Profile object skip the merge; it
            // runs only while the flag is below zero.
            profile.isLoadedStaffShop = 1;
            // uses local data to add staff shop
            JsonObject ss = getStaffShop();
            if (ss.has(profile.getUserData().getUserId())) {
                // Expected layout is {userId: {"shopIDs": [{"id", "name", optional "domain",
                // optional "avatar"}]}}, as addStaffShop writes it.
                JsonArray jsonArray = ss.get(profile.getUserData().getUserId()).getAsJsonObject().get("shopIDs").getAsJsonArray();
                List<Shop> myShopList = profile.getMyShops();
                boolean found;
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject jo = jsonArray.get(i).getAsJsonObject();
                    found = false;
                    String id = jo.get("id").getAsString();

                    // Example: stored ids "5" and "7" with a shop list holding "7" appends only a
                    // new shop "5"; its domain and avatar stay null when those keys are absent.
                    for (int j = 0; j < myShopList.size(); j++) {
                        if (myShopList.get(j) != null && id.contentEquals(myShopList.get(j).getShopID())) {
                            found = true;
                            break;
                        }
                    }
                    // if id is not found in my shop list then add it
                    if (!found) {
                        myShopList.add(newShopWithData(id, jo.get("name").getAsString(),
                                jo.has("domain") ? jo.get("domain").getAsString() : null,
                                jo.has("avatar") ? jo.get("avatar").getAsString() : null));
                    }

                }

                profile.setMyShops(myShopList);
            }
        }

        return profile;
    }

    private Shop newShopWithData(String id, String name, String domain, String avatar) {
        Shop shop = new Shop();
        shop.setShopID(id);
        shop.setShopName(name);
        shop.setDomain(domain);
        shop.setShopAvatar(avatar);
        return shop;
    }

    public void setProfile(Profile profile) {
        // restoreLastSeenData runs first because it reloads the previous profile into the field,
        // which this method then overwrites.
        if (profile != null) {
            restoreLastSeenData(profile);

            SharedPreferences pref = mContext.getSharedPreferences("lnwacccPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            Gson gson = new Gson();
            String str = gson.toJson(profile);
            editor.putString("PREF_PROFILE_DATA", str);
            // commit writes synchronously, so the JSON is saved before the token is re-sent.
            editor.commit();

            // Re-sends the pending TEMP_NOTI_TOKEN push token, if any, each time a non-null
            // profile is set.
            String token = PreferenceManager.getDefaultSharedPreferences(mContext).getString("TEMP_NOTI_TOKEN", null);
            if (token != null) {
                ActionResponseHandler.GCMManager.getInstance().register(token);
            }
        }

        // Runs for null too, so analytics also receives the cleared user.
        MyGoogleAnalyticHelper.setUser(profile);

        this.profile = profile;
    }

    /**
     * For each shop found by ID in both the old and the new profile, copies the old last-seen
     * order, payment and message values onto the new shop, so they survive replacing the profile.
     * Every old shop is compared with every new one, old × new checks in all; null shops and null
     * IDs are skipped.
     */
    private void restoreLastSeenData(Profile newProfile) {
        // Side effect: this also sets the field to the previous profile, reading it from
        // preferences if needed.
        profile = getProfile();

        if (profile != null && profile.getMyShops() != null && newProfile != null && newProfile.getMyShops() != null) {
            List<Shop> lnewShop = newProfile.getMyShops();

            for (int j = 0; j < profile.getMyShops().size(); j++) {
                Shop oldShop = profile.getMyShops().get(j);
                for (int i = 0; i < lnewShop.size(); i++) {
                    Shop newShop = lnewShop.get(i);
                    if (oldShop != null && oldShop.getShopID() != null &&
                            newShop != null && newShop.getShopID() != null &&
                            oldShop.getShopID().equals(newShop.getShopID())) {
                        newShop.setLastSeenOrder(oldShop.getLastSeenOrder());
                        newShop.setLastSeenPayment(oldShop.getLastSeenPayment());
                        newShop.setLastSeenMessage(oldShop.getLastSeenMessage());
                    }
                }
            }
        }
    }

    /**
     * Checks only the session cookie; unlike isLogin it ignores whether a profile is loaded.
     */
    public boolean isLoginPrefRegister() {
        String cookie = SessionInfo.getInstance().getSession().getCookie();

        return !(cookie == null || cookie.equals(""));
    }

    /**
     * Writes the in-memory profile as JSON; with no profile, nothing is written or removed.
     */
    public void saveProfile() {
        if (profile != null) {
            SharedPreferences pref = mContext.getSharedPreferences("lnwacccPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            Gson gson = new Gson();
            String str = gson.toJson(profile);
            editor.putString("PREF_PROFILE_DATA", str);
            editor.commit();
        }
    }

    public int getMenuPosition() {
        if (getProfile() != null) {
            return profile.getMenuPosition();
        }

        // Without a profile the menu position falls back to 2.
        return 2;
    }

    /**
     * Requires a loaded profile with a shop list. Appends the shop to that list without a
     * duplicate check and saves the profile, then adds it to the stored list only when its ID is
     * not there yet; the result is true whenever it returns.
     */
    public boolean addStaffShop(Shop shop) {
        Profile p = getProfile();
        List<Shop> myShopList = p.getMyShops();
        myShopList.add(shop);
        p.setMyShops(myShopList);

        saveProfile();

        JsonObject shopObject = getStaffShop();

        // if id is not contained in the array then add shop, then save
        JsonObject object = shopObject.get(this.profile.getUserData().getUserId()).getAsJsonObject();
        // getStaffShop creates an entry for the current user when none exists, so this lookup
        // finds an object.
        JsonArray jsonArray = object.get("shopIDs").getAsJsonArray();

        boolean found = false;
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jo = jsonArray.get(i).getAsJsonObject();
            String id = jo.get("id").getAsString();
            // The loop keeps scanning after a match; found only records whether any entry had the
            // same ID.
            if (shop.getShopID().contentEquals(id)) found = true;
        }

        if (!found) {
            JsonObject jo = new JsonObject();
            jo.addProperty("id", shop.getShopID());
            jo.addProperty("name", shop.getShopName());
            // Only non-null domain and avatar are written, matching the has() checks that read
            // them back in getProfile.
            if (shop.getDomain() != null) {
                jo.addProperty("domain", shop.getDomain());
            }
            if (shop.getShopAvatar() != null) {
                jo.addProperty("avatar", shop.getShopAvatar());
            }
            jsonArray.add(jo);
        }

        saveStaffShop(jsonArray);

        return true;
    }

    public JsonObject getStaffShop() {
        SharedPreferences pref = mContext.getSharedPreferences("lnwacccPref", Context.MODE_PRIVATE);
        String str = pref.getString("PREF_STAFF_SHOP", null);
        Gson gson = new Gson();
        JsonObject shopObject = gson.fromJson(str, JsonObject.class);

        // Builds an empty "shopIDs" array for the current user when none is stored. This needs a
        // loaded profile with user data.
        if (shopObject == null) shopObject = new JsonObject();
        if (!shopObject.has(this.profile.getUserData().getUserId())) {
            JsonArray jsonArray = new JsonArray();
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("shopIDs", jsonArray);
            shopObject.add(this.profile.getUserData().getUserId(), jsonObject);
        }
        return shopObject;
    }

    /**
     * replace shop array in to current profile then save
     */
    public void saveStaffShop(JsonArray jsonArray) {
        // Re-reads the stored object and replaces only the current user's shopIDs, so entries for
        // other user IDs are kept.
        JsonObject shopObject = getStaffShop();
        JsonObject object = shopObject.get(this.profile.getUserData().getUserId()).getAsJsonObject();
        object.add("shopIDs", jsonArray);
        shopObject.add(this.profile.getUserData().getUserId(), object);
        Gson gson = new Gson();
        SharedPreferences pref = mContext.getSharedPreferences("lnwacccPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("PREF_STAFF_SHOP", gson.toJson(shopObject));
        editor.commit();
    }

    /**
     * Removes the first shop with this ID from the profile's list, whether or not it came from the
     * stored list, then removes the first matching stored entry and saves both.
     */
    public void removeStaffShop(String shopID) {
        Profile p = getProfile();

        List<Shop> myShopList = p.getMyShops();

        for (int i = 0; i < myShopList.size(); i++) {
            if (myShopList.get(i) != null && myShopList.get(i).getShopID().contentEquals(shopID)) {
                myShopList.remove(i);
                break;
            }
        }

        profile.setMyShops(myShopList);

        saveProfile();

        JsonObject shopsContainer = getStaffShop();
        JsonObject shopsObject = shopsContainer.get(this.profile.getUserData().getUserId()).getAsJsonObject();
        JsonArray jsonArray = shopsObject.get("shopIDs").getAsJsonArray();

        for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jo = jsonArray.get(i).getAsJsonObject();
            String id = jo.get("id").getAsString();
            if (shopID.contentEquals(id)) {
                jsonArray.remove(i);
                break;
            }
        }

        saveStaffShop(jsonArray);
    }
}
