/*
 * Feeds the navigation drawer list. When a user is logged in, it shows a profile header, a "your
 * shop" label, one row per shop in the profile, an add-shop row, and fixed setting, tutorial,
 * settings, logout and version rows; otherwise it shows only the profile header. getItemCount and
 * getItemViewType work out each row's kind from its position relative to the two ends of the list.
 * onCreateViewHolder builds a view for that kind, and onBindViewHolder fills it from the
 * ProfileManager and ShopManager singletons. Clicks are logged to analytics and turned into events
 * posted on MainBus. Adding or removing a shop goes through ProfileManager followed by
 * notifyDataSetChanged, and each shop row may fetch its latest ids asynchronously to show an
 * unseen dot.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import lnw.lnwaccount.dao.Profile;
import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.dao.ShopAndServices;
import lnw.lnwaccount.dao.ShopLastId;
import lnw.lnwaccount.dao.UserData;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Message;
import lnw.shopmanager.event.GoToTutorialEvent;
import lnw.shopmanager.event.GotoProfileEvent;
import lnw.shopmanager.event.LogoutEvent;
import lnw.shopmanager.event.PrinterSettingEvent;
import lnw.shopmanager.event.SettingEvent;
import lnw.shopmanager.event.ShopSelectedEvent;
import lnw.shopmanager.event.UpdateTabEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.view.DrawerItemView;
import lnw.shopmanager.view.DrawerProfileView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrawerAdapter extends RecyclerView.Adapter {
    /**
     * Used as the parent context for every dialog and toast this adapter opens, so it must be a
     * context that can host an AlertDialog.
     */
    Context mContext;
    RecyclerView listView;

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct from one another.
     */
    private final static int ITEMTYPE_PROFILE = 0;
    private final static int ITEMTYPE_MYSHOP_LABEL = 1;
    private final static int ITEMTYPE_SETTING_LABEL = 2;
    private final static int ITEMTYPE_TUTORIAL_LABEL = 3;
    private final static int ITEMTYPE_GOTO_SETTING_LABEL = 6;
    private final static int ITEMTYPE_LOGOUT_LABEL = 5;
    private final static int ITEMTYPE_SHOP = 7;
    private final static int ITEMTYPE_VERISON_LABEL = 8;
    private final static int ITEMTYPE_PRINTER_LABEL = 9;
    private final static int ITEMTYPE_ADDSHOP = 10;
    boolean isLastItemLoaded = false;
    /**
     * Number of fixed rows after the profile header that are counted when logged in: the my-shop
     * label, add-shop, setting label, tutorial, settings, logout and version rows. With the header
     * added in getItemCount, that makes 8 rows besides the shops.
     */
    int finalCount = 7;

    public DrawerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Reads from ShopManager's message list rather than the drawer rows, and returns null when the
     * position is at or past the end of that list.
     */
    public Message getItem(int position) {

        if (position < ShopManager.getInstance().getMessageList().getMessageList().size()) {
            return ShopManager.getInstance().getMessageList().getMessageList().get(position);
        } else {
            return null;
        }
    }

    /**
     * When logged in, the count is the number of shops plus finalCount, plus 1 for the profile
     * header; for example, 3 shops give 3 + 7 + 1 = 11. When there is no profile or the user is
     * not logged in, only the header is counted and the result is 1. A null shop list counts as
     * zero shops.
     */
    @Override
    public int getItemCount() {
        Profile profile = ProfileManager.getInstance().getProfile();
        int count = 0;
        if (profile != null) {
            if (profile != null && ProfileManager.getInstance().isLogin()) {

                if (ProfileManager.getInstance().getProfile().getMyShops() == null) {
                    count += finalCount ;
                }else {
                    count += ProfileManager.getInstance().getProfile().getMyShops().size() + finalCount;
                }
            }
        }
        // The profile header row is always present, even when no one is logged in.
        count++;
        return count;
    }

    /**
     * Positions 0 and 1 are fixed at the top, and the last six rows are matched by offset from
     * getItemCount; everything in between is a shop. With 3 shops and a count of 11, positions 2
     * to 4 are shops, 5 is add-shop, 6 is the setting label, and 10 is the version row. When
     * logged out the count is 1, so only position 0 is ever asked for and the result is the
     * profile type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return ITEMTYPE_PROFILE;
        else if (position == 1) return ITEMTYPE_MYSHOP_LABEL;
        else if (position == getItemCount() - 6) return ITEMTYPE_ADDSHOP;
        else if (position == getItemCount() - 5) return ITEMTYPE_SETTING_LABEL;
        else if (position == getItemCount() - 4) return ITEMTYPE_TUTORIAL_LABEL;
        else if (position == getItemCount() - 3) return ITEMTYPE_GOTO_SETTING_LABEL;
        else if (position == getItemCount() - 2) return ITEMTYPE_LOGOUT_LABEL;
        else if (position == getItemCount() - 1) return ITEMTYPE_VERISON_LABEL;
        else return ITEMTYPE_SHOP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // The two label kinds share one inflated layout. The add-shop row and any other unlisted
        // type fall through to default and get a DrawerItemView, except the version type, which
        // gets a plain TextView.
        switch (viewType) {
            case ITEMTYPE_PROFILE:
                DrawerProfileView profileView = new DrawerProfileView(parent.getContext());
                viewHolder = new DrawerProfileViewHolder(profileView);

                // set full width for DrawerProfileView
                profileView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case ITEMTYPE_MYSHOP_LABEL:
            case ITEMTYPE_SETTING_LABEL:
                // Inflated with attachToRoot false because the RecyclerView attaches the item view
                // itself.
                LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.drawer_item_text, parent, false);
                viewHolder = new MainMenuViewHolder(v);
                break;
            case ITEMTYPE_ADDSHOP:
            default:
                if (viewType == ITEMTYPE_VERISON_LABEL) {
                    TextView versionText = new TextView(parent.getContext());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Reads the app's own versionName from the package manager. If the lookup
                    // throws, the stack trace is printed and the text view is left without text.
                    try {
                        versionText.setText(" version " + parent.getContext().getPackageManager()
                                .getPackageInfo(parent.getContext().getPackageName(), 0).versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    viewHolder = new VersionTextViewHolder(versionText);

                } else {
                    DrawerItemView drawerItemView = new DrawerItemView(parent.getContext());
                    viewHolder = new DrawerItemViewHolder(drawerItemView);
                }
                break;

        }
        return viewHolder;
    }

    public static class MainMenuViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout linearLayout;
        @InjectView(R.id.tvLabelName)
        TextView tvLabelName;

        public MainMenuViewHolder(LinearLayout v) {
            super(v);
            linearLayout = v;
            ButterKnife.inject(this, v);

        }
    }

    public static class DrawerProfileViewHolder extends RecyclerView.ViewHolder {
        public DrawerProfileView drawerProfileView;

        public DrawerProfileViewHolder(DrawerProfileView v) {
            super(v);
            drawerProfileView = v;
        }
    }

    public static class DrawerItemViewHolder extends RecyclerView.ViewHolder {
        public DrawerItemView drawerItemView;

        public DrawerItemViewHolder(DrawerItemView v) {
            super(v);
            drawerItemView = v;
        }
    }
    public static class VersionTextViewHolder extends RecyclerView.ViewHolder {
        public TextView versionText;

        public VersionTextViewHolder(View itemView) {
            super(itemView);
            versionText = (TextView) itemView;

        }
    }

    /**
     * The id is just the position, so it is not tied to a particular shop and shifts when shops
     * are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class is assumed to match what onCreateViewHolder built for the same type,
        // so each cast below relies on both methods mapping types the same way.
        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case ITEMTYPE_PROFILE:
                DrawerProfileViewHolder profileViewHolder = (DrawerProfileViewHolder) holder;
                UserData userData = null;
                // With no profile, an empty UserData is used so the header can still be bound
                // without a null check on every field.
                if(ProfileManager.getInstance().getProfile() != null)
                    userData = ProfileManager.getInstance().getProfile().getUserData();
                if (userData == null) userData = new UserData();

                profileViewHolder.drawerProfileView.setIcon(userData.getPicurl());
                profileViewHolder.drawerProfileView.tvMail.setText(userData.getEmail());
                profileViewHolder.drawerProfileView.tvName.setText(userData.getFirstName() + " " + userData.getSurName());
                // The header only reports the click; navigation happens in whatever listens for
                // GotoProfileEvent on MainBus.
                profileViewHolder.drawerProfileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyGoogleAnalyticHelper.doTrack("Goto profile","click","Main page");
                        MainBus.getInstance().post(new GotoProfileEvent());
                    }
                });
                break;
            case ITEMTYPE_SETTING_LABEL:
                MainMenuViewHolder settingLabelViewHolder = (MainMenuViewHolder) holder;
                String title = holder.itemView.getContext().getString(R.string.setting);
                settingLabelViewHolder.tvLabelName.setText(title);
                break;
            case ITEMTYPE_TUTORIAL_LABEL:
                DrawerItemViewHolder tutorialViewHolder = (DrawerItemViewHolder) holder;
                tutorialViewHolder.drawerItemView.tvLabelName.setText(holder.itemView.getContext().getResources().getString(R.string.tutorial_suggest));
                tutorialViewHolder.drawerItemView.icon.setImageResource(R.drawable.ic_action_help);
                tutorialViewHolder.drawerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyGoogleAnalyticHelper.doTrack("Goto tutorial","click","Main page");
                        MainBus.getInstance().post(new GoToTutorialEvent());
                    }
                });
                // The unseen dot is hidden explicitly because recycled DrawerItemViews may still
                // show one from a shop row.
                tutorialViewHolder.drawerItemView.ivUnseenDot.setVisibility(View.GONE);
                break;
            case ITEMTYPE_GOTO_SETTING_LABEL:
                DrawerItemViewHolder goSettingViewHolder = (DrawerItemViewHolder) holder;
                goSettingViewHolder.drawerItemView.tvLabelName.setText(holder.itemView.getContext().getResources().getString(R.string.setting));
                goSettingViewHolder.drawerItemView.icon.setImageResource(R.drawable.ic_action_settings);
                goSettingViewHolder.drawerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyGoogleAnalyticHelper.doTrack("Go to setting","click","Main page");
                        MainBus.getInstance().post(new SettingEvent());
                    }
                });
                goSettingViewHolder.drawerItemView.ivUnseenDot.setVisibility(View.GONE);
                break;
            case ITEMTYPE_LOGOUT_LABEL:
                DrawerItemViewHolder logoutViewHolder = (DrawerItemViewHolder) holder;
                logoutViewHolder.drawerItemView.tvLabelName.setText(holder.itemView.getContext().getResources().getString(R.string.log_out));
                logoutViewHolder.drawerItemView.icon.setImageResource(R.drawable.ic_logout);
                logoutViewHolder.drawerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyGoogleAnalyticHelper.doTrack("Log out", "click","Main page");
                        MainBus.getInstance().post(new LogoutEvent());
                    }
                });
                logoutViewHolder.drawerItemView.ivUnseenDot.setVisibility(View.GONE);
                break;
            case ITEMTYPE_MYSHOP_LABEL:
                MainMenuViewHolder myShopLabelViewHolder = (MainMenuViewHolder) holder;
                // Guarded because tvLabelName is filled by ButterKnife injection in the holder's
                // constructor.
                if (myShopLabelViewHolder.tvLabelName != null)
                    myShopLabelViewHolder.tvLabelName.setText(R.string.your_shop);

                break;
            case ITEMTYPE_PRINTER_LABEL:
                DrawerItemViewHolder printerLabelViewHolder = (DrawerItemViewHolder) holder;
                printerLabelViewHolder.drawerItemView.tvLabelName.setText(R.string.printer_available);
                printerLabelViewHolder.drawerItemView.icon.setImageResource(R.drawable.print_icon);
                printerLabelViewHolder.drawerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyGoogleAnalyticHelper.doTrack("Open Printer Setting","click","Main page");
                        MainBus.getInstance().post(new PrinterSettingEvent());
                    }
                });
                printerLabelViewHolder.drawerItemView.ivUnseenDot.setVisibility(View.GONE);
                break;
            case ITEMTYPE_ADDSHOP:
                DrawerItemViewHolder addShopLabelViewHolder = (DrawerItemViewHolder) holder;
                addShopLabelViewHolder.drawerItemView.tvLabelName.setText("เพิ่มร้านค้าดูแล");
                addShopLabelViewHolder.drawerItemView.setIcon2(R.drawable.gray_plus_icon);
                // Opens a dialog with a masked numeric field for a shop id; on OK the typed text
                // is passed unchanged to checkShopToAdd, so an empty entry is sent as an empty id.
                addShopLabelViewHolder.drawerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // show dialog for input shopID
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("กรุณาระบุรหัสร้านค้า");

                        // Set up the input
                        final EditText input = new EditText(mContext);
                        // Specify the type of input expected; this sets the input as a numeric password, and will mask the text
                        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                        builder.setView(input);

                        // Set up the buttons
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String m_Text = input.getText().toString();
                                checkShopToAdd(m_Text);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        builder.show();
                    }
                });
                addShopLabelViewHolder.drawerItemView.ivUnseenDot.setVisibility(View.GONE);
                // The add-shop row hides the next indicator that other DrawerItemView rows keep.
                addShopLabelViewHolder.drawerItemView.showHideNext(false);
                break;


            case ITEMTYPE_SHOP:
                DrawerItemViewHolder shopViewHolder = (DrawerItemViewHolder) holder;
                // Shop rows start after the profile header and the label, so position 2 maps to
                // shop index 0. This relies on getItemViewType having classified the position as a
                // shop, and on the shop list being non-null.
                Shop shop = ProfileManager.getInstance().getProfile().getMyShops().get(position-2);
                if(shop != null){
                shopViewHolder.drawerItemView.tvLabelName.setText(shop.getShopName());
                if(shop.getShopAvatar() != null){
                    shopViewHolder.drawerItemView.setIcon(shop.getShopAvatar());
                    } else {
                    shopViewHolder.drawerItemView.icon.setImageDrawable(null);
                    }
                // The shop is kept in the view's tag so the click and long-click listeners read
                // the shop currently bound, and so setUnseenDot can tell whether the row still
                // shows the same shop when its request returns.
                shopViewHolder.drawerItemView.setTag(shop);
                shopViewHolder.drawerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Shop selectedShop = (Shop) v.getTag();

                        if (selectedShop != null && selectedShop.getShopID() != null)
                            MyGoogleAnalyticHelper.doTrackWithOption("Switch shop","click","Main page", selectedShop.getShopID());
                        else
                            MyGoogleAnalyticHelper.doTrack("Switch shop", "click", "Main page");
                        // The current shop is reset and replaced only when none is set or its id
                        // differs from the selected one. Reselecting the same shop keeps its
                        // state, but ShopSelectedEvent is still posted either way.
                        Shop currentShop = ShopManager.getInstance().getShop();
                        if (currentShop == null || !currentShop.getShopID().equals(selectedShop.getShopID())) {
                            ShopManager.getInstance().resetShop();
                            ShopManager.getInstance().setShop(selectedShop);
                        }

                        MainBus.getInstance().post(new ShopSelectedEvent());
                    }
                });
                shopViewHolder.drawerItemView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        // A missing or non-Shop tag shows an error dialog and returns false, so
                        // the long press is not consumed.
                        if(v.getTag() == null || !(v.getTag() instanceof Shop))
                        {
                            AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage("ข้อมูลร้านค้าไม่ถูกต้อง \nกรุณาลองใหม่หลังเริ่มแอพพลิเคชั่นอีกครั้ง").setNegativeButton(mContext.getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                            return false;
                        }

                        final Shop cShop = (Shop)v.getTag();
                        String message = "ต้องการลบร้าน " + cShop.getShopName() + " ออกจากการดูแลใช่หรือไม่";
                        // On confirmation the shop is removed through ProfileManager, and
                        // notifyDataSetChanged makes getItemCount and the row positions be worked
                        // out again from the shorter list.
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage(message).setPositiveButton(mContext.getResources().getString(R.string.yes),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ProfileManager.getInstance().removeStaffShop(cShop.getShopID());
                                DrawerAdapter.this.notifyDataSetChanged();
                            }
                        }).setNegativeButton(mContext.getResources().getString(R.string.no),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                        // Returning true consumes the long press.
                        return true;
                    }
                });

                // The preference is read on every bind, so changing it takes effect the next time
                // the row is bound.
                boolean unseenDotEnable = isUnseenDotEnable(shopViewHolder.drawerItemView.getContext());

                if (unseenDotEnable) {
                    setUnseenDot(shopViewHolder, shop);
                } else {
                    shopViewHolder.drawerItemView.ivUnseenDot.setVisibility(View.GONE);
                }
                }else{
                    // Clearing the tag and both listeners stops a recycled holder from still
                    // acting on the shop it showed before.
                    shopViewHolder.drawerItemView.tvLabelName.setText("undefined please reload");
                    shopViewHolder.drawerItemView.setTag(null);
                    shopViewHolder.drawerItemView.setOnClickListener(null);
                    shopViewHolder.drawerItemView.setOnLongClickListener(null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a throwaway Shop carrying only the typed id, just to ask ShopManager for a service.
     * If none is returned, the request is only logged and the user sees nothing.
     */
    private void checkShopToAdd(String value) {
        final String newShopID = value;
        Shop tmpShop = new Shop();
        tmpShop.setShopID(value);
        if(ShopManager.getInstance().getService(tmpShop) == null)
        {
            Log.d("DrawerAdapter.checkShopToAdd","fail to get service for shop " + value);
            return;
        }
        Call<ShopAndServices> call = ShopManager.getInstance().getService(tmpShop).getManageShop(newShopID);
        // The request is asynchronous; the toast below is shown as soon as it is queued, before
        // any response arrives.
        call.enqueue(new Callback<ShopAndServices>() {
            @Override
            public void onResponse(Call<ShopAndServices> call, Response<ShopAndServices> response) {
                ShopAndServices reply = response.body();
                // A null body or a positive error value counts as failure. The message joins the
                // error code and error data with a newline when both are present, for example code
                // then data on the next line; if only one is present it is shown alone.
                if(reply == null || reply.getError() > 0){
                    String errorMsg = "";
                    if(reply == null)errorMsg = "UNKNOWN ERROR [null reply]";
                    else {
                        if (reply.getErrorCode() != null) errorMsg += reply.getErrorCode().toString();
                        if (reply.getErrorData() != null) errorMsg += (errorMsg.length() > 0 ? "\n" : "") + reply.getErrorData().toString();
                    }
                    AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("ผิดพลาด").setMessage(errorMsg)
                            .setNegativeButton("ปิด",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();

                } else{
                    // On success the returned shop is added to the profile, and a full refresh
                    // inserts its row before the add-shop row.
                    Shop shopAdded = reply.getShop();
                    ProfileManager.getInstance().addStaffShop(shopAdded);
                    DrawerAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ShopAndServices> call, Throwable t) {
                // Network failures are logged and shown in a dialog.
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                new AlertDialog.Builder(mContext).setTitle("ผิดพลาด").setMessage(t.getMessage())
                        .setNegativeButton("ปิด", null).show();
            }
        });
        Toast.makeText(mContext,"กำลังโหลดข้อมูลร้านค้า",Toast.LENGTH_SHORT).show();
    }

    /**
     * When the preference has never been set, the dot is enabled by default.
     */
    private boolean isUnseenDotEnable(Context c) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        boolean unseenDotEnable = sharedPref.getBoolean(c.getString(R.string.pref_chk_unseen_enable), true);
        return unseenDotEnable;
    }

    /**
     * Fetches the shop's latest order, payment and message ids and compares them with the last
     * ones seen. The dot is shown when anything is newer and hidden otherwise.
     */
    private void setUnseenDot(final DrawerItemViewHolder shopViewHolder, final Shop shop) {
        // Passes the request through PasscodeFilter, which decides when doService runs.
        Log.d("myapp", "lastId of setUnseenDot");
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                AppUtil.getLastIDHandler(shop, new Callback<ShopLastId>() {
                    @Override
                    public void onResponse(Call<ShopLastId> call, Response<ShopLastId> response) {
                        ShopLastId lastId = response.body();
                        // A null body is routed to onFailure so the dot is hidden in the same way
                        // as for a network error.
                        if (lastId == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }

                        final ActionResponseHandler responseHandler = ActionResponseHandler.getInstance();

                        // Action errors are handed to ActionResponseHandler and leave the dot
                        // unchanged.
                        if(responseHandler.isActionError(lastId)){
                            responseHandler.handleError(lastId);
                            return ;
                        }
                        // The fetched ids are stored on the shop and UpdateTabEvent is posted
                        // before the tag check, so other listeners are updated even when this row
                        // has since been rebound.
                        shop.setShopLastId(lastId);
                        MainBus.getInstance().post(new UpdateTabEvent());
                        // The tag is compared by reference: if the holder has been recycled for
                        // another shop while the request was in flight, this stale response must
                        // not touch its dot.
                        if (shopViewHolder.drawerItemView.getTag() != shop) return;
                        // Ids are compared as numbers (StringUtil.compareId). An empty id counts as
                        // nothing new for that kind. If any kind is newer, the dot is shown.
                        if ((!lastId.getOrderId().equals("") && StringUtil.compareId(lastId.getOrderId(), shop.getLastSeenOrder()) > 0) ||
                                (!lastId.getPaymentId().equals("") && StringUtil.compareId(lastId.getPaymentId(), shop.getLastSeenPayment()) > 0) ||
                                (!lastId.getMessageId().equals("") && StringUtil.compareId(lastId.getMessageId(), shop.getLastSeenMessage()) > 0)) {
                            shopViewHolder.drawerItemView.ivUnseenDot.setVisibility(View.VISIBLE);
                        } else {
                            shopViewHolder.drawerItemView.ivUnseenDot.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<ShopLastId> call, Throwable t) {
                        // The dot is hidden only if the row still shows this shop, for the same
                        // recycling reason as in onResponse.
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                        if (shopViewHolder.drawerItemView.getTag() == shop)
                            shopViewHolder.drawerItemView.ivUnseenDot.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
