/*
 * Shows a pageable, pull-to-refresh list of receiver addresses of one type to choose from while
 * creating an order. Arguments supply the first selection, the type string and a search query;
 * loadData asks the shop service for the next page. Page 1 replaces the address list ShopManager
 * keeps for that type, and later pages append to it. The inherited loading flag keeps requests
 * from overlapping, and currentPage counts the pages loaded. Selection travels as
 * SelectAddressEvent on the bus: a first selection marks the item and reveals the confirm menu
 * item, and confirming posts a second-select event carrying the chosen Receiver.
 */
package lnw.shopmanager.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import lnw.shopmanager.R;
import lnw.shopmanager.adapter.COSAAdapter;
import lnw.shopmanager.dao.ContactListResponse;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.event.SelectAddressEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.myLinearLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateOrderSelectAddressSubFragment extends BaseListFragment {

    COSAAdapter addrAdapter;
    /**
     * Selected receiver id as a string, passed to the adapter and saved with the instance state.
     */
    String selectedID;

    /**
     * Pages loaded so far: the next request asks for currentPage + 1, and refresh resets it to 0
     * so page 1 is fetched.
     */
    int currentPage = 0;
    /**
     * Type string sent to the service; receiverTypeInNumber turns it into the slot used for
     * ShopManager's address list and for the adapter.
     */
    String loadingType = "receiver";
    String searchText;
    LinearLayoutManager mLayoutManager;

    @InjectView(R.id.zero_view)
    ViewGroup zeroView;

    /**
     * Keys written here are read back in onCreateView; type and query may be null.
     */
    public static CreateOrderSelectAddressSubFragment newInstance(String selectedID, String type, String query) {
        CreateOrderSelectAddressSubFragment fragment = new CreateOrderSelectAddressSubFragment();
        Bundle args = new Bundle();
        args.putString("selected", selectedID);
        args.putString("type", type);
        args.putString("query", query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called and menu stays null, so the confirm
        // item can never be shown.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Null until onCreateOptionsMenu runs; switchOptionMenu checks for that.
     */
    private Menu menu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A selection or query set through the setters before the view exists wins over the
        // arguments, while the type is always reread from them.
        if(selectedID == null)
            selectedID = getArguments().getString("selected");
        loadingType = getArguments().getString("type");
        if(searchText == null)
            searchText = getArguments().getString("query");

        View rootView = inflater.inflate(R.layout.cosa_address_sub_fragment, container, false);
        initNotFoundView(inflater);

        // An address held as the temporary edit address overrides the selection and is then
        // cleared so it applies once; an address with id 42 gives selectedID "42".
        if(ShopManager.getInstance().getTempEditAddress() != null) {
            selectedID = "" + ShopManager.getInstance().getTempEditAddress().getId();
            ShopManager.getInstance().setTempEditAddress(null);
        }

        // Must run before setSelectedID on the adapter below, because it creates addrAdapter.
        initInstances(rootView);

        setZeroState(R.drawable.empty_order, getResources().getString(R.string.zero_state_address));
        addrAdapter.setSelectedID(selectedID);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only keeps the reference; nothing is inflated here, so the confirm item appears only if
        // the menu already holds it.
        this.menu = menu;
    }

    /**
     * This shows the confirm item once a selection has been made. It does nothing until the menu
     * has been created and holds that item.
     */
    private void switchOptionMenu() {
        if(menu == null) {
            return;
        }
        if(menu.findItem(R.id.action_confirm) == null) {
            return;
        }
        MenuItem addItem = menu.findItem(R.id.action_confirm);
        addItem.setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_confirm) {
            // select act
            Receiver contact = addrAdapter.findSelectedItem();
            if(contact != null) {
                SelectAddressEvent sae = new SelectAddressEvent(contact);
                sae.isSecondSelect = true;
                MainBus.getInstance().post(sae);
            } else {
                Log.e("CosaFragment", "onOptionsItemSelected: couldn't find selectedItem");
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initInstances(View rootView) {
        super.initInstances(rootView);
        ButterKnife.inject(this, rootView);
        // The adapter is built with the numeric type, so a type change through refresh does not
        // reach this adapter.
        addrAdapter = new COSAAdapter(receiverTypeInNumber(loadingType));
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh(null);
            }
        });
        listView.setAdapter(addrAdapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page once the last visible row reaches the end: 10 visible rows
                // starting at position 15 of 25 gives 25 >= 25 and triggers loadData, unless a
                // load is running or the adapter says the last page is in.
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                if (!loading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if(addrAdapter.isLastItemLoaded()) {
                            return;
                        }
                        loadData();
                    }
                }
            }

        });
        addrAdapter.setListView(listView);
        // Created after the scroll listener is added but before any scroll can happen, so the
        // listener never reads it as null.
        mLayoutManager = new myLinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);
    }

    /**
     * A null type keeps the current one; resetting currentPage makes the response come back as
     * page 1 and replace the stored list.
     */
    public void refresh(String type) {
        if(type != null) {
            loadingType = type;
        }
        currentPage = 0;
        loadData();
    }

    /**
     * Changes only the highlighted row, with no network request.
     */
    public void refreshCheap(String selectedID) {
        this.selectedID = selectedID;
        addrAdapter.setSelectedID(selectedID);
        addrAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadData() {
        // A second call while a request is running only shows a toast and sends nothing.
        if(!loading) {
            loading = true;
        } else {
            Toast.makeText(getActivity().getApplicationContext(), getString(R.string.co_try_again_loading), Toast.LENGTH_SHORT).show();
            return;
        }

        // After two pages have loaded this asks for page 3.
        ShopManager.getInstance().getService().getAddresses(ShopManager.getInstance().getShop().getShopApiDomain(), loadingType, searchText, currentPage+1).enqueue(new Callback<ContactListResponse>() {
            @Override
            public void onResponse(Call<ContactListResponse> call, Response<ContactListResponse> response) {
                ContactListResponse cos = response.body();
                // Cleared before the detach check so that a later load is not blocked.
                loading = false;
                if(isDetached() || getActivity() == null) {
                    return;
                }
                // Retrofit returns a null body for unsuccessful responses, so those take the
                // failure path with its retry dialog.
                if(cos == null) {
                    onFailure(call, new Exception("empty response body"));
                    return;
                }

                if(swipeRefreshList != null) {
                    swipeRefreshList.setRefreshing(false);
                }
                // Uses the page number the server reports, not currentPage, to decide between
                // replacing and appending.
                if(cos.getContactList().getPage() == 1) {
                    if(cos.getContactList().getContacts() == null || cos.getContactList().getContacts().size() == 0) {
                        if(zeroView != null) {
                            zeroView.setVisibility(View.VISIBLE);
                            CreateOrderSelectProductFragment.showZero(R.drawable.empty_address,
                                    getString(R.string.cosa_empty_address), zeroView);
                        }
                    } else {
                        if(zeroView != null) {
                            zeroView.setVisibility(View.GONE);
                        }
                    }
                    ShopManager.getInstance().setAddressList(cos.getContactList().getContacts(), receiverTypeInNumber(loadingType));

                } else {
                    // Appends to the stored list for this type number.
                    ShopManager.getInstance().getAddressList(receiverTypeInNumber(loadingType)).addAll(cos.getContactList().getContacts());
                }
                currentPage++;
                int lastPage = Integer.valueOf(cos.getContactList().getPageNum());
                if(addrAdapter == null)
                    return;
                // With pageNum 3, after the first page currentPage is 1 and more remain; after the
                // third it is 3 and the adapter is told the last page is loaded; a pageNum of 0
                // also counts as the last.
                if(currentPage < lastPage && lastPage != 0) {
                    addrAdapter.setIsLastItemLoaded(false);
                } else {
                    addrAdapter.setIsLastItemLoaded(true);
                }
                addrAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ContactListResponse> call, Throwable t) {
                if(isDetached()) {
                    return;
                }
                if(getActivity() == null)
                    return;
                loading = false;
                swipeRefreshList.setRefreshing(false);
                Log.e("COSA all", "failure: load all addresses error");
                if(!isDetached()) {
                    // OK calls loadData again with currentPage unchanged, so the same page is
                    // requested again; Cancel only closes the dialog.
                    new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom)
                            .setMessage(R.string.co_loadCreateOrderFail)
                            .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loadData();
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.co_loadCreateOrderFail), Toast.LENGTH_SHORT).show();
                }
                t.printStackTrace();
            }
        });

    }

    /**
     * "guest_receiver" maps to 0, "receiver" to 1 and any other string to 0; a null status throws
     * a NullPointerException from equals.
     */
    private int receiverTypeInNumber(String orderItemStatus) {
        if(orderItemStatus.equals("guest_receiver")) {
            return 0;
        }
        if(orderItemStatus.equals("receiver")) {
            return 1;
        }
        return 0;
    }

    @Subscribe
    public void onSelectAddressEventReceive(SelectAddressEvent sae) {
        // Only first selections are handled here; it marks the row and shows the confirm item.
        if(!sae.isSecondSelect) {
            addrAdapter.setSelectedID("" + sae.contact.getId());
            switchOptionMenu();
            addrAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ShopManager.getInstance().setAddressList(new ArrayList<Receiver>(), receiverTypeInNumber(loadingType)); //clears address list to load new when new opened
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // These keys are read back in onViewStateRestored.
        outState.putInt("currentPage", currentPage);
        outState.putString("selectedID", selectedID);
        outState.putString("loadingType", loadingType);
        outState.putString("searchText", searchText);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        // The restored currentPage is reset to 0 by refresh right after, so the reload always
        // starts at page 1; this also runs with no saved state and so makes the first load.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("currentPage");
            selectedID = savedInstanceState.getString("selectedID");
            loadingType = savedInstanceState.getString("loadingType");
            searchText = savedInstanceState.getString("searchText");
        }
        super.onViewStateRestored(savedInstanceState);

        // load data
        refresh(loadingType);

    }

    public String getSearchText() {
        return searchText;
    }

    /**
     * Does not reload; the next refresh or page load sends the new query.
     */
    public void setSearchText(String query) {
        this.searchText = query;
    }

    /**
     * Before initInstances the adapter is null, so only the field is set and onCreateView hands it
     * on; the list is redrawn only when isSelected is true.
     */
    public void setSelectedID(String selectedID, boolean isSelected) {
        this.selectedID = selectedID;
        if(addrAdapter != null) {
            addrAdapter.setSelectedID(selectedID);
            if(isSelected) {
                addrAdapter.notifyDataSetChanged();
            }
        }
    }
}
