package lnw.shopmanager.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.event.EditNoteEvent;
import lnw.shopmanager.event.GoToCustomerMessageEvent;
import lnw.shopmanager.event.GoToOrderListEvent;
import lnw.shopmanager.event.GoToPaymentListEvent;
import lnw.shopmanager.event.GotoMessageDetailEvent;
import lnw.shopmanager.event.RefreshCustomerData;
import lnw.shopmanager.event.SelectMemberTagPopupEvent;
import lnw.shopmanager.event.SetToolbarTitleEvent;
import lnw.shopmanager.fragment.CustomerDetailPopupFragment;
import lnw.shopmanager.fragment.CustomerMessageListFragment;
import lnw.shopmanager.fragment.CustomerOrderListFragment;
import lnw.shopmanager.fragment.CustomerPaymentListFragment;
import lnw.shopmanager.fragment.EditCustomerNotePopupFragment;
import lnw.shopmanager.fragment.SelectMemberTypePopupFragment;
import lnw.shopmanager.manager.ShopManager;

/**
 * Popup screen for one customer (CUSTOMER_ID). The note editor, the member tags and the
 * customer's orders, payments and messages open over the detail on the back stack; an order,
 * payment or message opens its own screen.
 */
public class CustomerDetailActivity extends BasePopupActivity {

    static final String DETAIL_TAG = "detail";
    String customerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerId = getIntent().getStringExtra("CUSTOMER_ID");
        getSupportActionBar().setTitle(R.string.customer_title);

        if (savedInstanceState == null) {
            // The customer's own orders, payments and messages go to a ShopManager of their own,
            // so the main screen's lists and filters stay as they were.
            ShopManager.pushShopManager(ShopManager.getInstance().getShop());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, CustomerDetailPopupFragment.newInstance("", customerId), DETAIL_TAG)
                    .commit();
        }
    }

    @Override
    public void finish() {
        ShopManager.popShopManager();
        super.finish();
    }

    private void showOnTop(Fragment fragment) {
        showToolbar();
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.bottom_in, 0, 0, R.anim.top_out)
                .replace(R.id.contentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Subscribe
    @Override
    public void onSetToolbarEventReceive(SetToolbarTitleEvent event) {
        super.onSetToolbarEventReceive(event);
    }

    @Subscribe
    public void editNoteEvent(EditNoteEvent event) {
        if (event.noteType == EditNoteEvent.CUSTOMER_NOTE) {
            showOnTop(EditCustomerNotePopupFragment.newInstance(customerId));
        }
    }

    @Subscribe
    public void selectMemberTagPopupEventReceive(SelectMemberTagPopupEvent event) {
        showOnTop(SelectMemberTypePopupFragment.newInstance(event.customerId));
    }

    /**
     * Saved member tags: the detail under the popup loads the customer again.
     */
    @Subscribe
    public void refreshCustomerDataReceive(RefreshCustomerData event) {
        ((CustomerDetailPopupFragment) getSupportFragmentManager().findFragmentByTag(DETAIL_TAG)).loadData();
    }

    @Subscribe
    public void goToOrderListEventReceive(GoToOrderListEvent event) {
        showOnTop(CustomerOrderListFragment.newInstance(customerId));
    }

    @Subscribe
    public void goToPaymentListEventReceive(GoToPaymentListEvent event) {
        showOnTop(CustomerPaymentListFragment.newInstance(customerId));
    }

    @Subscribe
    public void goToCustomerMessageEventReceive(GoToCustomerMessageEvent event) {
        showOnTop(CustomerMessageListFragment.newInstance(customerId));
    }

    /**
     * Type 1 opens an order, type 2 a payment.
     */
    @Subscribe
    public void detailEventReceive(DetailEvent event) {
        Intent i;
        if (event.getDetailType() == Constants.NOTY_ORDER) {
            i = new Intent(this, OrderDetailActivity.class);
            i.putExtra("ORDER_ID", event.getId());
            i.putExtra("ORDER_STAGE", event.getStatus());
        } else if (event.getDetailType() == Constants.NOTY_PAYMENT) {
            i = new Intent(this, PaymentDetailActivity.class);
            i.putExtra("PAYMENT_ID", event.getId());
        } else {
            return;
        }
        i.putExtra("ACTIVITY_SOURCE", getNextSource());
        startActivity(i);
    }

    @Subscribe
    public void gotoMessageDetailEventReceive(GotoMessageDetailEvent event) {
        Intent i = new Intent(this, MessageDetailActivity.class);
        i.putExtra("MESSAGE_ID", event.getMessageId());
        i.putExtra("ACTIVITY_SOURCE", getNextSource());
        startActivity(i);
    }

    @Subscribe
    public void backEventReceive(BackEvent event) {
        onBackPressed();
    }
}
