/*
 * Shows one shop message in a popup and handles the actions its fragment posts on the event bus.
 * onCreate selects the current shop from the SHOP_ID extra, falling back to SHOP_URL. On a fresh
 * start it then adds a MessageDetailPopupFragment tagged "2", which is reloaded after a cookie
 * refresh when opened from a notification. The subscribed handlers open customer details, offer a
 * phone or email reply, dial, and go back. An email reply first fetches the message from the shop
 * API, updates ShopManager's copy, then opens an email chooser prefilled from the message,
 * retrying failed fetches.
 */
package lnw.shopmanager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Message;
import lnw.shopmanager.dao.MessageResponse;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.event.CallEvent;
import lnw.shopmanager.event.ChooseReplyEvent;
import lnw.shopmanager.event.GoToCustomerDetailEvent;
import lnw.shopmanager.event.ReplyMailEvent;
import lnw.shopmanager.fragment.MessageDetailPopupFragment;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.UserHTTPManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageDetailActivity extends BasePopupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() must be non-null here; a missing MESSAGE_ID becomes an empty string rather
        // than null.
        String messageId = getIntent().getExtras().getString("MESSAGE_ID", "");

        String shopID = getIntent().getStringExtra("SHOP_ID");
        // Runs on every create, including recreation, so ShopManager has a shop before the
        // fragment makes service calls; a non-empty SHOP_ID wins over SHOP_URL when both are
        // present.
        if (shopID != null && shopID.length() > 0) {
            ShopManager.getInstance().setShopById(shopID);
        } else {
            String ShopURL = getIntent().getStringExtra("SHOP_URL");
            ShopManager.getInstance().setShopByURL(ShopURL);
        }

        // Only on first creation: on recreation the fragment manager restores the fragment tagged
        // "2" itself, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            boolean loadingBeforeInit = false;

            // A notification launch passes "waiting" to the fragment and starts a cookie refresh;
            // its callback finds the fragment by the same tag "2" used in initFragment and calls
            // loadData whether or not the refresh succeeded.
            if (intent.getBooleanExtra("FROM_NOTIFICATION", false)) {
                loadingBeforeInit = true;
                UserHTTPManager.getInstance().refreshAllCookie(new UserHTTPManager.refreshAllCookieCallback() {
                    @Override
                    public void callback(Boolean isSuccess) {
                        MessageDetailPopupFragment messageDetailFragment = (MessageDetailPopupFragment) getSupportFragmentManager().findFragmentByTag("2");
                        if (messageDetailFragment != null) {
                            messageDetailFragment.loadData();
                        }
                    }
                });

            }
            // Called right after the refresh is started, so the fragment normally exists by the
            // time the callback looks it up; if it is absent then, nothing is reloaded.
            initFragment(messageId, loadingBeforeInit);
        }
    }

    /**
     * Adds the popup fragment, or shows a toast instead when the activity is finishing or
     * destroyed. commitAllowingStateLoss lets the add proceed even if instance state has already
     * been saved.
     */
    public void initFragment(String messageId, boolean loadingBeforeInit) {
        String tag = null;
        if (loadingBeforeInit) {
            tag = "waiting";
        }
        // Because && binds tighter than ||, isDestroyed() is only consulted on JELLY_BEAN_MR1 and
        // later, where that method exists.
        if ((getActivity() == null || getActivity().isFinishing()) || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) {
            if (getApplicationContext() != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MessageDetailActivity.this.getApplicationContext(), "unable to create message fragment", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.contentContainer, MessageDetailPopupFragment.newInstance(messageId, tag), "2")
                .commitAllowingStateLoss();
    }

    @Subscribe
    public void onGoToCustomerDetailEventReceive(GoToCustomerDetailEvent event) {
        Intent i;
        i = new Intent(MessageDetailActivity.this, CustomerDetailActivity.class);
        // The source value comes from the base class and lets CustomerDetailActivity know what
        // opened it.
        i.putExtra("ACTIVITY_SOURCE", getNextSource());
        i.putExtra("CUSTOMER_ID", event.customerId);

        startActivity(i);
    }

    /**
     * Each button is added only when its contact field is non-empty; with neither, the dialog
     * shows just the prompt. A choice is posted back on the bus and handled by callEventReceive or
     * replyEventReceive below.
     */
    @Subscribe
    public void chooseReplyEventReceived(final ChooseReplyEvent event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setMessage(R.string.choose_reply_method);

        if (event.message.getSenderTelNo() != null && !event.message.getSenderTelNo().equals("")) {
            builder.setPositiveButton(getResources().getString(R.string.telephone),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainBus.getInstance().post(new CallEvent(event.message.getSenderTelNo()));
                    }
                });
        }

        if (event.message.getSenderEmail() != null && !event.message.getSenderEmail().equals("")) {
            builder.setNegativeButton(getResources().getString(R.string.email), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MainBus.getInstance().post(new ReplyMailEvent(event.message));
                }
            });
        }
        builder.show();
    }

    @Subscribe
    public void callEventReceive(CallEvent event) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. Devices without telephony get a toast instead.
        if (AppUtil.isTelephonyEnabled(this)) {
            String uri = "tel:" + event.getTelNo().trim();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.no_telephone, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void replyEventReceive(ReplyMailEvent event) {
        // Resetting here gives each new reply its full set of attempts, since the counter is
        // shared with earlier replies.
        retryCount = 0;
        loadMessage(event.getMessage());
    }

    /**
     * Static, so the count is shared by every instance of this activity. It is reset when a new
     * reply starts and when a non-null response body arrives.
     */
    static int retryCount = 0;

    /**
     * The request runs inside PasscodeFilter's ServiceCall. Failures re-enter this method: attempt
     * 1 fails → count 1 → retry, …, attempt 5 fails → count 5 → stop, so one reply makes at most
     * five requests.
     */
    public void loadMessage(final Message message) {
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                ShopManager.getInstance().getService().getMessage(ShopManager.getInstance().getShop().getShopApiDomain(), message.getId())
                    .enqueue(new Callback<MessageResponse>() {
                        @Override
                        public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                            MessageResponse messageResponse = response.body();

                            // A missing body is routed through onFailure so it is logged, toasted
                            // and counted as a retry like a network error.
                            if (messageResponse == null) {
                                onFailure(call, new Throwable("null body"));
                                return;
                            }
                            // Reset on any body, including one that carries an action error, which
                            // is handled and not retried.
                            retryCount = 0;

                            ActionResponseHandler actionResponseHandler = ActionResponseHandler.getInstance();
                            if (actionResponseHandler.isActionError(messageResponse)) {
                                actionResponseHandler.handleError(messageResponse);
                            } else {
                                // The fetched copy replaces the cached message before the email is
                                // composed; the email itself still uses the fields of the message
                                // passed in.
                                ShopManager.getInstance().updateMessage(messageResponse.getMessage());

                                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                                // EXTRA_EMAIL takes an array of addresses, here only the sender.
                                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                                    new String[]{message.getSenderEmail()});
                                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                    "RE: " + message.getSubject() + "[จากร้าน : " + ShopManager.getInstance().getShop().getShopName() + "]");
                                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                    "เรียนคุณ" + message.getSenderName() + "\n\r \n\r \n\r จากร้าน\n\r" +
                                        ShopManager.getInstance().getShop().getShopName() + "------------\n\r" +
                                        "Previous Message :\n\r"
                                        + message.getContent());
                                // The message/rfc822 type narrows the chooser to apps that handle
                                // email.
                                emailIntent.setType("message/rfc822");

                                MessageDetailActivity.this.startActivity(Intent.createChooser(emailIntent,
                                    MessageDetailActivity.this.getResources().getString(R.string.choose_email_app)));
                            }
                        }

                        @Override
                        public void onFailure(Call<MessageResponse> call, Throwable t) {
                            // Every failed attempt logs and shows its own toast, so a full run of
                            // failures can show five toasts.
                            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);

                            Toast.makeText(MessageDetailActivity.this,
                                MessageDetailActivity.this.getString(R.string.data_retreive_error), Toast.LENGTH_SHORT)
                                .show();
                            retryCount++;
                            if (retryCount < 5) {
                                loadMessage(message);
                            }
                        }
                    });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A BackEvent from the fragment behaves exactly like the back key.
     */
    @Subscribe
    public void backEventReceive(BackEvent e) {
        onBackPressed();
    }
}
