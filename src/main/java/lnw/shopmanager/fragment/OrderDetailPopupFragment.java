/*
 * Shows one order in a popup screen and lets the seller act on it. loadData fetches the order,
 * first fetching the shop when none is cached, and loadOrderCallBack stores the reply in the order
 * field and in ShopManager. updateOrderDetail then fills the header, order, products, receiver,
 * tax, payment and shipping sections from that field, one helper per section. Most user actions
 * are posted as events on MainBus rather than handled here, while track-code removal and the
 * unconfirmed-payment list call the service directly. The static reloadFlag lets other code ask
 * for a fresh load at the next onResume, and the static retry counters cap repeated failed loads.
 */
package lnw.shopmanager.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.dao.ShopAndServices;
import lnw.lnwaccount.dao.ShopService;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.lnwaccount.manager.SessionInfo;
import lnw.shopmanager.R;
import lnw.shopmanager.ShopmanagerApplication;
import lnw.shopmanager.activity.BasePopupActivity;
import lnw.shopmanager.activity.FullViewImageActivity;
import lnw.shopmanager.activity.OrderDetailActivity;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.dao.Payment;
import lnw.shopmanager.dao.PaymentCollectionResponse;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.Receipt;
import lnw.shopmanager.dao.Sender;
import lnw.shopmanager.dao.TrackCode;
import lnw.shopmanager.dao.filter.PaymentFilter;
import lnw.shopmanager.event.EditNoteEvent;
import lnw.shopmanager.event.GoToOrderPersonInfoEvent;
import lnw.shopmanager.event.GotoPaymentEvent;
import lnw.shopmanager.event.GotoProductDetailEvent;
import lnw.shopmanager.event.OrderActionEvent;
import lnw.shopmanager.event.PrintSheetEvent;
import lnw.shopmanager.event.SetToolbarTitleEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.utils.UIUtil;
import lnw.shopmanager.view.OrderRowView;
import lnw.shopmanager.view.PaymentRowView;
import lnw.shopmanager.view.PriceSummaryView;
import lnw.shopmanager.view.ProductRowView;
import lnw.shopmanager.view.RoundRectImageView;
import lnw.shopmanager.view.TrackcodeView;

import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses swipeRefreshLayout, openProgressBar and closeProgressBar from its supertypes alongside the
 * views injected below.
 */
public class OrderDetailPopupFragment extends BasePopupFragment implements LoadingProgressBar{
    /**
     * Static, so it is shared by every instance. Each failed order load adds one. Failures one to
     * four call loadData again, and the fifth resets the count to zero without retrying, so a run
     * of failures makes five attempts in all.
     */
    static int retryCount;
    /**
     * Public and static so other screens can ask for a refresh through setReloadFlag. onResume
     * reloads while it is true, and both onCreate and loadData clear it.
     */
    public static boolean reloadFlag = false;
    /**
     * Same retry scheme as retryCount, but for the unconfirmed-payment list: at most five attempts
     * in a row. It is reset to zero after any reply that has a body.
     */
    static int retryloadUnconfirmCount;

    /**
     * Taken from the ORDER_STAGE argument. The value "waiting" stops onCreate from loading, and
     * loadData turns it into "loaded" once a load starts.
     */
    String orderStatus;

    @InjectView(R.id.tvShopName)
    TextView tvShopName;

    @InjectView(R.id.ivStatusIcon)
    ImageView ivStatusIcon;

    @InjectView(R.id.tvStatus)
    TextView tvStatus;

    @InjectView(R.id.tvOrderTime)
    TextView tvOrderTime;

    @InjectView(R.id.tvOrderExpireTimeExact)
    TextView tvOrderExpireTimeExact;

    @InjectView(R.id.tvOrderTimeExact)
    TextView tvOrderTimeExact;

    @InjectView(R.id.tvCustomerName)
    TextView tvCustomerName;

    @InjectView(R.id.tvCustomerEmail)
    TextView tvCustomerEmail;

    @InjectView(R.id.ivChannel)
    ImageView ivChannel;

    @InjectView(R.id.tvChannel)
    TextView tvChannel;

    @InjectView(R.id.tvShippingType)
    TextView tvShippingType;

    @InjectView(R.id.tvCustomerComment)
    TextView tvCustomerComment;

    @InjectView(R.id.tvSecretNote)
    TextView tvSecretNote;

    @InjectView(R.id.layoutSecretNote)
    LinearLayout layoutSecretNote;

    @InjectView(R.id.layoutSecretNoteLine)
    LinearLayout layoutSecretNoteLine;

    @InjectView(R.id.btnAddSecretNote)
    FrameLayout btnAddSecretNote;

    @InjectView(R.id.tvQuantityAll)
    TextView tvQuantityAll;

    @InjectView(R.id.layoutProducts)
    LinearLayout layoutProducts;

    @InjectView(R.id.tvReceiverName)
    TextView tvReceiverName;

    @InjectView(R.id.tvReceiverEmail)
    TextView tvReceiverEmail;

    @InjectView(R.id.tvReceiverTel)
    TextView tvReceiverTel;

    @InjectView(R.id.tvReceiverAddr)
    TextView tvReceiverAddr;


    @InjectView(R.id.layoutShipping)
    LinearLayout layoutShipping;

    @InjectView(R.id.tvShippingBtnTxt)
    TextView tvShippingBtnTxt;

    @InjectView(R.id.tvShippingBtnTxt3)
    TextView tvShippingBtnTxt3;

    @InjectView(R.id.shippingButton)
    TextView shippingButton;

    @InjectView(R.id.tvShippingCode)
    TextView tvShippingCode;

    @InjectView(R.id.shippingCommentBox)
    LinearLayout shippingCommentBox;

    @InjectView(R.id.tvShippingComment)
    TextView tvShippingComment;

    @InjectView(R.id.tvShippingDate)
    TextView tvShippingDate;

    @InjectView(R.id.tvShippingDateExact)
    TextView tvShippingDateExact;

    @InjectView(R.id.tvSentType)
    TextView tvSentType;

    @InjectView(R.id.lbSentType)
    TextView lbSentType;

    @InjectView(R.id.layoutNewShipBtn)
    LinearLayout layoutNewShipBtn;

    @InjectView(R.id.layoutCustomer)
    LinearLayout layoutCustomer;

    @InjectView(R.id.layoutDetailFromCustomer)
    LinearLayout layoutDetailFromCustomer;

    @InjectView(R.id.icGoToCustomer)
    ImageView icGoToCustomer;

    @InjectView(R.id.civCustomer)
    CircleImageView civCustomer;

    @InjectView(R.id.ivShopAvatar)
    RoundRectImageView ivShopAvatar;

    @InjectView(R.id.btnInformPayment)
    FrameLayout btnInformPayment;

    @InjectView(R.id.btnCancelOrder)
    FrameLayout btnCancelOrder;

    @InjectView(R.id.layoutPaymentAll)
    LinearLayout layoutPaymentAll;

    @InjectView(R.id.tvPID)
    TextView tvPID;

    @InjectView(R.id.tvOIDofPID)
    TextView tvOIDofPID;

    @InjectView(R.id.tvPaymentDate)
    TextView tvPaymentDate;

    @InjectView(R.id.tvPaymentDateExact)
    TextView tvPaymentDateExact;

    @InjectView(R.id.tvSecretPaymentNote)
    TextView tvSecretPaymentNote;

    @InjectView(R.id.tvCustomerPaymentComment)
    TextView tvCustomerPaymentComment;

    @InjectView(R.id.layoutBankPay)
    RelativeLayout layoutBankPay;

    @InjectView(R.id.layoutOtherPay)
    RelativeLayout layoutOtherPay;

    @InjectView(R.id.ivBankIcon)
    ImageView ivBankIcon;

    @InjectView(R.id.tvBankName)
    TextView tvBankName;

    @InjectView(R.id.tvBankAccountNo)
    TextView tvBankAccountNo;

    @InjectView(R.id.tvOtherGatewayName)
    TextView tvOtherGatewayName;

    @InjectView(R.id.tvGatewayMail)
    TextView tvGatewayMail;

    @InjectView(R.id.layoutPaymentComment)
    LinearLayout layoutPaymentComment;

    @InjectView(R.id.layoutPaymentSecretNote)
    LinearLayout layoutPaymentSecretNote;

    @InjectView(R.id.btnViewPaymentDetail)
    Button btnViewPaymentDetail;

    @InjectView(R.id.layoutEmail)
    LinearLayout layoutEmail;

    @InjectView(R.id.layoutTel)
    LinearLayout layoutTel;

    @InjectView(R.id.layoutAddress)
    LinearLayout layoutAddress;

    @InjectView(R.id.btnSendShipping2)
    FrameLayout btnSendShipping2;

    @InjectView(R.id.btnSendShipping3)
    FrameLayout btnSendShipping3;

    @InjectView(R.id.layoutTrackCodeLine)
    RelativeLayout layoutTrackCodeLine;

    @InjectView(R.id.btnCopyTrackCode)
    TextView btnCopyTrackCode;

    @InjectView(R.id.tvNoPayment)
    TextView tvNoPayment;


    @InjectView(R.id.layoutLnwPayZeroState)
    LinearLayout layoutLnwPayZeroState;

    @InjectView(R.id.tvZeroPayment)
    TextView tvZeroPayment;

    @InjectView(R.id.tvNoPaymentSub)
    TextView tvNoPaymentSub;


    @InjectView(R.id.layoutWaitConfirmPayment)
    LinearLayout layoutWaitConfirmPayment;

    @InjectView(R.id.layoutLnwPayInfo)
    LinearLayout layoutLnwPayInfo;

    @InjectView(R.id.tvLnwPayDate)
    TextView tvLnwPayDate;

    @InjectView(R.id.tvLnwPayDateExact)
    TextView tvLnwPayDateExact;

    @InjectView(R.id.layoutLnwPayComment)
    LinearLayout layoutLnwPayComment;

    @InjectView(R.id.tvLnwPayComment)
    TextView tvLnwPayComment;


    @InjectView(R.id.printButton)
    RelativeLayout printButton;

    @InjectView(R.id.printBox)
    LinearLayout printBox;

    //-- receiver section
    @InjectView(R.id.receiverTitle)
    TextView receiverTitle;

    @InjectView(R.id.senderBox)
    LinearLayout senderBox;

    @InjectView(R.id.dealerSelectedAddress)
    TextView dealerSelectedAddress;
    @InjectView(R.id.dealerSelectedAddressTitle)
    TextView dealerSelectedAddressTitle;
    @InjectView(R.id.dealerSender)
    TextView dealerSender;
    @InjectView(R.id.dealerSenderTitle)
    TextView dealerSenderTitle;
    @InjectView(R.id.dealerAddress)
    TextView dealerAddress;
    @InjectView(R.id.dealerAddressTitle)
    TextView dealerAddressTitle;
    @InjectView(R.id.dealerPostCode)
    TextView dealerPostCode;
    @InjectView(R.id.dealerPostCodeTitle)
    TextView dealerPostCodeTitle;
    @InjectView(R.id.dealerTel)
    TextView dealerTel;
    @InjectView(R.id.dealerTelTitle)
    TextView dealerTelTitle;
    @InjectView(R.id.dealerTitle)
    TextView dealerTitle;
    @InjectView(R.id.receiverCopy)
    TextView receiverCopy;

    @InjectView(R.id.captureIcon)
    ImageView captureIcon;


    @InjectView(R.id.toggleCCBoxV1)
    Button toggleCCBoxV1;

    @InjectView(R.id.receiverBox)
    ViewGroup receiverBox;
    @InjectView(R.id.cartLinkBox)
    ViewGroup cartLinkBox;
    @InjectView(R.id.ccBoxV1)
    ViewGroup ccBoxV1;
    @InjectView(R.id.ccBoxV2)
    ViewGroup ccBoxV2;
    //-- tax receipt section
    @InjectView(R.id.taxReceiptBox)
    LinearLayout taxReceiptBox;
    @InjectView(R.id.taxName)
    TextView taxName;
    @InjectView(R.id.taxAddress)
    TextView taxAddress;
    @InjectView(R.id.taxNumber)
    TextView taxNumber;

    @InjectView(R.id.paymentBillFrame1)
    RelativeLayout paymentBillFrame1;

    @InjectView(R.id.paymentBillFrame2)
    RelativeLayout paymentBillFrame2;

    @InjectView(R.id.paymentBillSpace)
    View paymentBillSpace;

    @InjectView(R.id.layoutPayment)
    RelativeLayout layoutPayment;

    @InjectView(R.id.layoutPaymentStatus)
    LinearLayout layoutPaymentStatus;

    /**
     * Set once from the ORDER_ID argument and used in every request, in the toolbar title and in
     * the fallback share URL.
     */
    String orderId;
    /**
     * Null until the first successful load. The update methods read it without a null check, so
     * they may only run after it is set.
     */
    Order order;
    /**
     * Index of the track-code row last long-pressed, kept in a field so the dialog's click handler
     * can pass it to openTrackingURL later.
     */
    Integer currentTrackCode;
    boolean isStatusChanged;
    /**
     * checkStageChanged compares the order's current stage against this value.
     */
    String initialStage; //set once, from the first loaded order
    JsonObject shippingProviders;
    boolean configChange = false;


    /**
     * The pattern gives day, short month name, two-digit year and 24-hour time with seconds,
     * formatted for the Thai locale.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy HH:mm:ss",new Locale("th"));
    public OrderDetailPopupFragment() {
        super();
    }
    /**
     * The stage key is added only when orderStage is non-null, so onCreate then reads null for it
     * and loads right away.
     */
    public static OrderDetailPopupFragment newInstance(String orderID, String orderStage) {
        OrderDetailPopupFragment f = new OrderDetailPopupFragment();

        Bundle args = new Bundle();
        args.putString("ORDER_ID", orderID);
        if(orderStage != null){
            args.putString("ORDER_STAGE", orderStage);
        }


        f.setArguments(args);
        return f;
    }
    /**
     * Starts the load here, before any view exists, so the reply may arrive before or after
     * onViewCreated; both paths end in updateOrderDetail. getArguments must be non-null, which
     * holds when the fragment is built through newInstance.
     */
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        final Bundle extras = getArguments();
        setHasOptionsMenu(true);

        orderId = extras.getString("ORDER_ID");
        orderStatus = extras.getString("ORDER_STAGE");

        // A "waiting" stage defers the load until reload() is called, or until onResume finds
        // reloadFlag set.
        if(orderStatus == null || !orderStatus.contentEquals("waiting")){
            loadData();
        }
        reloadFlag = false;

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {//Called to have the fragment instantiate its user interface view.
        // The inflated layout holds every view injected above, and initInstances must bind them
        // before anything reads those fields.
        View rootView = inflater.inflate( R.layout.order_detail, container, false );
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // If the reply arrived while no view existed yet, render it now. Otherwise show the
        // progress bar until loadOrderCallBack closes it.
        if(order !=null){
            updateOrderDetail();
        }else{
            openProgressBar();
        }

    }


    /**
     * Hands the work to PasscodeFilter.checkAndRequestService as a ServiceCall whose doService
     * makes the requests. With a cached shop and services, the order request goes out at once.
     * Otherwise it is chained after a shop request, because the order URL needs the shop's API
     * domain. Both routes end in loadOrderCallBack.
     */
    void loadData() {
        if(orderStatus != null && orderStatus.contentEquals("waiting")){
            orderStatus = "loaded";
        }
        reloadFlag = false;
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                //-- need to ensure shop's data exist
                boolean loadOrderFlag = true;
                // When the host is not an OrderDetailActivity, this branch makes no request and
                // loadOrderFlag stays false, so nothing is loaded on that call.
                if(ShopManager.getInstance().getShop() == null  || ShopManager.getInstance().getShop().getServices() == null){
                    Log.d("manager","load shop before load order");
                    loadOrderFlag = false;

                    if(getActivity() instanceof OrderDetailActivity){
                        String shopId = ((OrderDetailActivity)getActivity()).shopId;
                        // The activity's shopId takes priority. Only when it is null is the cached
                        // shop's ID used, and that ID is written back so later loads find it on
                        // the activity.
                        if(shopId == null && ShopManager.getInstance().getShop() != null){
                            shopId = ShopManager.getInstance().getShop().getShopID();
                            ((OrderDetailActivity)getActivity()).shopId = shopId;
                        }
                        ShopManager.getInstance().getService()
                                .getManageShop(shopId)
                                .enqueue(new Callback<ShopAndServices>() {
                                    @Override
                                    public void onResponse(Call<ShopAndServices> call, Response<ShopAndServices> response) {
                                        // A reply without a shop goes to onFailure, which only
                                        // logs it; no retry follows on this path.
                                        if (response.body() == null || response.body().getShop() == null) {
                                            onFailure(call, new Throwable("no shop in the reply"));
                                            return;
                                        }
                                        final Shop shop = response.body().getShop();
                                        // The shop must be stored before the order request below,
                                        // because that request reads the API domain from
                                        // ShopManager.
                                        ShopManager.getInstance().setShop(shop);
                                        // Keeps the profile's shop list in step with the fresh
                                        // shop, but only when the profile already holds at least
                                        // one shop.
                                        if(ProfileManager.getInstance() != null && ProfileManager.getInstance().getProfile() != null){
                                            List<Shop> MyShops = ProfileManager.getInstance().getProfile().getMyShops();
                                            if(MyShops != null && MyShops.size() > 0){
                                                Log.d("manager","update profile shop list");
                                                ProfileManager.getInstance().getProfile().updateShop(shop);
                                            }
                                        }
                                        Log.d("manager","load order after load shop");
                                        ShopManager.getInstance().getService().getOrderDetail(ShopManager.getInstance().getShop().getShopApiDomain(),orderId).enqueue(loadOrderCallBack);

                                    }

                                    @Override
                                    public void onFailure(Call<ShopAndServices> call, Throwable t) {
                                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                                    }
                                });
                    }

                }
                if(loadOrderFlag) {
                    // The progress bar covers only the first load. A refresh of an order already
                    // on screen keeps the content visible and shows just the swipe indicator.
                    if(order == null) {
                        openProgressBar();
                    }
                    ShopManager.getInstance().getService().getOrderDetail(ShopManager.getInstance().getShop().getShopApiDomain(),orderId).enqueue(loadOrderCallBack);
                }
            }
        });
    }
    /**
     * Built when the fragment is constructed, so every load shares this one callback and its
     * FragmentCallback wrapper, whichever route loadData took.
     */
    private FragmentCallback loadOrderCallBack = new FragmentCallback(OrderDetailPopupFragment.this, new Callback<OrderResponse>() {
        @Override
        public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
            final OrderResponse orderResponse = response.body();
            if(orderResponse == null) {
                onFailure(call, new Throwable("null body"));
            }else {
                // UI work is posted to the main thread, and getActivity() must still be non-null
                // when the reply arrives.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        swipeRefreshLayout.setRefreshing(false);
                        try{

                            ActionResponseHandler handler = ActionResponseHandler.getInstance();
                            if (!handler.isActionError(orderResponse)) {
                                // Marks the order as read, then hands it with the converted
                                // shipping providers to ShopManager's cached copy.
                                orderResponse.getOrder().setReadFlag(1);
                                ShopManager.getInstance().updateOrder(orderResponse.getOrder(),orderResponse.getConvertedShippingProviders());
                                // initialStage is set before order, so initialStage is non-null
                                // whenever order is; checkStageChanged depends on that.
                                if(initialStage == null) {
                                    initialStage = orderResponse.getOrder().getStage();
                                }
                                order = orderResponse.getOrder();
                                // An INFORM_NOW extra on the host's intent opens the
                                // payment-inform action once. Removing the extra stops later
                                // reloads from firing it again.
                                if(getActivity().getIntent().getStringExtra("INFORM_NOW") != null){
                                    MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.INFORM_ORDER, order));
                                    getActivity().getIntent().removeExtra("INFORM_NOW");
                                }
                                // If the view is not showing yet, onViewCreated renders the stored
                                // order later instead.
                                if(isVisible()) {
                                    updateOrderDetail();
                                }
                                // Runs after order is set because the title icon depends on the
                                // order's payment flags.
                                initActionBar();
                            } else {
                                // A handled error returns early, but the finally block still
                                // closes the progress bar. Any exception thrown while rendering is
                                // printed, and the progress bar closes the same way.
                                handler.handleError(orderResponse);
                                return;
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }finally {
                            closeProgressBar();
                        }
                    }
                });

            }
        }
        @Override
        public void onFailure(Call<OrderResponse> call, Throwable t) {
            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
            closeProgressBar();
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.data_retreive_error), Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            retryCount++;
            if(retryCount < 5) {
                loadData();
            } else {
                retryCount = 0;
            }
        }
    });

    private void initInstances(View rootView) {
        super.initInstance(rootView);
        ButterKnife.inject(this, rootView);
        UIUtil.initSwipeLayout(swipeRefreshLayout,getActivity());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        // Each of these text views copies its own text on click through
        // UIUtil.setClickToClipBoard.
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShopName);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvStatus);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvOrderTime);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvOrderTimeExact);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvOrderExpireTimeExact);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvCustomerName);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvCustomerEmail);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvChannel);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShippingType);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvCustomerComment);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvSecretNote);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvQuantityAll);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvReceiverName);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvReceiverEmail);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvReceiverTel);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvReceiverAddr);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShippingDate);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShippingDateExact);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvSentType);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShippingCode);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShippingComment);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), taxName);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), taxAddress);
        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), taxNumber);

        // No shop is cached yet when loadData is still loading it.
        Shop shop = ShopManager.getInstance().getShop();
        ShopService shopService = shop == null ? null : shop.getServices();
        // The print box appears only when the shop's print-sheet service has "is_enabled" equal to
        // 1. This is decided once, when the view is created, so a shop that loadData fetches later
        // only shows the box when the view is created again.
        if(shopService != null && shopService.getPrintSheetService() != null &&  shopService.getPrintSheetService().has("is_enabled") && shopService.getPrintSheetService().get("is_enabled").getAsInt() == 1){
            printBox.setVisibility(View.VISIBLE);
            printButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the current shop and this order ID as a PrintSheetEvent for a bus
                    // subscriber to handle.
                    MainBus.getInstance().post(new PrintSheetEvent(ShopManager.getInstance().getShop(),orderId));
                }
            });
        }else{
            printBox.setVisibility(View.GONE);
        }
    }

    /**
     * Needs order set and a shop cached in ShopManager. It sets the header and the capture button,
     * runs the six section updaters, then wires the bill frames and the online-bill boxes. It runs
     * again after each reload, so the listeners are attached afresh every time.
     */
    private void updateOrderDetail() {
        ivStatusIcon.setImageResource(order.getStageImage());
        tvStatus.setText(order.getStageDesc());
        tvStatus.setTextColor(ContextCompat.getColor(getContext(), order.getStageColor()));
        ImageLoader.getInstance().displayImage(ShopManager.getInstance().getShop().getShopAvatar(), ivShopAvatar);
        tvShopName.setText(ShopManager.getInstance().getShop().getShopName());

        // Captures the whole order content as a PNG and shares it. The scroll view's first child
        // is drawn into a bitmap of its full size, written to images/capture_image.png in the
        // cache directory, and offered to other apps through a FileProvider URI.
        captureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NestedScrollView scrollView = (NestedScrollView) getActivity().findViewById(R.id.order_nscroll);
                View view = scrollView.getChildAt(0); //content of the nested scroll view
                Bitmap bitmap;

                // Sized to the content view rather than the screen, so parts scrolled out of sight
                // are included in the image.
                bitmap = Bitmap.createBitmap(view.getWidth(),
                        view.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);
                Drawable backgroundDrawable = view.getBackground();
                // Paints the view's background first, or white when it has none, so the PNG is not
                // transparent behind the content.
                if (backgroundDrawable != null) {
                    backgroundDrawable.draw(canvas);
                } else {
                    canvas.drawColor(Color.WHITE);
                }
                view.draw(canvas);

                try {
                    File imagePath = new File(getActivity().getCacheDir(), "images");
                    // mkdirs creates the images folder on first use. The fixed file name means
                    // each capture overwrites the previous one.
                    imagePath.mkdirs();
                    FileOutputStream fos;

                    fos = new FileOutputStream(imagePath + "/" + "capture_image" + ".png");

                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "มีปัญหาด้านการบันทึกภาพ\nกรุณาตรวจสอบการให้อนุญาติการเข้าถึงไฟล์", Toast.LENGTH_SHORT).show();
                }

                File imagePath = new File(getActivity().getCacheDir(), "images");
                File newFile = new File(imagePath, "capture_image"+".png");
                // The authority is the package name plus ".provider", which must match the
                // FileProvider declared for the app. The read-permission flag lets the receiving
                // app open the file.
                Uri contentUri = FileProvider.getUriForFile(getActivity(),
                        getActivity().getApplicationContext().getPackageName() + ".provider",
                        newFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent
                        .putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/png");
                startActivity(shareIntent);

            }
        });

        updateOrderDetailOrderPart();
        updateOrderDetailProductsPart();
        updateOrderDetailReceiverPart();
        updateOrderTaxReceipt();
        updateOrderDetailPaymentPart();
        updateOrderDetailShippingPart();


        // The two bill frames get click handlers only when the order has lnwpay links.
        if(order.getLnwpayLinks()!=null){
            paymentBillFrame1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With getLnwpayLite() equal to 1, the inform-payment action is posted on the
                    // bus. Otherwise a browser opens the inform-payment page, with the shop ID,
                    // order ID, session cookie and device ID in the query.
                    if(order.getLnwpayLite() == 1 ){
                        MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.INFORM_ORDER, order));

                    }else {
                        String PAY_URL = "https://www.lnwpay.com/inform_payment?sid=" + ShopManager.getInstance().getShop().getShopID() +
                                "&oid=" + orderId +
                                "&lnwaccs="+ SessionInfo.getInstance().getSession().getCookie()
                                +"&device_id=" + ShopmanagerApplication.getStaticDeviceID() +
                                "&account_version=1957";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAY_URL));
                        startActivity(intent);
                    }
                }
            });

            // Shows the toolbar and swaps in SelectPaymentLinkFragment with the order ID and the
            // price formatted by the number_format string. Adding the transaction to the back
            // stack lets Back return here.
            paymentBillFrame2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BasePopupActivity) (getActivity())).showToolbar();

                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out).replace(R.id.contentContainer,
                            SelectPaymentLinkFragment.newInstance(null,orderId,
                                    StringUtil.customFormat(getResources().getString(R.string.number_format), order.getPrice())),
                            SelectPaymentLinkFragment.class.toString()).addToBackStack(null).commit();

                }
            });
        }


        // The newer online bill from getCcUrlV2 decides whether the box shows at all. When both
        // URLs exist, the older box starts hidden and toggleCCBoxV1 reveals it and hides itself.
        // With only the newer URL, the toggle is hidden. An order that has getCcUrl but no newer
        // URL shows neither box.
        if(order.getCcUrlV2() != null && order.getCcUrlV2().length() > 0){
            cartLinkBox.setVisibility(View.VISIBLE);
            setDetailToCCBox(ccBoxV2, order.getCcUrlV2(),"บิลออนไลน์รูปแบบใหม่");
            ccBoxV1.setVisibility(View.GONE);
            if(order.getCcUrl() != null && order.getCcUrl().length() > 0){
                setDetailToCCBox(ccBoxV1, order.getCcUrl(),"บิลออนไลน์รูปแบบเดิม");
                toggleCCBoxV1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCCBoxV1.setVisibility(View.GONE);
                        ccBoxV1.setVisibility(View.VISIBLE);
                    }
                });
            }else {
                toggleCCBoxV1.setVisibility(View.GONE);
            }

        }else{
            cartLinkBox.setVisibility(View.GONE);
        }

    }


    /**
     * Fills one online-bill box. Its children are looked up inside ccBox, so both boxes can share
     * the same view IDs. The title shows the URL and opens it on long-press, the two buttons copy
     * or share it, and a QR image built from it opens full screen when tapped.
     */
    private void setDetailToCCBox(ViewGroup ccBox, final String ccURL,String title){
        final TextView cartLinkTitle = (TextView)ccBox.findViewById(R.id.lbCartLinkTitle);
        ImageView qrImage = (ImageView)ccBox.findViewById(R.id.lbCartImage);
        Button button = (Button)ccBox.findViewById(R.id.lbCartLinkButton);
        Button shareButton = (Button)ccBox.findViewById(R.id.lbCartShareLinkButton);

        TextView cartLinkDetailTitle = (TextView) ccBox.findViewById(R.id.lbCartTitle);
        cartLinkDetailTitle.setText(title);
        cartLinkTitle.setText(ccURL);
        cartLinkTitle.setLongClickable(true);
        cartLinkTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(cartLinkTitle.getText()!= null && cartLinkTitle.getText().length() > 0){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cartLinkTitle.getText().toString()));
                    startActivity(intent);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtil.copyToClipBoard(getActivity().getApplicationContext(), ccURL);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShareURL(ccURL);
            }
        });
        try{
            // AppUtil.getQRURL can throw UnsupportedEncodingException. In that case no QR image or
            // tap handler is set, and only a toast appears.
            final String qrURL =AppUtil.getQRURL(ccURL);
            ImageLoader.getInstance().displayImage(qrURL, qrImage);
            qrImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FullViewImageActivity.class);
                    intent.putExtra("image_path", qrURL);
                    intent.putExtra("image_name", ccURL);
                    intent.putExtra("image_extra", "fit_screen");
                    startActivity(intent);
                }
            });
        }catch (UnsupportedEncodingException uee){
            Toast.makeText(getActivity().getApplicationContext(), "fail to encode url string", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Puts the loading string in the shipping date, exact date and send-type fields, and resets
     * the date colour to black.
     */
    public void setShippingLoading() {
        tvShippingDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        tvShippingDate.setText(getResources().getString(R.string.co_loading));
        tvShippingDateExact.setText(getResources().getString(R.string.co_loading));
        tvSentType.setText(getResources().getString(R.string.co_loading));

    }

    /**
     * The section is hidden only when the order has no shipping time and is not in wait_send.
     * Otherwise it shows the send date, the add-code button, the track-code rows and the shipping
     * comment. The rows are rebuilt on each call so a reload does not duplicate them.
     */
    public void updateOrderDetailShippingPart() {
        if(order.getShippingTime()==null && order.getStage().equals("wait_send") == false){
            layoutShipping.setVisibility(View.GONE);
        }else {

            layoutShipping.setVisibility(View.VISIBLE);
            // An empty result is taken to mean not sent yet: the date turns red and shows the
            // no-send text, and the send type and exact date are hidden.
            String timeAgo = DateUtil.getDaysAgoText(order.getShippingTime(), getActivity());
            if (timeAgo.equals("")) {
                timeAgo = getString(R.string.ship_no_send);
                tvShippingDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                tvSentType.setVisibility(View.GONE);
                lbSentType.setVisibility(View.GONE);
                tvShippingDateExact.setVisibility(View.GONE);

            } else {
                tvShippingDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                tvSentType.setVisibility(View.VISIBLE);
                lbSentType.setVisibility(View.VISIBLE);
                tvShippingDateExact.setVisibility(View.VISIBLE);
                tvShippingDateExact.setText(DateUtil.getDateAndTimeText(order.getShippingTime(), getActivity()));
                tvSentType.setText(order.getShippingTypeText());

            }
            tvShippingDate.setText(timeAgo);

            UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShippingDate);
            UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShippingDateExact);
            UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvSentType);


            // Without a shipping time, the button offers to insert a code, and shippingButton
            // shows only for a wait_send order. Once the order has shipped, the button offers to
            // add more codes and shippingButton hides.
            if (order.getShippingTime() == null) {
                tvShippingBtnTxt3.setText(getString(R.string.ship_insert_code));
                if (order.getStage().equals("wait_send")) {
                    shippingButton.setVisibility(View.VISIBLE);
                } else {
                    shippingButton.setVisibility(View.GONE);
                }
            } else {
                tvShippingBtnTxt3.setText(getString(R.string.ship_add_more_code));
                shippingButton.setVisibility(View.GONE);
            }

            tvShippingBtnTxt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts SHIPPING_ADD with the tapped view's tag as the extra argument.
                    MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.SHIPPING_ADD, order, v.getTag()));
                }
            });


            //-- remove all track code lines before adding new track code lines
            for (int i = layoutTrackCodeLine.getChildCount() - 1; i > 0; i--) {
                if (layoutTrackCodeLine.getChildAt(i) instanceof TrackcodeView) {
                    layoutTrackCodeLine.removeViewAt(i);
                }
            }

            // Collects the codes, each followed by a space; for example, codes A1 and B2 give "A1
            // B2 ". It stays empty only when there are no codes.
            String mergeTrackCode = "";
            //add trackcode children to parent view
            int lastViewId = -1;
            for (int i = 0; i < order.getShippingTrackcodes().size(); i++) {
                mergeTrackCode += order.getShippingTrackcodes().get(i).getCode() + " ";
                TrackcodeView tv = new TrackcodeView(getContext());
                tv.setData(order.getShippingTrackcodes().get(i));
                layoutTrackCodeLine.addView(tv);
                RelativeLayout.LayoutParams trParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The first row aligns to the top and each later row sits below the previous one
                // by ID, all to the left of the copy button. With three codes, the rows stack as
                // top, below the first, and below the second.
                if (lastViewId == -1) {
                    trParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    trParams.addRule(RelativeLayout.BELOW, lastViewId);
                }
                trParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                trParams.addRule(RelativeLayout.LEFT_OF, R.id.btnCopyTrackCode);
                tv.setLayoutParams(trParams);
                // The generated ID must be set before lastViewId is read, because the next row's
                // BELOW rule points at it.
                tv.setId(AppUtil.generateID());
                lastViewId = tv.getId();
                // The tag is the row's index in getShippingTrackcodes. It is carried into the edit
                // event and into openTrackingURL.
                tv.setTag(new Integer(i));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A plain tap edits the code at this row's index.
                        MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.SHIPPING_EDIT, order, v.getTag()));
                    }
                });

                tv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        // The dialog lists edit, delete and tracking status in index order. The
                        // chosen item is matched by its string, not by its position: edit posts
                        // SHIPPING_EDIT, tracking opens the carrier page for currentTrackCode, and
                        // any other choice removes the row's code through removeTrackCode.
                        final String[] choices = new String[3];
                        choices[2] = getResources().getString(R.string.ship_tracking_status);
                        choices[0] = getResources().getString(R.string.ship_edit_trackcode);
                        choices[1] = getResources().getString(R.string.ship_delete_trackcode);

                        if (v.getTag() != null) {
                            // Stored in a field because the dialog's click handler runs later.
                            currentTrackCode = (Integer) v.getTag();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                        builder.setTitle(getResources().getString(R.string.ship_manage_trackcode_title) + " " + ((TrackcodeView) v).getData().getCode())
                                .setItems(choices, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(choices[which].contentEquals(getResources().getString(R.string.ship_edit_trackcode))){
                                            MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.SHIPPING_EDIT, order, v.getTag()));
                                        }else if(choices[which].contentEquals(getResources().getString(R.string.ship_tracking_status))) {
                                            openTrackingURL(currentTrackCode);
                                        }else {
                                            TrackCode trc = ((TrackcodeView) v).getData();
                                            removeTrackCode(trc.getId());
                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        // Returning true consumes the long press, so the row's ordinary click does
                        // not fire as well.
                        return true;
                    }
                });
            }

            // With codes present, the summary text is set but made INVISIBLE, which keeps its
            // space in the layout. Without codes, it shows the no-trackcode message.
            if (!mergeTrackCode.equals("")) {
                tvShippingCode.setText(mergeTrackCode);
                tvShippingCode.setVisibility(View.INVISIBLE);

            } else {
                tvShippingCode.setText(getString(R.string.order_no_trackcode));
                tvShippingCode.setVisibility(View.VISIBLE);
            }

            UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShippingCode);


            if (order.getShippingDetail() == null) {
                shippingCommentBox.setVisibility(View.GONE);
            } else {
                shippingCommentBox.setVisibility(View.VISIBLE);
                tvShippingComment.setText(order.getShippingDetail());
                UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvShippingComment);

            }

            // Shows the send button only when there is at least one track code.
            checkShowShippingButton();
            btnSendShipping2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.SHIPPING_ORDER, order));
                }
            });

            if (!mergeTrackCode.equals("")) {
                btnCopyTrackCode.setVisibility(View.VISIBLE);
                // The merged codes are kept as the container's tag. The copy action rebuilds a
                // comma-separated list such as "A1,B2" from the rows now on screen, so rows
                // removed by removeTrackCode are left out.
                layoutTrackCodeLine.setTag(mergeTrackCode);
                btnCopyTrackCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String copyString = "";
                        for(int i =0; i< layoutTrackCodeLine.getChildCount();i++){
                            View child = layoutTrackCodeLine.getChildAt(i);
                            if(child instanceof TrackcodeView){
                                TrackCode trackCode = ((TrackcodeView) child).getData();
                                if(trackCode != null && trackCode.getCode() != null){
                                    if(copyString.length()==0) {
                                        copyString = trackCode.getCode();
                                    }else {
                                        copyString = copyString + "," + trackCode.getCode();
                                    }
                                }

                            }
                        }
                        UIUtil.copyToClipBoard(getActivity().getApplicationContext(), copyString);
                    }
                });

            } else {
                btnCopyTrackCode.setVisibility(View.GONE);
            }

        }



    }


    /**
     * selected is unboxed, so it must be non-null, and an index at or past the list size does
     * nothing. Each of the five known provider keys maps to a carrier tracking page with the code
     * appended. A null or unknown provider opens nothing.
     */
    private void openTrackingURL(Integer selected) {
        if (selected < order.getShippingTrackcodes().size()) {

            String code = order.getShippingTrackcodes().get(selected).getCode();

            String trackcodeProvider = order.getShippingTrackcodes().get(selected).getShippingProvider();
            String trackingURL = null;
            if (trackcodeProvider != null) {
                if (trackcodeProvider.contentEquals("thailandpost")) {
                    trackingURL="https://track.aftership.com/thailand-post/" + code;
                } else if (trackcodeProvider.contentEquals("kerryexpress")) {
                    trackingURL = "https://th.kerryexpress.com/th/track/?track=" + code;
                }else if (trackcodeProvider.contentEquals("alphafast")) {
                    trackingURL = "http://www.alphafast.com/th/track?id=" + code;
                }else if (trackcodeProvider.contentEquals("dhlecommerce")) {
                    trackingURL = "https://track.aftership.com/dhl-global-mail-asia/" + code;
                }else if (trackcodeProvider.contentEquals("nimexpress")) {
                    trackingURL = "https://www.nimexpress.com/web/p/tracking?i=" + code;
                }
            }
            if(trackingURL != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trackingURL));
                startActivity(intent);
            }
        }
    }


    /**
     * Starts by hiding every payment sub-view and clearing the pending-payment rows, so each call
     * begins from the same state. With a payment, it shows either the manual payment details or
     * the lnwpay info. Without one, it shows a message chosen from the stage and the lnwpay flag.
     */
    private void updateOrderDetailPaymentPart() {
        layoutLnwPayZeroState.setVisibility(View.GONE);
        layoutPaymentAll.setVisibility(View.GONE);
        tvNoPayment.setVisibility(View.GONE);
        layoutLnwPayInfo.setVisibility(View.GONE);
        tvNoPaymentSub.setVisibility(View.GONE);
        Payment payment = order.getPayment();
        layoutWaitConfirmPayment.removeAllViews();
        // The manual-payment branch runs in two cases. One is a lnwpay flag of 0 or above 3 on a
        // channel other than "lnwmall" or "paymall"; && binds before ||. The other is flag 3 with
        // getLnwpayLite() 1 and getLnwpay() 0. For example, flag 2 on any channel falls to the
        // else branch, which shows lnwpay info only for flag 1, so nothing more appears.
        if (payment != null) {
            //check Lnwmall or Paymall channel
            if((order.getLnwpayFlag() == 0 || order.getLnwpayFlag()>3) && ("lnwmall".equals(order.getChannel())==false && "paymall".equals(order.getChannel())==false ) ||
                    (order.getLnwpayFlag() == 3 && order.getLnwpayLite() ==1 && order.getLnwpay() == 0)){
                //-- may display bank account or paypal
                layoutBankPay.setVisibility(View.GONE);
                layoutOtherPay.setVisibility(View.GONE);
                // A bank gateway shows its icon from Gateway.bankImgMap, falling back to no_image
                // for an unmapped key, plus the bank name and account number. Any other gateway
                // shows its number, and a logo for three known keys.
                if(order.getPayment().getGateway() != null) {
                    if(order.getPayment().getGateway().getIsBank() == 1 ) {
                        layoutBankPay.setVisibility(View.VISIBLE);
                        Integer imageID = Gateway.bankImgMap.get(payment.getGateway().getGatewayKey());
                        if (imageID == null) {
                            ivBankIcon.setImageResource(R.drawable.no_image);
                        } else {
                            ivBankIcon.setImageResource(imageID);
                        }
                        tvBankName.setText(payment.getGateway().getGatewayName());
                        tvBankAccountNo.setText(payment.getGateway().getNumber());
                        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvBankName);
                        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvBankAccountNo);
                    }else{
                        //-- may display third party
                        layoutOtherPay.setVisibility(View.VISIBLE);
                        // getGatewayKey() is compared without a null check, so a non-bank gateway
                        // must carry a key.
                        if (payment.getGateway().getGatewayKey().equals("PayPal")) {
                            tvOtherGatewayName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_logo_paypal,0);
                            UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvOtherGatewayName);
                        } else if (payment.getGateway().getGatewayKey().equals("PAYSBUY")) {
                            tvOtherGatewayName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_logo_paysbuy,0);
                            UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvOtherGatewayName);
                        } else if (payment.getGateway().getGatewayKey().equals("Pay@All")) {
                            tvOtherGatewayName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_logo_pay_at_all,0);
                            UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvOtherGatewayName);
                        }
                        tvGatewayMail.setText(order.getPayment().getGateway().getNumber());
                        UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvGatewayMail);
                    }

                }else if(order.getOwnerFlag() == 3){
                    //-- for pos

                    layoutBankPay.setVisibility(View.VISIBLE);
                    // With no gateway, an ownerFlag of 3 marks a POS sale, which is shown as cash.
                    // Other orders without a gateway leave both payment layouts hidden.
                    ivBankIcon.setImageResource(R.drawable.cash);
                    tvBankName.setText(R.string.payment_cash);
                    tvBankAccountNo.setText(R.string.payment_channel_lnwshop);
                    UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvBankName);
                    UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvBankAccountNo);
                }

                layoutPaymentAll.setVisibility(View.VISIBLE);
                // The payment travels on the button's tag, so the click handler reads it from the
                // view it receives.
                btnViewPaymentDetail.setTag(payment);
                btnViewPaymentDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Payment payment = (Payment) v.getTag();
                        MainBus.getInstance().post(new GotoPaymentEvent(payment.getId()));
                    }
                });
                tvPID.setText(payment.getId());
                String ordersList = getOrderListText(payment);
                tvOIDofPID.setText(ordersList);
                // Shows the payment time both as a relative age and as an exact date and time.
                tvPaymentDate.setText(DateUtil.getDaysAgoText(payment.getPaymentTime(), getActivity()));
                tvPaymentDateExact.setText(DateUtil.getDateAndTimeText(payment.getPaymentTime(), getActivity()));


                UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvPID);
                UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvOIDofPID);
                UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvPaymentDate);
                UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvPaymentDateExact);

                if(payment.getDetail()==null || payment.getDetail().equals("")){
                    layoutPaymentComment.setVisibility(View.GONE);
                }else{
                    layoutPaymentComment.setVisibility(View.VISIBLE);
                    tvCustomerPaymentComment.setText(payment.getDetail());
                    UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvCustomerPaymentComment);
                }

                tvSecretPaymentNote.setText(payment.getNote());
                UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvSecretPaymentNote);

                // An empty or missing note hides both the payment note block and
                // layoutSecretNoteLine.
                if (payment.getNote() == null || payment.getNote().equals("")) {
                    layoutPaymentSecretNote.setVisibility(View.GONE);
                    layoutSecretNoteLine.setVisibility(View.GONE);
                } else {
                    layoutPaymentSecretNote.setVisibility(View.VISIBLE);
                    layoutSecretNoteLine.setVisibility(View.VISIBLE);

                }

            }else {
                // Reached for lnwpay orders. Only flag 1 shows the accept time and comment; any
                // other flag leaves this part hidden.
                if(order.getLnwpayFlag() == 1) {
                    //-- may pay by lnwpay
                    layoutLnwPayInfo.setVisibility(View.VISIBLE);

                    tvLnwPayDate.setText(DateUtil.getDaysAgoText(payment.getAcceptTime(), getActivity()));
                    tvLnwPayDateExact.setText(DateUtil.getDateAndTimeText(payment.getAcceptTime(), getActivity()));

                    if (payment.getDetail() == null || payment.getDetail().equals("")) {
                        layoutLnwPayComment.setVisibility(View.GONE);
                        tvLnwPayComment.setText("");
                    } else {
                        layoutLnwPayComment.setVisibility(View.VISIBLE);
                        tvLnwPayComment.setText(payment.getDetail());
                    }
                    UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvLnwPayDate);
                    UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvLnwPayDateExact);
                    UIUtil.setClickToClipBoard(getActivity().getApplicationContext(), tvLnwPayComment);

                }
            }


        } else { //payment == null


          // Without a payment, a wait_payment_verify order with flag 0 shows the no-payment texts
          // and loads the customer's unconfirmed payments. With any other flag it shows the
          // waiting zero state, and it loads the list only when getLnwpayLite() is 1.
          if (order.getStage().equals("wait_payment_verify")) {
                if (order.getLnwpayFlag() == 0) {
                    layoutPaymentAll.setVisibility(View.GONE);
                    tvNoPayment.setVisibility(View.VISIBLE);
                    tvNoPaymentSub.setVisibility(View.VISIBLE);
                    loadUnconfirmPayment();
                } else {
                    if(order.getLnwpayLite() == 1){
                        loadUnconfirmPayment();
                    }
                    tvNoPaymentSub.setVisibility(View.GONE);
                    layoutLnwPayZeroState.setVisibility(View.VISIBLE);
                    tvZeroPayment.setText(R.string.wait_inform_from);

                }
            } else { //not for order stage wait_payment_verify
                // In other stages, flag 0 shows the not-paid text with 16 dp of bottom padding.
                // With another flag, a wait_order order hides the whole parent of the payment
                // area, an expired order shows the no-payment text, and any other stage shows the
                // waiting zero state.
                if (order.getLnwpayFlag() == 0) {
                    tvNoPayment.setText(R.string.no_paid);
                    tvNoPayment.setPadding(0, 0, 0, AppUtil.convertDpToPixel(16, getActivity()));
                    tvNoPaymentSub.setVisibility(View.GONE);
                    tvNoPayment.setVisibility(View.VISIBLE);
                    layoutPaymentAll.setVisibility(View.GONE);

                } else {
                    if(order.getStage().equals("wait_order")){
                        ((View)layoutPaymentAll.getParent()).setVisibility(View.GONE);
                    }else {
                        ((View)layoutPaymentAll.getParent()).setVisibility(View.VISIBLE);
                        if(order.getStage().equals("expired")){
                            tvNoPayment.setVisibility(View.VISIBLE);
                            tvNoPaymentSub.setVisibility(View.GONE);
                            layoutLnwPayZeroState.setVisibility(View.GONE);
                            tvZeroPayment.setText(R.string.order_expired);
                        }else {
                            tvNoPayment.setVisibility(View.GONE);
                            tvNoPaymentSub.setVisibility(View.GONE);
                            layoutLnwPayZeroState.setVisibility(View.VISIBLE);
                            tvZeroPayment.setText(R.string.wait_inform_by);
                        }
                    }

                }
            }
        }
        // Asks for a new layout pass after the visibility changes above.
        layoutPaymentStatus.requestLayout();
    }

    /**
     * Fills the sender box, the receiver contact rows and the copy action. getReceiver() is read
     * without a check for the email and phone rows, so the order must carry a receiver object.
     */
    private void updateOrderDetailReceiverPart() {
        // -- set seller (sender) for pickup / sender
        if (order.getSender() != null) {
            Sender sender = order.getSender();
            senderBox.setVisibility(View.VISIBLE);
            // A use_shop_address value of 1 picks one fixed Thai label; any other value picks the
            // other one.
            if (sender.getUse_shop_address() == 1) {
                dealerSelectedAddress.setText("ใช้ที่อยู่ตามร้านค้า");
            } else {
                dealerSelectedAddress.setText("ใช้ที่อยู่ของตัวแทน");
            }
            if (sender.getName() != null) {
                dealerSender.setText(sender.getName());
            } else {
                // A sender without a name shows "GUEST". A missing address, zip code or phone
                // shows as empty text, so a reused view does not keep old values.
                dealerSender.setText("GUEST");
            }

            if (sender.getFull_address() != null) {
                dealerAddress.setText(sender.getFull_address());
            } else {
                dealerAddress.setText("");
            }
            dealerPostCode.setText(sender.getZipcode() == null ? "" :sender.getZipcode());
            dealerTel.setText(sender.getTelephone() == null ? "" : sender.getTelephone());
        } else {
            senderBox.setVisibility(View.GONE);
        }

        // --- receiver for shipping

        if (order.getReceiverName() == null) {
            // Without a receiver name, the title switches to the no-name text and the name row is
            // hidden.
            receiverTitle.setText(R.string.cosa_receiver_no_name);
            tvReceiverName.setVisibility(View.GONE);
        } else {
            tvReceiverName.setVisibility(View.VISIBLE);
            tvReceiverName.setText(order.getReceiverName());
            tvReceiverName.setTag(order.getReceiverName());
        }

        if (order.getReceiver().getEmail() == null || order.getReceiver().getEmail().equals("")) {
            layoutEmail.setVisibility(View.GONE);
        } else {
            layoutEmail.setVisibility(View.VISIBLE);
            tvReceiverEmail.setText(order.getReceiver().getEmail());
            tvReceiverEmail.setTag(order.getReceiver().getEmail());

        }
        if (order.getReceiver().getTelephone() == null || order.getReceiver().getTelephone().equals("")) {
            layoutTel.setVisibility(View.GONE);
        } else {
            layoutTel.setVisibility(View.VISIBLE);
            tvReceiverTel.setText(order.getReceiver().getTelephone());
            tvReceiverTel.setTag(order.getReceiver().getTelephone());
        }

        if (order == null || order.getReceiver() == null || order.getReceiver().getAddress() == null) {
            layoutAddress.setVisibility(View.GONE);
        } else {
            layoutAddress.setVisibility(View.VISIBLE);
            // Jsoup parses the address as HTML, and text() keeps only its text, so tags and
            // entities do not reach the screen. The tag stores the same plain text.
            tvReceiverAddr.setText(Jsoup.parse(order.getReceiver().getAddress()).text());
            tvReceiverAddr.setTag("" + tvReceiverAddr.getText());
        }


        // The new-shipping button shows only for wait_send orders.
        if (order.getStage().equals("wait_send")) {
            layoutNewShipBtn.setVisibility(View.VISIBLE);
        } else {
            layoutNewShipBtn.setVisibility(View.GONE);
        }

        // Joins the non-empty name, address, phone and email as shown on screen with " , ". For
        // example, with no email it copies "name , address , phone". Nothing is copied when all
        // four are empty.
        receiverCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String copyString = "";
                if (tvReceiverName.getText() != null && tvReceiverName.getText().toString().length() > 0) {
                    copyString += tvReceiverName.getText().toString();
                }
                if (tvReceiverAddr.getText() != null && tvReceiverAddr.getText().toString().length() > 0) {
                    copyString += (copyString.length() > 0 ? " , " : "") + tvReceiverAddr.getText().toString();
                }
                if (tvReceiverTel.getText() != null && tvReceiverTel.getText().toString().length() > 0) {
                    copyString += (copyString.length() > 0 ? " , " : "") + tvReceiverTel.getText().toString();
                }
                if (tvReceiverEmail.getText() != null && tvReceiverEmail.getText().toString().length() > 0) {
                    copyString += (copyString.length() > 0 ? " , " : "") + tvReceiverEmail.getText().toString();
                }
                if (copyString != null && copyString.length() > 0) {
                    UIUtil.copyToClipBoard(getActivity(), copyString);
                }
            }
        });
    }

    /**
     * Hidden when there is no receipt. The name falls back to getFullName() when getName() is null
     * or empty. A tap copies the non-empty name, address and tax ID joined by " , ".
     */
    private void updateOrderTaxReceipt() {
        Receipt receipt = order.getReceipt();
        if (receipt == null) {
            taxReceiptBox.setVisibility(View.GONE);
        } else {
            taxReceiptBox.setVisibility(View.VISIBLE);
            String rname = receipt.getName();
            if (rname == null || rname.length() <= 0) {
                rname = receipt.getFullName();
            }
            taxName.setText(rname);

            taxAddress.setText(receipt.getAddress());
            taxNumber.setText(receipt.getTaxID());

            taxReceiptBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String copyString = "";
                    if (taxName.getText() != null && taxName.getText().toString().length() > 0) {
                        copyString += taxName.getText().toString();
                    }
                    if (taxAddress.getText() != null && taxAddress.getText().toString().length() > 0) {
                        copyString += (copyString.length() > 0 ? " , " : "") + taxAddress.getText().toString();
                    }
                    if (taxNumber.getText() != null && taxNumber.getText().toString().length() > 0) {
                        copyString += (copyString.length() > 0 ? " , " : "") + taxNumber.getText().toString();
                    }

                    if (copyString != null && copyString.length() > 0) {
                        UIUtil.copyToClipBoard(getActivity(), copyString);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the product rows from scratch, then adds one PriceSummaryView as the last child of
     * the same layout.
     */
    private void updateOrderDetailProductsPart() {
        tvQuantityAll.setText("" + order.getPiece());
        layoutProducts.removeAllViews();
        for (int i = 0; i < order.getProducts().size(); i++){
            final Product product = order.getProducts().get(i);
            final ProductRowView productRowView = new ProductRowView(getActivity());
            productRowView.setIvProduct(product.getThumbnail(), "" + product.getId() );//product id

            productRowView.setTvPiece(product.getQuantity());

            // A numeric quantity is parsed, and anything else counts as 1. The line price is
            // quantity times unit price as a double, so "3" and 25 give "75.0".
            double qty;
            if (StringUtil.isNumeric(product.getQuantity())) {
                qty = Integer.valueOf(product.getQuantity());
            } else {
                qty = 1;
            }
            productRowView.setTvPrice(qty * product.getPrice() + "");

            // The name reads "code : name : parent", with the code part dropped when there is no
            // code. For example, "A1 : Red : Shirt", or just "Red" with no code or parent.
            String productName = (product.getCode() != null ? product.getCode() + " : " : "");
            if (product.getParent_name() != null) {
                productName += (product.getName() + " : " + product.getParent_name());
            } else {
                productName += product.getName();
            }

            productRowView.setTvProductName(productName);
            productRowView.setTvDetail(product.getDetail());

            productRowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-press copies the row's summary; returning false leaves the event
                    // unconsumed.
                    UIUtil.copyToClipBoard(getActivity().getApplicationContext(), productRowView.getSummaryString());
                    return false;
                }
            });

            layoutProducts.addView(productRowView);
        }

        PriceSummaryView sum = new PriceSummaryView(getActivity());

        // Discounts show only when both the discount price and the discount list are present.
        if (order.getDiscountPrice() != null) {
            sum.setLayoutDiscountVisibility(View.VISIBLE);
            if(order.getDiscounts()!= null){
                sum.setTvDiscounts(order.getDiscounts(), getActivity());
            }else {
                sum.setLayoutDiscountVisibility(View.GONE);
            }
        } else {
            sum.setLayoutDiscountVisibility(View.GONE);
        }
        sum.setTvSendCost(order.getShippingPrice());
        sum.setTvSendType(order.getShippingTypeText());
        sum.setTvTotalPrice(order.getPrice());
        layoutProducts.addView(sum);

        // The type box is hidden for POS orders, which have ownerFlag 3.
        sum.showHideTypeBox(order.getOwnerFlag() != 3);

        sum.setPayDiscount(order.getLnwpoint_price(), order.getPay_price());


    }

    /**
     * Fills the header part: times, customer, channel, shipping type, comments and secret note. It
     * also sets the inform-payment and cancel buttons, whose visibility depends on stage, channel
     * and the lnwpay flags.
     */
    private void updateOrderDetailOrderPart() {
        int ownerFlag = order.getOwnerFlag(); //ownerFlag 3 is a pos order


        tvOrderTimeExact.setText(DateUtil.getDateAndTimeText(order.getOrderTime(), getActivity()));
        tvOrderTime.setText(DateUtil.getDaysAgoText(order.getOrderTime(), getActivity()));

        // An order without an expiry shows the no-expiration text instead of a date.
        if (order.getExpireTime() != null) {
            tvOrderExpireTimeExact.setText(DateUtil.getDateAndTimeText(order.getExpireTime(), getActivity()));
        } else {
            tvOrderExpireTimeExact.setText(getString(R.string.no_expiration_date));
        }

        setCustomerUI();

        Integer image = order.getChannelImage();
        if(image == R.drawable.channel_manage_all){
            //-- widen the image to four times its height
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)ivChannel.getLayoutParams();
            // For example, a height of 40 px gives a width of 160 px. The changed params stay on
            // the view for later calls.
            params.width = params.height*4;
            ivChannel.setLayoutParams(params);
        }
        ivChannel.setImageResource(image);


        // The shop channel's show name wins when it has a channel ID. Otherwise the channel's
        // string resource is used, or the raw channel key when no resource maps to it.
        if(order.getShopChannel() != null && order.getShopChannel().getChannelId() != null){
            tvChannel.setText(order.getShopChannel().getShowName());
        }else {
            Integer txtId = order.getChannelDesc();
            if (txtId == null) {
                tvChannel.setText(order.getChannel());
            } else {
                tvChannel.setText(txtId);
            }
        }
        // POS orders and orders without a shipping type reuse lbSentType's colour. A known
        // shipping type is shown in black.
        if (ownerFlag == 3) {
            tvShippingType.setText(getString(R.string.cosa_pos));
            tvShippingType.setTextColor(lbSentType.getCurrentTextColor());

        }else {
            if(order.getShippingTypeText() == null ){
                tvShippingType.setText(getString(R.string.cosa_not_selected_address));
                tvShippingType.setTextColor(lbSentType.getCurrentTextColor());
            }else {
                tvShippingType.setText(order.getShippingTypeText());
                tvShippingType.setTextColor(Color.BLACK);
            }
        }


        tvCustomerComment.setText(order.getDetail());

        if (order.getDetail() == null || order.getDetail().equals("")) { //for order detail comment
            layoutDetailFromCustomer.setVisibility(View.GONE);
        } else {
            layoutDetailFromCustomer.setVisibility(View.VISIBLE);
        }

        // One listener serves both the add button and the note block.
        View.OnClickListener onEditClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new EditNoteEvent(EditNoteEvent.ORDER_NOTE));
            }
        };

        // With no note, the add button takes the click. With a note, the note block itself takes
        // the click and the button is hidden.
        if (order.getNote() == null || order.getNote().equals("")) {
            //-- desc: for order secret note
            layoutSecretNote.setVisibility(View.GONE);
            //scenario1 -> place event listener on button
            btnAddSecretNote.setVisibility(View.VISIBLE);
            btnAddSecretNote.setOnClickListener(onEditClick);

        } else {
            //-- desc: for order secret note
            layoutSecretNote.setVisibility(View.VISIBLE);
            btnAddSecretNote.setVisibility(View.GONE);
            //scenario2 -> place event listener on layout container
            layoutSecretNote.setOnClickListener(onEditClick);
        }

        tvSecretNote.setText(order.getNote());


        // For wait_receive, wait_confirm and sent, the shipping button text becomes the edit
        // label. wait_send keeps the layout's text.
        if (order.getStage().equals("wait_send") || order.getStage().equals("wait_receive")
                || order.getStage().equals("wait_confirm") || order.getStage().equals("sent")) {
            if (!order.getStage().equals("wait_send")) {
                tvShippingBtnTxt.setText(R.string.edit_shipping);
            }
        }

        // Non-POS orders, and POS orders still without a payment, show the bill frame and the
        // receiver box. The inform-payment button also needs flag 0, a channel other than
        // "lnwmall" and "paymall", and a stage of wait_payment or wait_payment_verify.
        if (ownerFlag != 3 || order.getPayment() == null) {
            paymentBillSpace.setVisibility(View.VISIBLE);
            paymentBillFrame1.setVisibility(View.VISIBLE);
            receiverBox.setVisibility(View.VISIBLE);
            if (order.getLnwpayFlag() == 0 && !"lnwmall".equals(order.getChannel()) && !"paymall".equals(order.getChannel())
                    && (order.getStage().equals("wait_payment") || order.getStage().equals("wait_payment_verify"))) {
                btnInformPayment.setVisibility(View.VISIBLE);
            } else {
                btnInformPayment.setVisibility(View.GONE);
            }
        }else{ //pos order with payment
            btnInformPayment.setVisibility(View.GONE);
            paymentBillFrame1.setVisibility(View.GONE);
            paymentBillSpace.setVisibility(View.GONE);
            receiverBox.setVisibility(View.GONE);
        }

        btnInformPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.INFORM_ORDER, order));
            }
        });

        // Cancel shows only for wait_payment or wait_order orders with getLnwpay() of 0, outside
        // the "lnwmall" and "paymall" channels. getLnwpay() is unboxed, so it must be non-null.
        if ((!order.getStage().equals("wait_payment") && !order.getStage().equals("wait_order")) || order.getLnwpay().intValue() != 0 || "lnwmall".equals(order.getChannel()) || "paymall".equals(order.getChannel())) {
            btnCancelOrder.setVisibility(View.GONE);

        } else {
            btnCancelOrder.setVisibility(View.VISIBLE);
        }

        btnCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the tap before the dialog and the confirmation after it, then posts
                // CANCEL_ORDER. The negative button only closes the dialog.
                MyGoogleAnalyticHelper.doTrack("Cancel order (to confirmation pop-up)", "click", "Order");
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom).setMessage(getResources().getString(R.string.do_you_want_to_cancel_order))
                    .setPositiveButton(getResources().getString(R.string.want), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                MyGoogleAnalyticHelper.doTrack("Cancel order", "click", "Order");
                                MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.CANCEL_ORDER, order));
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.dont_want), null)
                    .show();
            }
        });

    }

    private void checkShowShippingButton() {
        boolean showShipping = true;
        // A null or empty track-code list hides btnSendShipping2; one or more codes show it.
        if(order.getShippingTrackcodes() == null || order.getShippingTrackcodes().size() <= 0){
            showShipping = false;
        }

        if(showShipping){
            btnSendShipping2.setVisibility(View.VISIBLE);
        }else{
            btnSendShipping2.setVisibility(View.GONE); //remove btn and fold the space
        }

    }


    /**
     * Acts only when the order allows removing track codes; otherwise a toast explains why. On a
     * reply, the matching row leaves the screen and the matching entry leaves order's track-code
     * list. The empty state and the send button are then updated.
     */
    private void removeTrackCode(final String trackCode_id) {
        if (order.isCan_remove_track_code()) {
            ShopManager.getInstance().getService().removeTrackCode(ShopManager.getInstance().getShop().getShopApiDomain(), orderId, trackCode_id)
                    .enqueue(new FragmentCallback(OrderDetailPopupFragment.this, new Callback<ActionResponse>() {
                        @Override
                        public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                            ActionResponse actionResponse = response.body();
                            Toast.makeText(getActivity().getApplicationContext(), "remove trackcode success", Toast.LENGTH_SHORT).show();
                            //--remove from screen
                            for (int i = 0; i < layoutTrackCodeLine.getChildCount(); i++) {
                                View v = layoutTrackCodeLine.getChildAt(i);
                                if (v instanceof TrackcodeView) {
                                    TrackCode tcode = ((TrackcodeView) v).getData();
                                    if (tcode.getId() == trackCode_id) {
                                        TrackcodeView tcv = (TrackcodeView) v;
                                        tcv.setVisibility(View.GONE);
                                        layoutTrackCodeLine.removeView(tcv);
                                        break;
                                    }
                                }
                            }
                            //-- remove from model
                            List<TrackCode> trackCodes = order.getShippingTrackcodes();
                            if (trackCodes != null) {
                                for (int i = 0; i < trackCodes.size(); i++) {
                                    if (trackCodes.get(i).getId().equals(trackCode_id)) {
                                        trackCodes.remove(i);
                                        break;
                                    }
                                }
                            }
                            //-- check remaining trackcodes
                            if (layoutTrackCodeLine.getChildCount() <= 2) {
                                tvShippingCode.setText(getString(R.string.order_no_trackcode));
                                tvShippingCode.setVisibility(View.VISIBLE);
                                btnCopyTrackCode.setVisibility(View.GONE);
                            }
                            checkShowShippingButton();

                        }

                        @Override
                        public void onFailure(Call<ActionResponse> call, Throwable t) {
                            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                            Toast.makeText(getActivity().getApplicationContext(), "fail to remove trackcode", Toast.LENGTH_SHORT).show();
                        }
                    }));

        } else {
            Toast.makeText(getActivity().getApplicationContext(), R.string.order_cannot_remove_trackcode, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * POS orders and orders without a customer name hide the avatar, arrow and email, and clear
     * both click listeners so a re-render does not keep old ones. A named customer gets the avatar
     * and either the email or the not-shown text. Both the layout and the arrow then open the
     * person info.
     */
    private void setCustomerUI() {
        int ownerFlag = order.getOwnerFlag();

        OrderRowView.setCustomerName(order, tvCustomerName, R.color.black, getContext());
        if (ownerFlag == 3) {//pos
            civCustomer.setVisibility(View.GONE);
            icGoToCustomer.setVisibility(View.GONE);
            tvCustomerEmail.setVisibility(View.GONE);
            layoutCustomer.setOnClickListener(null);

            OrderRowView.setCustomerName(order, tvCustomerName, R.color.black, getContext());

            icGoToCustomer.setOnClickListener(null);


        } else {
            if (order.getCustomerName() != null && !order.getCustomerName().equals("")) {
                civCustomer.setVisibility(View.VISIBLE);
                icGoToCustomer.setVisibility(View.VISIBLE);
                tvCustomerEmail.setVisibility(View.VISIBLE);
                layoutCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainBus.getInstance().post(new GoToOrderPersonInfoEvent(order.getId(), order.getCustomerId()));
                    }
                });

                // getCustomer() is read without a check here, so a named customer must come with a
                // customer object.
                ImageLoader.getInstance().displayImage(order.getCustomer().getThumbnail(), civCustomer);
                OrderRowView.setCustomerName(order, tvCustomerName, R.color.black, getContext());
                if (order.getCustomer().getEmail() != null && !order.getCustomer().getEmail().equals("")) {
                    tvCustomerEmail.setText(order.getCustomer().getEmail());
                } else {
                    tvCustomerEmail.setText(R.string.not_show_email);
                }
                icGoToCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainBus.getInstance().post(new GoToOrderPersonInfoEvent(order.getId(), order.getCustomerId()));
                    }
                });
            } else { //no customer name
                civCustomer.setVisibility(View.GONE);
                icGoToCustomer.setVisibility(View.GONE);
                tvCustomerEmail.setVisibility(View.GONE);
                layoutCustomer.setOnClickListener(null);
                OrderRowView.setCustomerName(order, tvCustomerName, R.color.black, getContext());
                icGoToCustomer.setOnClickListener(null);
            }
        }

    }


    /**
     * Replaces the pending-payment rows with a spinner and requests the payments filtered by this
     * order. A reply with a body resets the retry count. An error reply goes to
     * ActionResponseHandler, and failures retry the same way as the order load.
     */
    private void loadUnconfirmPayment() {
        layoutWaitConfirmPayment.removeAllViews();
        layoutWaitConfirmPayment.addView(new ProgressBar(getActivity()));
        final PaymentFilter filter = new PaymentFilter();
        filter.setOrderId(orderId);
        ShopManager.getInstance().getService().getPaymentList(ShopManager.getInstance().getShop().getShopApiDomain(), filter.toMap(), "1").enqueue(new FragmentCallback(OrderDetailPopupFragment.this, new Callback<PaymentCollectionResponse>() {
            @Override
            public void onResponse(Call<PaymentCollectionResponse> call, Response<PaymentCollectionResponse> response) {
                PaymentCollectionResponse paymentCollection = response.body();
                if (paymentCollection == null) {
                    onFailure(call, new Throwable("null body"));
                } else {
                    retryloadUnconfirmCount = 0;
                    ActionResponseHandler handler = ActionResponseHandler.getInstance();
                    if (handler.isActionError(paymentCollection)) {
                        handler.handleError(paymentCollection);
                        return ;
                    }
                    updateUnconfirmPaymentUI(paymentCollection.getPaymentList().getPayments());
                }

            }

            @Override
            public void onFailure(Call<PaymentCollectionResponse> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                retryloadUnconfirmCount++;
                if (retryloadUnconfirmCount < 5) {
                    loadUnconfirmPayment();
                } else {
                    retryloadUnconfirmCount = 0;
                }
            }
        }));
    }

    /**
     * Rejected payments show without their action buttons, and every other stage shows them.
     * getView() must be non-null when this runs.
     */
    private void updateUnconfirmPaymentUI(List<Payment> payments) {
        layoutWaitConfirmPayment.removeAllViews();
        for (int i = 0; i < payments.size(); i++) { //-- displaying payment row
            Payment payment = payments.get(i);
            PaymentRowView paymentRowView = new PaymentRowView(getActivity());
            paymentRowView.setPayment(payment);
            if(payment.getStage().equals("rejected")){
                paymentRowView.hidePaymentAction();
            }else{
                paymentRowView.showPaymentAction();
            }
            layoutWaitConfirmPayment.addView(paymentRowView);

        }
        layoutWaitConfirmPayment.invalidate();
        getView().invalidate();

    }


    /**
     * Builds "(", the order label, a space, each order ID zero-padded to four digits and
     * comma-separated, then ")". For example, IDs 12 and 345 give "(label 0012,0345)". Longer IDs
     * are not cut, so 12345 stays "12345". %04d needs integer IDs.
     */
    private String getOrderListText(Payment payment) {
        String s = "(" + getString(R.string.order_id_h) + " ";
        String seperator = "";
        for (int i = 0; i < payment.getOrderId().size(); i++) {
            s += seperator + String.format("%04d",payment.getOrderId().get(i));
            seperator = ",";
        }
        s += ")";
        return s;
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }




    /**
     * Public entry point for a fresh load.
     */
    public void reload() {
        loadData();
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Otto calls this for a GotoProductDetailEvent while the fragment is registered on the bus. It
     * opens the product page on the shop's domain in a browser, with a bottom-in transition.
     */
    @Subscribe
    public void gotoProductDetailEventReceived(GotoProductDetailEvent event) {
        String url = "http://" + ShopManager.getInstance().getShop().getDomain() + "/product/" + event.getProductId();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        getActivity().startActivity(intent);
        // override animation
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * Pads the title with three spaces and replaces the first one with an ImageSpan that draws the
     * bitmap. The icon therefore sits before the text, with two spaces between them.
     */
    public CharSequence getActionBarTitle(Bitmap bitmap, String title) {
        SpannableString spannableString = new SpannableString("   " + title);
        int width = AppUtil.convertDpToPixel(30, getActivity());
        spannableString.setSpan(new ImageSpan(getActivity(), bitmap), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Static, so it works without a fragment reference; the next onResume of any instance reloads.
     */
    public static void setReloadFlag(){
        OrderDetailPopupFragment.reloadFlag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when flagged, and resets the title on every resume.
        if(reloadFlag){
            reload();
        }
        initActionBar();
    }

    /**
     * An order with lnwpay flag 1 gets one shield icon, and a lnwpay-lite order gets the other;
     * both are sent as a SetToolbarTitleEvent. Every other case, including before the order loads,
     * sets a plain title straight on the action bar, with no space between label and ID.
     */
    private void initActionBar() {
        if (orderId != null && order != null && order.getLnwpayFlag() == 1) {
            Bitmap origin = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_lnwpay_shield);
            MainBus.getInstance().post(new SetToolbarTitleEvent(getActionBarTitle(origin, getString(R.string.order_id_h) + " " + StringUtil.getZeroLpad(orderId))));
        }else if (orderId != null && order != null && order.getLnwpayLite() == 1) {
            Bitmap origin = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_non_lnwpay_shield);
            MainBus.getInstance().post(new SetToolbarTitleEvent(getActionBarTitle(origin, getString(R.string.order_id_h) + " " + StringUtil.getZeroLpad(orderId))));
        }else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.order_id_h) + StringUtil.getZeroLpad(orderId));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The share item is added only when the host is not showing its close action. Its icon is
        // scaled to 40 percent of the action-bar height, so 56 px gives 22 px. A height of 0, as
        // before layout, skips the icon and logs.
        if(!((BasePopupActivity) getActivity()).isShowCloseAction) {
            getActivity().getMenuInflater().inflate(R.menu.menu_order_share, menu);
            MenuItem share = menu.findItem(R.id.menu_order_share);
            if(share != null) {
                int actionBarHeight = ((BasePopupActivity) getActivity()).getSupportActionBar().getHeight();
                int iconSize = (int) (actionBarHeight * 0.4);
                if (iconSize > 0) {
                    Drawable newIcon = resizeImage(R.drawable.share_icon, iconSize, iconSize);
                    if (newIcon != null) {
                        share.setIcon(newIcon);
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "fail to load share icon", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("myapp", "action bar height not valid");
                }
            }
        }
    }

    /**
     * Tries to decode the resource through three Resources objects in turn. If all fail, on API 21
     * and later it loads the resource as a drawable and renders it; below that it returns null.
     * The bitmap is then scaled to width by height with filtering, so 96 px to 22 px is a scale of
     * about 0.229.
     */
    private Drawable resizeImage(int photoSrc, int width, int height) {

        Bitmap image = BitmapFactory.decodeResource(getResources(), photoSrc);
        if(image == null) {
            image = BitmapFactory.decodeResource(getActivity().getResources(), photoSrc);
            if(image == null) {
                image = BitmapFactory.decodeResource(getActivity().getApplicationContext().getResources(), photoSrc);
                if(image == null) {

                    //-- last try: load the resource as a drawable (e.g. a vector) and render it
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        return null;
                    } else {
                        Drawable vd = getResources().getDrawable(photoSrc, null);
                        if (vd == null) {
                            return null;
                        }
                        image = drawableToBitmap(vd);
                    }
                }
            }
        }

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / imageWidth, (float) height / imageHeight);
        // A zero-sized source is passed as 1, so createBitmap gets a valid size.
        Bitmap result = Bitmap.createBitmap(image,0,0, imageWidth > 0 ? imageWidth : 1,imageHeight > 0 ? imageHeight : 1,matrix,true);
        Drawable newIcon = new BitmapDrawable(getContext().getResources(), result);
        return newIcon;
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn onto a new bitmap of
     * its intrinsic size, which must be positive or createBitmap throws.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales share_icon to 40 by 680 pixels without filtering, whatever its source size.
     */
    private Drawable resizeImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.share_icon,options);
        Matrix matrix = new Matrix();
        matrix.postScale((float) 40 / bm.getWidth(), (float) 680 / bm.getHeight());
        Bitmap result = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,false);
        Drawable newIcon = new BitmapDrawable(getContext().getResources(), result);
        return newIcon;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shares the order's share URL, else its online bill URL, else the shop domain plus
        // "order/info/" and the order ID. Nothing is shared while the order is still loading.
        if (item.getItemId() == R.id.menu_order_share) {
            if (order != null) {

                String sUrl = order.getShareUrl() != null ? order.getShareUrl() :
                        (order.getCcUrl() != null ? order.getCcUrl() : ShopManager.getInstance().getShop().getShopDomain() + "order/info/" + order.getId());
                doShareURL(sUrl);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the URL as plain text through a chooser, using the same fixed Thai text as the subject
     * and the chooser title.
     */
    private void doShareURL(String sUrl) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, sUrl);
        share.putExtra(Intent.EXTRA_SUBJECT, "รายละเอียดการสั่งซื้อ");
        startActivity(Intent.createChooser(share, "รายละเอียดการสั่งซื้อ"));
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Marks ShopManager's order list as changed when the stage now differs from the stage at first
     * load. initialStage is set before order in the load callback, so it is non-null here whenever
     * order is.
     */
    public void checkStageChanged(){
        if(order != null && initialStage.equals(order.getStage()) == false){
            ShopManager.getInstance().orderListChanged = true;
        }
    }
}
