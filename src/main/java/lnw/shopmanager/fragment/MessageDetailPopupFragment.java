/*
 * Fetches one message by id from the shop's API domain, keeps it in message, and draws it into the
 * message view, the content text and the customer button. The first load can start in onCreate,
 * before any view exists. So a response draws the message only while getView is non-null, and
 * onViewCreated draws a message that is already loaded or else shows the progress bar.
 * Pull-to-refresh calls loadData again. The reply and customer buttons post bus events that carry
 * the loaded message.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Message;
import lnw.shopmanager.dao.MessageResponse;
import lnw.shopmanager.event.ChooseReplyEvent;
import lnw.shopmanager.event.GoToCustomerDetailEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.view.MessageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Popup for one message: the sender row, the whole text, a reply button (the host asks phone or
 * e-mail) and a button that opens the sender as a customer. A "waiting" tag delays the load until
 * the host calls loadData.
 */
public class MessageDetailPopupFragment extends BasePopupFragment {

    /**
     * Static, so all instances share one failure count. It is reset to 0 on any response with a
     * body and after the fifth failure in a row.
     */
    static int retryCount;

    String messageId;
    /**
     * Copied from the arguments. "waiting" holds back the first load, and any other value, null
     * included, loads in onCreate.
     */
    String tag;
    /**
     * Null until a response without an action error arrives.
     */
    Message message;

    MessageView messageView;
    TextView tvMessageContent;
    View btnReply;
    View btnCustomer;

    public static MessageDetailPopupFragment newInstance(String messageId, String tag) {
        MessageDetailPopupFragment fragment = new MessageDetailPopupFragment();
        Bundle args = new Bundle();
        args.putString("MESSAGE_ID", messageId);
        args.putString("MESSAGE_TAG", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageId = getArguments().getString("MESSAGE_ID");
        tag = getArguments().getString("MESSAGE_TAG");
        if (!"waiting".equals(tag)) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.message_detail_popup, container, false);
        super.initInstance(rootView);
        messageView = (MessageView) rootView.findViewById(R.id.messageView);
        tvMessageContent = (TextView) rootView.findViewById(R.id.tvMessageContent);
        btnReply = rootView.findViewById(R.id.btnReply);
        btnCustomer = rootView.findViewById(R.id.btnCustomer);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new ChooseReplyEvent(message));
            }
        });
        btnCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new GoToCustomerDetailEvent(message.getCustomerId()));
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order of events: if the load from onCreate finished before the view existed, the message
        // is drawn now; otherwise the progress bar stays open until the response comes.
        if (message != null) {
            updateLayout();
        } else {
            openProgressBar();
        }
    }

    /**
     * Loads the message, stores it as read and draws it. A "waiting" tag turns into "loaded", so
     * later calls always load. At most five requests in a row fail before it gives up.
     */
    public void loadData() {
        // Only the first call changes the tag, and later calls never check it, so this just
        // records that the deferred load has started.
        if ("waiting".equals(tag)) {
            tag = "loaded";
        }
        // The request is not sent directly. It is wrapped in a ServiceCall and handed to
        // PasscodeFilter, and it is sent only when doService runs.
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                openProgressBar();
                ShopManager.getInstance().getService().getMessage(ShopManager.getInstance().getShop().getShopApiDomain(), messageId)
                        .enqueue(new FragmentCallback(MessageDetailPopupFragment.this, new Callback<MessageResponse>() {
                            @Override
                            public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                                MessageResponse res = response.body();
                                // Retrofit gives a null body for a non-2xx status, so such a
                                // response goes through the failure path and counts toward the
                                // retries.
                                if (res == null) {
                                    onFailure(call, new Throwable("null body"));
                                    return;
                                }
                                // Any response with a body ends the run of failures, even one that
                                // turns out to be an action error.
                                retryCount = 0;
                                closeProgressBar();

                                ActionResponseHandler handler = ActionResponseHandler.getInstance();
                                // On an action error, message and the layout are left as they
                                // were.
                                if (handler.isActionError(res)) {
                                    handler.handleError(res);
                                } else {
                                    message = res.getMessage();
                                    // The local copy is marked read before
                                    // ShopManager.updateMessage stores it.
                                    message.setStatus(Message.READ);
                                    ShopManager.getInstance().updateMessage(message);
                                    // A response can arrive before onCreateView (a load started in
                                    // onCreate); onViewCreated then draws it.
                                    if (getView() != null) updateLayout();
                                }
                            }

                            @Override
                            public void onFailure(Call<MessageResponse> call, Throwable t) {
                                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                closeProgressBar();
                                // Trace: failures 1 to 4 make the count 1 to 4, and each one
                                // retries. The fifth makes it 5, which is not below 5, so the
                                // count resets and loading stops.
                                if (++retryCount < 5) {
                                    // The retry goes through the passcode check again; the tag is
                                    // no longer "waiting".
                                    loadData();
                                } else {
                                    retryCount = 0;
                                }
                            }
                        }));
            }
        });
    }

    private void updateLayout() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(message.getSubject());
        messageView.setMessage(message);
        tvMessageContent.setText(message.getContent());
        String customerId = message.getCustomerId();
        // Null, "" and "0" all mean no customer; for example, a customerId of "0" hides the
        // button.
        boolean hasCustomer = customerId != null && !customerId.equals("") && !customerId.equals("0");
        btnCustomer.setVisibility(hasCustomer ? View.VISIBLE : View.GONE);
    }
}
