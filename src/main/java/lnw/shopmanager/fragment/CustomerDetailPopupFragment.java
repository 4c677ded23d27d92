/*
 * Shows one customer's profile in a popup: contact details, order statistics, a note, member tags,
 * the latest message, order and payment, and dealer progress. onCreate resolves the customer id,
 * falling back to the id on the cached order, and starts loadData. loadData fetches the customer
 * through the shared service and keeps the response, and updateForm then fills the bound views.
 * updateForm runs from the callback when the fragment is visible, or from onViewCreated when the
 * response arrived first. Taps post bus events, and a ReplyMailEvent fetches a message before
 * opening an email chooser; static counters cap how often failed requests repeat.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.dao.CustomerResponse;
import lnw.shopmanager.dao.DropShip;
import lnw.shopmanager.dao.MemberTag;
import lnw.shopmanager.dao.Message;
import lnw.shopmanager.dao.MessageResponse;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.Payment;
import lnw.shopmanager.event.CallEvent;
import lnw.shopmanager.event.EditNoteEvent;
import lnw.shopmanager.event.GoToCustomerMessageEvent;
import lnw.shopmanager.event.GoToOrderListEvent;
import lnw.shopmanager.event.GoToPaymentListEvent;
import lnw.shopmanager.event.ReplyMailEvent;
import lnw.shopmanager.event.SelectMemberTagPopupEvent;
import lnw.shopmanager.event.SetToolbarTitleEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.utils.UIUtil;
import lnw.shopmanager.view.MessageView;
import lnw.shopmanager.view.OrderRowView;
import lnw.shopmanager.view.PaymentRowViewForProfile;
import lnw.shopmanager.view.ZeroStateView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDetailPopupFragment extends BasePopupFragment implements LoadingProgressBar {

    /**
     * Both keys serve the arguments bundle written by newInstance and the saved-state bundle
     * written in onSaveInstanceState.
     */
    private static final String ARG_ORDER_ID = "ORDER_ID";
    private static final String ARG_CUSTOMER_ID = "CUSTOMER_ID";
    // Views are bound by CustomerDetailPopupFragment$$ViewInjector
    TextView customerEmail;
    CircleImageView profileImage;
    TextView orderName;
    TextView tvTelephone;
    LinearLayout rlTel;
    LinearLayout rlEmail;
    TextView tvGender;
    LinearLayout rlGender;
    TextView tvBirthday;
    TextView allOrder;
    TextView completeOrder;
    TextView completeOrderAmount;
    TextView tvSecretNote;
    RelativeLayout layoutMember;
    LinearLayout layoutMemberTypeChoice;
    TextView tvMemberStatus;
    Button btnChooseMemberTag;
    FrameLayout layoutMessageDisplay;
    FrameLayout layoutOrderDisplay;
    FrameLayout layoutPaymentDisplay;
    RelativeLayout layoutPayment;
    LinearLayout rlBirthday;
    ImageView ivSecretNote;
    LinearLayout rlSecretNote;
    RelativeLayout layoutMesssage;
    RelativeLayout layoutOrder;
    ViewGroup dealerBox;
    TextView dealerLevel;
    TextView dealerDiscount;
    TextView dealerProgress;
    TextView dealerSummary;
    TextView fullName;
    /**
     * The last successful response. It stays null until loadData succeeds, and onViewCreated uses
     * it to choose between drawing at once and showing the progress bar.
     */
    CustomerResponse customerResponse;
    /**
     * Used to find the customer id when none is given, and in updateForm to point the cached order
     * at the fresh customer.
     */
    String orderId;
    String customerId;
    /**
     * Taken from the ShopManager cache in onCreate and onActivityCreated; updateForm draws from
     * the response's customer, not from this field.
     */
    Customer customer;
    /**
     * Created on demand by replyMail and added to the fragment's root view; later replies reuse it
     * while it still belongs to the current root.
     */
    ProgressBar progressBar;
    /**
     * The tag list last added to layoutMember, kept so updateMemberLayout can remove it before
     * drawing the tags again.
     */
    LinearLayout memberTags;
    /**
     * Static, so every instance of this fragment shares one retry budget. It is reset when a
     * response with a body arrives, or after five straight failures.
     */
    static int retryCount = 0;
    /**
     * Same rule as retryCount, but counted only for reply-message loads and reset when a reply
     * starts.
     */
    static int retryReplyCount = 0;

    public CustomerDetailPopupFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CustomerDetailPopupFragment.
     */
    public static CustomerDetailPopupFragment newInstance(String orderId, String customerId) {
        // Either id may be null or empty. onCreate then derives the customer id from the order, so
        // at least one of the two must identify something cached.
        CustomerDetailPopupFragment fragment = new CustomerDetailPopupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, orderId);
        args.putString(ARG_CUSTOMER_ID, customerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment has to be created through
        // newInstance.
        orderId = getArguments().getString(ARG_ORDER_ID);
        customerId = getArguments().getString(ARG_CUSTOMER_ID);
        // A missing or empty customer id falls back to the order cache. findOrderById must then
        // return an order, because its result is dereferenced directly.
        if(customerId ==null || customerId.equals("")){
            customerId = ShopManager.getInstance().findOrderById(orderId).getCustomerId();
        }
        customer = ShopManager.getInstance().findCustomerById(customerId);

        // Loading starts before the view exists. If the result arrives first, it is kept in
        // customerResponse and drawn by onViewCreated.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.customer_detail, container, false);

        // Binds all view fields first, because initInstances attaches listeners to them and would
        // meet null fields otherwise.
        ButterKnife.inject(this, v);
        initInstances(v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Covers a response that arrived before the view existed and a view rebuilt after a load;
        // otherwise the progress bar shows until the callback draws.
        if (customerResponse != null) {

            updateForm(customerResponse.getCustomer(), customerResponse.getMemberTagList(), customerResponse.getRecentOrder(), customerResponse.getRecentMessage(), customerResponse.getRecentPayment());

        } else {
            openProgressBar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.hideSoftKeyboard(getActivity());
        // The toolbar title is posted again each time the popup resumes.
        MainBus.getInstance().post(new SetToolbarTitleEvent(getString(R.string.customer_title)));
    }

    public void loadData() {

        // All service access runs inside doService, which is handed to PasscodeFilter rather than
        // called here directly.
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {

                // With no service there is nothing to call. The alert replaces the load, and the
                // retry counter is left untouched.
                if(ShopManager.getInstance().getService()==null){
                    Log.d("null","customer service info");
                    showNoServiceAlert();
                    return;
                }

                openProgressBar();
                // Fetches the customer by id from the shop's API domain, with the anonymous
                // callback wrapped in a FragmentCallback tied to this fragment.
                ShopManager.getInstance().getService().getCustomerInfo(ShopManager.getInstance().getShop().getShopApiDomain(), customerId).enqueue(new FragmentCallback(CustomerDetailPopupFragment.this, new Callback<CustomerResponse>() {
                    @Override
                    public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> resp) {

                        CustomerResponse response = resp.body();

                        // A missing body is handled exactly like a network failure, so it uses up
                        // the shared retry budget.
                        if (response == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }

                        // Any response with a body ends the retry chain, even one that carries an
                        // action error.
                        retryCount = 0;

                        closeProgressBar();
                        ActionResponseHandler actionResponseHandler = ActionResponseHandler.getInstance();

                        // On an action error the shared handler takes over, and the cache,
                        // customerResponse and the form stay as they were.
                        if (actionResponseHandler.isActionError(response)) {
                            actionResponseHandler.handleError(response);
                        } else {

                            ShopManager.getInstance().updateCustomer(response.getCustomer());

                            // Attaches the response's member tags to its customer, then keeps the
                            // response for onViewCreated.
                            response.getCustomer().setMemberTagList(response.getMemberTagList());
                            customerResponse = response;

                            // When the fragment is not visible the form is left alone;
                            // onViewCreated draws the kept response once a view is created.
                            if (isVisible()) {
                                updateForm(response.getCustomer(), response.getMemberTagList(), response.getRecentOrder(), response.getRecentMessage(), response.getRecentPayment());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<CustomerResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        closeProgressBar();
                        // Example: starting from 0, four failures raise the shared count to 1
                        // through 4, and each one calls loadData again. The fifth makes it 5,
                        // which stops retrying and resets the count to 0, so at most five attempts
                        // run in a row. A failure in another instance adds to the same count.
                        retryCount++;
                        if (retryCount < 5) {
                            loadData();
                        } else {
                            retryCount = 0;
                        }
                    }
                }));

            }
        });


    }

    private void initInstances(View rootView) {

        // Runs first, because the listener below uses swipeRefreshLayout, which this class does
        // not declare.
        super.initInstance(rootView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once, and loadData shows its own progress bar
                // instead.
                swipeRefreshLayout.setRefreshing(false);
                loadData();
            }
        });

        rlSecretNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event carries only the note kind, not the customer id.
                MainBus.getInstance().post(new EditNoteEvent(EditNoteEvent.CUSTOMER_NOTE));
            }
        });

        layoutMesssage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These listeners read customerId only when tapped, so they use the id resolved in
                // onCreate or restored in onActivityCreated.
                MainBus.getInstance().post(new GoToCustomerMessageEvent(customerId));
            }
        });

        layoutOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new GoToOrderListEvent(customerId));
            }
        });

        layoutPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new GoToPaymentListEvent(customerId));
            }
        });

        btnChooseMemberTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new SelectMemberTagPopupEvent(customerId));
            }
        });

        // Each of these text views copies its text to the clipboard through UIUtil, given the
        // application context.
        Context applicationContext = getActivity().getApplicationContext();
        UIUtil.setClickToClipBoard(applicationContext, orderName);
        UIUtil.setClickToClipBoard(applicationContext, customerEmail);
        UIUtil.setClickToClipBoard(applicationContext, tvTelephone);
        UIUtil.setClickToClipBoard(applicationContext, tvGender);
        UIUtil.setClickToClipBoard(applicationContext, tvBirthday);
        UIUtil.setClickToClipBoard(applicationContext, allOrder);
        UIUtil.setClickToClipBoard(applicationContext, completeOrder);
        UIUtil.setClickToClipBoard(applicationContext, completeOrderAmount);
        UIUtil.setClickToClipBoard(applicationContext, tvSecretNote);
    }

    /**
     * Fills every section from one response. It needs a live view, since it writes bound fields
     * and reads getContext(), and it needs a non-null customer and customer stat. Repeated calls
     * replace rows and listeners rather than adding to them.
     */
    private void updateForm(final Customer customer, List<MemberTag> memberTagList, Order recentOrder, Message recentMessage, Payment recentPayment) {

        // just make sure cache is sync.
        Order orderCache = ShopManager.getInstance().findOrderById(orderId);
        if (orderCache != null) {
            orderCache.setCustomer(customer);
        }

        ImageLoader.getInstance().displayImage(customer.getThumbnail(), profileImage);


        // A null or empty full name shows as a dash.
        if (customer.getFull_name() != null && customer.getFull_name().length() > 0) {
            fullName.setText(customer.getFull_name());
        } else {
            fullName.setText("-");
        }

        orderName.setText(customer.getName());

        customerEmail.setText(customer.getEmail());

        allOrder.setText(customer.getCustomerStat().getOrders());

        completeOrder.setText(customer.getCustomerStat().getCompletedOrder());

        // number_format is a format string from resources that StringUtil applies to the selling
        // volume; the dealer section uses the same format.
        String sellingVolumn = getContext().getString(R.string.number_format);
        completeOrderAmount.setText(StringUtil.customFormat(sellingVolumn, customer.getCustomerStat().getSellingVolumn()));

        tvSecretNote.setText(customer.getNote());


        // The customer is stored as the view's tag and read back on click. The local customer
        // inside the listener shadows the parameter and comes from that tag.
        if (customer.getEmail() != null && !customer.getEmail().equals("")) {
            rlEmail.setVisibility(View.VISIBLE);
            customerEmail.setTag(customer);
            customerEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGoogleAnalyticHelper.doTrack("Send e-mail", "click", "Customer");
                    Intent i = new Intent(Intent.ACTION_SEND);

                    Customer customer = (Customer) v.getTag();

                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{customer.getEmail()});
                    i.putExtra(Intent.EXTRA_SUBJECT, v.getResources().getString(R.string.message_from_shop) + ShopManager.getInstance().getShop().getShopName());
                    i.putExtra(Intent.EXTRA_TEXT, v.getResources().getString(R.string.reply_mail_dear) + customer.getName() + "\n\r \n\r \n\r จากร้าน" + ShopManager.getInstance().getShop().getShopName());

                    // message/rfc822 restricts the chooser to apps that handle email.
                    i.setType("message/rfc822");

                    startActivity(Intent.createChooser(i, v.getResources().getString(R.string.choose_email_app)));
                }
            });
        } else {
            rlEmail.setVisibility(View.GONE);
        }

        // The dialer gets the text tvTelephone shows at the moment of the tap.
        if (customer.getTelephone() != null && !customer.getTelephone().equals("")) {
            tvTelephone.setText(customer.getTelephone());
            rlTel.setVisibility(View.VISIBLE);
            rlTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGoogleAnalyticHelper.doTrack("select call phone", "click", "Customer");
                    String url = "tel:" + tvTelephone.getText();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            });
        } else {
            rlTel.setVisibility(View.GONE);
        }


        // "F" maps to female and "M" to male. Any other non-empty code, for example "X", shows
        // other, and a null or empty code hides the row.
        if (customer.getGender() != null && !customer.getGender().equals("")) {
            rlGender.setVisibility(View.VISIBLE);

            if (customer.getGender().equals("F")) {
                tvGender.setText(getString(R.string.female));
            } else if (customer.getGender().equals("M")) {
                tvGender.setText(getString(R.string.male));
            } else {
                tvGender.setText(getString(R.string.other));
            }
        } else {
            rlGender.setVisibility(View.GONE);
        }


        if (customer.getBirthday() != null) {
            rlBirthday.setVisibility(View.VISIBLE);
            tvBirthday.setText(DateUtil.getDateText(customer.getBirthday()));
        } else {
            rlBirthday.setVisibility(View.GONE);
        }


        updateMemberLayout(customer, memberTagList);

        // Each display container is emptied before a single view is added, so a refresh replaces
        // its row instead of stacking a second one.
        layoutMessageDisplay.removeAllViews();
        if (recentMessage != null) {
            MessageView messageView = new MessageView(getActivity());
            messageView.setMessage(recentMessage);
            layoutMessageDisplay.addView(messageView);

        } else {
            ZeroStateView messageView = new ZeroStateView(getActivity());
            messageView.setMessage(getString(R.string.no_message));
            // The zero-state height of 120 is in raw pixels, because FrameLayout.LayoutParams
            // takes pixels.
            messageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            messageView.invalidate();
            layoutMessageDisplay.addView(messageView);
        }

        layoutOrderDisplay.removeAllViews();
        if (recentOrder != null) {
            OrderRowView orderRowView = new OrderRowView(getActivity());
            // recentOrder must carry a customer object, whose name is overwritten with the current
            // customer's name before the row is drawn.
            recentOrder.getCustomer().setName(customer.getName());
            orderRowView.setOrder(recentOrder, 1);
            layoutOrderDisplay.addView(orderRowView);

        } else {
            ZeroStateView messageView = new ZeroStateView(getActivity());
            messageView.setMessage(getString(R.string.no_order));
            messageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            messageView.invalidate();
            layoutOrderDisplay.addView(messageView);
        }

        layoutPaymentDisplay.removeAllViews();
        if (recentPayment != null) {
            PaymentRowViewForProfile paymentRowView = new PaymentRowViewForProfile(getActivity());
            // The payment is pointed at the current customer object before its row is drawn.
            recentPayment.setCustomer(customer);
            paymentRowView.setPayment(recentPayment);
            layoutPaymentDisplay.addView(paymentRowView);

        } else {
            ZeroStateView messageView = new ZeroStateView(getActivity());
            messageView.setMessage(getString(R.string.no_payment));
            messageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            messageView.invalidate();
            layoutPaymentDisplay.addView(messageView);
        }


        // Dealer details appear only when isDealer is exactly 1 and a drop-ship record exists;
        // otherwise the whole box is hidden.
        if (customer.getIsDealer() == 1 && customer.getDropship() != null) {
            dealerBox.setVisibility(View.VISIBLE);

            DropShip ds = customer.getDropship();
            if (ds.getLevelName() != null) {
                ((ViewGroup) dealerLevel.getParent()).setVisibility(View.VISIBLE);
                dealerLevel.setText(ds.getLevelName());
            } else {
                ((ViewGroup) dealerLevel.getParent()).setVisibility(View.GONE);
            }

            if (ds.getLevelDiscount() != null) {
                ((ViewGroup) dealerDiscount.getParent()).setVisibility(View.VISIBLE);
                dealerDiscount.setText("" + ds.getLevelDiscount() + " %");
            } else {
                ((ViewGroup) dealerDiscount.getParent()).setVisibility(View.GONE);
            }

            String numberFormat = getContext().getString(R.string.number_format);
            // The order count goes through number_format as a string.
            String numberStart = StringUtil.customFormat(numberFormat, "" + ds.getOrder_number());

            // Example: with order_number 12 and a next level needing "30.0", progress reads 12 /
            // 30 plus the unit. At the top level there is no next level, so both sides show the
            // current count, as in 12 / 12. A next-level number that is not numeric makes
            // parseFloat throw.
            String numberUntil = ds.getNext_level_config() == null ? numberStart : StringUtil.customFormat(numberFormat, "" + (int) Float.parseFloat(ds.getNext_level_config().getNumber()));
            dealerProgress.setText(numberStart + " / " + numberUntil + " " + ds.getNumber_unit());

            if (ds.getNext_level_config() == null) {
                dealerSummary.setText("ระดับสูงสุด");
            } else {

                // Float minus the count, truncated by the int cast: 30.0 minus 12 gives 18, and
                // 30.5 minus 12 also gives 18.
                String numberDiff = StringUtil.customFormat(numberFormat, "" + (int) (Float.parseFloat(ds.getNext_level_config().getNumber()) - ds.getOrder_number()));
                // The color is masked with 0x00ffffff to drop its alpha byte before toHexString.
                // toHexString adds no leading zeros, so a color of 0x0080FF becomes "80ff", not
                // six digits.
                dealerSummary.setText(AppUtil.fromHtml(("อีก " + numberDiff + " " + ds.getNumber_unit() + " จะเลื่อนเป็น ") + "<strong><font " + "style=\"font-weight:bold\" color='0x" + Integer.toHexString(ContextCompat.getColor(getActivity(), R.color.customer_dealer) & 0x00ffffff) + "'>" + ds.getNext_level_config().getName() + "</font></strong><br> ได้รับส่วนลด " + ds.getNext_level_config().getDiscount() + " " + ds.getDiscount_unit()));
            }

        } else {
            dealerBox.setVisibility(View.GONE);
        }
    }

    /**
     * Non-members get a gray status label and no tag chooser. Members get their tag names as a
     * vertical list in tagIds order, or a joined label when no tag id matches a known tag.
     */
    private void updateMemberLayout(Customer customer, List<MemberTag> memberTagList) {
        // A reload draws the tags again: the rows of the last load go first.
        layoutMember.removeView(memberTags);
        // The status label is visible by default and hidden only when tag rows are drawn.
        tvMemberStatus.setVisibility(View.VISIBLE);
        if (customer.getIsJoin() == 1) {

            String strMemberTag = "";
            String strCalc = "";
            // This first pass only decides whether any tag id has a matching entry in
            // memberTagList; the joined names serve as that test.
            for (int i = 0; i < customer.getTagIds().size(); i++) {
                for (int j = 0; j < memberTagList.size(); j++) {
                    // Ids are compared as strings, so a tag id 7 matches a MemberTag whose id is
                    // "7". break keeps only the first match, and ids with no match are skipped.
                    if ((memberTagList.get(j).getId().equals("" + customer.getTagIds().get(i)))) {
                        strMemberTag += strCalc + memberTagList.get(j).getName();
                        strCalc = ",";
                        break;
                    }
                }
            }
            if (!strMemberTag.equals("")) {
                tvMemberStatus.setVisibility(View.GONE);
                LinearLayout tags = new LinearLayout(getActivity());
                tags.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tags.setOrientation(LinearLayout.VERTICAL);
                tags.setGravity(Gravity.CENTER_HORIZONTAL);

                // Rows are 44dp tall, converted because layout params take pixels.
                int height = AppUtil.convertDpToPixel(44, getActivity());
                for (int i = 0; i < customer.getTagIds().size(); i++) {
                    for (int j = 0; j < memberTagList.size(); j++) {
                        if ((memberTagList.get(j).getId().equals("" + customer.getTagIds().get(i)))) {
                            // A 1-pixel separator goes before every row except the first, so three
                            // tags give two lines.
                            if (tags.getChildCount() > 0) {
                                View sep = new View(getActivity());
                                sep.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        1));
                                sep.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.separator_line_color));
                                tags.addView(sep);
                            }
                            TextView txtView = new TextView(getActivity());
                            txtView.setLayoutParams(new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    height));
                            txtView.setGravity(Gravity.CENTER);
                            txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            txtView.setTextColor(ContextCompat.getColor(getContext(),R.color.black));

                            txtView.setText(memberTagList.get(j).getName());
                            tags.addView(txtView);
                            break;
                        }
                    }
                }

                layoutMember.addView(tags);
                // Kept so the next call can remove this list before drawing again.
                memberTags = tags;
                btnChooseMemberTag.setText(R.string.customer_change_tag);
                btnChooseMemberTag.setBackgroundResource(R.drawable.round_rect_gray_gray);
            } else {
                tvMemberStatus.setText(R.string.joined_shop);
                btnChooseMemberTag.setText(R.string.customer_choose_tag);
                btnChooseMemberTag.setBackgroundResource(R.drawable.round_rect_blue_blue);
            }
            // Members get an opaque white section with the tag chooser; the branch below makes it
            // transparent and hides the chooser.
            layoutMemberTypeChoice.setVisibility(View.VISIBLE);
            layoutMember.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
            tvMemberStatus.setTextColor(ContextCompat.getColor(getContext(),R.color.black));
        } else {
            layoutMember.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transparent));
            tvMemberStatus.setText(R.string.not_join_shop);
            tvMemberStatus.setTextColor(ContextCompat.getColor(getContext(),R.color.txt_gray));
            layoutMemberTypeChoice.setVisibility(View.GONE);
        }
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These equal the arguments unless onCreate derived customerId from the order.
        outState.putString(ARG_ORDER_ID, orderId);
        outState.putString(ARG_CUSTOMER_ID, customerId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreate already read the arguments. This reads the saved copies instead, with the same
        // fallback for an empty customer id.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString(ARG_ORDER_ID);
            customerId = savedInstanceState.getString(ARG_CUSTOMER_ID);
            if(customerId ==null || customerId.equals("")){
                customerId = ShopManager.getInstance().findOrderById(orderId).getCustomerId();
            }
            customer = ShopManager.getInstance().findCustomerById(customerId);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until onCreateView binds them again.
        ButterKnife.reset(this);
    }

    @Subscribe
    public void callEventReceive(CallEvent event) {
        // Trims spaces from the event's number before dialing; devices without telephony get a
        // toast instead.
        if (AppUtil.isTelephonyEnabled(getActivity())) {
            final String url = "tel:" + event.getTelNo().trim();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), R.string.no_telephone, Toast.LENGTH_LONG).show();
        }

    }

    /** Tells the user that the customer data could not be loaded because there is no service. */
    private void showNoServiceAlert() {
        // The dialog only offers a dismiss button, and nothing is retried from it.
        new AlertDialog.Builder(getActivity()).setMessage("เกิดปัญหาในการโหลดข้อมูลสมาชิก").setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Subscribe
    public void replyEventReceive(ReplyMailEvent event) {
        // Each new reply starts with a fresh retry budget.
        retryReplyCount = 0;
        replyMail(event.getMessage());
    }

    /**
     * Shows a progress bar over the root view, fetches the full message, and only then opens an
     * email chooser to answer the sender. The fetched message updates the cache, but the email is
     * built from the message passed in.
     */
    public void replyMail(final Message message) {

        // A new bar is added when none exists or the old one sits in an earlier root view, such as
        // after the view was rebuilt. getView() must be a ViewGroup for the cast below.
        if (progressBar == null || progressBar.getParent() != getView()) {
            progressBar = new ProgressBar(getActivity());
            ((ViewGroup) getView()).addView(progressBar);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {

                if(ShopManager.getInstance().getService()==null){
                    progressBar.setVisibility(View.GONE);
                    showNoServiceAlert();
                    return;
                }

                ShopManager.getInstance().getService().getMessage(ShopManager.getInstance().getShop().getShopApiDomain(), message.getId()).enqueue(new FragmentCallback(CustomerDetailPopupFragment.this, new Callback<MessageResponse>() {
                    @Override
                    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> resp) {
                        MessageResponse response = resp.body();

                        if (response == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }

                        // A body ends the retry chain, even when it carries an action error.
                        retryReplyCount = 0;

                        progressBar.setVisibility(View.GONE);
                        ActionResponseHandler actionResponseHandler = ActionResponseHandler.getInstance();

                        if (actionResponseHandler.isActionError(response)) {
                            actionResponseHandler.handleError(response);
                        } else {
                            // The cache gets the fetched message before the email intent is built.
                            ShopManager.getInstance().updateMessage(response.getMessage());
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.putExtra(Intent.EXTRA_EMAIL, new String[]{message.getSenderEmail()});
                            i.putExtra(Intent.EXTRA_SUBJECT, "RE: " + message.getSubject() + "[จากร้าน : " + ShopManager.getInstance().getShop().getShopName() + "]");
                            i.putExtra(Intent.EXTRA_TEXT, "เรียนคุณ" + message.getSenderName() + "\n\r \n\r \n\r จากร้าน\n\r" + ShopManager.getInstance().getShop().getShopName() + "------------\n\rPrevious Message :\n\r" + message.getContent());
                            i.setType("message/rfc822");

                            startActivity(Intent.createChooser(i, getResources().getString(R.string.choose_email_app)));
                        }

                    }

                    @Override
                    public void onFailure(Call<MessageResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        progressBar.setVisibility(View.GONE);
                        // Failures raise the static count to 1 through 4 and retry; at 5 retrying
                        // stops. Unlike loadData, the count is not reset here but at the next
                        // ReplyMailEvent.
                        retryReplyCount++;
                        if (retryReplyCount < 5) {
                            // The retry calls replyMail again, which shows the existing progress
                            // bar again, or adds a new one if the view changed.
                            replyMail(message);
                        }
                    }
                }));

            }
        });



    }


}
