/*
 * Shows a shop's products in a three-column staggered grid. When the search box is empty it shows
 * the shop's recent products, and otherwise paged server search results for the typed keyword.
 * loadData picks the source: doLoadRecent reads recent items from local storage in one step, while
 * the remote path requests a page whose reply passes through searchResponseReceiver into
 * onLoadSuccess. Both paths append to the adapter's list, whose first entry is an item count, then
 * advance currentPage and tell the adapter whether more pages exist. The shared loading flag is
 * set when a load starts and cleared when it ends, and the scroll listener, search action and
 * reset button check it so requests do not overlap.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.Interface.COSP_Fragment;
import lnw.shopmanager.R;
import lnw.shopmanager.adapter.COSPAllItemAdapter;
import lnw.shopmanager.dao.CategoryResponse;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.ProductRecent;
import lnw.shopmanager.dao.ProductResponse;
import lnw.shopmanager.dao.SearchResponse;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myStaggeredGridLayoutManager;
import lnw.shopmanager.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements COSP_Fragment so a host can call refresh, reload and notifyDataSetChanged on it.
 */
public class CO_SP_AllProductFragment extends Fragment implements COSP_Fragment{
    @InjectView(R.id.search_bar)
    ViewGroup searchBar;
    @InjectView(R.id.etSearch)
    EditText searchText;
    @InjectView(R.id.ivResetFilter)
    View resetSearch;
    @InjectView(R.id.summary_bar)
    ViewGroup summaryBar;
    @InjectView(R.id.textViewRight)
    TextView productAmount;
    @InjectView(R.id.textViewLeft)
    TextView productAmountTitle;
    @InjectView(R.id.gridView)
    RecyclerView gridView;
    @InjectView(R.id.cosp_zero)
    LinearLayout zeroView;

    /**
     * Holds the displayed list; its isLastItemLoaded flag makes loadData return early, and its
     * first data entry is the count header.
     */
    COSPAllItemAdapter cospAdapter;
    StaggeredGridLayoutManager mLayoutManager ;

    /**
     * Number of pages loaded so far; the next server request asks for currentPage + 1, and
     * resetPage sets it back to 0.
     */
    int currentPage = 0;
    Map<String,Product> shopCart;
    /**
     * True while a load is running; set in loadData and cleared by doLoadRecent, onLoadSuccess and
     * onFailure.
     */
    boolean loading;


    /**
     * Attaches an empty Bundle, so getArguments returns a non-null value.
     */
    public static CO_SP_AllProductFragment newInstance() {
        CO_SP_AllProductFragment fragment = new CO_SP_AllProductFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View header = inflater.inflate(R.layout.cosp_fragment, container, false);
        initInstances(header);
        return header;
    }

    /**
     * ButterKnife.inject must run first because every later step touches injected views; the empty
     * view and summary bar start hidden, and the first load happens only after the scroll and
     * search listeners are installed.
     */
    private void initInstances(View rootView) {
        ButterKnife.inject(this, rootView);
        initNotFound();
        summaryBar.setVisibility(View.GONE);

        cospAdapter = new COSPAllItemAdapter();
            gridView.setAdapter(cospAdapter);
            gridView.setItemAnimator(new DefaultItemAnimator());
            mLayoutManager = new myStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            gridView.setLayoutManager(mLayoutManager);
            gridView.setHasFixedSize(true);

        currentPage = 0;
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Loads the next page once the last item is on screen. Example: with 9 children
            // attached, the first visible position at 12 and 21 items in total, 9 + 12 = 21 >= 21,
            // so loadData runs.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                // Passing null lets the layout manager allocate the array, which holds one
                // position per span; only the first span's value is used.
                int[] pastVisibleItems= mLayoutManager.findFirstVisibleItemPositions(null);

                // Skipping while loading keeps repeated scroll events from sending the same page
                // request twice.
                if (loading)
                    return;

                if (pastVisibleItems.length<=0)
                    return;

                // load the next page once the end of the list is visible
                if ((visibleItemCount + pastVisibleItems[0]) >= totalItemCount) {
                    loadData();
                }
            }
        });

            checkShowResetSearch();

        getArguments();

        setSearchBarAction();
        loadData();
    }

    /**
     * Reached only through the adapter's onAskToClearRecent listener, which doLoadRecent installs.
     * OK clears the stored recent products, empties the adapter and redraws it; Cancel just closes
     * the dialog.
     */
    private void doAskResetRecentSearch() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(),R.style.AlertDialogCustom);
        alertDialog.setMessage(R.string.cosp_ask_clear_recent);
        alertDialog.setPositiveButton(getContext().getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ShopManager.getInstance().clearRecentProduct();
                        cospAdapter.resetAdapter();
                        notifyDataSetChanged();
                        Toast.makeText(getActivity().getApplicationContext(), getContext().getString(R.string.cosp_clear_recent_complete), Toast.LENGTH_SHORT)
                                .show();

                    }
                });

        alertDialog.setNegativeButton(getContext().getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

        alertDialog.show();
    }



    private void initNotFound() {
        zeroView.setVisibility(View.GONE);

    }

    private void setSearchBarAction() {
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Ignored while loading, as with the reset button.
                    if (loading) {
                        Toast.makeText(getContext(), getString(R.string.co_loading), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Clearing the list and page counter first makes the new search start at page
                    // 1 with a fresh count header.
                    resetPage();
                    loadData();
                    return true;
                }
                return false;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the reset icon shows exactly while the box has text.
                checkShowResetSearch();
            }

        });
        resetSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text makes the following loadData take the recent-products path.
                if (!loading) {
                    searchText.setText("");
                    resetPage();
                    loadData();
                }
                else
                    Toast.makeText(getContext(), getString(R.string.co_loading), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns at once when the adapter says the last page is loaded. An empty keyword takes the
     * synchronous recent path; otherwise a request for page currentPage + 1 goes out, and its
     * reply arrives later in searchResponseReceiver.
     */
    private void loadData() {

        if(cospAdapter.isLastItemLoaded())
            return;

        Shop shop = ShopManager.getInstance().getShop();
        loading = true;
        String keyword = searchText.getText().toString();
        if(keyword == null || keyword.length() == 0 ) {
            doLoadRecent();
        }
        else {
            // searching hides the clear-recent action in the adapter
            cospAdapter.onAskToClearRecent = null;

            // Settings come from a preferences file named by the setting fragment's key plus the
            // shop id, so each shop keeps its own filters; mode 0 is private.
            SharedPreferences settings = getActivity().getSharedPreferences(CO_SP_SettingFragment.sharePrefKey + shop.getShopID(), 0);
            Map<String, ?> setting = settings.getAll();

            // The presence of each setting key decides its flag, not the key's value: keys[0]
            // present sends "1", while keys[1] and keys[2] send "" when present and "1" when
            // absent. Example: with no page loaded yet, currentPage is 0 and the page argument is
            // "1".
            ShopManager.getInstance().getService(shop).getProductManage(shop.getShopApiDomain(), "0", "" + (currentPage + 1)
                    , searchText.getText().toString()
                    ,setting.containsKey(CO_SP_SettingFragment.keys[0])? "1": ""
                    , setting.containsKey(CO_SP_SettingFragment.keys[1])? "": "1"
                    , setting.containsKey(CO_SP_SettingFragment.keys[2])? "": "1"
                    , 1).enqueue(searchResponseReceiver);
        }
    }

    /**
     * Also hides the soft keyboard, so that a search or reset leaves the grid unobstructed.
     */
    private void resetPage() {
        currentPage = 0;
        cospAdapter.resetAdapter();
        AppUtil.hideSoftKeyboard(getActivity());
    }

    private void checkShowResetSearch() {
        if (checkIsShowRecent()) {
            resetSearch.setVisibility(View.GONE);
        } else {
            resetSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the search box is empty, which is the state in which recent products are shown.
     */
    private boolean checkIsShowRecent ()
    {
        if(searchText.getText().toString() == null || searchText.getText().toString().length() <= 0 )
            return true;
         else
            return false;
    }

    private void doLoadRecent() {

        // Returns when the fragment is not attached, because getContext is needed below for the
        // preferences.
        if(!isAdded()) return;

        // showing recent products enables the clear-recent action in the adapter
        cospAdapter.onAskToClearRecent = new MyListener() {
            @Override
            public void callMe() {
                doAskResetRecentSearch();
            }
        };

        ArrayList datas = cospAdapter.getDatas();
        Shop shop = ShopManager.getInstance().getShop();
        SharedPreferences pref = getContext().getSharedPreferences("createOrderPreference" + shop.getShopID(), Context.MODE_PRIVATE);
        pref.getInt("recentProductIndex", 0);

        List<ProductRecent> recentList = new ArrayList<ProductRecent>();

        // If the query throws, the error is logged and recentList stays empty, so a fresh list
        // shows only a "0" count header.
        try
        {
            recentList = ProductRecent.find(ProductRecent.class, "SAVE_TYPE=? AND SHOP_ID=?", new String[]{Product.SAVE_TYPE_RECENT,shop.getShopID()}, null, " RECENT_TIME DESC",null);
        }
        catch (Exception e)
        {

            Log.d("myapp", "NO ProductRecent Table" + e.getMessage());
        }

        // Cleared right away because this path has no asynchronous work.
        loading = false;

        if (datas.size() == 0) {
            // first entry holds the item count
            datas.add("" + recentList.size());
        }

        for (Product item : recentList) {
            datas.add(item);
        }

        // Recent products form a single page: after the increment currentPage is at least 1, so
        // the adapter is marked fully loaded and scrolling triggers no further recent loads.
        if ( ++currentPage < 1) {
            cospAdapter.setIsLastItemLoaded(false);
        }
        else
            cospAdapter.setIsLastItemLoaded(true);


        cospAdapter.setDatas(datas);
        cospAdapter.notifyDataSetChanged();


    }



    /**
     * onResponse passes the body whatever the HTTP status; Retrofit gives a null body for an error
     * status, which matches no branch in onLoadSuccess, so totalPages stays 0 and the list is
     * marked complete without new items.
     */
    Callback<ProductResponse> searchResponseReceiver = new Callback<ProductResponse>() {
        @Override
        public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
            onLoadSuccess(response.body());
        }

        @Override
        public void onFailure(Call<ProductResponse> call, Throwable t) {
            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
            loading = false;
            Log.d("COSP all", "failure: load all product errr");
            if(t!=null)
                t.printStackTrace();
        }
    };

    /**
     * Handles three response types, each adding a count header to an empty list, appending its
     * products and yielding totalPages; the page counter and last-page flag are then updated
     * together.
     */
    private  void  onLoadSuccess( Object responseObj )
    {

        // A reply can arrive after the fragment is detached, when getString and the views would no
        // longer be usable.
        if(!isAdded()) return;

        int totalPages = 0;
        loading = false;
        ArrayList datas = cospAdapter.getDatas();

        if (responseObj instanceof ProductResponse) {
            ProductResponse response = (ProductResponse)responseObj;
            if (datas.size() == 0) {
                datas.add(""+response.getProductList().getAllNum());
            }

            for (Product item : response.getProductList().getProducts()) {
                datas.add(item);
            }

            // A size of 1 or less means only the count header is present, so the empty-state view
            // replaces the grid.
            if (datas.size() <= 1) {
                CreateOrderSelectProductFragment.showZero(R.drawable.empty_product_item, getString(R.string.cosp_empty_product), zeroView);
                gridView.setVisibility(View.GONE);
            }
            else {
                zeroView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }

            // This response type reports its page count directly, with no computation from the
            // product count.
            totalPages = response.getProductList().getPageNum();
        } else if (responseObj instanceof CategoryResponse) {
            CategoryResponse response = (CategoryResponse)responseObj;
            if (datas.size() == 0) {
                datas.add(response.getCategory().getProduct_num());
            }

            for (Product item : response.getProductList()) {
                datas.add(item);
            }

            // Pages are rounded up from product count and page size. Example: 45 products at 20
            // per page gives ceil(2.25) = 3.
            double totalProd = Double.valueOf(response.getCategory().getProduct_num());
            double perPage = response.getLimit();
            totalPages = (int)Math.ceil(totalProd/perPage);
        } else if (responseObj instanceof SearchResponse) {
            SearchResponse response = (SearchResponse)responseObj;
            if (datas.size() == 0) {
                datas.add(response.getProduct_num());
            }

            for (Product item : response.getProductList()) {
                datas.add(item);
            }

            double totalProd = Double.valueOf(response.getProduct_num());
            double perPage = response.getLimit();
            totalPages = (int)Math.ceil(totalProd/perPage);
        }

        // Example with totalPages 3: after the third reply currentPage goes from 2 to 3, 3 < 3
        // fails and loading stops. A totalPages of 0 always marks the list complete.
        if ( ++currentPage < totalPages && totalPages != 0) {
            cospAdapter.setIsLastItemLoaded(false);
        }
        else
            cospAdapter.setIsLastItemLoaded(true);


        cospAdapter.setDatas(datas);
        cospAdapter.notifyDataSetChanged();
    }


    /**
     * With an empty search box the recent list is rebuilt from storage, since it may have changed;
     * with a keyword the existing results are only redrawn.
     */
    public void refreshView() {


        if (checkIsShowRecent()) {
            resetPage();
            doLoadRecent();
        }
        else
            notifyDataSetChanged();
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
    public void onPause() {

        super.onPause();
    }

    @Override
    public void refresh() {
        refreshView();
    }

    /**
     * Only clears the list and page counter; nothing is loaded until the next loadData call.
     */
    @Override
    public void reload() {
        resetPage();
    }

    @Override
    public void notifyDataSetChanged() {
        cospAdapter.notifyDataSetChanged();
    }

    /**
     * Refreshing on each resume picks up recent products added while the fragment was in the
     * background.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }


}
