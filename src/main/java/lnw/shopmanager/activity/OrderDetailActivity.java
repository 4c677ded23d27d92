/*
 * Shows one order's detail in a popup activity and carries out what its fragments ask for through
 * bus events posted to it. The activity swaps fragments in a single content container for notes,
 * print presets and nested order details, and starts other activities for payments, customers,
 * images and shipping. Server actions (cancel, ship, reject payment, refetch) go through
 * PasscodeFilter before their Retrofit call is enqueued, while the print-sheet request is enqueued
 * directly. Most callbacks check isRunning before touching the UI and then refresh the detail
 * fragment found by ORDER_DETAIL_TAG. The print flow needs PrintSheetEvent to arrive before
 * PrintSheetConfirmEvent, because the first stores printOrderId and the second reads it.
 */
package lnw.shopmanager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Subscribe;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.R;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.dao.PrintSheetResponse;
import lnw.shopmanager.dao.TrackCode;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.event.EditNoteEvent;
import lnw.shopmanager.event.GoToOrderPersonInfoEvent;
import lnw.shopmanager.event.GotoPaymentEvent;
import lnw.shopmanager.event.OrderActionEvent;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.event.PrintSheetConfirmEvent;
import lnw.shopmanager.event.PrintSheetEvent;
import lnw.shopmanager.event.SetToolbarTitleEvent;
import lnw.shopmanager.event.ViewImageEvent;
import lnw.shopmanager.fragment.EditOrderNotePopupFragment;
import lnw.shopmanager.fragment.EditPaymentNotePopupFragment;
import lnw.shopmanager.fragment.OrderDetailPopupFragment;
import lnw.shopmanager.fragment.PrintSheetFragment;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.UserHTTPManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends BasePopupActivity {

    /**
     * Order id from the ORDER_ID extra; used for the toolbar title and the first detail fragment.
     */
    String orderId;
    /**
     * Stage from the ORDER_STAGE extra, given to the first fragment unless initFragment swaps it
     * for "waiting".
     */
    String orderStatus;

    /**
     * Shop id from the SHOP_ID extra; when it is null or empty, onCreate selects the shop by the
     * SHOP_URL extra instead.
     */
    public String shopId;

    /**
     * Retries left for reloadFragment. It is set to 3 after the cookie refresh, and each pass that
     * finds no fragment reschedules and decrements it. Traced from 3, the reload is tried at most
     * four times, about 500, 1000, 1500 and 2000 ms after the callback, and the last pass stops at
     * 0.
     */
    int try_reload_fragment;

    /**
     * Tag given to the main detail fragment. Every reload in this activity finds the fragment
     * through this tag, so a fragment added without it is not refreshed by those paths.
     */
    public static final String ORDER_DETAIL_TAG="orderDetail";

    /**
     * Reloads the tagged detail fragment, and reschedules itself while try_reload_fragment is
     * above zero. It always runs on the main looper.
     */
    Runnable reloadFragment=new Runnable() {
        @Override
        public void run() {
            OrderDetailPopupFragment fragment=((OrderDetailPopupFragment)getSupportFragmentManager().findFragmentByTag(ORDER_DETAIL_TAG));

            if(fragment!=null){
                fragment.reload();
            }else{
                if(try_reload_fragment >0){
                    // re-try handler here, in case that fragment is not ready yet.
                    new Handler(getActivity().getMainLooper()).postDelayed(reloadFragment, 500);
                    // The decrement after posting is harmless, because the posted run starts only
                    // 500 ms later on the same looper.
                    try_reload_fragment--;
                }
            }

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras may be absent; orderId then reaches StringUtil.getZeroLpad and the fragment
        // as null.
        orderId= getIntent().getStringExtra("ORDER_ID");
        orderStatus=getIntent().getStringExtra("ORDER_STAGE");

        // The title is set here from the zero-padded id, and onResume sets it again later.
        getSupportActionBar().setTitle(getString(R.string.order_id_h)+StringUtil.getZeroLpad(orderId));

        shopId=getIntent().getStringExtra("SHOP_ID");

        // The shop is selected in ShopManager before any fragment or request exists, since every
        // service call below reads the API domain through getShop().
        if(shopId!=null && shopId.length()>0){
            ShopManager.getInstance().setShopById(shopId);
        }else{
            String shop_uri=getIntent().getStringExtra("SHOP_URL");
            ShopManager.getInstance().setShopByURL(shop_uri);
        }

        // Only on first creation: after recreation the fragment manager restores the tagged
        // fragment itself, and adding it again would stack a second copy.
        if(savedInstanceState==null){
            boolean fragmentWait=false;

            if(getIntent().getBooleanExtra("FROM_NOTIFICATION",false)){
                // opened from a notification: refresh cookies, then reload the fragment.
                fragmentWait=true;
                UserHTTPManager.getInstance().refreshAllCookie(new UserHTTPManager.refreshAllCookieCallback() {
                    @Override
                    public void callback(Boolean isOK) {
                        // An IllegalStateException raised while scheduling is logged and
                        // swallowed, so the fragment then stays in its "waiting" stage with no
                        // automatic reload.
                        try{
                            try_reload_fragment =3; // check 3 time by default.
                            new Handler(getActivity().getMainLooper()).postDelayed(reloadFragment, 500);
                        }catch (IllegalStateException e){
                            e.printStackTrace();
                            Log.v("LOG","callback: refresh all cookie on order detail finished with crash");
                        }
                    }
                });
            }

            // Runs before the cookie refresh finishes, so the fragment exists early and
            // reloadFragment normally finds it on its first pass.
            initFragment(fragmentWait);
        }
    }

    /**
     * Adds the first detail fragment under ORDER_DETAIL_TAG. With wait true the fragment gets
     * stage "waiting" in place of orderStatus. For example, an order opened from a notification
     * starts as "waiting" until reloadFragment calls reload() after the cookies refresh.
     */
    public void initFragment(boolean wait){
        String stage=orderStatus;
        if(wait){
            stage="waiting";
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.contentContainer,OrderDetailPopupFragment.newInstance(orderId,stage),ORDER_DETAIL_TAG)
                .commit();
    }

    @Subscribe
    public void onSetTitleEventReceive(SetToolbarTitleEvent event){
        // A second subscriber for the same event type, onSetToolbarEventReceive, also runs for
        // each SetToolbarTitleEvent.
        getSupportActionBar().setTitle(event.title);
    }

    @Subscribe
    public void detailEventReceive(DetailEvent event){
        if(event.getDetailType()== Constants.NOTY_PAYMENT){
            Intent i=new Intent(this,PaymentDetailActivity.class);
            i.putExtra("ACTIVITY_SOURCE",getNextSource());
            i.putExtra("PAYMENT_ID",event.getId());
            startActivity(i);
        }else if(event.getDetailType()== Constants.NOTY_ORDER){
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.contentContainer, OrderDetailPopupFragment.newInstance(event.getId(), event.getStatus()))
                    .addToBackStack(null)
                    .commit();

        }
    }

    @Subscribe
    public void orderActionEventReceive(final OrderActionEvent event){
        // The reload flag is set for every event type, including those that reach the default
        // branch.
        OrderDetailPopupFragment.setReloadFlag();
        switch (event.getEventType()){
            case OrderActionEvent.CANCEL_ORDER:
                // The removeOrder request is sent only from doService, after PasscodeFilter's
                // check passes.
                PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                    @Override
                    public void doService() {
                        ShopManager.getInstance().getService().removeOrder(ShopManager.getInstance().getShop().getShopApiDomain(), event.getOrder().getId()).enqueue(new Callback<ActionResponse>() {
                            @Override
                            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {

                                // The body is read before the isRunning check, but nothing is
                                // shown once the activity is no longer running.
                                ActionResponse ar=response.body();
                                if(!isRunning){
                                    return;
                                }
                                ActionResponseHandler responseHandler=ActionResponseHandler.getInstance();
                                // An error result without a body goes to onFailure and shows the
                                // same toast as a network failure. An error with a body goes to
                                // the shared error handler.
                                if(responseHandler.isActionError(ar)){
                                    if(ar==null){
                                        onFailure(call, new Throwable("null body"));
                                        return;
                                    }
                                    responseHandler.handleError(ar.getErrorCode(),getResources().getString(R.string.error));
                                    return;
                                }
                                // The cached order in ShopManager is marked cancelled at once,
                                // before updateOrder's fresh copy arrives.
                                ShopManager.getInstance().findOrderById(event.getOrder().getId()).setStage("seller_cancelled");
                                Toast.makeText(getApplication(),getResources().getString(R.string.cancel_order_complete),Toast.LENGTH_SHORT).show();
                                // updateOrder enqueues its request, so its reload runs after the
                                // replacement below and hits the new tagged fragment.
                                updateOrder(event.getOrder());
                                // The replacement keeps ORDER_DETAIL_TAG so later lookups find the
                                // new fragment. It is not put on the back stack, so Back does not
                                // return to the pre-cancel view.
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.contentContainer,OrderDetailPopupFragment.newInstance(event.getOrder().getId(),event.getOrder().getStage()),ORDER_DETAIL_TAG)
                                        .commit();

                                // Marks the shared order list as changed.
                                ShopManager.getInstance().orderListChanged=true;
                            }
                            @Override
                            public void onFailure(Call<ActionResponse> call, Throwable t) {
                                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                                if(!isRunning){
                                    return;
                                }
                                Toast.makeText(getApplication(),getResources().getString(R.string.data_submit_error),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;

            case OrderActionEvent.INFORM_ORDER :

                // With getLnwpayFlag() equal to 1, the inform-payment page opens in a browser with
                // the shop id and order id as query values. Any other value opens
                // InformPaymentActivity.
                if (event.getOrder().getLnwpayFlag()==1){
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://pay.shop-service.example/inform_payment?sid="+ShopManager.getInstance().getShop().getShopID()+"&oid="+event.getOrder().getId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT| Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                    startActivity(intent);
                }else   {
                    Intent i = new Intent(getActivity(), InformPaymentActivity.class);
                    i.putExtra("ORDER_ID", event.getOrder().getId());
                    startActivity(i);
                }
                break;

            case OrderActionEvent.SHIPPING_ORDER:

                // Orders that already have tracking codes only need a confirmation that lists them
                // before sendNewShipping. Orders without codes go to ShipOrderActivity so codes
                // can be entered.
                if(event.getOrder().getShippingTrackcodes()!=null && event.getOrder().getShippingTrackcodes().size()>0){

                    new AlertDialog.Builder(this,R.style.AlertDialogCustom)
                            .setTitle(R.string.ask_confirm_order)
                            .setMessage(getResources().getString(R.string.ask_confirm_order2)+" "+event.getOrder().getTrackcodesString())
                            .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OrderDetailPopupFragment fragment=((OrderDetailPopupFragment)getSupportFragmentManager().findFragmentByTag(ORDER_DETAIL_TAG));
                                    if(fragment!=null){
                                        // Shows the shipping part as loading. The result callbacks
                                        // of sendNewShipping later replace it, by reload on
                                        // success or by updateOrderDetailShippingPart on failure.
                                        fragment.setShippingLoading();
                                    }
                                    sendNewShipping(event.getOrder(),event.getOrder().getShippingTrackcodes());

                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else{
                    Intent i=new Intent(this, ShipOrderActivity.class);
                    i.putExtra("ACTIVITY_SOURCE",getNextSource());
                    i.putExtra("ORDER_ID",event.getOrder().getId());
                    i.putExtra("MODE",OrderActionEvent.SHIPPING_ORDER);
                    startActivity(i);
                    overridePendingTransition(R.anim.bottom_in,R.anim.top_out);
                }
                break;

            // The braces give this case its own scope, so each case can declare its own Intent i.
            case OrderActionEvent.SHIPPING_EDIT: {
                Intent i=new Intent(this, ShipOrderActivity.class);
                i.putExtra("ORDER_ID",event.getOrder().getId());
                i.putExtra("MODE",OrderActionEvent.SHIPPING_EDIT);
                if(event.getEventExtra()!=null){
                    // The cast unboxes the extra, so getEventExtra() must hold an Integer when it
                    // is not null, or a ClassCastException is thrown.
                    i.putExtra("ORDER_SELECTED_TRACKCODE",(int)event.getEventExtra());
                }
                startActivity(i);
                overridePendingTransition(R.anim.bottom_in,R.anim.top_out);

                break;
            }
            // Opens ShipOrderActivity in add mode with only the order id, without ACTIVITY_SOURCE.
            case OrderActionEvent.SHIPPING_ADD: {
                Intent i=new Intent(this, ShipOrderActivity.class);
                i.putExtra("ORDER_ID",event.getOrder().getId());
                i.putExtra("MODE",OrderActionEvent.SHIPPING_ADD);
                startActivity(i);
                overridePendingTransition(R.anim.bottom_in,R.anim.top_out);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends the order's current shipping detail to shipOrder behind the passcode check. On success
     * the order is marked "wait_receive" locally, pushed into the shared order list, and the
     * tagged fragment is reloaded 700 ms later. On failure only the fragment's shipping part is
     * redrawn.
     */
    private void sendNewShipping(final Order order,final List<TrackCode> trackCodes){
        // The id is read once, before the passcode check and the request run.
        final String order_id=order.getId();
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                ShopManager.getInstance().getService().shipOrder(ShopManager.getInstance().getShop().getShopApiDomain(),order_id,null,order.getShippingDetail()).enqueue(new Callback<ActionResponse>() {
                    @Override
                    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                        ActionResponse ar=response.body();

                        if(!isRunning){
                            return;
                        }

                        ActionResponseHandler actionResponseHandler=ActionResponseHandler.getInstance();
                        // Same error handling as the cancel path: no body goes to onFailure, an
                        // error code goes to the handler with the shipping-description error text.
                        if(actionResponseHandler.isActionError(ar)){
                            if(ar==null){
                                onFailure(call, new Throwable("null body"));
                                return;
                            }
                            actionResponseHandler.handleError(ar.getErrorCode(),getResources().getString(R.string.addShippingDescriptionError));
                            return;
                        }

                        // mark the order as shipped, then reload the detail fragment
                        order.setStage("wait_receive");

                        // The order-list update below runs at once, while this reload waits 700 ms
                        // on the main looper.
                        new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // delayed reload
                                OrderDetailPopupFragment fragment=((OrderDetailPopupFragment)getSupportFragmentManager().findFragmentByTag(ORDER_DETAIL_TAG));
                                if(fragment!=null){
                                    fragment.reload();
                                }
                            }
                        },700);

                        // change values in the order list.
                        ShopManager.getInstance().changeValueOfOrderList(order);

                    }

                    @Override
                    public void onFailure(Call<ActionResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                        if(!isRunning){
                            return;
                        }
                        // Redrawing the shipping part is the only UI response to a failed ship
                        // call. No toast is shown.
                        OrderDetailPopupFragment fragment=((OrderDetailPopupFragment)getSupportFragmentManager().findFragmentByTag(ORDER_DETAIL_TAG));
                        if(fragment!=null){
                            fragment.updateOrderDetailShippingPart();
                        }
                    }
                });
            }
        });

    }

    @Subscribe
    public void editNoteEvent(EditNoteEvent event){
        showToolbar();
        if(event.noteType==EditNoteEvent.ORDER_NOTE){
            // The shown order's note: detailEventReceive may have put another order over this one.
            String shownOrderId = ((OrderDetailPopupFragment) getSupportFragmentManager().findFragmentById(R.id.contentContainer)).getOrderId();
            getSupportActionBar().show();
            // The note editor replaces the detail fragment on the back stack, so Back returns to
            // the order it was opened from.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.bottom_in,0,0,R.anim.top_out)
                    .replace(R.id.contentContainer,EditOrderNotePopupFragment.newInstance(shownOrderId))
                    .addToBackStack(null)
                    .commit();
        }else if(event.noteType==EditNoteEvent.PAYMENT_NOTE){

            // The payment-note editor is opened in the same way, with the shown order's id as its
            // second argument.
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .setCustomAnimations(R.anim.bottom_in,0,0,R.anim.top_out)
                    .replace(R.id.contentContainer,EditPaymentNotePopupFragment.newInstance("",((OrderDetailPopupFragment) getSupportFragmentManager().findFragmentById(R.id.contentContainer)).getOrderId()))
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * The order the preset list prints: the one shown when printing was asked for.
     */
    String printOrderId;

    @Subscribe
    public void PrintSheetEvent(PrintSheetEvent event) {
        printOrderId = event.orderID;
        showToolbar();
        getSupportActionBar().setTitle("เลือก Preset");
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .setCustomAnimations(R.anim.bottom_in,0,0,R.anim.top_out)
                .replace(R.id.contentContainer,PrintSheetFragment.newInstance(event.orderID))
                .addToBackStack(null)
                .commit();

    }

    @Subscribe
    public void PrintSheetConfirmEventReceive(PrintSheetConfirmEvent event) {

        // Requests the sheet for the order being printed with the chosen preset, then hands a
        // print adapter to the system print dialog.
        final String orderId = printOrderId;
        // Requests the sheet for the stored order and the chosen preset, with no passcode check
        // before it.
        ShopManager.getInstance().getService().printSheet(ShopManager.getInstance().getShop().getShopApiDomain(), orderId, event.presetID).enqueue(new Callback<PrintSheetResponse>() {
            @Override
            public void onResponse(Call<PrintSheetResponse> call, Response<PrintSheetResponse> response) {
                // The body is only read later, inside onWrite on a background thread.
                PrintSheetResponse psResponse = response.body();
                // The adapter is created only after the server answers, and the system print
                // dialog then drives onLayout and onWrite.
                PrintDocumentAdapter printDocumentAdapter = new PrintDocumentAdapter() {

                    @Override
                    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                         CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle bundle) {
                        // A layout request cancelled before it is handled is reported as
                        // cancelled, and no document info is built.
                        if (cancellationSignal.isCanceled()) {
                            callback.onLayoutCancelled();
                            return;
                        }

                        // No page count is set, so the document reports an unknown page count. The
                        // true flag tells the framework the layout changed.
                        PrintDocumentInfo printDocumentInfo = new PrintDocumentInfo.Builder(orderId)
                                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                        callback.onLayoutFinished(printDocumentInfo, true);
                    }
                    @Override
                    public void onWrite(PageRange[] pageRanges, final ParcelFileDescriptor destination,
                                        CancellationSignal cancellationSignal, final WriteResultCallback callback) {
                        // download the sheet pdf and copy it into the print destination
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                InputStream input = null;
                                OutputStream output = null;
                                try {
                                    String pdfUrl = psResponse.getRevision().getPdfURL();
                                    // A URL that is not https is rejected before any connection. A
                                    // malformed URL throws MalformedURLException, and the general
                                    // catch reports that as the write failure.
                                    if (!"https".equalsIgnoreCase(new URL(pdfUrl).getProtocol())) {
                                        throw new IOException("pdf url is not https");
                                    }
                                    // The session cookie, device id and account_version are added
                                    // as query parameters to the pdf URL.
                                    String url = pdfUrl + "?&lnwaccs=" + SessionInfo.getInstance().getSession().getCookie() + "&device_id=" + ShopmanagerApplication.getStaticDeviceID() + "&account_version=1957";
                                    input = new URL(url).openStream();
                                    output = new FileOutputStream(destination.getFileDescriptor());
                                    // Copies in 1 KB chunks until read returns -1 at end of
                                    // stream.
                                    byte[] buf = new byte[1024];
                                    int bytesRead;
                                    while ((bytesRead = input.read(buf)) > 0) {
                                        output.write(buf, 0, bytesRead);
                                    }
                                    // All pages are reported written, because the document never
                                    // declared its page count.
                                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                                } catch (FileNotFoundException ee) {
                                    Log.e("shopmanager", "onWrite: pdf not found");
                                    callback.onWriteFailed("pdf not found");
                                } catch (Exception e) {
                                    // Any other failure, including a missing body or revision, is
                                    // reported with the exception's simple class name.
                                    Log.e("shopmanager", "onWrite: general exception " + e.getClass().getSimpleName());
                                    callback.onWriteFailed(e.getClass().getSimpleName());
                                } finally {
                                    // Both streams are closed in finally whatever happened. A
                                    // close failure is only printed, and the write result already
                                    // sent stays as it was.
                                    try {
                                        if (input != null)
                                            input.close();
                                        if (output != null)
                                            output.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                };

                // The job is named by the order id, and the null attributes leave paper and layout
                // choices to the print dialog.
                PrintManager printManager = (PrintManager) getSystemService(PRINT_SERVICE);
                String jobName = orderId;
                printManager.print(jobName, printDocumentAdapter, null);
            }

            @Override
            public void onFailure(Call<PrintSheetResponse> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                // Only failures check isRunning; onResponse opens the print dialog without that
                // check.
                if(!isRunning){
                    return;
                }
                Toast.makeText(getApplication(),getResources().getString(R.string.data_retreive_error),Toast.LENGTH_SHORT).show();

            }
        });


    }

    @Subscribe
    public void gotoPaymentEventReceive(GotoPaymentEvent event){
        Intent i=new Intent(this,PaymentDetailActivity.class);
        i.putExtra("ACTIVITY_SOURCE",getNextSource());
        i.putExtra("PAYMENT_ID",event.getPaymentId());
        startActivity(i);
    }

    @Subscribe
    public void goToOrderPersonInfoEventReceive(GoToOrderPersonInfoEvent event){
        Intent i=new Intent(this, CustomerDetailActivity.class);
        i.putExtra("ACTIVITY_SOURCE",getNextSource());
        i.putExtra("CUSTOMER_ID",event.getUserId());

        startActivity(i);

    }

    @Subscribe
    public void paymentActionReceive(final PaymentActionEvent event){
        switch(event.getEventType()){
            case PaymentActionEvent.ACCEPT_PAYMENT:
                ShopManager.getInstance().acceptPayment(event.getPayment().getId(),this, new Runnable() {
                    @Override
                    public void run() {
                        OrderDetailPopupFragment fragment=((OrderDetailPopupFragment)getSupportFragmentManager().findFragmentByTag(ORDER_DETAIL_TAG));
                        if(fragment!=null){
                            fragment.reload();
                        }
                    }
                });
                break;
            case PaymentActionEvent.REJECT_PAYMENT:
                PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                    @Override
                    public void doService() {
                        ShopManager.getInstance().getService().rejectPayment(ShopManager.getInstance().getShop().getShopApiDomain(),event.getPayment().getId()).enqueue(new Callback<ActionResponse>() {
                            @Override
                            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {

                                ActionResponse ar=response.body();

                                ActionResponseHandler actionResponseHandler=ActionResponseHandler.getInstance();
                                // isRunning is checked only on this error path, and a missing body
                                // is passed to onFailure as with the other actions.
                                if(actionResponseHandler.isActionError(ar)){
                                    if(!isRunning){
                                        return;
                                    }
                                    if(ar==null){
                                        onFailure(call, new Throwable("null body"));
                                        return;
                                    }
                                    actionResponseHandler.handleError(ar.getErrorCode(),getResources().getString(R.string.reject_dialog_error));
                                    return;
                                }
                                // On success the confirmation toast is shown and the tagged
                                // fragment reloads, if it is still present.
                                Toast.makeText(getApplication(),getResources().getString(R.string.reject_dialog_complete),Toast.LENGTH_SHORT).show();
                                OrderDetailPopupFragment fragment=((OrderDetailPopupFragment)getSupportFragmentManager().findFragmentByTag(ORDER_DETAIL_TAG));
                                if(fragment!=null){
                                    fragment.reload();
                                }
                            }
                            @Override
                            public void onFailure(Call<ActionResponse> call, Throwable t) {
                                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                                if(!isRunning){
                                    return;
                                }
                                Toast.makeText(getApplication(),getResources().getString(R.string.reject_dialog_error),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void openImageFullScreen(ViewImageEvent event){
        Intent openFullImage=new Intent(getActivity(), FullViewImageActivity.class);
        openFullImage.putExtra("image_path", event.getPath());
        openFullImage.putExtra("image_name", event.getName());
        openFullImage.putExtra("image_extra","fit_screen");
        startActivityForResult(openFullImage,ShopManager.FULL_IMAGE_ACTIVITY_REQUEST);
    }

    @Subscribe
    public void onBackEventReceive(BackEvent event){
        // Bus-driven back is handled exactly like the hardware back button.
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // super runs first, so any back-stack pop has already happened when checkStageChanged runs
        // on the tagged fragment.
        super.onBackPressed();
        OrderDetailPopupFragment fragment=((OrderDetailPopupFragment)getSupportFragmentManager().findFragmentByTag(ORDER_DETAIL_TAG));
        if(fragment!=null){
            fragment.checkStageChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe
    @Override
    public void onSetToolbarEventReceive(SetToolbarTitleEvent event) {
        super.onSetToolbarEventReceive(event);

    }

    /**
     * Fetches the order again behind the passcode check and stores it, with its converted shipping
     * providers, in ShopManager. The tagged fragment reloads only if it is visible, so a fragment
     * hidden behind a note or preset screen is left as it is.
     */
    private void updateOrder(final Order order){
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                ShopManager.getInstance().getService().getOrderDetail(ShopManager.getInstance().getShop().getShopApiDomain(), order.getId()).enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                        OrderResponse body=response.body();
                        if(!isRunning){
                            return;
                        }
                        ActionResponseHandler actionResponseHandler=ActionResponseHandler.getInstance();
                        // A missing body is passed to onFailure, and error results go to the
                        // handler's body-based error overload.
                        if(actionResponseHandler.isActionError(body)){
                            if(body==null){
                                onFailure(call, new Throwable("null body"));
                            }
                            actionResponseHandler.handleError(body);
                            return;
                        }
                        ShopManager.getInstance().updateOrder(body.getOrder(),body.getConvertedShippingProviders());
                        OrderDetailPopupFragment fragment=(OrderDetailPopupFragment)getSupportFragmentManager().findFragmentByTag(ORDER_DETAIL_TAG);
                        if(fragment !=null && fragment.isVisible()){
                            fragment.reload();
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                        if(!isRunning){
                            return;
                        }
                        // The toast shows the throwable's message, so failures routed from
                        // onResponse show "null body".
                        Toast.makeText(getApplication(),getResources().getString(R.string.data_retreive_error)+"("+t.getMessage()+")",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        // Resets the title on each resume, replacing titles set by events such as the preset
        // screen's, with two spaces before the padded id.
        getSupportActionBar().setTitle(getString(R.string.order_id_h)+"  "+ StringUtil.getZeroLpad(orderId));
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the full-image request clears the stack. Each entry is popped at once until none
        // remain, leaving the first detail fragment shown.
        if(requestCode==ShopManager.FULL_IMAGE_ACTIVITY_REQUEST){
            while(getSupportFragmentManager().getBackStackEntryCount()>0){
                getSupportFragmentManager().popBackStackImmediate();
            }
        }
    }




}
