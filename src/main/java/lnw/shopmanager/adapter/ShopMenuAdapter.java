/*
 * Lists the signed-in profile's shops as cards showing the avatar, name and domain. Tapping a card
 * makes that shop ShopManager's current shop and posts a GotoShopEvent on MainBus. Each bind also
 * starts two requests through PasscodeFilter: one fetches the shop's current data to set an open
 * or closed icon and writes it back into the profile, and the other fetches the latest order,
 * payment and message ids to decide whether to show an unseen dot. Rows are recycled and the
 * replies come later, so each view is tagged with the Shop it was bound to, and every callback
 * compares that tag before changing the view.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.dao.ShopAndServices;
import lnw.lnwaccount.dao.ShopLastId;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.event.GotoShopEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopMenuAdapter extends RecyclerView.Adapter {
    /**
     * Static, so it is shared by every instance of this adapter. It goes back to 0 when a
     * shop-info reply contains a shop.
     */
    static int retryCount = 0;
    /**
     * Static failure count shared by all last-id requests. It is reset on any reply with a body
     * and capped in onFailure.
     */
    static int retryUpdateCount = 0;

    public static class ShopViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tvShopName;
        TextView tvShopURL;
        ImageView ivUnseenDot;
        ImageView ivShopStatus;
        public FrameLayout mFrameLayout;

        public ShopViewHolder(FrameLayout frameLayout) {
            super(frameLayout);
            mFrameLayout = frameLayout;
            imageView = (ImageView) frameLayout.findViewById(R.id.ivShopImageView);
            tvShopName = (TextView) frameLayout.findViewById(R.id.tvShopName);
            tvShopURL = (TextView) frameLayout.findViewById(R.id.tvShopURL);
            ivUnseenDot = (ImageView) frameLayout.findViewById(R.id.ivUnseenDot);
            ivShopStatus = (ImageView) frameLayout.findViewById(R.id.ivShopStatus);

            // The layout is inflated without a parent, so the root usually has no layout params.
            // In that case the card gets full width and a fixed height of 203 dp converted to
            // pixels. Otherwise only the width is forced to fill the parent.
            if (mFrameLayout.getLayoutParams() == null) {
                int h = AppUtil.convertDpToPixel(203, frameLayout.getContext());
                mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
            } else {
                mFrameLayout.getLayoutParams().width = FrameLayout.LayoutParams.FILL_PARENT;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater vi = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root skips the layout attributes of the XML root, which is why
        // ShopViewHolder sets them itself.
        FrameLayout v = (FrameLayout) vi.inflate(R.layout.shop_with_text, null);

        ShopViewHolder vh = new ShopViewHolder(v);


        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ShopViewHolder shariKhamViewHolder = (ShopViewHolder) viewHolder;
        // The position indexes the profile's shop list, the same list whose size getItemCount
        // returns.
        Shop shopObj = ProfileManager.getInstance().getProfile().getMyShops().get(position);
        if (shopObj != null) {
            ImageLoader.getInstance().displayImage(shopObj.getShopAvatar(), shariKhamViewHolder.imageView);
            shariKhamViewHolder.tvShopName.setText(shopObj.getShopName());
            shariKhamViewHolder.tvShopURL.setText(shopObj.getShopDomain());
            // Starts the asynchronous status and unseen-dot requests for this shop every time the
            // row is bound, including each rebind after notifyDataSetChanged.
            loadAndUpdateView(shopObj, shariKhamViewHolder.ivShopStatus, shariKhamViewHolder.ivUnseenDot, position);

            final Shop shopObj2 = ProfileManager.getInstance().getProfile().getMyShops().get(position);
            // The click handler reads the Shop back from this tag, so a tap acts on the shop the
            // view shows now, not on the one captured when the listener was made. The keyed tag
            // also stores the position.
            shariKhamViewHolder.mFrameLayout.setTag(shopObj2);
            shariKhamViewHolder.mFrameLayout.setTag(R.id.shopName, position);
            shariKhamViewHolder.mFrameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGoogleAnalyticHelper.doTrack("Select shop from profile", "click", "Profile");
                    Shop shop = (Shop) v.getTag();
                    ShopManager.getInstance().setShop(shop);
                    MainBus.getInstance().post(new GotoShopEvent());
                }
            });
        } else {
            // A null entry gets a blank image and fixed placeholder text. Its tag and click
            // listener are cleared, so tapping the card does nothing.
            ImageLoader.getInstance().displayImage(null, shariKhamViewHolder.imageView);
            shariKhamViewHolder.tvShopName.setText("ไม่พบข้อมูลร้านค้า");
            shariKhamViewHolder.mFrameLayout.setTag(null);
            shariKhamViewHolder.mFrameLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows unless there is a profile, it has a shop list and the user is logged in. Each
        // check runs before the next one dereferences the profile.
        if (ProfileManager.getInstance().getProfile() == null) {
            return 0;
        } else if (ProfileManager.getInstance().getProfile().getMyShops() == null) {
            return 0;
        } else if (!ProfileManager.getInstance().isLogin()) {
            return 0;
        } else {
            return ProfileManager.getInstance().getProfile().getMyShops().size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void loadAndUpdateView(final Shop shopObj, final ImageView ivShopStatus, final ImageView ivUnseenDot, final int position) {
        // Both views are tagged with this Shop before any request starts. A callback then knows
        // the row still shows this shop only while the tag is the same object.
        ivShopStatus.setTag(shopObj);
        ivUnseenDot.setTag(shopObj);
        updateShopInfo(shopObj, ivShopStatus, position);
        // The unseen-dot request runs only when the preference allows it. Otherwise the dot is
        // hidden and no request is made.
        boolean isEnable = isUnseenDotEnable(ivShopStatus.getContext());
        if (isEnable) {
            updateShopLastSeenId(shopObj, ivUnseenDot);
        } else {
            ivUnseenDot.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the unseen-dot preference. A value that was never stored counts as enabled.
     */
    private boolean isUnseenDotEnable(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(context.getString(R.string.pref_chk_unseen_enable), true);
    }

    private void updateShopLastSeenId(final Shop shopObj, final ImageView ivUnseenDot) {

        // The dot is hidden up front and only the reply can show it again. Without newer ids it
        // stays hidden.
        ivUnseenDot.setVisibility(View.GONE);
        Log.d("myapp", "lastId of updateShopLastSeenId");
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                AppUtil.getLastIDHandler(shopObj, new Callback<ShopLastId>() {
                    @Override
                    public void onResponse(Call<ShopLastId> call, Response<ShopLastId> response) {

                        ShopLastId shopLastId = response.body();
                        // A reply without a body ends here without touching the shared retry count
                        // or the dot.
                        if (shopLastId == null) {
                            return;
                        }
                        retryUpdateCount = 0;
                        if (ActionResponseHandler.getInstance().isActionError(shopLastId)) {
                            return;
                        }

                        // The last ids are stored on the Shop before the tag check, so they are
                        // kept even when the row has moved on to another shop.
                        shopObj.setShopLastId(shopLastId);
                        // Reference comparison: if the view was rebound to a different Shop while
                        // the request was running, this reply must not change the dot.
                        if (ivUnseenDot.getTag() != shopObj) {
                            return;
                        }

                        // Show the dot when any latest id is newer than the last seen one
                        if ((!shopLastId.getOrderId().equals("") && StringUtil.compareId(shopLastId.getOrderId(), shopObj.getLastSeenOrder()) > 0)
                                || (!shopLastId.getPaymentId().equals("") && StringUtil.compareId(shopLastId.getPaymentId(), shopObj.getLastSeenPayment()) > 0)
                                || (!shopLastId.getMessageId().equals("") && StringUtil.compareId(shopLastId.getMessageId(), shopObj.getLastSeenMessage()) > 0)) {
                            // An empty latest id is skipped before comparison, so a category with
                            // no data never turns the dot on.
                            ivUnseenDot.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShopLastId> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        // Retries go back through the passcode filter. They stop once the shared
                        // count reaches 5, that is, after five failures in a row across all rows,
                        // and the count goes back to 0.
                        retryUpdateCount = retryUpdateCount + 1;
                        if (retryUpdateCount < 5) {
                            updateShopLastSeenId(shopObj, ivUnseenDot);
                        } else {
                            retryUpdateCount = 0;
                        }

                    }
                });
            }
        });

    }

    private void updateShopInfo(final Shop shopObj, final ImageView ivShopStatus, final int position) {

        // The status icon stays hidden until a reply for this shop sets it.
        ivShopStatus.setVisibility(View.GONE);
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                // The call goes through the service ShopManager supplies for this shop, using the
                // shop's API domain.
                Call<ShopAndServices> keyCall = ShopManager.getInstance().getService(shopObj).getManageShop(shopObj.getShopApiDomain());
                keyCall.enqueue(new Callback<ShopAndServices>() {
                    @Override
                    public void onResponse(Call<ShopAndServices> call, Response<ShopAndServices> response) {
                        ShopAndServices shopANDService = response.body();
                        // A reply without a body or without a shop shows a short failure toast and
                        // leaves the icon hidden.
                        if (shopANDService == null) {
                            Toast.makeText(ShopmanagerApplication.get().getApplicationContext(), "โหลดข้อมูลไม่สำเร็จกรุณาลองใหม่อีกครั้ง", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Shop shopObj1 = shopANDService.getShop();

                        if (shopObj1 == null) {
                            Toast.makeText(ShopmanagerApplication.get().getApplicationContext(), "โหลดข้อมูลไม่สำเร็จกรุณาลองใหม่อีกครั้ง", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        retryCount = 0;
                        if (ProfileManager.getInstance().getProfile() == null) {
                            return;
                        }
                        // Worked out before the profile entry is replaced: it is true when the
                        // profile's copy of this shop has no name yet. If the fetched shop has a
                        // name, the rebind triggered below will not trigger another one.
                        boolean changed = ProfileManager.getInstance().getProfile().getShopByID(shopObj1.getShopID()).getShopName() == null;
                        // Replaces the profile's shop at the bound position with the freshly
                        // fetched one. This happens even if the view has since been rebound.
                        ProfileManager.getInstance().getProfile().updateShop(position, shopObj1);

                        boolean bound = ivShopStatus.getTag() == shopObj;
                        // The icon is made visible before the error check. On an action error it
                        // shows whatever image the recycled view already had.
                        if (bound) {
                            ivShopStatus.setVisibility(View.VISIBLE);
                        }
                        if (ActionResponseHandler.getInstance().isActionError(shopObj1)) {
                            return;
                        }

                        // An isOpen value of 1 shows the open icon; any other value shows the
                        // closed icon.
                        if (bound && shopObj1.getIsOpen() == 1) {
                            ivShopStatus.setImageResource(R.drawable.ic_shop_open);
                        } else if (bound) {

                            ivShopStatus.setImageResource(R.drawable.ic_shop_close);
                        }

                        if (changed) {
                            // Rebinds every row so cards that lacked a name show the updated data.
                            // This also restarts both requests for each visible row.
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<ShopAndServices> call, Throwable t) {
                        // A failure is only logged, with no retry, so the status icon stays hidden
                        // for this bind.
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);

                    }

                });
            }
        });
    }
}
