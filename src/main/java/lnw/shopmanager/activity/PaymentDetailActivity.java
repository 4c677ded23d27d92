/*
 * Shows the details of one payment in a popup-style screen by hosting a detail fragment, tagged
 * "2", in the content container. onCreate reads the payment id, selects the current shop by id or
 * else by URL, and adds the fragment on first creation. When launched from a notification, cookies
 * are refreshed at the same time and the fragment reloads its data once the refresh reports back.
 * Otto bus handlers take events from the hosted fragments: accept, reject and cancel call the shop
 * service and then swap in a fresh detail fragment, while the others open images, orders or the
 * note editor, or scroll. The toolbar title goes back to the zero-padded payment id whenever the
 * back stack empties.
 */
package lnw.shopmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.event.EditNoteEvent;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.event.ScrollToEvent;
import lnw.shopmanager.event.SetToolbarTitleEvent;
import lnw.shopmanager.event.ViewImageEvent;
import lnw.shopmanager.fragment.EditPaymentNotePopupFragment;
import lnw.shopmanager.fragment.PaymentDetailPopupFragment;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.UserHTTPManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentDetailActivity extends BasePopupActivity{

    /**
     * Overwritten in onCreate from the "PAYMENT_ID" extra, which yields null when the extra is
     * absent; the title, the fragment instances and the note editor all use it.
     */
    String paymentId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentId = getIntent().getStringExtra("PAYMENT_ID");
        // The title is the payment_id_h string, a space, then the id padded by
        // StringUtil.getZeroLpad; onBackPressed and onBackEventReceive rebuild the same text.
        getSupportActionBar().setTitle(getString(R.string.payment_id_h) + " " + StringUtil.getZeroLpad(paymentId));

        // The shop must be selected before any fragment or service call reads it; a non-empty
        // SHOP_ID wins, otherwise the SHOP_URL extra is used even if it is null.
        String shopId = getIntent().getStringExtra("SHOP_ID");
        if(shopId!=null&&shopId.length()>0){
            ShopManager.getInstance().setShopById(shopId);
        }else {
            String shopUrl = getIntent().getStringExtra("SHOP_URL");
            ShopManager.getInstance().setShopByURL(shopUrl);
        }

        // On recreation the FragmentManager restores the existing fragment, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            boolean loadFromNoti = false;
            Intent intent = getIntent();
            // The fragment is added right away in the "waiting" state, and the refresh callback
            // reloads it later whatever the success value is; the null check covers a callback
            // that arrives when no fragment has that tag.
            if(intent.getBooleanExtra("FROM_NOTIFICATION",false)) {
                loadFromNoti = true;
                UserHTTPManager.getInstance().refreshAllCookie(new UserHTTPManager.refreshAllCookieCallback() {
                    @Override
                    public void callback(Boolean success) {
                        PaymentDetailPopupFragment paymentDetailPopupFragment = (PaymentDetailPopupFragment)getSupportFragmentManager().findFragmentByTag("2");
                        if(paymentDetailPopupFragment!=null) {
                            paymentDetailPopupFragment.loadData();
                        }
                    }
                });
            }
            initFragment(loadFromNoti);
        }
    }

    /**
     * isLoadFromNoti picks the state passed to the fragment: "waiting" when true, null otherwise.
     */
    public void initFragment(boolean isLoadFromNoti){
        String state = null;
        if(isLoadFromNoti){
            state = "waiting";
        }

        // Any exception from the commit is dropped, which leaves the container empty.
        try {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, PaymentDetailPopupFragment.newInstance(paymentId,state),"2")
                    .commit();
        }catch(Exception e){

        }
    }

    @Subscribe
    public void viewImageEventReceive(ViewImageEvent event){
        Intent intent = new Intent(this, FullViewImageActivity.class);
        intent.putExtra("image_path", event.getPath());
        intent.putExtra("image_name", event.getName());
        startActivity(intent);
    }

    /**
     * Dispatches on the event type; types other than accept, reject and cancel are ignored.
     */
    @Subscribe
    public void paymentActionReceive(final PaymentActionEvent event){
        switch (event.getEventType()){
            // accept
            case PaymentActionEvent.ACCEPT_PAYMENT:
                // Accepting is delegated to ShopManager with this activity; the Runnable replaces
                // the fragment with a new instance for the same payment and a null state.
                ShopManager.getInstance().acceptPayment(event.getPayment().getId(), this, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.contentContainer, PaymentDetailPopupFragment.newInstance(event.getPayment().getId(), null), "2")
                                    .commit();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                break;
            // reject
            case PaymentActionEvent.REJECT_PAYMENT:
                // The reject request is only made when PasscodeFilter runs doService on the
                // ServiceCall handed to it.
                PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                    @Override
                    public void doService() {

                        // The call is enqueued, so its callbacks arrive later, possibly after the
                        // activity has stopped running.
                        ShopManager.getInstance().getService().rejectPayment(ShopManager.getInstance().getShop().getShopApiDomain(),event.getPayment().getId()).enqueue(
                                new Callback<ActionResponse>() {
                                    @Override
                                    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                                        ActionResponse actionResponse = response.body();
                                        // The body is read first, then nothing else happens if the
                                        // activity is no longer running, so no toast or fragment
                                        // transaction targets a finished screen.
                                        if (!isRunning()) return;
                                        ActionResponseHandler responseHandler = ActionResponseHandler.getInstance();
                                        // On success the cached payment in ShopManager is marked
                                        // "rejected", a toast confirms it, and a new detail
                                        // fragment replaces the old one.
                                        if(! responseHandler.isActionError(actionResponse)) {
                                            ShopManager.getInstance().findPaymentById(event.getPayment().getId()).setStage("rejected");
                                            Toast.makeText(getApplication(), getResources().getString(R.string.reject_dialog_complete), Toast.LENGTH_SHORT).show();
                                            getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.contentContainer, PaymentDetailPopupFragment.newInstance(event.getPayment().getId(), null), "2")
                                                    .commit();
                                        }else{
                                            if (!isRunning) return;
                                            // The error code from the response goes to
                                            // ActionResponseHandler along with the reject error
                                            // text as the message.
                                            responseHandler.handleError(actionResponse.getErrorCode(),getResources().getString(R.string.reject_dialog_error));
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<ActionResponse> call, Throwable t) {
                                        // Transport failures are logged to analytics before the
                                        // running check, so they are recorded even when the
                                        // activity is gone.
                                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                        if (!isRunning) return;
                                        Toast.makeText(getApplication(),getResources().getString(R.string.reject_dialog_error),Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    }
                });

                break;
            // cancel
            case PaymentActionEvent.CANCEL_PAYMENT:
                // Same flow as reject, but it calls removePayment, marks the cached payment
                // "seller_cancelled" and uses the cancel messages.
                PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                    @Override
                    public void doService() {

                        ShopManager.getInstance().getService().removePayment(ShopManager.getInstance().getShop().getShopApiDomain(),event.getPayment().getId()).enqueue(
                                new Callback<ActionResponse>() {
                                    @Override
                                    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                                        ActionResponse actionResponse = response.body();
                                        if (!isRunning) return;
                                        ActionResponseHandler responseHandler = ActionResponseHandler.getInstance();
                                        if(! responseHandler.isActionError(actionResponse)) {
                                            ShopManager.getInstance().findPaymentById(event.getPayment().getId()).setStage("seller_cancelled");
                                            Toast.makeText(getApplication(), getResources().getString(R.string.cancel_dialog_complete), Toast.LENGTH_SHORT).show();
                                            getSupportFragmentManager().beginTransaction()
                                                    .replace(R.id.contentContainer, PaymentDetailPopupFragment.newInstance(event.getPayment().getId(), null), "2")
                                                    .commit();
                                        }else{
                                            if (!isRunning) return;
                                            responseHandler.handleError(actionResponse.getErrorCode(),getResources().getString(R.string.cancel_dialog_error));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ActionResponse> call, Throwable t) {
                                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                        if (!isRunning) return;
                                        Toast.makeText(getApplication(),getResources().getString(R.string.cancel_dialog_error),Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    }
                });
                break;
        }
    }

    @Subscribe
    public void scrollEventReceive(ScrollToEvent event){
        // Scrolling is skipped when no fragment has tag "2" or when that fragment is not visible.
        PaymentDetailPopupFragment f = (PaymentDetailPopupFragment)getSupportFragmentManager().findFragmentByTag("2");
        if(f!=null&&f.isVisible()){
            f.scrollTo(event.getPosition());
        }
    }

    @Subscribe
    public void onBackEventReceive(BackEvent backEvent){
        // Goes through the overridden onBackPressed, which pops the top back-stack entry or closes
        // the screen; if the stack is then empty the payment title is set again.
        onBackPressed();
        if(getSupportFragmentManager().getBackStackEntryCount()==0){
            getSupportActionBar().setTitle(getString(R.string.payment_id_h) + " " + StringUtil.getZeroLpad(paymentId));
        }
    }

    @Subscribe
    public void gotoOrderEventReceive(DetailEvent detailEvent){
        Intent intent = new Intent(this,OrderDetailActivity.class);
        // Passes the source from getNextSource along with the order id and stage taken from the
        // event.
        intent.putExtra("ACTIVITY_SOURCE",getNextSource());
        intent.putExtra("ORDER_ID",detailEvent.getId());
        intent.putExtra("ORDER_STAGE",detailEvent.getStatus());
        startActivity(intent);
    }


    @Subscribe
    public void editNoteEvent(EditNoteEvent event){
        // Only the payment note type is handled; the editor replaces the detail fragment and is
        // added to the back stack, so Back returns to the details. It is given paymentId and an
        // empty string.
        showToolbar();
        // 3 is the payment note type
        if (event.noteType == EditNoteEvent.PAYMENT_NOTE) {
                getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, EditPaymentNotePopupFragment.newInstance(paymentId, "")).addToBackStack(null).commit();
            }
    }

    @Override
    public void onBackPressed() {
        // After super pops the last entry, the payment title is restored, replacing any title set
        // while the editor was showing.
        super.onBackPressed();
        if(getSupportFragmentManager().getBackStackEntryCount()==0){
            getSupportActionBar().setTitle(getString(R.string.payment_id_h) + " " + StringUtil.getZeroLpad(paymentId));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Subscribe
    @Override
    public void onSetToolbarEventReceive(SetToolbarTitleEvent setToolbarTitleEvent){
        super.onSetToolbarEventReceive(setToolbarTitleEvent);
    }

}
