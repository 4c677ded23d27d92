/*
 * Shows one payment's details in a popup, loads them from the shop's API, and lets the owner
 * accept or reject a payment that is awaiting verification. onCreate reads the payment id and an
 * optional status from the arguments and calls loadData unless the status is "waiting". loadData
 * fetches the payment, stores it and its orders through ShopManager, keeps it in the payment
 * field, and renders it with updatePaymentLayout when the fragment is visible. If the view is
 * created after the data has arrived, onViewCreated renders the kept payment instead. Note edits,
 * slip viewing and accept or reject are not handled here; they are posted as events on MainBus.
 */
package lnw.shopmanager.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.Payment;
import lnw.shopmanager.dao.PaymentResponse;
import lnw.shopmanager.event.EditNoteEvent;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.event.ViewImageEvent;
import lnw.shopmanager.http.ShopManageService;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.utils.UIUtil;
import lnw.shopmanager.view.ExpandableProductPriceDetail;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentDetailPopupFragment extends BasePopupFragment implements LoadingProgressBar {

    // Retry count
    static int retryCount;

    /**
     * This view field and each one below it up to btnAccept are assigned by the generated injector
     * when initInstances runs. They are usable only once the view exists.
     */
    NestedScrollView scrollView;

    TextView tvStatus;

    ImageView ivStatusIcon;

    ImageView ivShopAvatar;

    TextView tvShopName;

    ImageView ivBankIcon;

    TextView tvBankName;

    TextView tvBankAccountNo;

    TextView tvBankBranch;

    TextView tvPaymentTimeExact;

    CircleImageView ivInformAvatar;

    TextView tvInformName;

    TextView tvInformTime;

    TextView tvAmount;

    LinearLayout layoutFile;

    ImageView ivFile;

    LinearLayout layoutDetailFromInformer;

    TextView tvInformerComment;

    LinearLayout layoutSecretNote;

    ImageView icGoToEditSecretNote;

    TextView tvSecretNote;

    TextView tvTotalPrice;

    LinearLayout layoutExpandableProductPriceDetiail;

    FrameLayout btnAddSecretNote;

    FrameLayout btnReject;

    FrameLayout btnAccept;

    /**
     * Read from the arguments in onCreate and sent as the key of each getPaymentDetail request.
     */
    String paymentId;
    /**
     * Holds the last payment that loaded without an action error. onViewCreated renders it
     * directly when the data arrived before the view did.
     */
    private Payment payment;
    /**
     * Either null, "waiting" or "loaded". "waiting" stops onCreate from loading, and the first
     * loadData call turns it into "loaded", so later onCreate-style checks no longer skip the
     * load.
     */
    String paymentStatus;

    /**
     * Kept as a field; every branch of updatePaymentLayout assigns it before tvBankName shows it.
     */
    private String bankName;
    private String bankPrefix; // prefix placed before the bank name

    /**
     * An empty or null status is left out of the bundle, so onCreate reads null for it and loads
     * at once. For example, newInstance("42", "") loads immediately, while newInstance("42",
     * "waiting") does not.
     */
    public static PaymentDetailPopupFragment newInstance(String paymentId, String status) {
        PaymentDetailPopupFragment fragment = new PaymentDetailPopupFragment();
        Bundle arg = new Bundle();
        arg.putString("PAYMENT_ID", paymentId);
        if (status != null && status.length() > 0) {
            arg.putString("PAYMENT_STATUS", status);
        }
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * getArguments must hold the bundle built by newInstance; arg is dereferenced without a null
     * check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        paymentId = arg.getString("PAYMENT_ID");
        paymentStatus = arg.getString("PAYMENT_STATUS");

        // a "waiting" payment is loaded later
        if (paymentStatus == null ||!paymentStatus.contentEquals("waiting")) {
            loadData();
        }

    }

    /**
     * Inflates payment_detail without attaching it to container; returning it lets onViewCreated
     * run next with the views already injected.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_detail, container, false);
        initInstances(view);
        return view;
    }

    /**
     * The order matters. The base initInstance runs first, then ButterKnife fills the view fields,
     * and only after that are the fields used for the refresh listener and the clipboard handlers.
     */
    private void initInstances(View rootView) {
        super.initInstance(rootView);
        ButterKnife.inject(this, rootView);

        // swipeRefreshLayout is inherited from BasePopupFragment; a pull on it reloads the payment
        // through the same loadData path.
        UIUtil.initSwipeLayout(swipeRefreshLayout, getActivity());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                loadData();
            }
        });

        // The application context is used for the clipboard handlers, so they do not hold on to
        // the activity.
        Context context = getActivity().getApplicationContext();

        // To cope with clicking copy to clipboard
        UIUtil.setClickToClipBoard(context, tvBankName);
        UIUtil.setClickToClipBoard(context, tvBankAccountNo);
        UIUtil.setClickToClipBoard(context, tvBankBranch);
        UIUtil.setClickToClipBoard(context, tvShopName);
        UIUtil.setClickToClipBoard(context, tvStatus);
        UIUtil.setClickToClipBoard(context, tvPaymentTimeExact);
        UIUtil.setClickToClipBoard(context, tvInformName);
        UIUtil.setClickToClipBoard(context, tvInformTime);
        UIUtil.setClickToClipBoard(context, tvAmount);
        UIUtil.setClickToClipBoard(context, tvInformerComment);
        UIUtil.setClickToClipBoard(context, tvSecretNote);
        UIUtil.setClickToClipBoard(context, tvTotalPrice);


        // Read once here, so bankPrefix is set before updatePaymentLayout can run, because
        // rendering happens only after the view exists.
        bankPrefix = getResources().getString(R.string.bank);
    }

    /**
     * Covers both orders of events. If the load finished before the view existed, the payment is
     * rendered now; otherwise the progress bar stays open until the response arrives.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (payment != null) {
            // already loaded
            updatePaymentLayout(payment);
        } else {
            openProgressBar();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Each call resolves the shop's service, requests the payment detail for paymentId, and
     * handles the result asynchronously; the request is built inside the ServiceCall passed to
     * PasscodeFilter.
     */
    public void loadData() {
        // Marks a deferred payment as loaded on the first explicit load. Later calls leave the
        // status untouched.
        if (paymentStatus != null && paymentStatus.contentEquals("waiting")) {
            paymentStatus = "loaded";
        }

        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            public void doService() {
                openProgressBar();
                ShopManageService service = ShopManager.getInstance().getService();

                // With no service for the current shop, nothing is requested. The progress bar is
                // closed first, so it does not stay open after this early return, and the toast is
                // shown only while the fragment is still attached.
                if (service == null) {
                    closeProgressBar();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "มีความผิดพลาด กรุณาเลือกร้านแล้วลองใหม่", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // The shop's API domain and the payment id together identify the request.
                Call<PaymentResponse> call = service.getPaymentDetail(ShopManager.getInstance().getShop().getShopApiDomain(), paymentId);

                // The Retrofit callback is wrapped in FragmentCallback together with this fragment
                // before it is enqueued.
                call.enqueue(new FragmentCallback(PaymentDetailPopupFragment.this, new Callback<PaymentResponse>() {

                    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
                        PaymentResponse res = response.body();
                        // A response without a body is treated as a failure, so it counts toward
                        // the retry limit and reloads like a network error.
                        if (res == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }

                        // Any successful body resets the shared retry counter, even when the body
                        // reports an action error.
                        retryCount = 0;
                        closeProgressBar();
                        swipeRefreshLayout.setRefreshing(false);

                        ActionResponseHandler handler = ActionResponseHandler.getInstance();

                        // An action error is passed to the shared handler; in that case payment
                        // keeps its previous value and the layout is not redrawn.
                        if (handler.isActionError(res) ) {
                            handler.handleError(res);
                        } else {
                            // Persist Payment
                            res.getPayment().setReadFlag(1);

                            ShopManager.getInstance().updatePayment(res.getPayment());
                            // Each order of the payment is stored as well, with null as the second
                            // argument of updateOrder.
                            for (int i = 0; i < res.getPayment().getOrderList().size(); i++) {
                                ShopManager.getInstance().updateOrder(res.getPayment().getOrderList().get(i),null);
                            }
                            // Keep loaded payment
                            payment = res.getPayment();
                            // Update Layout
                            if (isVisible()) updatePaymentLayout(payment);
                        }

                    }

                    @Override
                    public void onFailure(Call<PaymentResponse> call, Throwable t) {
                        // The failure is logged with the call and the cause before the UI is
                        // reset.
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        closeProgressBar();
                        swipeRefreshLayout.setRefreshing(false);

                        // retryCount is static, so every instance shares it. Starting from 0,
                        // failures raise it to 1..4 and reload each time, and the fifth failure
                        // stops and resets it. That is at most five requests in a row.
                        if (++retryCount < 5) {
                            loadData();
                        } else {
                            retryCount = 0;
                        }
                    }
                }));
            }
        });
    }

    /**
     * Redraws every section from one payment and can run again after a refresh. For that reason,
     * each branch sets visibility, text, color and listeners explicitly, so nothing shown for an
     * earlier payment carries over. The final parameter shadows the field, and the listeners
     * capture this parameter.
     */
    private void updatePaymentLayout(final Payment payment) {
        // The three stage maps are keyed by the payment's stage string and supply the text, the
        // color resource and the icon.
        this.tvStatus.setText(Payment.getStageDescMap().get(payment.getStage()));
        this.tvStatus.setTextColor(ContextCompat.getColor(getContext(),Payment.stageColorMap.get(payment.getStage())));
        this.ivStatusIcon.setImageResource(Payment.getStageImgMap().get(payment.getStage()));

        //ร้านค้า
        ImageLoader.getInstance().displayImage(ShopManager.getInstance().getShop().getShopAvatar(), this.ivShopAvatar);
        this.tvShopName.setText(ShopManager.getInstance().getShop().getShopName());

        // ownerFlag of the first order, -1 when there is none
        int ownerFlag = -1;
        // ownerFlag stays -1 when the order list is null or empty, so the store-payment branch
        // below cannot be taken for such a payment.
        if(payment.getOrderList()!=null && payment.getOrderList().size()>0) {
            ownerFlag = payment.getOrderList().get(0).getOwnerFlag();
        }
        // The account number view is made visible again on every render, because the two branches
        // without a gateway hide it. Without this reset, a refreshed payment that does have a
        // gateway would keep it hidden.
        this.tvBankAccountNo.setVisibility(View.VISIBLE);
        if(payment.getGateway() != null) {

            Integer gwImg = Gateway.bankImgMap.get(payment.getGateway().getGatewayKey());
            // A gateway key missing from bankImgMap falls back to the no_image drawable.
            if (gwImg == null) {
                gwImg = R.drawable.no_image;
            }
            this.ivBankIcon.setImageResource(gwImg);

            //ชื่อธนาคาร
            if (payment.getGateway().getIsBank() == 1) {
                bankName = bankPrefix + payment.getGateway().getGatewayName();
            } else {
                bankName = payment.getGateway().getGatewayName();
            }

            this.tvBankAccountNo.setText(payment.getGateway().getNumber());
            this.tvBankBranch.setText(payment.getGateway().getGatewayBranch());
        }else {
            // paid at the store
            if(ownerFlag == 3) {
                bankName = getResources().getString(R.string.pos_payment_pay_store);
                this.tvBankAccountNo.setVisibility(View.INVISIBLE);
                this.tvBankBranch.setText(getResources().getString(R.string.pos_payment_channel_store));
                this.ivBankIcon.setImageResource(R.drawable.cash);
            }else {
                // Neither a gateway nor a store payment: the bank texts are cleared and the icon
                // is picked from the payment channel.
                bankName = "";
                this.tvBankAccountNo.setText("");
                this.tvBankAccountNo.setVisibility(View.INVISIBLE);
                this.tvBankBranch.setText("");
                this.ivBankIcon.setImageResource(Order.getChannelImageMap(payment.getChannel()));
            }
        }

        // bankName is shown only after one of the branches above has assigned it for this payment.
        this.tvBankName.setText(bankName);
        this.tvPaymentTimeExact.setText(DateUtil.getDateAndTimeText(payment.getPaymentTime(), getActivity()));

        //ลูกค้า
        ImageLoader.getInstance().displayImage(payment.getCustomerThumbnail(), this.ivInformAvatar);
        this.tvInformName.setText(payment.getCustomerName());
        // The customer name is set first and then replaced by a fixed owner label when the owner
        // created the payment. The text color is set in every branch, so a reused view does not
        // keep the previous color.
        if (payment.getOwnerCreateFlag() == 1) {
            this.tvInformName.setText("เจ้าของร้าน");
            this.tvInformName.setTextColor(ContextCompat.getColor(getContext(),R.color.owner_create));
        } else if (payment.getCustomer() != null && payment.getCustomer().getIsDealer() == 1) {
            this.tvInformName.setTextColor(ContextCompat.getColor(getContext(),R.color.customer_dealer));
        } else {
            this.tvInformName.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
        }
        this.tvInformTime.setText(DateUtil.getDaysAgoText(payment.getInformTime(), getActivity()));

        //ค่าเงิน
        String price = StringUtil.customFormat(getResources().getString(R.string.number_format), payment.getAmount());
        this.tvAmount.setText(price + getResources().getString(R.string.baht_sign));

        //สลิป
        if (payment.getFile() != null && !payment.getFile().equals("")) {
            this.layoutFile.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(payment.getFile(), ivFile);
            ivFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyGoogleAnalyticHelper.doTrack("view file","click","Payment");
                    MainBus.getInstance().post(new ViewImageEvent(payment.getId(), payment.getFile()));
                }
            });
        } else this.layoutFile.setVisibility(View.GONE);

        //รายละเอียดจากผู้แจ้ง
        if (payment.getDetail() != null && !payment.getDetail().equals("")) {
            this.layoutDetailFromInformer.setVisibility(View.VISIBLE);
            this.tvInformerComment.setText(payment.getDetail());
        } else this.layoutDetailFromInformer.setVisibility(View.GONE);

        //โน้ต
        if (payment.getNote() != null && !payment.getNote().equals("")) {
            this.layoutSecretNote.setVisibility(View.VISIBLE);
            this.btnAddSecretNote.setVisibility(View.GONE);
            this.tvSecretNote.setText(payment.getNote());

            // go to edit mode
            this.tvSecretNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainBus.getInstance().post(new EditNoteEvent(EditNoteEvent.PAYMENT_NOTE));
                }
            });

            this.icGoToEditSecretNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainBus.getInstance().post(new EditNoteEvent(EditNoteEvent.PAYMENT_NOTE));
                }
            });
        } else {
            this.layoutSecretNote.setVisibility(View.GONE);
            this.btnAddSecretNote.setVisibility(View.VISIBLE);
            this.btnAddSecretNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainBus.getInstance().post(new EditNoteEvent(EditNoteEvent.PAYMENT_NOTE));
                }
            });
        }

        //รวม
        String totalPrice = StringUtil.customFormat(getResources().getString(R.string.number_format), payment.getOrderTotalPrice());
        this.tvTotalPrice.setText(totalPrice + getString(R.string.baht_sign));

        //orderList
        this.layoutExpandableProductPriceDetiail.removeAllViews();
        for (int i = 0; i < payment.getOrderList().size(); i++) {
            ExpandableProductPriceDetail expandableProductPriceDetail = new ExpandableProductPriceDetail(getActivity());
            expandableProductPriceDetail.setOrder(payment.getOrderList().get(i));
            layoutExpandableProductPriceDetiail.addView(expandableProductPriceDetail);
        }

        //ปุ่ม
        if (payment.getStage().equals("wait_verify")) {
            this.btnReject.setVisibility(View.VISIBLE);
            this.btnAccept.setVisibility(View.VISIBLE);

            this.btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyGoogleAnalyticHelper.doTrack("Reject (To show confirmation pop-up)","click","Payment");
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.AlertDialogCustom);
                    builder.setMessage(getResources().getString(R.string.inform_dialog_reject))
                            .setPositiveButton(getResources().getString(R.string.want), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // -1 is DialogInterface.BUTTON_POSITIVE. Confirming posts a
                                    // REJECT_PAYMENT event with the payment captured at render
                                    // time, and the dialog is dismissed afterwards.
                                    if(id == -1) {
                                        MyGoogleAnalyticHelper.doTrack("Reject","click","Payment");
                                        MainBus.getInstance().post(new PaymentActionEvent(PaymentActionEvent.REJECT_PAYMENT,payment));
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.dont_want), null);
                    builder.show();
                }
            });
            this.btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyGoogleAnalyticHelper.doTrack("Accept (show confirmation pop-up)","click","Payment");
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.AlertDialogCustom);
                    builder.setMessage(getResources().getString(R.string.inform_dialog_accept))
                            .setPositiveButton(getResources().getString(R.string.want), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Unlike reject, the dialog is dismissed before the
                                    // ACCEPT_PAYMENT event is posted with the same captured
                                    // payment.
                                    dialog.dismiss();
                                    if (id == -1) {
                                        MyGoogleAnalyticHelper.doTrack("Accept","click","Payment");
                                        MainBus.getInstance().post(new PaymentActionEvent(PaymentActionEvent.ACCEPT_PAYMENT,payment));
                                    }
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.dont_want), null);
                    builder.show();
                }
            });
        } else {
            this.btnReject.setVisibility(View.GONE);
            this.btnAccept.setVisibility(View.GONE);
        }

    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The scroll is posted to the view's queue, so it runs after pending layout passes. It scrolls
     * vertically to the given y position, with x fixed at 0. The view must exist, because
     * scrollView is dereferenced directly.
     */
    public void scrollTo(final int position) {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, position);
            }
        });
    }
}
