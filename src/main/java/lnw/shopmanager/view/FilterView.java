/*
 * Builds the search bar used above list screens. The constructors inflate filter_layout into this
 * LinearLayout and bind its widgets, then initInstances wires the focus, click and QR handlers
 * that show or hide the advanced-search controls. A setFilter overload fills the box from a
 * payment, order or customer filter and installs the editor action that writes the typed text into
 * a filter and posts a ReloadEvent on MainBus. reuseForCustomer switches the bar into name search,
 * and the focus listener reapplies that mode through the isCustomerFilter flag.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.filter.CustomerFilter;
import lnw.shopmanager.dao.filter.OrderFilter;
import lnw.shopmanager.dao.filter.PaymentFilter;
import lnw.shopmanager.event.OpenOrderQREvent;
import lnw.shopmanager.event.OrderActionEvent;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;

/**
 * Search bar shared by the payment, order and customer lists; which one it serves depends on which
 * setFilter overload is called. Each setFilter call replaces the click and editor handlers and
 * the text watcher.
 */
public class FilterView extends LinearLayout {
   /**
    * These fields are package-private because the generated injector assigns them directly; they
    * stay null until ButterKnife.inject runs.
    */
   EditText etSearch;
   TextView btnAdvanceSearch;
   ImageView ivResetFilter;
   ImageView icFilter;
   RelativeLayout layoutSearchBox;
   ImageView qrButton;
   /**
    * Holds the watcher added by the latest setFilter so the next call can remove it first; without
    * this, every call would stack one more watcher on etSearch.
    */
   private TextWatcher resetIconWatcher;
   /**
    * Set only by reuseForCustomer and read by the focus listener.
    */
   boolean isCustomerFilter = false;

   /**
    * Inflation must come before inject, because the injector looks the views up inside this view's
    * own hierarchy.
    */
   public FilterView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initInflate();
      initInstances();
      initWithAttrs(attrs);
   }

   public FilterView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initInflate();
      initInstances();
      initWithAttrs(attrs);
   }

   /**
    * A view built in code has no attributes, so initWithAttrs is not called.
    */
   public FilterView(Context context) {
      super(context);
      initInflate();
      initInstances();
   }

   private void initInflate() {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Passing this as the root attaches the layout's children directly under this LinearLayout.
      inflater.inflate(R.layout.filter_layout, this);
   }

   private void initInstances() {
      ButterKnife.inject(this);
      etSearch.setOnFocusChangeListener(new OnFocusChangeListener() {

         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus hides the advanced-search button and filter icon, leaving the row to
            // the text box; losing focus shows them again.
            if (hasFocus) {
               btnAdvanceSearch.setVisibility(GONE);
               icFilter.setVisibility(GONE);
            } else {
               btnAdvanceSearch.setVisibility(VISIBLE);
               icFilter.setVisibility(VISIBLE);
            }
            // The visibility changes alter child sizes, so the parent is asked to measure and lay
            // out again.
            v.getParent().requestLayout();
            // In customer mode the unfocus branch has just made the advanced controls visible, so
            // reuseForCustomer(true) hides them again and reapplies the hint and input type.
            if (isCustomerFilter) {
               reuseForCustomer(true);
            }
         }
      });

      // A tap anywhere on the bar behaves like a tap on the text box: it focuses the box and
      // collapses the advanced controls.
      this.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("Click to filter OID", "click", "Main page");
            etSearch.requestFocus();
            btnAdvanceSearch.setVisibility(GONE);
            icFilter.setVisibility(GONE);
            v.getParent().requestLayout();
         }
      });
      etSearch.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("Click to filter OID", "click", "Main page");
            etSearch.requestFocus();
            btnAdvanceSearch.setVisibility(GONE);
            icFilter.setVisibility(GONE);
            v.getParent().requestLayout();
         }
      });
      qrButton.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("Click qr to scan order", "click", "Main page");
            MainBus.getInstance().post(new OpenOrderQREvent());
         }
      });
      // The reset icon starts hidden; each setFilter then decides whether it shows.
      ivResetFilter.setVisibility(View.GONE);
   }

   public void setFilter(final PaymentFilter paymentFilter) {
      this.etSearch.setText(paymentFilter.getOrderId());
      // This check is needed because the setText above fires only the watcher left by the previous
      // setFilter call, or no watcher at all on the first call.
      if (!etSearch.getText().toString().equals("")) {
         ivResetFilter.setVisibility(View.VISIBLE);
      } else {
         ivResetFilter.setVisibility(View.GONE);
      }

      etSearch.removeTextChangedListener(resetIconWatcher);
      // Shows the reset icon while the box holds any text and hides it once the box is empty; for
      // example, deleting the last character hides it.
      etSearch.addTextChangedListener(resetIconWatcher = new TextWatcher() {

         @Override
         public void onTextChanged(CharSequence cs, int start, int before, int count) {
            if (cs.toString().length() > 0) {
               ivResetFilter.setVisibility(View.VISIBLE);
            } else {
               ivResetFilter.setVisibility(View.GONE);
            }
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });
      etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any editor action, whatever its actionId, writes the text into the passed filter,
            // stores that filter in ShopManager and posts a ReloadEvent; returning true marks the
            // action as handled.
            paymentFilter.setOrderId(v.getText().toString());
            ShopManager.getInstance().setPaymentFilter(paymentFilter);
            MainBus.getInstance().post(new ReloadEvent());
            return true;
         }
      });

      btnAdvanceSearch.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("Advance search (Payment)", "click", "Main page");
            // The button and the icon post the same event, which asks for the advanced payment
            // filter with a null payload.
            MainBus.getInstance().post(new PaymentActionEvent(PaymentActionEvent.FILTER_PAYMENT, null));
         }
      });
      icFilter.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("Advance search (Payment)", "click", "Main page");
            MainBus.getInstance().post(new PaymentActionEvent(PaymentActionEvent.FILTER_PAYMENT, null));
         }
      });
      ivResetFilter.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            // Only the view changes here: no filter is updated and no ReloadEvent is posted. The
            // final requestFocus is called on this bar, not on etSearch.
            etSearch.setText("");
            btnAdvanceSearch.setVisibility(View.VISIBLE);
            icFilter.setVisibility(View.VISIBLE);
            ivResetFilter.setVisibility(View.GONE);
            v.getParent().requestLayout();
            requestFocus();
         }
      });
      // Asks the search box container to lay out again after the handlers are set.
      layoutSearchBox.requestLayout();
   }

   public void setFilter(final OrderFilter orderFilter) {
      this.etSearch.setText(orderFilter.getOrderId());
      if (!etSearch.getText().toString().equals("")) {
         ivResetFilter.setVisibility(View.VISIBLE);
      } else {
         ivResetFilter.setVisibility(View.GONE);
      }

      etSearch.removeTextChangedListener(resetIconWatcher);
      etSearch.addTextChangedListener(resetIconWatcher = new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence cs, int start, int before, int count) {
            if (cs.toString().length() > 0) {
               ivResetFilter.setVisibility(View.VISIBLE);
            } else {
               ivResetFilter.setVisibility(View.GONE);
            }
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });
      etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Unlike the payment overload, the text goes through updateQuery, which edits
            // ShopManager's current order filter rather than the orderFilter passed in.
            updateQuery(v.getText().toString());
            return true;
         }
      });
      ivResetFilter.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            // This is the same view-only reset as for payments, but it is tracked, does not move
            // focus and posts no reload.
            MyGoogleAnalyticHelper.doTrack("reset filter (Order)", "click", "Main page");
            etSearch.setText("");
            btnAdvanceSearch.setVisibility(View.VISIBLE);
            icFilter.setVisibility(View.VISIBLE);
            ivResetFilter.setVisibility(View.GONE);
            v.getParent().requestLayout();
         }
      });
      btnAdvanceSearch.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("Advance search (Order)", "click", "Main page");
            MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.FILTER_ORDER, null));
         }
      });
      icFilter.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("Advance search (Order)", "click", "Main page");
            MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.FILTER_ORDER, null));
         }
      });
      layoutSearchBox.requestLayout();
   }

   /**
    * Reads ShopManager's order filter, sets its order id to query, stores it back and posts a
    * ReloadEvent. For example, updateQuery("1024") leaves the order filter with order id "1024"
    * and triggers a reload. Because it is public, callers can drive the order search without the
    * text box.
    */
   public void updateQuery(String query) {
      OrderFilter orderFilter = ShopManager.getInstance().getOrderFilter();
      orderFilter.setOrderId(query);
      ShopManager.getInstance().setOrderFilter(orderFilter);
      MainBus.getInstance().post(new ReloadEvent());
   }

   /**
    * The customer overload searches by name and replaces only the watcher, the editor action and
    * the reset handler. The advanced button and icon keep whatever listeners an earlier call set,
    * and reuseForCustomer is what hides them.
    */
   public void setFilter(final CustomerFilter customerFilter) {
      this.etSearch.setText(customerFilter.getName());
      if (!etSearch.getText().toString().equals("")) {
         ivResetFilter.setVisibility(View.VISIBLE);
      } else {
         ivResetFilter.setVisibility(View.GONE);
      }

      etSearch.removeTextChangedListener(resetIconWatcher);
      etSearch.addTextChangedListener(resetIconWatcher = new TextWatcher() {
         @Override
         public void onTextChanged(CharSequence cs, int start, int before, int count) {
            if (cs.toString().length() > 0) {
               ivResetFilter.setVisibility(View.VISIBLE);
            } else {
               ivResetFilter.setVisibility(View.GONE);
            }
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
         }
      });
      etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The name goes only into the passed filter object; it is not stored through
            // ShopManager before the ReloadEvent is posted.
            customerFilter.setName(v.getText().toString());
            MainBus.getInstance().post(new ReloadEvent());
            return true;
         }
      });
      ivResetFilter.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            MyGoogleAnalyticHelper.doTrack("reset filter (customer)", "click", "Main page");
            // Unlike the other overloads, this reset reloads. The name is read back from the
            // cleared box, so it becomes an empty string before the ReloadEvent is posted.
            etSearch.setText("");
            ivResetFilter.setVisibility(View.GONE);
            customerFilter.setName(etSearch.getText().toString());
            MainBus.getInstance().post(new ReloadEvent());
         }
      });
   }

   /**
    * true puts the bar into name-search mode, hiding the advanced controls and switching to plain
    * text input; false shows the advanced controls again. The QR button is hidden in both cases,
    * and nothing here shows it again. The flag is stored so that the focus listener keeps the
    * mode.
    */
   public void reuseForCustomer(boolean isHide) {
      if (isHide) {
         icFilter.setVisibility(GONE);
         btnAdvanceSearch.setVisibility(GONE);

         etSearch.setHint("ใส่ชื่อที่ต้องการ");
         etSearch.setInputType(InputType.TYPE_CLASS_TEXT);

      } else {
         icFilter.setVisibility(VISIBLE);
         btnAdvanceSearch.setVisibility(VISIBLE);
      }
      qrButton.setVisibility(GONE);
      isCustomerFilter = isHide;
   }

   private void initWithAttrs(AttributeSet attrs) {
   }
}
