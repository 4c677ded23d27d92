/*
 * Shows the messages of one customer, whose id arrives in the arguments, under a header with the
 * customer's picture and name and the shop's avatar and name. Pages come from the service through
 * a MessageFilter set to that customer and are stored in ShopManager's message list. Paging is
 * driven by currentPage, by the inherited loading flag and by a rule that keeps loading while
 * fewer than 15 messages are stored. ReplyMailEvent fetches the full message, updates it in
 * ShopManager and opens an email chooser addressed to the sender. CallEvent opens the dialer when
 * the device supports telephony.
 */
package lnw.shopmanager.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.adapter.MessageForCustomerAdapter;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.dao.Message;
import lnw.shopmanager.dao.MessageListResponse;
import lnw.shopmanager.dao.MessageResponse;
import lnw.shopmanager.dao.filter.MessageFilter;
import lnw.shopmanager.event.CallEvent;
import lnw.shopmanager.event.ReplyMailEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.RoundRectImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerMessageListFragment extends BaseListFragment {

    public static CustomerMessageListFragment newInstance(String customerId){
        CustomerMessageListFragment f = new CustomerMessageListFragment();
        Bundle b = new Bundle();
        // onCreateView reads this id back, and the id must match a customer held by ShopManager.
        b.putString("CUSTOMER_ID", customerId);
        f.setArguments(b);
        return f;
    }

    MessageForCustomerAdapter messageAdapter;

    /**
     * Last page the server reported. A value of 0 makes the next load start from page 1 and clear
     * the stored messages.
     */
    int currentPage = 0;

    MessageFilter messageFilter;

    String customerId;

    /**
     * Created on the first reply and set back to null in onDestroyView, so each new view gets its
     * own progress bar.
     */
    ProgressBar progBar;

    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    // Views bound by CustomerMessageListFragment$$ViewInjector
    CircleImageView profileImage;
    TextView tvCustomerName;
    TextView tvCount;
    RoundRectImageView ivShopAvatar;
    TextView tvShopName;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        customerId = getArguments().getString("CUSTOMER_ID");
        messageFilter = new MessageFilter();
        // The filter limits the message request to this customer.
        messageFilter.setCustomerId(customerId);
        View root = inflater.inflate(R.layout.customer_message_list, container, false);
        // Inflates this fragment's own layout directly, and sets up the not-found view with the
        // same inflater.
        initNotFoundView(inflater);

        initInstances(root);
        ButterKnife.inject(this, root);
        return root;
    }


    @Override
    public void initInstances(View rootView) {
        super.initInstances(rootView);

        ButterKnife.inject(this, rootView);
        setZeroState(R.drawable.empty_message, getResources().getString(R.string.zero_state_messages));
        messageAdapter = new MessageForCustomerAdapter();

        messageAdapter.setIsLastItemLoaded(false);
        listView.setAdapter(messageAdapter);

        // The customer must already be in ShopManager's list, because a null result would throw on
        // the next line.
        Customer c = ShopManager.getInstance().findCustomerById(customerId);
        ImageLoader.getInstance().displayImage(c.getThumbnail(), profileImage);
        tvCustomerName.setText(c.getName());

        currentPage = 0;
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes the next reply clear the stored messages before
                // adding new ones.
                currentPage = 0;
                loadData();
            }
        });

        messageAdapter.setListView(listView);

        mLayoutManager = new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);

        // Load the next page once the end of the list becomes visible
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                if (!loading) {
                    // Unlike the customer list, this listener does not set loading. Once doService
                    // has set it, the loading check at the top of loadData turns away repeat
                    // calls.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                        loadData();
                    }

                }
            }

        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads first, then fills the shop header. If there is no shop, the header is left as
        // inflated.
        loadData();

        Shop s = ShopManager.getInstance().getShop();
        if (s != null) {
            ImageLoader.getInstance().displayImage(s.getShopAvatar(), ivShopAvatar);
            tvShopName.setText(s.getShopName());
        }
    }

    @Override
    public void loadData() {
        swipeRefreshList.setRefreshing(false);
        if (checkShop()) {
            return;
        }


        // Returns while a request is still in flight, which also stops the refill and retry calls
        // from overlapping.
        if (loading) {
            return;
        }
        // Page 0 always loads. Later pages load only while currentPage is below the page count in
        // ShopManager's message list.
        if (currentPage == 0 || (currentPage < ShopManager.getInstance().getMessageList().getPageNum())) {
            PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                @Override
                public void doService() {
                    loading = true;
                    // The reset decision uses the page this request was made for, even if a swipe
                    // has set currentPage to 0 while the request is in flight.
                    final int requestedPage = currentPage;
                    // This service method takes the page before the filter map, unlike
                    // getCustomers.
                    ShopManager.getInstance().getService().getMessages(ShopManager.getInstance().getShop().getShopApiDomain(),
                            (currentPage + 1) + "", messageFilter.toMap())
                            .enqueue(new FragmentCallback(CustomerMessageListFragment.this, new Callback<MessageListResponse>() {
                                        @Override
                                        public void onResponse(Call<MessageListResponse> call, Response<MessageListResponse> response) {
                                            MessageListResponse respDto = response.body();

                                            if (respDto == null) {
                                                onFailure(call, new Throwable("null body"));
                                                return;
                                            }

                                            swipeRefreshList.setRefreshing(false);
                                            retryCount = 0;
                                            ActionResponseHandler responseHandler = ActionResponseHandler.getInstance();
                                            if (responseHandler.isActionError(respDto)) {
                                                responseHandler.handleError(respDto);
                                                loading = false;
                                                return;
                                            } else {
                                                if (requestedPage == 0) {
                                                    ShopManager.getInstance().resetMessage();
                                                }
                                                // Shows the server's total message count followed by
                                                // the order_records label, not the count in this
                                                // page.
                                                tvCount.setText(respDto.getMessageList().getAllNum() + " " + tvCount.getResources().getString(R.string.order_records));

                                                ShopManager.getInstance().addMessageList(respDto);
                                                messageAdapter.notifyDataSetChanged();
                                                addResultNotFoundView(respDto.getMessageList().getMessageList().size());
                                                currentPage = respDto.getMessageList().getPage();
                                                int pageNum = ShopManager.getInstance().getMessageList().getPageNum();
                                                // The list is at its end when the returned page
                                                // equals the page count, or when the count is 0. For
                                                // example, page 2 of 5 leaves more to load, while
                                                // page 5 of 5 or 0 pages marks the last item.
                                                if(currentPage != pageNum && pageNum != 0){
                                                    messageAdapter.setIsLastItemLoaded(false);
                                                }else{
                                                    messageAdapter.setIsLastItemLoaded(true);
                                                }
                                            }
                                            // After a successful page, more pages are pulled while
                                            // fewer than 15 messages are stored. For example, 10
                                            // messages over 2 pages triggers page 2, but 10
                                            // messages on 1 page stops, because currentPage 1 is
                                            // not below 1.
                                            loading = false;
                                            if(ShopManager.getInstance().getMessageList().getMessageList().size() < 15) {
                                                loadData();
                                            }

                                        }

                                        @Override
                                        public void onFailure(Call<MessageListResponse> call, Throwable t) {
                                            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                            swipeRefreshList.setRefreshing(false);
                                            // Shares the retry limit with later loads until a
                                            // non-null response resets it.
                                            retryCount++;
                                            loading = false;
                                            // Up to four retries. The counter resets on any
                                            // non-null response, or once the retries run out.
                                            if (retryCount < 5) {
                                                loadData();
                                            } else {
                                                retryCount = 0;
                                            }
                                        }
                                    }
                            ));
                }
            });
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Asks the adapter to rebind every row each time the fragment resumes.
        messageAdapter.notifyDataSetChanged();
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
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Forces replyMail to create a new progress bar inside the next view, instead of reusing
        // one from the destroyed layout.
        progBar = null;
    }

    /**
     * Static, so all instances of this fragment share it. It is separate from
     * CustomerListFragment's counter.
     */
    static int retryCount;

    @Subscribe
    public void callEventReceive(CallEvent event){
        if(AppUtil.isTelephonyEnabled(getActivity())) {
            // The number is trimmed before the "tel:" prefix is added. ACTION_DIAL only opens the
            // dialer with the number filled in, and the user still places the call.
            String tel = "tel:" + event.getTelNo().trim();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(tel));
            startActivity(intent);
        }else{
            Toast.makeText(getActivity(), R.string.no_telephone, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void replyEventReceive(ReplyMailEvent event){
        // Each reply the user starts gets a full set of retries.
        retryReplyCount = 0;
        replyMail(event.getMessage());
    }

    /**
     * Static, so all instances share it. It resets when a reply starts and on a non-null response,
     * allows up to four retries, and each retry shows progBar again.
     */
    static int retryReplyCount = 0;
    public void replyMail(final Message m){
        // The root view must be a ViewGroup for the progress bar to be added. Later calls only
        // show the existing bar again.
        if(progBar == null) {
            progBar = new ProgressBar(getActivity());
            ((ViewGroup)getView()).addView(progBar);
        }else{
            progBar.setVisibility(View.VISIBLE);
        }

        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {

                // Fetches the message by id before composing the reply. The fetched copy then
                // replaces the stored one through updateMessage.
                ShopManager.getInstance().getService().getMessage(ShopManager.getInstance().getShop().getShopApiDomain(), m.getId()).enqueue(new FragmentCallback(CustomerMessageListFragment.this, new Callback<MessageResponse>() {
                    @Override
                    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                        MessageResponse respDto = response.body();

                        if (respDto == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }
                        retryReplyCount = 0;
                        progBar.setVisibility(View.GONE);
                        ActionResponseHandler responseHandler = ActionResponseHandler.getInstance();
                        if (responseHandler.isActionError(respDto)) {
                            responseHandler.handleError(respDto);
                            // On an action error no email is composed.
                            return;
                        }
                        ShopManager.getInstance().updateMessage(respDto.getMessage());

                        // The email goes to the sender's address. The subject is "RE: " plus the
                        // original subject and a bracketed part with the shop name. The body has a
                        // greeting with the sender's name, the shop name, a separator and the
                        // previous message content.
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { m.getSenderEmail() });
                        intent.putExtra(Intent.EXTRA_SUBJECT, "RE: " + m.getSubject() + "[จากร้าน : " + ShopManager.getInstance().getShop().getShopName() + "]" );
                        intent.putExtra(Intent.EXTRA_TEXT, "เรียนคุณ" + m.getSenderName() + "\n\r \n\r \n\r จากร้าน\n\r" + ShopManager.getInstance().getShop().getShopName() + "------------\n\rPrevious Message :\n\r" + m.getContent());
                        // The message/rfc822 type makes the chooser offer apps that handle email
                        // messages.
                        intent.setType("message/rfc822");
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.choose_email_app)));
                    }

                    @Override
                    public void onFailure(Call<MessageResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        progBar.setVisibility(View.GONE);
                        retryReplyCount++;
                        // After the fifth failure the count stays at 5, and no email opens until
                        // the next ReplyMailEvent resets it.
                        if(retryReplyCount < 5) {
                            replyMail(m);
                        }

                    }
                }));
            }
        });
    }

}
