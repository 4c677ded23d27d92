package lnw.shopmanager.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.event.GatewaySelectEvent;
import lnw.shopmanager.event.SelectChannelEvent;
import lnw.shopmanager.event.SelectGatewayEvent;
import lnw.shopmanager.event.SelectPaymentStatusEvent;
import lnw.shopmanager.event.SelectSubCategoryEvent;
import lnw.shopmanager.fragment.OrderFilterFragment;
import lnw.shopmanager.fragment.OrderFilterSelectStatusFragment;
import lnw.shopmanager.fragment.PaymentFilterFragment;
import lnw.shopmanager.fragment.SelectChannelFragment;
import lnw.shopmanager.fragment.SelectGatewayFragment;
import lnw.shopmanager.fragment.SelectPaymentStatusFragment;
import lnw.shopmanager.manager.ShopManager;

/**
 * Advanced filter of the order list (FILTER_TYPE "ORDER_FILTER") or the payment list
 * ("PAYMENT_FILTER"), opened for FILTER_REQUEST. The filter page edits the shared filter in
 * ShopManager and sets the result (RELOAD_RESULT on save or reset); its pickers open over it here
 * and the choices they post are written into the filter.
 */
public class FilterActivity extends BasePopupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter pages draw their own title bar.
        getSupportActionBar().hide();
        if (savedInstanceState == null) {
            Fragment fragment = Constants.ORDER_FILTER.equals(getIntent().getStringExtra(Constants.FILTER_TYPE))
                    ? OrderFilterFragment.newInstance() : PaymentFilterFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, fragment).commit();
        }
    }

    private void showPicker(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.contentContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Subscribe
    public void onSelectSubCategoryEventReceive(SelectSubCategoryEvent event) {
        if (SelectSubCategoryEvent.STAGE.equals(event.category)) {
            showPicker(OrderFilterSelectStatusFragment.newInstance());
        } else if (SelectSubCategoryEvent.CHANNEL.equals(event.category)) {
            showPicker(SelectChannelFragment.newInstance(ShopManager.getInstance().getOrderFilter().getChannel()));
        }
    }

    @Subscribe
    public void onSelectChannelEventReceive(SelectChannelEvent event) {
        ShopManager.getInstance().getOrderFilter().setChannel(event.channel.getChannelId());
        getSupportFragmentManager().popBackStack();
    }

    @Subscribe
    public void onSelectPaymentStatusEventReceive(SelectPaymentStatusEvent event) {
        showPicker(SelectPaymentStatusFragment.newInstance());
    }

    @Subscribe
    public void onGatewaySelectEventReceive(GatewaySelectEvent event) {
        showPicker(SelectGatewayFragment.newInstance(event.getId()));
    }

    /**
     * A null gateway is "all banks".
     */
    @Subscribe
    public void onSelectGatewayEventReceive(SelectGatewayEvent event) {
        ShopManager.getInstance().getPaymentFilter().setSelectedGateway(event.gateway);
        getSupportFragmentManager().popBackStack();
    }

    @Subscribe
    public void onBackEventReceive(BackEvent event) {
        finish();
    }
}
