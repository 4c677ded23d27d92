/*
 * Receives Firebase push messages, turns their data map into a GCMNotiResponse and maps the type
 * path to a main category: order, payment, message, question, review, web or empty. A message is
 * dropped when its category is in the known list but switched off in the saved preferences. When
 * the main or profile screen is visible, an UpdateNotificationCountEvent goes on MainBus.
 * Otherwise a system notification is shown whose intent opens an order, message or payment screen,
 * a view of the url, or the login screen when logged out. New tokens are stored in default
 * preferences and passed to GCMManager's register.
 */
package lnw.shopmanager.service.gcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lnw.lnwaccount.dao.Shop;
import lnw.shopmanager.R;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.activity.ManagerLoginActivity;
import lnw.shopmanager.activity.MessageDetailActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.activity.PaymentDetailActivity;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.GCMNotiResponse;
import lnw.shopmanager.event.UpdateNotificationCountEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.NotiUtil;
import lnw.shopmanager.utils.StringUtil;

public class MyGcmListenerService  extends FirebaseMessagingService {

    private static final String TAG = "MyGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param message The received message.
     */

    @Override
    public void onMessageReceived(RemoteMessage message) {

        String from = message.getFrom();
        Gson gson = new Gson();
        // Gson turns the message's string data map into a JsonObject that GCMNotiResponse reads.
        JsonElement element = gson.toJsonTree(message.getData());
        GCMNotiResponse gcmNotiResponse = new GCMNotiResponse(element.getAsJsonObject());
        String notiType = "";
        // Missing options or type leave notiType as "", which maps to the empty category and so
        // skips the preference filter.
        try{
            notiType = gcmNotiResponse.getOptions().getType();
        }catch(Exception e){}
        Log.d(TAG, "getNotiMainType(notiType) = " + MyGcmListenerService.getNotiMainType(notiType));
        String mainType = MyGcmListenerService.getNotiMainType(notiType);
        if (  !"".equals(mainType) ){
            // getNotiCategorySettings is called first, and it fills the static notiCatSet before
            // the second test reads it. A category is dropped only when it is in the full resource
            // list and absent from the saved selection. Categories outside that list always pass.
            if( !getNotiCategorySettings().contains(mainType) && ( notiCatSet.contains(mainType))){
                return;
            }
        }




        // While either screen is visible, the count update on the bus replaces the system
        // notification.
        if ( ShopmanagerApplication.isMainActivityVisible() ||  ShopmanagerApplication.isProfileActivityVisible() ){
            UpdateNotificationCountEvent event = new UpdateNotificationCountEvent();
            MainBus.getInstance().post(event);
        }else {
            showNotification(gcmNotiResponse);
        }
    }
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is written with commit, a synchronous write, before registration. Registration
        // is skipped when GCMManager has no instance.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TEMP_NOTI_TOKEN", s);
        editor.commit();
        if(ActionResponseHandler.GCMManager.getInstance() != null) {
            ActionResponseHandler.GCMManager.getInstance().register(s);
        }
    }

    /**
     * Built once per process from R.array.listNotiValues. It is both the full category list and
     * the default selection.
     */
    private static Set<String> notiCatSet;
    private Set<String> getNotiCategorySettings(){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        if (notiCatSet == null) {
            notiCatSet = new HashSet<>(5);
            String[] keys = this.getResources().getStringArray(R.array.listNotiValues);
            for (int i = 0; i < keys.length; i++) {
                notiCatSet.add(keys[i]);
            }
        }
        // Returns the saved selection, or the full default set when the user has never saved one.
        Set<String> catSet = sharedPref.getStringSet(this.getString(R.string.pref_list_noti_settings), notiCatSet);
        return catSet;
    }
    /**
     * Static counter, so each notification shown in this process gets a new id.
     */
    private static int notiId = 1;

    /**
     * notiType must not be null, since replace is called on it. Backslashes are removed first, so
     * an escaped path like "lnwshop\/owner\/order" matches "lnwshop/owner/order".
     */
    public static String getNotiMainType(String notiType){
        String mainType = "";
        notiType = notiType.replace("\\", "");

        // Exact paths are checked first; anything else falls through to the segment rules below.
        switch (notiType){
            case "lnwshop/owner/order":
            case "lnwpay/seller/order/created":
            case "lnwpay/seller/payment/confirmed":
            case "lnwpay/seller/order/completed":
                return "order";
            case "lnwshop/owner/product/review":
                return "review";
            case "lnwshop/owner/payment":
                return "payment";
            case "lnwshop/owner/contact_us":
                return "message";
            case "lnwshop/owner/product/discuss":
                return "question";
        }

        // The first segment picks the server family and the last picks the category. For example,
        // "lnwmall/owner/x/review" gives "review", "lnwpay/seller/x/created" gives "order", and an
        // unknown server or "" gives "".
        String[] noti = notiType.split("/");
        String shopServerType = noti[0];
        String lastUrlType = noti[noti.length-1];
        if (   ("lnwshop".equals(shopServerType)) || ("lnwmall2".equals(shopServerType)) || ("lnwmall".equals(shopServerType)) || ("paymall".equals(shopServerType))  ) {
            if ( "order".equals(lastUrlType)){
                mainType = "order";
            }else if ( "payment".equals(lastUrlType)){
                mainType = "payment";
            }else if ( "contact_us".equals(lastUrlType)){
                mainType = "message";
            }else if ( "discuss".equals(lastUrlType) ){
                mainType = "question";
            }else if ( "review".equals(lastUrlType) ){
                mainType = "review";
            }else if (  "topic".equals(lastUrlType) || "post".equals(lastUrlType)  ){
                mainType = "web";
            }
        }else if ( "lnwpay".equals(shopServerType) ){
            if (  ( "created".equals(lastUrlType) || "completed".equals(lastUrlType) || "confirmed".equals(lastUrlType) )  ){
                mainType = "order";
            }
        }else if ( "lnwmarket".equals(shopServerType) ){
            if ( "contact".equals(lastUrlType) || "message".equals(lastUrlType) ){
                mainType = "message";
            }
        }
        return mainType;
    }

    /**
     * Gathers the url, item id and shop id from the options detail, fills gaps from the url and
     * the user's shops, then builds the tap intent.
     */
    private void showNotification(GCMNotiResponse gcmNotiResponse){
        String[] messages = {gcmNotiResponse.getMessage()};
        int iconId = getNotificationIcon();
        String notiType = gcmNotiResponse.getOptions() != null ? gcmNotiResponse.getOptions().getType() : "";
        boolean hasDetail = (gcmNotiResponse.getOptions() != null) && (gcmNotiResponse.getOptions().getNotiDetail() != null);
        String redirectUrl = hasDetail ? gcmNotiResponse.getOptions().getNotiDetail().getUrl() : null;
        String orderId = hasDetail ? gcmNotiResponse.getOptions().getNotiDetail().getItemId() : null;
        String shopID = hasDetail ? gcmNotiResponse.getOptions().getNotiDetail().getShopId() : null;

        String shopURL = null;
        // When a shop id is present, shopURL stays null. Only without one is the host parsed from
        // the url, and a malformed url just leaves it null.
        if ((shopID != null) && (shopID.length() > 0)) {

        } else if (hasDetail && (gcmNotiResponse.getOptions().getNotiDetail().getUrl() != null)) {
            try {
                shopURL = (new URL(gcmNotiResponse.getOptions().getNotiDetail().getUrl())).getHost();
            } catch (Exception e) {
                Log.d("shopmanager", "notification parsing url fail" + e.getMessage());
            }
        }
        // Take the item id from the url when it is missing
        if (((orderId == null) || (orderId.length() == 0)) && (redirectUrl != null)) {
            // The path is scanned from the end for the last numeric segment. For example,
            // ".../order/1234/view" gives "1234". With no numeric segment, the final segment is
            // used.
            String[] splits = redirectUrl.split("/");
            for (int i = splits.length - 1; i >= 0; i--) {
                if (StringUtil.isNumeric(splits[i])) {
                    orderId = splits[i];
                    break;
                }
            }
            if ((orderId == null) || (orderId.length() == 0)) {
                orderId = splits[splits.length - 1];
            }
        }
        // Without a shop id, the first of the user's shops whose domain appears in the url
        // supplies it.
        if ((shopID == null) || (shopID.length() == 0)) {
            if ((redirectUrl != null) && (ProfileManager.getInstance().getProfile() !=  null)) {
                List<Shop> myShop = ProfileManager.getInstance().getProfile().getMyShops();
                for (int i = 0; i < myShop.size(); i++) {
                    if (myShop.get(i) != null && redirectUrl.contains(myShop.get(i).getShopDomain())) {
                        shopID = myShop.get(i).getShopID();
                        break;
                    }
                }
            }
        }

        // The notification id is shownID*10+100, so the first is 110 and the next 120.
        int shownID = notiId++;
        int intentFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        Intent intent = null;
        if(ProfileManager.getInstance().isLogin()){
            String notiMainType = getNotiMainType(notiType);
            // Order, message and payment open their detail screens with the shop id, shop url,
            // item id under the screen's own key, and the notification id. Every other category
            // views the url.
            switch (notiMainType) {
                case "order":
                    intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("SHOP_ID", shopID);
                    intent.putExtra("SHOP_URL", shopURL);
                    intent.putExtra("ORDER_ID", orderId);
                    intent.putExtra("FROM_NOTI", gcmNotiResponse.getOptions().getNotificationId());
                    intent.putExtra("ACTIVITY_SOURCE", Constants.SOURCE_NOTI);
                    intent.setFlags(intentFlags);
                    intent.putExtra("FROM_NOTIFICATION", true);
                    break;
                case "message":
                    intent = new Intent(this, MessageDetailActivity.class);
                    intent.putExtra("SHOP_ID", shopID);
                    intent.putExtra("SHOP_URL", shopURL);
                    intent.putExtra("MESSAGE_ID", orderId);
                    intent.putExtra("FROM_NOTI", gcmNotiResponse.getOptions().getNotificationId());
                    intent.putExtra("ACTIVITY_SOURCE", Constants.SOURCE_NOTI);
                    intent.setFlags(intentFlags);
                    intent.putExtra("FROM_NOTIFICATION", true);
                    break;
                case "payment":
                    intent = new Intent(this, PaymentDetailActivity.class);
                    intent.putExtra("SHOP_ID", shopID);
                    intent.putExtra("SHOP_URL", shopURL);
                    intent.putExtra("PAYMENT_ID", orderId);
                    intent.putExtra("FROM_NOTI", gcmNotiResponse.getOptions().getNotificationId());
                    intent.putExtra("ACTIVITY_SOURCE", Constants.SOURCE_NOTI);
                    intent.setFlags(intentFlags);
                    intent.putExtra("FROM_NOTIFICATION", true);
                    break;
                case "":
                case "web":
                case "question":
                case "review":
                default:
                    // With no url, the view intent has null data.
                    intent = new Intent(Intent.ACTION_VIEW, redirectUrl != null ? Uri.parse(redirectUrl) : null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    break;
            }
        }else{
            // Logged-out users are sent to the login screen whatever the message type.
            intent = new Intent(this, ManagerLoginActivity.class);
            intent.setFlags(intentFlags);
        }

        NotiUtil.showNotification(
                this,
                shownID*10+100,
                iconId,
                gcmNotiResponse.getTitle(),
                messages,
                intent,
                null
        );

    }

    private int getNotificationIcon() {
        // Lollipop and later get the silhouette drawable; older versions get the launcher icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_silhouette : R.mipmap.ic_launcher;
    }
}
