/*
 * A popup that lets the user change a customer's member tags and sends only the difference to the
 * shop's API. initInstances looks up the customer, copies its tag ids into selectedTagId, passes
 * that set to the adapter and wires the buttons. On save, the set is compared with the customer's
 * stored tags to build one comma-separated string of added ids and one of removed ids. Each
 * non-empty string is sent through editCustomerMemberTag with the flag "1" or "0". Both requests
 * raise the shared change counter, and whichever brings it to 2 shows a toast, posts
 * RefreshCustomerData and goes back.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.HashSet;
import java.util.Set;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.adapter.MemberLevelAdapter;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.event.RefreshCustomerData;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.myLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectMemberTypePopupFragment extends BasePopupFragment {

    /**
     * Static retry counters, one for adding and one for removing, shared by every instance of this
     * popup.
     */
    static int retryCount = 0;
    static int retryUnselectCount = 0;
    String customerId = "";
    MemberLevelAdapter memberLevelAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Starts with the same ids as the customer's tags and is given to the adapter. Save compares
     * it with the customer's stored tags.
     */
    Set<Integer> selectedTagId;
    /**
     * Counts finished halves of a save. A half with nothing to send counts at once, and reaching 2
     * closes the popup. It is reset in initInstances and at the start of each save.
     */
    int change = 0;

    public static SelectMemberTypePopupFragment newInstance(String customerID) {
        final SelectMemberTypePopupFragment fragment = new SelectMemberTypePopupFragment();
        final Bundle args = new Bundle();
        args.putString("CUSTOMER_ID", customerID);
        fragment.setArguments(args);

        return fragment;
    }

    RecyclerView rvLevelList;

    ImageView tvSave;

    ImageView tvCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment was built through newInstance.
        customerId = getArguments().getString("CUSTOMER_ID");

        View view = inflater.inflate(R.layout.select_member_level, container, false);
        initInstances(view);
        ButterKnife.inject(this, view);
        return view;
    }

    private void initInstances(View rootView) {
        super.initInstance(rootView);
        ButterKnife.inject(this, rootView);
        change = 0;
        memberLevelAdapter = new MemberLevelAdapter(customerId);
        selectedTagId = new HashSet<>();
        // The customer must be found, because its tag ids are read straight away.
        Customer selectedCustomer = ShopManager.getInstance().findCustomerById(customerId);
        selectedTagId.addAll(selectedCustomer.getTagIds());
        memberLevelAdapter.setSelectedTags(selectedTagId);
        mLayoutManager = new myLinearLayoutManager(getActivity());

        rvLevelList.setAdapter(memberLevelAdapter);
        rvLevelList.setLayoutManager(mLayoutManager);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Cancel member tag",
                        "click",
                        "Customer");

                // Closes the popup without sending anything.
                getActivity().onBackPressed();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Save member tag",
                        "click",
                        "Customer");

                // Collect tag ids newly added to the customer
                String selectedTag = "";
                // The separator is empty before the first id and a comma after it, so added ids 3
                // and 7 give "3,7", in HashSet iteration order.
                String selectedTagTmp = "";
                for (Integer tagId : selectedTagId) {
                    // Ids the customer already has are not part of the added list.
                    if (selectedCustomer.getTagIds().contains(tagId)) continue;

                    selectedTag += selectedTagTmp + tagId;
                    selectedTagTmp = ",";
                }

                // Collect tag ids removed from the customer
                String unselectedTag = "";
                String unselectedTagTmp = "";
                for (Integer tagId : selectedCustomer.getTagIds()) {
                    // Ids still in the selection were not removed, so they are skipped.
                    if (selectedTagId.contains(tagId)) continue;

                    unselectedTag += unselectedTagTmp + tagId;
                    unselectedTagTmp = ",";
                }

                // Opened before any request; each callback closes it on error, on failure, or when
                // both halves are done.
                openProgressBar();

                // Cleared so that counts left over from an earlier save cannot close the popup
                // early.
                change = 0;

                // A half with nothing to send is counted as finished straight away.
                if (selectedTag.equals("")) {
                    change++;
                } else {
                    selectMemberTag(selectedTag);
                }

                if (unselectedTag.equals("")) {
                    change++;
                } else {
                    unselectMemberTag(unselectedTag);
                }

                // Both halves were empty, so no request was sent; the popup closes without the
                // toast or the refresh event.
                if (change == 2) {
                    getActivity().onBackPressed();
                }
            }
        });

    }

    /**
     * Removes the comma-separated tag ids from the customer by sending the flag "0".
     */
    public void unselectMemberTag(final String tag) {
        ShopManager.getInstance().getService().editCustomerMemberTag(ShopManager.getInstance().getShop().getShopApiDomain(), customerId, tag, "0").enqueue(new Callback<ActionResponse>() {
            @Override
            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                ActionResponse actionResponse = response.body();

                // A missing body is treated as a failure so that it is retried.
                if (actionResponse == null) {
                    onFailure(call, new Throwable("null body"));
                    return;
                }

                retryUnselectCount = 0;

                ActionResponseHandler actionResponseHandler = ActionResponseHandler.getInstance();
                // On an action error, change is not raised, so the popup stays open.
                if (actionResponseHandler.isActionError(actionResponse)) {
                    closeProgressBar();
                    actionResponseHandler.handleError(actionResponse);
                    return;
                }
                // If the add half was empty, change is already 1 and this success brings it to 2;
                // if both halves were sent, whichever success comes second closes the popup.
                change++;
                // Both tag updates finished
                if (change == 2) {
                    closeProgressBar();
                    Toast.makeText(getActivity(), R.string.update_memgber_tag_complete, Toast.LENGTH_LONG).show();
                    MainBus.getInstance().post(new RefreshCustomerData(customerId));
                    getActivity().onBackPressed();
                }

            }

            @Override
            public void onFailure(Call<ActionResponse> call, Throwable t) {
                closeProgressBar();
                // Same trace as selectMemberTag: five attempts in all, after which the counter
                // resets and the popup stays open.
                retryUnselectCount++;
                if (retryUnselectCount < 5) {
                    unselectMemberTag(tag);
                } else {
                    retryUnselectCount = 0;
                }
            }
        });
    }

    /**
     * Adds the comma-separated tag ids to the customer by sending the flag "1".
     */
    public void selectMemberTag(final String tag) {
        ShopManager.getInstance().getService().editCustomerMemberTag(ShopManager.getInstance().getShop().getShopApiDomain(), customerId, tag, "1").enqueue(new Callback<ActionResponse>() {
            @Override
            public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                ActionResponse actionResponse = response.body();

                if (actionResponse == null) {
                    onFailure(call, new Throwable("null body"));
                    return;
                }

                retryCount = 0;

                ActionResponseHandler actionResponseHandler = ActionResponseHandler.getInstance();
                if (actionResponseHandler.isActionError(actionResponse)) {
                    closeProgressBar();
                    actionResponseHandler.handleError(actionResponse);
                    return;
                }
                // Counts this half as done; the same check in unselectMemberTag handles the case
                // where that half finishes last.
                change++;
                // Both tag updates finished
                if (change == 2) {
                    closeProgressBar();
                    Toast.makeText(getActivity(), R.string.update_memgber_tag_complete, Toast.LENGTH_LONG).show();
                    MainBus.getInstance().post(new RefreshCustomerData(customerId));
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<ActionResponse> call, Throwable t) {
                closeProgressBar();
                // The count starts at 0; failures raise it to 1, 2, 3 and 4, and each retries the
                // same tag string. The fifth failure reaches 5 and resets it to 0.
                retryCount++;
                if (retryCount < 5) {
                    selectMemberTag(tag);
                } else {
                    retryCount = 0;
                }
            }
        });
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
        // Restored in onActivityCreated under the same key.
        outState.putString("CUSTOMER_ID", customerId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Replaces the id taken from the arguments; the save requests read this field.
            customerId = savedInstanceState.getString("CUSTOMER_ID");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
