/*
 * Shows the notification list held by the NotiManager singleton in a RecyclerView, plus one extra
 * footer row at the end that holds a LoadingRowView. For each notification row, a switch on the
 * full type string picks an icon and a category. The category then picks the click handler. Every
 * click handler marks the notification "seen", redraws its row and posts a GotoDetailFromNotiEvent
 * on MainBus. Counts and binds read NotiManager's list live each time, so a change to that list
 * needs a matching notify call on this adapter. The footer's state comes from setIsLastItemLoaded.
 */
package lnw.shopmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Noti;
import lnw.shopmanager.event.GotoDetailFromNotiEvent;
import lnw.shopmanager.manager.NotiManager;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.view.LoadingRowView;

public class NotiAdapter extends RecyclerView.Adapter {

    /**
     * Passed to the footer's LoadingRowView on every footer bind. It stays false until
     * setIsLastItemLoaded changes it.
     */
    boolean isLastItemLoaded = false;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class NotiViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLinearLayout;
        public ImageView ivAvatar;
        public ImageView ivUnreadDot;
        public ImageView icNotiType;
        public TextView tvAction;
        public TextView tvDate;
        public TextView tvDateExact;
        /**
         * Taken from the parent at creation and used at bind time to resolve colors and format the
         * exact date.
         */
        public Context context;

        /**
         * Looks up every child view once per holder, so binding a recycled row does no view
         * searches.
         */
        public NotiViewHolder(LinearLayout v, ViewGroup parent) {
            super(v);
            mLinearLayout = v;
            ivAvatar = v.findViewById(R.id.ivAvatar);
            ivUnreadDot = v.findViewById(R.id.ivUnreadDot);
            icNotiType = v.findViewById(R.id.icNotiType);
            tvAction = v.findViewById(R.id.tvAction);
            tvDate = v.findViewById(R.id.tvDate);
            tvDateExact = v.findViewById(R.id.tvDateExact);
            context = parent.getContext();
        }
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class LastItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * The footer's only view, which receives isLastItemLoaded.
         */
        public LoadingRowView loadingRowView;

        public LastItemViewHolder(LoadingRowView v) {
            super(v);
            loadingRowView = v;
        }
    }

    /**
     * The position maps straight into NotiManager's list. It is valid only below the list size, so
     * the footer position (equal to the size) must never reach here.
     */
    public Noti getItem(int position) {
        return NotiManager.getInstance().getNotiList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's place in the list, not anything tied to the notification. An id
        // therefore follows the position when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the footer. An empty list gives a count of 1: only the
        // footer row.
        return NotiManager.getInstance().getNotiList().size() + 1;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 comes from getItemViewType for the last position only.
        if (viewType == 2) {
            LoadingRowView view = new LoadingRowView(parent.getContext());
            LastItemViewHolder mLastItemViewHolder = new LastItemViewHolder(view);
            return mLastItemViewHolder;
        } else {
            // create a new view
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout_* attributes on the root of noti_item
            // are not applied against the parent.
            LinearLayout layoutView = (LinearLayout) inflater.inflate(R.layout.noti_item, null);
            NotiViewHolder vh = new NotiViewHolder(layoutView, parent);
            return vh;
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        if (position == getItemCount() - 1) {
            // This cast holds because getItemViewType gives type 2 for this same position, so the
            // holder was built as a LastItemViewHolder.
            LastItemViewHolder mLastItemViewHolder = (LastItemViewHolder) holder;
            mLastItemViewHolder.loadingRowView.setLastItemStatus(isLastItemLoaded);
        } else {
            final NotiViewHolder notiViewHolder = (NotiViewHolder) holder;
            final Noti noti = getItem(position);

            String iconUrl = null;
            // The avatar source is chosen by substring. Types containing "lnwshop" use the user
            // avatar and types containing "lnwpay" use the buyer avatar. Types like
            // "lnwmall2/seller/order" contain neither, so iconUrl stays null for them.
            if (noti.getType().contains("lnwshop")) {
                iconUrl = noti.getNotiDetail().getUserAvatar();
            } else if (noti.getType().contains("lnwpay")) {
                iconUrl = noti.getNotiDetail().getBuyerAvatar();
            }

            ImageLoader.getInstance().displayImage(iconUrl, notiViewHolder.ivAvatar);

            String[] explodeType = noti.getType().split("/");
            String firstType = explodeType[0];
            String lastType = explodeType[explodeType.length - 1];

            // Set to true only by the default branch of the switch below.
            Boolean unknownType = false;
            // category decides which detail screen a click opens
            String category;
            // Matches the whole type string exactly. For example, "lnwshop/owner/order" gets the
            // ordered icon and category "order". A string not listed falls to default: no icon,
            // category "" and unknownType set.
            switch (noti.getType()) {
                // owner
                case "lnwpay/seller/payment/confirmed":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_accepted);
                    category = "payment";
                    break;
                case "lnwshop/owner/order":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;
                case "lnwpay/seller/order/completed":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_confirmed);
                    category = "order";
                    break;
                case "lnwshop/owner/payment":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_checking);
                    category = "payment";
                    break;
                case "lnwshop/owner/contact_us":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_message);
                    category = "message";
                    break;
                case "lnwpay/seller/order/created":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;

                // user
                case "lnwshop/user/payment":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_checking);
                    category = "payment";
                    break;
                case "lnwpay/buyer/payment/rejected":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_cancel);
                    category = "payment";
                    break;
                case "lnwshop/user/order":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;
                case "lnwshop/user/payment_confirm":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_accepted);
                    category = "payment";
                    break;
                case "lnwpay/buyer/order/created":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;
                case "lnwpay/buyer/payment/informed":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_checking);
                    category = "payment";
                    break;
                case "lnwpay/buyer/payment/confirmed":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_accepted);
                    category = "payment";
                    break;
                case "lnwpay/buyer/order/received":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_recieved);
                    category = "order";
                    break;
                case "lnwpay/buyer/order/shipped":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_shipped);
                    category = "order";
                    break;
                case "lnwshop/user/shipping":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;
                case "lnwshop/user/shipping_confirm":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_shipped);
                    category = "order";
                    break;
                case "lnwshop/owner/shipping":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;
                case "lnwshop/owner/broadcast":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_broadcast);
                    category = "web";
                    break;

                // newtopic
                case "lnwshop/owner/webboard/topic":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_newtopic);
                    category = "web";
                    break;
                case "lnwshop/user/webboard/post":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_newtopic);
                    category = "web";
                    break;
                case "lnwshop/owner/webboard/post":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_newtopic);
                    category = "web";
                    break;

                // lnwmall
                case "lnwmall2/seller/order":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;
                case "lnwmall2/seller/shipping":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;
                case "lnwmall2/buyer/order":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;
                case "lnwmall2/buyer/shipping":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                    category = "order";
                    break;

                // for product
                case "lnwshop/owner/product/discuss":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_question);
                    category = "web";
                    break;
                case "lnwshop/owner/product/review":
                    notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_rating);
                    category = "web";
                    break;

                default:
                    // Clearing the drawable keeps a recycled row from still showing the icon of
                    // the notification it showed before.
                    notiViewHolder.icNotiType.setImageDrawable(null);
                    unknownType = true;
                    category = "";
                    break;
            }

            // Taken for every type the switch put in category "web", which includes both product
            // types.
            if (noti.getType().equals("lnwshop/owner/product/discuss") || noti.getType().equals("lnwshop/owner/product/review") || "web".equals(category)) {
                // A new listener is set on each bind and captures this bind's position and noti.
                notiViewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noti.setStatus("seen");
                        // Redrawing the row right after setting "seen" shows the seen styling at
                        // once.
                        notifyItemChanged(position);
                        // The default "#" is still appended. A detail url "u" becomes "u#" here,
                        // "u#discuss" for a discuss notification and "u#review" for a review
                        // notification.
                        String anchor = "#";
                        if (noti.getType().equals("lnwshop/owner/product/discuss")) {
                            MyGoogleAnalyticHelper.doTrack("Go to discuss from notification", "click", "Notifications");

                            anchor = "#discuss";
                        } else if (noti.getType().equals("lnwshop/owner/product/review")) {
                            MyGoogleAnalyticHelper.doTrack("Go to review from notification", "click", "Notifications");
                            anchor = "#review";
                        }
                        MainBus.getInstance().post(new GotoDetailFromNotiEvent(Constants.WEBVIEW_ACTION, noti.getNotiDetail().getUrl() + anchor, noti.getId()));
                    }
                });

                if (unknownType) {
                    if (noti.getType().equals("lnwshop/owner/product/discuss")) {
                        notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_question);
                    } else if (noti.getType().equals("lnwshop/owner/product/review")) {
                        notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_rating);
                    }
                }

            } else {

                // p2 is the text after the last "/" of the detail url. For example,
                // ".../order/1234" gives "1234". With no "/" at all, lastIndexOf returns -1 and
                // adds to 0, so p2 is the whole url.
                int paTemSplit = noti.getNotiDetail().getUrl().lastIndexOf("/") + 1;
                int endIndex = noti.getNotiDetail().getUrl().length();
                final String p2 = noti.getNotiDetail().getUrl().substring(paTemSplit, endIndex);

                // This branch is checked first. "lnwpay/seller/payment/confirmed" has category
                // "payment" from the switch, but its explicit check here sends it to the order
                // screen, not the payment one.
                if ("order".equals(category) || noti.getType().equals("lnwpay/seller/order/completed") || noti.getType().equals("lnwpay/seller/order/created") || noti.getType().equals("lnwpay/seller/payment/confirmed") || noti.getType().equals("lnwshop/owner/order")) {
                    // The click tracks, marks the notification seen, pushes the shop matched to
                    // the notification, posts the order event with p2, and then redraws the row.
                    notiViewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyGoogleAnalyticHelper.doTrack("Go to order from notification", "click", "Notifications");
                            noti.setStatus("seen");
                            // findShopFromNoti returns null when no profile shop matches, and that
                            // null is passed on as is.
                            ShopManager.pushShopManager(findShopFromNoti(noti));
                            MainBus.getInstance().post(new GotoDetailFromNotiEvent(Constants.NOTY_ORDER, p2, noti.getId()));
                            notifyItemChanged(position);
                        }
                    });
                    if (unknownType) {
                        switch (noti.getType()) {
                            // owner
                            case "lnwpay/seller/payment/confirmed":
                                notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_accepted);
                                break;
                            case "lnwshop/owner/order":
                                notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                                break;
                            case "lnwpay/seller/order/completed":
                                notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_confirmed);
                                break;
                            case "lnwpay/seller/order/created":
                                notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_ordered);
                                break;
                        }
                    }
                } else if ("message".equals(category) || noti.getType().equals("lnwshop/owner/contact_us")) {
                    // Unlike the order handler, this one posts the event before it pushes the
                    // matched shop.
                    notiViewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyGoogleAnalyticHelper.doTrack("Go to message from notification", "click", "Notifications");
                            noti.setStatus("seen");
                            MainBus.getInstance().post(new GotoDetailFromNotiEvent(Constants.NOTY_MESSAGE, p2, noti.getId()));
                            ShopManager.pushShopManager(findShopFromNoti(noti));
                            notifyItemChanged(position);
                        }
                    });
                    if (unknownType) {
                        notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_message);
                    }
                } else if ("payment".equals(category) || noti.getType().equals("lnwshop/owner/payment")) {
                    notiViewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noti.setStatus("seen");
                            MyGoogleAnalyticHelper.doTrack("Go to payment from notification", "click", "Notifications");
                            MainBus.getInstance().post(new GotoDetailFromNotiEvent(Constants.NOTY_PAYMENT, p2, noti.getId()));
                            ShopManager.pushShopManager(findShopFromNoti(noti));
                            notifyItemChanged(position);
                        }
                    });
                    if (unknownType) {
                        notiViewHolder.icNotiType.setImageResource(R.drawable.ic_noti_checking);
                    }
                } else {
                    // Reached by types the switch did not know (category ""). The click opens the
                    // raw detail url with no anchor, with no tracking and no shop push.
                    notiViewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noti.setStatus("seen");
                            notifyItemChanged(position);
                            MainBus.getInstance().post(new GotoDetailFromNotiEvent(Constants.WEBVIEW_ACTION, noti.getNotiDetail().getUrl(), noti.getId()));
                        }
                    });
                }
            }

            // "seen" and "unseen" differ only in whether the unread dot shows. Both turn the
            // bracket tags into HTML and use black text, so "[b]Order 12[/b] paid" renders with
            // "Order 12" in bold.
            if (noti.getStatus().equals("seen")) {
                notiViewHolder.ivUnreadDot.setVisibility(View.GONE);
                String notiTitle = noti.getMessage().replace("[b]", "<b>").replace("[/b]", "</b>")
                        .replace("[i]", "<i>").replace("[/i]", "</i>");
                // AppUtil.fromHtml turns the rebuilt tags into styled text for the row.
                notiViewHolder.tvAction.setText(AppUtil.fromHtml(notiTitle));
                notiViewHolder.tvAction.setTextColor(ContextCompat.getColor(notiViewHolder.context, R.color.black));
            } else if (noti.getStatus().equals("unseen")) {
                notiViewHolder.ivUnreadDot.setVisibility(View.VISIBLE);
                String notiTitle = noti.getMessage().replace("[b]", "<b>").replace("[/b]", "</b>")
                        .replace("[i]", "<i>").replace("[/i]", "</i>");
                notiViewHolder.tvAction.setText(AppUtil.fromHtml(notiTitle));
                notiViewHolder.tvAction.setTextColor(ContextCompat.getColor(notiViewHolder.context, R.color.black));
            } else {
                // Any other status hides the dot and removes the bold tags. It parses the
                // remaining italic tags as HTML and uses gray.
                notiViewHolder.ivUnreadDot.setVisibility(View.GONE);
                String notiTitle = noti.getMessage().replace("[b]", "")
                        .replace("[/b]", "")
                        .replace("[i]", "<i>")
                        .replace("[/i]", "</i>");
                notiViewHolder.tvAction.setText(AppUtil.fromHtml(notiTitle));
                notiViewHolder.tvAction.setTextColor(ContextCompat.getColor(notiViewHolder.context, R.color.txt_gray));
            }

            // The relative time comes from the notification itself. The exact date beside it is
            // formatted with the holder's context and wrapped in parentheses.
            notiViewHolder.tvDate.setText(noti.getTimeDiff());
            notiViewHolder.tvDateExact.setText("(" + DateUtil.getDateAndTimeText(noti.getNotiDate(), notiViewHolder.context) + ")");
        }
    }

    /**
     * Walks the profile's shops in order and skips null entries. For each shop it first compares
     * the notification's shop id with the shop's id, then checks whether the detail url contains
     * the shop's domain. An earlier shop that matches by domain therefore wins over a later shop
     * that matches by id. It returns null when no shop matches.
     */
    private Shop findShopFromNoti(Noti noti) {
        for (Shop shop : ProfileManager.getInstance().getProfile().getMyShops()) {
            if (shop == null)
                continue;
            if (noti.getNotiDetail().getShopId().equals(shop.getShopID())) {
                return shop;
            } else if (noti.getNotiDetail().getUrl().contains(shop.getShopDomain())) {
                return shop;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, which equals the list size, is the footer. All others are
        // notification rows.
        if (position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Only the footer row is rebound, since the flag affects nothing else.
     */
    public void setIsLastItemLoaded(boolean isLastItemLoaded) {
        this.isLastItemLoaded = isLastItemLoaded;
        notifyItemChanged(getItemCount() - 1);
    }
}
