/*
 * Shows the active filter as a summary strip. A setFilter overload writes a label for the payment
 * or order filter and a result count taken from the last collection response held by ShopManager,
 * then wires the strip's clicks. The reset icon replaces ShopManager's filter with an empty one
 * and posts ReloadEvent(true). Tapping the label either drops an order-id search or asks for the
 * advanced filter screen. Construction inflates filtered_layout and binds the widgets, which must
 * happen before any setFilter call.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.filter.OrderFilter;
import lnw.shopmanager.dao.filter.PaymentFilter;
import lnw.shopmanager.event.OrderActionEvent;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

public class FilteredView extends LinearLayout {
   /**
    * These fields are package-private so the generated injector can assign them; they stay null
    * until inject runs.
    */
   TextView tvFilter;
   ImageView ivResetFilter;
   TextView tvNumResults;

   public FilteredView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initInflate();
      initInstances();
      initWithAttrs(attrs);
   }

   public FilteredView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initInflate();
      initInstances();
      initWithAttrs(attrs);
   }

   public FilteredView(Context context) {
      super(context);
      initInflate();
      initInstances();
   }

   /**
    * Attaches filtered_layout's children directly under this LinearLayout.
    */
   private void initInflate() {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(R.layout.filtered_layout, this);
   }

   private void initInstances() {
      ButterKnife.inject(this);
   }

   private void initWithAttrs(AttributeSet attrs) {
   }

   public void setFilter(final PaymentFilter paymentFilter) {
      // A non-empty order id means a direct id search, shown as an HTML label built from the
      // html_search_oid string, the id and the html_font string. Otherwise the label counts filter
      // patterns.
      if (paymentFilter.getOrderId() != null && !paymentFilter.getOrderId().equals("")) {
         tvFilter.setText(AppUtil.fromHtml(getContext().getString(R.string
              .html_search_oid) + paymentFilter.getOrderId()
              + getContext().getString(R.string.html_font)));
         // The count comes from ShopManager's last payment response, not from the filter, so that
         // response must already hold a payment list when this runs.
         tvNumResults.setText(ShopManager.getInstance().getPaymentCollectionResponse()
              .getPaymentList().getAllNum() + " " + getContext().getString(R.string.items));
      } else {
         // For example, a getSize() of 3 gives the filter string, " 3 ", then the patterns string.
         int size = paymentFilter.getSize();
         tvFilter.setText(getContext().getString(R.string.filter) + " "
              + size + " " + getContext().getString(R.string.patterns));
         tvNumResults.setText(ShopManager.getInstance().getPaymentCollectionResponse()
              .getPaymentList().getAllNum() + " " + getContext().getString(R.string.items));
         // Only this branch sets the label color; the id branch leaves whatever color the label
         // had last.
         tvFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_blue));
      }
      ivResetFilter.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("Reset filter (payment)", "click", "Main page");
            // Reset swaps in a fresh, empty PaymentFilter and posts ReloadEvent with true, whereas
            // the label tap below posts the no-argument ReloadEvent.
            ShopManager.getInstance().setPaymentFilter(new PaymentFilter());
            MainBus.getInstance().post(new ReloadEvent(true));
         }
      });

      tvFilter.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // Reads the id from the filter captured when setFilter ran: with an id, the tap clears
            // the search; without one, it opens the advanced payment filter.
            if (paymentFilter.getOrderId() != null && !paymentFilter.getOrderId().equals("")) {
               MyGoogleAnalyticHelper.doTrack("Remove filter (payment)", "click", "Main page");
               ShopManager.getInstance().setPaymentFilter(new PaymentFilter());
               MainBus.getInstance().post(new ReloadEvent());
            } else {
               MyGoogleAnalyticHelper.doTrack("Set filter (payment)", "click", "Main page");
               MainBus.getInstance().post(new PaymentActionEvent(PaymentActionEvent.FILTER_PAYMENT, null));
            }
         }
      });
   }

   boolean isEmpty(String string) {
      return (string == null || string.equals(""));
   }

   public void setFilter(final OrderFilter orderFilter) {
      if (orderFilter.getOrderId() != null && !orderFilter.getOrderId().equals("")) {
         int textId;
         // Non-numeric ids are labelled as a shipping code. For example, "12345" gets the
         // html_search_oid label and "AB123" gets the html_search_ship_code label.
         if (!StringUtil.isNumeric(orderFilter.getOrderId())) {
            textId = R.string.html_search_ship_code;
         } else {
            textId = R.string.html_search_oid;
         }
         tvFilter.setText(AppUtil.fromHtml(getContext().getString(textId) +
              orderFilter.getOrderId() + AppUtil.fromHtml(getContext().getString(R.string
                   .html_font))));
         // ShopManager's order response must already hold an order list, since the count is read
         // from it.
         tvNumResults.setText(ShopManager.getInstance().getOrderCollectionResponse().getOrderList
              ().getAllNum() + " " + getContext().getString(R.string.items));
      } else {
         int size = orderFilter.getSize();
         tvFilter.setText(getContext().getString(R.string.filter) + " "
              + size + " " + getContext().getString(R.string.patterns));
         tvNumResults.setText(ShopManager.getInstance().getOrderCollectionResponse().getOrderList
              ().getAllNum() + " " + getContext().getString(R.string.items));
         tvFilter.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_blue));
      }
      ivResetFilter.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("Reset filter (order)", "click", "Main page");
            // Mirrors the payment reset, acting on ShopManager's order filter instead; the label
            // tap below opens the order screen through OrderActionEvent.
            ShopManager.getInstance().setOrderFilter(new OrderFilter());
            MainBus.getInstance().post(new ReloadEvent(true));
         }
      });

      tvFilter.setOnClickListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            if (orderFilter.getOrderId() != null && !orderFilter.getOrderId().equals("")) {
               MyGoogleAnalyticHelper.doTrack("Remove filter (order)", "click", "Main page");
               ShopManager.getInstance().setOrderFilter(new OrderFilter());
               MainBus.getInstance().post(new ReloadEvent());
            } else {
               MyGoogleAnalyticHelper.doTrack("Set filter (order)", "click", "Main page");
               MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.FILTER_ORDER, null));
            }
         }
      });
   }
}
