/*
 * Shows a paged list of shop messages that loads more as the user scrolls and reloads on swipe.
 * Each page request goes through PasscodeFilter, asks the shop service for page currentPage + 1
 * and appends the result to the message list held by ShopManager. A generation counter, bumped
 * whenever the list restarts at page 0, makes replies from older loads return early. The first
 * message id of a page moves the shop's last-loaded or last-seen marker, and a last-seen change is
 * saved to the profile and refreshes MainActivity's tabs. Bus events open a message, dial a phone
 * number, reload the list, or fetch a message and start an email reply to it.
 */
package lnw.shopmanager.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.MainActivity;
import lnw.shopmanager.activity.MessageDetailActivity;
import lnw.shopmanager.adapter.MessageAdapter;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Message;
import lnw.shopmanager.dao.MessageListResponse;
import lnw.shopmanager.dao.MessageResponse;
import lnw.shopmanager.dao.filter.MessageFilter;
import lnw.shopmanager.event.CallEvent;
import lnw.shopmanager.event.GotoMessageDetailEvent;
import lnw.shopmanager.event.ReloadEvent;
import lnw.shopmanager.event.ReplyMailEvent;
import lnw.shopmanager.event.UpdateTabEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListFragment extends BaseListFragment {
    MessageAdapter messageAdapter;
    /**
     * Static, so the count is shared by every instance. A response with a body, or the fifth
     * failure in a row, resets it.
     */
    static int retryCount = 0;
    /**
     * Same rule as retryCount, but for the message fetch that comes before a reply, and reset when
     * a reply starts.
     */
    static int retryReplyCount = 0;
    /**
     * Built once in onCreate; its toMap() supplies the query parameters of every page request.
     */
    MessageFilter messageFilter;

    public static MessageListFragment newInstance(){
        MessageListFragment fragment = new MessageListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageFilter = new MessageFilter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        initInstances(rootView);
        return rootView;
    }

    @Override
    public void scrollToTop() {
        // mLayoutManager is set only in initInstances, so a call made before the view exists does
        // nothing.
        if(mLayoutManager != null){
            mLayoutManager.scrollToPositionWithOffset(0,0);
        }
    }

    @Override
    public void initInstances(View rootView) {
        lastItemLoaded = false;
        super.initInstances(rootView);
        ButterKnife.inject(this, rootView);
        setZeroState(R.drawable.empty_message, getResources().getString(R.string.zero_state_messages));
        updateLastSeenAfterLoad = false;
        messageAdapter = new MessageAdapter();
        messageAdapter.setIsLastItemLoaded(false);
        listView.setAdapter(messageAdapter);
        currentPage = 0;
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        messageAdapter.setListView(listView);
        mLayoutManager =new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
        // Endless scroll: once the last item is on screen and no request is running, the next page
        // is loaded.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                if(lastItemLoaded) return;

                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount   = mLayoutManager.getItemCount();
                pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                if (!loading ) {
                    // Example: 10 items, first visible position 4 and 6 children on screen gives 6
                    // + 4 = 10 >= 10, so the next page is requested.
                    if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // เป็นการ scroll ให้เพิ่มหน้า

                        loading = true;
                        loadData();
                    }
                }
            }
        });
    }

    /**
     * Declared as LinearLayoutManager but holds a myLinearLayoutManager; the scroll listener reads
     * its counts and first visible position.
     */
    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems;

    /**
     * Set true when the server's page equals the page count, or the count is 0; the scroll
     * listener then stops asking for pages.
     */
    boolean lastItemLoaded = false;
    int visibleItemCount;

    int totalItemCount;

    /**
     * Number of the last page loaded, 0 meaning none yet; the next request asks for currentPage +
     * 1.
     */
    int currentPage = 0;
    public void refresh(){
        currentPage = 0;
        lastItemLoaded = false;
        loadData();
        // The flag is read only in the response callback, which enqueue runs later, so setting it
        // after loadData still applies to this load.
        updateLastSeenAfterLoad = true;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the first-page load once the view exists.
        loadData();
    }

    @Override
    public void loadData() {
        // Hides the swipe spinner at once; the callbacks hide it again when the request ends.
        swipeRefreshList.setRefreshing(false);
        // When checkShop() returns true, no request is made.
        if(checkShop()) return;
        // Loads only while pages remain. Example: page count 3 and currentPage 2 fetches page 3;
        // with currentPage 3 nothing happens.
        if(currentPage==0 || currentPage < ShopManager.getInstance().getMessageList().getPageNum()){
            // Page 0 means a fresh list: the shared list is emptied and the generation bumped, so
            // any reply still on its way from an earlier load is dropped.
            if(currentPage==0) {
                ShopManager.getInstance().resetMessage();
                messageAdapter.notifyDataSetChanged();
                messageAdapter.setIsLastItemLoaded(false);
                lastItemLoaded = false;
                loadGeneration++;
            }
            // Captured per request so the callback can tell whether a newer load has begun since.
            final int generation = loadGeneration;
            PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
                @Override
                public void doService() {
                    // Set here as well because refresh, reload and the first load reach this point
                    // without setting it.
                    loading = true;
                    Call<MessageListResponse> call = ShopManager.getInstance().getService().getMessages(
                            ShopManager.getInstance().getShop().getShopApiDomain(),
                            "" + (currentPage + 1),
                            messageFilter.toMap());
                    call.enqueue(new FragmentCallback(MessageListFragment.this, new Callback<MessageListResponse>() {
                        @Override
                        public void onResponse(Call<MessageListResponse> call, Response<MessageListResponse> response) {
                            // Example: a refresh during a page-2 request bumps loadGeneration, so
                            // the page-2 reply returns here and adds nothing.
                            if (generation != loadGeneration) {
                                return;
                            }
                            MessageListResponse bodyResponse = response.body();
                            // A missing body goes through onFailure, so it counts toward the five
                            // tries.
                            if (bodyResponse == null) {
                                onFailure(call, new Throwable("null body"));
                                return;
                            }
                            swipeRefreshList.setRefreshing(false);
                            retryCount = 0;
                            ActionResponseHandler responseHandler = ActionResponseHandler.getInstance();
                            // On an action error the handler reports it, and the page number and
                            // list stay as they were.
                            if (responseHandler.isActionError(bodyResponse)) {
                                responseHandler.handleError(bodyResponse);
                                loading = false;
                                return;
                            }
                            // Page 1 replaces whatever the shared list holds instead of being
                            // appended to it.
                            if (currentPage == 0) {
                                ShopManager.getInstance().resetMessage();
                            }

                            if(bodyResponse.getMessageList().getMessageList().size() > 0){
                                // Ids are compared as numbers (StringUtil.compareId). The first
                                // message of the page is taken as the latest.
                                String latestOrderDate = bodyResponse.getMessageList().getMessageList().get(0).getId();
                                // After a refresh, the newest id marks messages as seen; otherwise
                                // it only moves the last-loaded marker, and only forward.
                                if(updateLastSeenAfterLoad) {
                                    registerLastSeenMessage(latestOrderDate);
                                    updateLastSeenAfterLoad = false;
                                }else {
                                    if(StringUtil.compareId(latestOrderDate, ShopManager.getInstance().getShop().getLastLoadedMessage()) > 0) {
                                        ShopManager.getInstance().getShop().setLastLoadedMessage(latestOrderDate);
                                    }
                                }
                            }
                            ShopManager.getInstance().addMessageList(bodyResponse);
                            messageAdapter.notifyDataSetChanged();
                            addResultNotFoundView(bodyResponse.getMessageList().getMessageList().size());
                            // The server's page number is kept, so the next scroll asks for that
                            // page plus one.
                            currentPage = bodyResponse.getMessageList().getPage();

                            int count = ShopManager.getInstance().getMessageList().getPageNum();
                            // Example: page 2 of 3 leaves more to load; page 3 of 3, or a count of
                            // 0, marks the list complete.
                            if (currentPage != count && count != 0) {
                                messageAdapter.setIsLastItemLoaded(false);
                                lastItemLoaded = false;
                            } else {
                                messageAdapter.setIsLastItemLoaded(true);
                                lastItemLoaded = true;
                            }
                            loading = false;
                        }

                        @Override
                        public void onFailure(Call<MessageListResponse> call, Throwable t) {
                            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                            swipeRefreshList.setRefreshing(false);
                            loading = false;
                            retryCount++;
                            if (retryCount < 5) {
                                // With currentPage still 0 the retry empties the list and bumps
                                // the generation again before asking.
                                loadData();
                            } else {
                                retryCount = 0;
                            }

                        }
                    }));
                }
            });
        }
    }

    /**
     * Moves the last-seen marker only forward: it is set when the stored id is null, empty, or
     * numerically smaller than latestDate.
     */
    private void registerLastSeenMessage(String latestDate){
        String oldLastSeenMessageId = ShopManager.getInstance().getShop().getLastSeenMessage();
        if(oldLastSeenMessageId == null || oldLastSeenMessageId.equals("") || StringUtil.compareId(oldLastSeenMessageId, latestDate) < 0) {

            Shop shop = ShopManager.getInstance().getShop();
            shop.setLastSeenMessage(latestDate);
            // The same value is written to the matching shop in the profile and saved; a negative
            // index skips both.
            int index = ProfileManager.getInstance().getProfile().getShopIndex(shop);
            if(index >= 0){
                ProfileManager.getInstance().getProfile().getMyShops().get(index).setLastSeenMessage(latestDate);
                ProfileManager.getInstance().saveProfile();
            }
            // Tells MainActivity to redraw its tabs, but only when this fragment is attached to
            // one.
            if(getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity)getActivity()).updateTabEventReceive(new UpdateTabEvent());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on return, since the shared message list can change while the fragment is away,
        // for example through updateMessage during a reply.
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateLastSeen() {
        // Marks everything loaded so far as seen, using the last-loaded id that page loads keep up
        // to date.
        String latestDate = ShopManager.getInstance().getShop().getLastLoadedMessage();
        Log.d("LastSeeen","Payment = " + latestDate);
        // An empty id means nothing has been loaded, so the last-seen marker stays.
        if(!latestDate.equals("")) {
            registerLastSeenMessage(latestDate);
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

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Subscribe
    public void gotoMessageDetailEventReceive(GotoMessageDetailEvent event){
        Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
        intent.putExtra("MESSAGE_ID", event.getMessageId());
        intent.putExtra("ACTIVITY_SOURCE", Constants.SOURCE_MAIN);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Subscribe
    public void callEventReceive(CallEvent event)
    {
        if(AppUtil.isTelephonyEnabled(getActivity())) {
            String uri = "tel:" + event.getTelNo().trim() ;
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }else{
            Toast.makeText(getActivity(),R.string.no_telephone,Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void replyEventReceive(ReplyMailEvent event){
        retryReplyCount = 0;
        replyEmail(event.getMessage());
    }

    ProgressBar progBar;
    /**
     * Fetches the message by id first, stores the fresh copy through ShopManager, then opens an
     * email chooser; the progress bar shows until the fetch ends.
     */
    public void replyEmail(final Message msg){
        // The progress bar is added to the fragment's root view on the first reply in that view.
        // Later replies show the same one again.
        if(progBar == null || progBar.getParent() != getView()) {
            progBar = new ProgressBar(getActivity());
            ((ViewGroup) getView()).addView(progBar);
        }
        else progBar.setVisibility(View.VISIBLE);
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                Call<MessageResponse> call = ShopManager.getInstance().getService().getMessage(
                        ShopManager.getInstance().getShop().getShopApiDomain(),
                        msg.getId());
                call.enqueue(new FragmentCallback(MessageListFragment.this, new Callback<MessageResponse>() {
                    @Override
                    public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                        MessageResponse bodyResponse = response.body();
                        if (bodyResponse == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }
                        // Reset here, but also on the next ReplyMailEvent, because a run that
                        // fails five times leaves it at 5.
                        retryReplyCount = 0;
                        progBar.setVisibility(View.GONE);
                        ActionResponseHandler responseHandler = ActionResponseHandler.getInstance();
                        if (responseHandler.isActionError(bodyResponse)) {
                            responseHandler.handleError(bodyResponse);
                            return;
                        }
                        // The draft is built from msg, the object passed in, not from the fetched
                        // copy.
                        ShopManager.getInstance().updateMessage(bodyResponse.getMessage());
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{msg.getSenderEmail()});
                        // Subject is "RE: " and the old subject, followed by the shop name in
                        // brackets; the body greets the sender, signs with the shop name and
                        // quotes the old content.
                        i.putExtra(Intent.EXTRA_SUBJECT, "RE: " + msg.getSubject() + "[จากร้าน : " + ShopManager.getInstance().getShop().getShopName() + "]");
                        i.putExtra(Intent.EXTRA_TEXT, "เรียนคุณ" + msg.getSenderName() + "\n\r \n\r \n\r จากร้าน\n\r" + ShopManager.getInstance().getShop().getShopName() + "------------\n\rPrevious Message :\n\r" + msg.getContent());
                        // The message/rfc822 type makes the chooser offer email apps.
                        i.setType("message/rfc822");
                        startActivity(Intent.createChooser(i,getResources().getString(R.string.choose_email_app)));
                    }

                    @Override
                    public void onFailure(Call<MessageResponse> call, Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                        progBar.setVisibility(View.GONE);
                        retryReplyCount++;
                        if (retryReplyCount < 5) {
                            replyEmail(msg);
                        }
                    }
                }));
            }
        });
    }

    @Subscribe
    public void reloadEventReceive(ReloadEvent event){
        currentPage = 0;
        loadData();
    }
}
