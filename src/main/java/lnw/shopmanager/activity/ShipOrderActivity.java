package lnw.shopmanager.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.squareup.otto.Subscribe;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.dao.TrackCode;
import lnw.shopmanager.event.OrderActionEvent;
import lnw.shopmanager.event.SaveShipEvent;
import lnw.shopmanager.event.SelectProviderEvent;
import lnw.shopmanager.fragment.ShippingPopupFragment;
import lnw.shopmanager.http.ShopManageService;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Track code form of one order (ORDER_ID). MODE 7 (add) and 3 (fill before shipping) add a track
 * code with its provider, or only the shipping note when no code is given; MODE 5 edits the note
 * of the track code at ORDER_SELECTED_TRACKCODE. Once the server accepts, the order is fetched
 * again into ShopManager and the screen closes with RESULT_OK.
 */
public class ShipOrderActivity extends BasePopupActivity {

    private static final String SHIPPING_TAG = "shipping";

    String orderId;
    int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form draws its own title bar.
        getSupportActionBar().hide();
        orderId = getIntent().getStringExtra(Constants.ORDER_ID);
        mode = getIntent().getIntExtra(Constants.MODE, OrderActionEvent.SHIPPING_ADD);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, ShippingPopupFragment.newInstance(mode, orderId,
                            getIntent().getIntExtra(Constants.ORDER_SELECTED_TRACKCODE, -1)), SHIPPING_TAG)
                    .commit();
        }
    }

    /**
     * From the provider list, or the order's default provider posted by the form itself. The
     * form stores the provider before it comes back, so its code is checked against it then.
     */
    @Subscribe
    public void onSelectProviderEventReceive(SelectProviderEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        ((ShippingPopupFragment) fm.findFragmentByTag(SHIPPING_TAG)).setProviderData(event.getShippingProvider());
        if (fm.findFragmentByTag("provider") != null) {
            fm.popBackStack();
        }
    }

    @Subscribe
    public void onSaveShipEventReceive(final SaveShipEvent event) {
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                ShopManageService service = ShopManager.getInstance().getService();
                String shopDomain = ShopManager.getInstance().getShop().getShopApiDomain();
                TrackCode trackCode = event.getTrackCodes().get(0);
                if (mode == OrderActionEvent.SHIPPING_EDIT) {
                    send(service.editTrackCode(shopDomain, orderId, trackCode.getId(), trackCode.getDescription()));
                } else if (trackCode.getCode() != null && trackCode.getCode().length() > 0) {
                    send(service.addTrackCode(shopDomain, orderId, trackCode.getCode(), trackCode.getDescription(),
                            trackCode.getShippingProvider(), event.isAutoTrackCode() ? 1 : 0));
                } else {
                    send(service.addShippingDescription(shopDomain, orderId, event.getDescription()));
                }
            }
        });
    }

    /**
     * On an error the form stays open for another try.
     */
    private <T extends ActionResponse> void send(Call<T> call) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                ActionResponseHandler handler = ActionResponseHandler.getInstance();
                if (handler.isActionError(response.body())) {
                    handler.handleError(response.body());
                } else {
                    reloadOrderAndFinish();
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                Toast.makeText(getApplicationContext(), R.string.addShippingDescriptionError, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The lists redraw the order from ShopManager, so it gets the server's copy with the new
     * track codes first.
     */
    private void reloadOrderAndFinish() {
        ShopManager.getInstance().getService()
                .getOrderDetail(ShopManager.getInstance().getShop().getShopApiDomain(), orderId)
                .enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                        OrderResponse orderResponse = response.body();
                        if (!ActionResponseHandler.getInstance().isActionError(orderResponse)) {
                            ShopManager.getInstance().updateOrder(orderResponse.getOrder(), orderResponse.getConvertedShippingProviders());
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
