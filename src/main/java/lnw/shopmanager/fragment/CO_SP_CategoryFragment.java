/*
 * Lists a category's child categories followed by its products in a three-column grid, and fetches
 * further product pages as the user scrolls near the end. Categories come from ShopManager's cache
 * or navigation, or from a service call. Products come from paged service calls whose filters are
 * read from the shop's preference file, and a saved first page can be replayed in place of a
 * request. Two callbacks share the adapter's list and the flags loading and categoryLoading, and
 * setAdapterAfterLoad publishes the list only after both loads settle, so whichever response
 * finishes last performs the merge. Moving to another category stores the first product page in
 * ShopManager under the category id.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.Interface.COSP_Fragment;
import lnw.shopmanager.R;
import lnw.shopmanager.adapter.COSelectProductItemAdapter;
import lnw.shopmanager.adapter.CreateOrderSelectProductAdapter;
import lnw.shopmanager.dao.Category;
import lnw.shopmanager.dao.CategoryResponse;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.ProductResponse;
import lnw.shopmanager.event.GoToCategoryEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myStaggeredGridLayoutManager;
import lnw.shopmanager.utils.StringUtil;
import lnw.shopmanager.view.ProductItemView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements COSP_Fragment, so a host can call refresh, reload and notifyDataSetChanged on it.
 */
public class CO_SP_CategoryFragment extends BaseFragment implements COSP_Fragment {
    /**
     * The category whose children and products are shown. Its id goes into each product request
     * and its product count sets the page limit; initInstances, loadData and the category callback
     * may each replace it.
     */
    public Category currentCategory;

    @InjectView(R.id.search_bar)
    ViewGroup searchBar;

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

    StaggeredGridLayoutManager mLayoutManager;
    COSelectProductItemAdapter cospAdapter;

    /**
     * Set only through the private newInstance; it is not stored in the arguments bundle.
     */
    public CreateOrderSelectProductAdapter.CategoryFragmentListener nextCategoryListener;

    /**
     * Number of the last product page requested. loadData increments it before a request and
     * failures decrement it, so it is 0 before any load and 1 after the first page.
     */
    int currentPage = 0;
    /**
     * True while a product request is in flight. It stops the scroll listener from starting
     * another load and, together with categoryLoading, keeps setAdapterAfterLoad from publishing a
     * partial list.
     */
    boolean loading;
    /**
     * True while categories are being fetched from the service; during that time loadData delays
     * the product request by a random 0 to 999 ms.
     */
    boolean categoryLoading;
    /**
     * Retry counter read by the failure callbacks. Every load path sets it to 3; the product
     * failure retries only above 3, and the category failure retries only below 3.
     */
    int reloading = 0;
    /**
     * First product page received for this category. It is replayed as page 1 instead of making a
     * request, stored per category id when leaving, and its limit drives the page count.
     */
    ProductResponse productResponseForSave;

    /**
     * Products of the first page, held back when the list was empty so setAdapterAfterLoad can
     * append them after the categories. It is null once products go straight into the list or
     * after a failure.
     */
    List<Product> tempProducts;


    /**
     * Stores only the useCategoryResponse marker; initInstances then takes the category from
     * ShopManager through popCategoryNavigation(true).
     */
    public static CO_SP_CategoryFragment newInstance(CategoryResponse categoryList, CreateOrderSelectProductAdapter.CategoryFragmentListener nextCategoryListener) {
        Bundle args = new Bundle();
        args.putString("useCategoryResponse", "true");
        return newInstance(args, nextCategoryListener);
    }

    /**
     * Passes the id, plus the name when it has one. Without categoryTitle the action bar falls
     * back to the default category title.
     */
    public static CO_SP_CategoryFragment newInstance(Category category, CreateOrderSelectProductAdapter.CategoryFragmentListener nextCategoryListener) {
        Bundle args = new Bundle();

        args.putString("categoryID", category.getId());
        if (category.getName() != null) {
            args.putString("categoryTitle", category.getName());
        }
        return newInstance(args, nextCategoryListener);
    }

    /**
     * Uses id "0", the same id the fragment assigns when it has no category id.
     */
    public static CO_SP_CategoryFragment newInstance(CreateOrderSelectProductAdapter.CategoryFragmentListener nextCategoryListener) {
        Bundle args = new Bundle();
        args.putString("categoryID", "0");

        return newInstance(args, nextCategoryListener);
    }

    /**
     * The listener is a plain field, so it lives only as long as this instance.
     */
    private static CO_SP_CategoryFragment newInstance(Bundle args, CreateOrderSelectProductAdapter.CategoryFragmentListener nextCategoryListener) {
        CO_SP_CategoryFragment f = new CO_SP_CategoryFragment();
        f.setArguments(args);
        f.nextCategoryListener = nextCategoryListener;
        return f;
    }

    public CO_SP_CategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.cosp_fragment, parent, false);
        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        // Binds the annotated views; every later statement here relies on them being non-null.
        ButterKnife.inject(this, rootView);

        initNotFound();
        searchBar.setVisibility(View.GONE);


        // The adapter must exist before any load, because both callbacks read and extend its list
        // through getDatas.
        cospAdapter = new COSelectProductItemAdapter();
        gridView.setAdapter(cospAdapter);

        gridView.setItemAnimator(new DefaultItemAnimator());
        // Three vertical columns. The scroll listener reads the visible and total counts from this
        // same manager.
        mLayoutManager = new myStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(mLayoutManager);
        gridView.setHasFixedSize(true);
        currentPage = 0;
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int[] firstVisibleItems = null;
                // Passing null lets the manager allocate one entry per span; only the first span's
                // position is used.
                firstVisibleItems = mLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
                if (!loading) {
                    // Loads the next page when the first visible position plus the visible count
                    // reaches the total. For example, 9 visible from position 21 with 30 items
                    // gives 30 >= 30. loadData itself returns early once the adapter reports the
                    // last page loaded.
                    if (firstVisibleItems.length > 0 && (visibleItemCount + firstVisibleItems[0] >= totalItemCount)) {
                        reloading = 3;
                        loadData();
                    }
                }
            }
        });
        // Every factory sets arguments, so args is non-null when the fragment was built through
        // one of them.
        Bundle args = getArguments();

        // Restores from ShopManager's navigation instead of the network. The popped category's
        // children go through the category callback as a synthetic successful response, and any
        // saved first product page is then replayed the same way.
        if (args.get("useCategoryResponse") != null) {
            currentCategory = ShopManager.getInstance().popCategoryNavigation(true);
            categoryList = currentCategory.getChildren();
            // Looks up a product response ShopManager keeps for this category id.
            productResponseForSave = ShopManager.getInstance().getLastestProductResponse(currentCategory == null ? "0" : currentCategory.getId());
            CategoryResponse mCategoryResponse = new CategoryResponse();
            mCategoryResponse.setCategoryList(categoryList);
            Response<CategoryResponse> fakeResponse = Response.success(mCategoryResponse);
            // The call argument is null here, and the callback never reads it. The callback
            // appends the children, totals their product counts into currentCategory and sets the
            // amount label.
            newCategoryResponseReceiver.onResponse(null, fakeResponse);
            // Removing the marker means a later view creation of this instance loads data instead
            // of popping the navigation again.
            args.remove("useCategoryResponse");

            if (productResponseForSave != null) {
                // Counts the replayed response as page 1, so the next scroll requests page 2.
                currentPage++;
                Response<ProductResponse> fakeProductResponse = Response.success(productResponseForSave);
                newProductResponseReceiver.onResponse(null, fakeProductResponse);
            }
        } else if (args.get("categoryID") != null && currentCategory == null) {
            currentCategory = new Category();
            currentCategory.setId(args.getString("categoryID"));
            currentCategory.setName(args.getString("categoryTitle"));
            reloading = 3;
            loadData();
        } else {
            reloading = 3;
            loadData();
        }

        // A null or empty name, such as the id-only category built from "0", shows the default
        // category title.
        setCategoryTitle(currentCategory.getName());

        // Long-pressing the amount asks for confirmation, then empties the cart kept by
        // ShopManager and redraws the grid.
        productAmount.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom).setMessage(R.string.cosp_ask_clear_cart)
                        .setPositiveButton(getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ShopManager.getInstance().clearShopCart();
                                cospAdapter.notifyDataSetChanged();
                                Toast.makeText(getActivity().getApplicationContext(), getContext().getString(R.string.cosp_clear_cart_complete), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                return true;
            }
        });
        // Long-pressing the title flips the shop's show-product-id preference, copies the new
        // value into the static ProductItemView.isShowPID, and redraws.
        productAmountTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Shop shop = ShopManager.getInstance().getShop();
                // Preferences are per shop: the file name is the settings key plus the shop id,
                // the same file the product request reads its filters from.
                SharedPreferences prefs = getContext().getSharedPreferences(CO_SP_SettingFragment.sharePrefKey + shop.getShopID(), Context.MODE_PRIVATE);
                Boolean isShowProductID = prefs.getBoolean(CO_SP_SettingFragment.isShowProductID, false);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(CO_SP_SettingFragment.isShowProductID, !isShowProductID);
                ProductItemView.isShowPID = !isShowProductID;
                // commit writes synchronously, so the stored value is updated before the redraw.
                editor.commit();
                cospAdapter.notifyDataSetChanged();

                // Returning false leaves the press unconsumed, so the view's normal click can
                // still follow.
                return false;
            }
        });
    }

    /**
     * Hides the empty-state view until a load reports zero products.
     */
    private void initNotFound() {
        zeroView.setVisibility(View.GONE);

    }

    /**
     * Children of the category restored from navigation; used to build the synthetic category
     * response.
     */
    List<Category> categoryList;


    /**
     * Starts one page load. It first makes sure categories are present, either fetching them or,
     * on page 1, taking the current category from navigation and listing its children. It then
     * advances currentPage and either replays the saved first page or schedules loadProduct.
     */
    private void loadData() {
        if (cospAdapter.isLastItemLoaded())
            return;
        Shop shop = ShopManager.getInstance().getShop();
        loading = true;
        final CategoryResponse categoryResponse = ShopManager.getInstance().getCategoryResponse();

        int timeToLoadProduct = 0;
        if (categoryResponse == null) {
            // The product callback will not publish while this flag is set; only the category
            // callback clears it.
            categoryLoading = true;
            Call<CategoryResponse> getCategoryManage = ShopManager.getInstance().getService(shop).getCategoryManage(shop.getShopApiDomain());
            getCategoryManage.enqueue(newCategoryResponseReceiver);

        } else {
            // Runs only for the first page, so later pages neither re-read the navigation nor
            // re-add the children.
            if (currentPage <= 0) {
                ArrayList<Object> adapterDatas = cospAdapter.getDatas();
                currentCategory = ShopManager.getInstance().popCategoryNavigation(false);
                // Adds the children only when the list is empty, so they are never appended after
                // existing items.
                if (currentCategory.getChildren() != null && adapterDatas.size() == 0) {
                    for (Category c : currentCategory.getChildren()) {
                        adapterDatas.add(c);
                    }
                }
                // Shows the category's product count, formatted with number_format, inside the
                // fixed label text.
                productAmount.setText("จำนวน " + StringUtil.customFormat(getResources().getString(R.string.number_format), currentCategory.getProduct_num()) + " ชิ้น");
            }
        }
        SharedPreferences prefs = null;
        // Falls back to getContext when no activity is attached; both open the same per-shop
        // preference file.
        if (getActivity() != null) {
            prefs = getActivity().getSharedPreferences(CO_SP_SettingFragment.sharePrefKey + shop.getShopID(), Context.MODE_PRIVATE);
        } else {
            prefs = getContext().getSharedPreferences(CO_SP_SettingFragment.sharePrefKey + shop.getShopID(), Context.MODE_PRIVATE);
        }
        Map<String, ?> selectedPref = prefs.getAll();
        currentPage++;
        // The saved first page stands in only for page 1; from page 2 on, a request is made.
        if (productResponseForSave != null && currentPage <= 1) {
            Response<ProductResponse> fakeProductResponse = Response.success(productResponseForSave);
            newProductResponseReceiver.onResponse(null, fakeProductResponse);
        } else {
            // wait a random delay while categories are still loading
            if (categoryLoading)
                timeToLoadProduct = (int) (Math.random() * 1000);


            // Posting to the main looper runs loadProduct on the UI thread after the current call
            // returns, even when the delay is zero.
            new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadProduct();
                }
            }, timeToLoadProduct);
        }

    }


    /**
     * Requests page currentPage of currentCategory. The filter arguments depend on whether the
     * shop's preference file contains each settings key: keys[0] present sends "1", while keys[1]
     * or keys[2] present send "" and absent send "1".
     */
    private void loadProduct() {
        Shop shop = ShopManager.getInstance().getShop();
        Map<String, ?> selectedPref = null;
        if (getActivity() != null) {
            selectedPref = getActivity().getSharedPreferences(CO_SP_SettingFragment.sharePrefKey + shop.getShopID(), Context.MODE_PRIVATE).getAll();
        } else {
            selectedPref = getContext().getSharedPreferences(CO_SP_SettingFragment.sharePrefKey + shop.getShopID(), Context.MODE_PRIVATE).getAll();
        }
        Call<ProductResponse> getProductManage = ShopManager.getInstance().getService(shop).getProductManage(
                shop.getShopApiDomain(), currentCategory.getId(), currentPage + "", "",
                selectedPref.containsKey(CO_SP_SettingFragment.keys[0]) ? "1" : "",
                selectedPref.containsKey(CO_SP_SettingFragment.keys[1]) ? "" : "1",
                selectedPref.containsKey(CO_SP_SettingFragment.keys[2]) ? "" : "1",
                1);
        // The request runs asynchronously and its result arrives in newProductResponseReceiver.
        getProductManage.enqueue(newProductResponseReceiver);
    }

    /**
     * Handles both real product pages and the replayed saved page.
     */
    Callback<ProductResponse> newProductResponseReceiver = new Callback<ProductResponse>() {
        @Override
        public void onResponse(Call<ProductResponse> call, Response<ProductResponse> response) {
            ProductResponse prepareProductResponse = response.body();
            // A response that arrives after the fragment is detached is dropped before it touches
            // any views.
            if (!CO_SP_CategoryFragment.this.isAdded())
                return;

            loading = false;
            if (prepareProductResponse == null) {
                // A missing body rolls back the page number so the same page is requested next
                // time. setAdapterAfterLoad still runs so the visibility of the grid is updated.
                currentPage--;
                tempProducts = null;
                setAdapterAfterLoad(cospAdapter.getDatas());
                return;
            }
            ArrayList<Object> countOld = cospAdapter.getDatas();
            // Keeps the first page received; later pages never replace it.
            if (productResponseForSave == null) {
                productResponseForSave = prepareProductResponse;
            }
            // A body without a product list shows a toast and skips setAdapterAfterLoad.
            if (prepareProductResponse.getProductList() == null) {
                Toast.makeText(getActivity().getApplicationContext(), "category fragment : product list not available", Toast.LENGTH_SHORT).show();
            } else {
                List<Product> prepareProductList = prepareProductResponse.getProductList().getProducts();
                // With an empty list, the products are held in tempProducts so setAdapterAfterLoad
                // can add them after categories that arrive later. Otherwise they are appended
                // directly.
                if (countOld.size() == 0) {
                    tempProducts = prepareProductList;
                } else {
                    tempProducts = null;
                    for (Product p : prepareProductList) {
                        countOld.add(p);
                    }
                }

                setAdapterAfterLoad(countOld);
            }
        }

        @Override
        public void onFailure(Call<ProductResponse> call, Throwable t) {
            // Rolls back the page like a missing body does. After a random 0 to 999 ms it calls
            // loadData again only while reloading is above 3, counting down on each retry.
            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
            if (getActivity() == null) {
                return;
            }
            loading = false;
            currentPage--;
            tempProducts = null;
            setAdapterAfterLoad(cospAdapter.getDatas());
            new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (reloading > 3) {
                        Log.d("myapp", "reload product left " + reloading);
                        reloading--;
                        CO_SP_CategoryFragment.this.loadData();
                    }
                }
            }, (long) (Math.random() * 1000));
        }
    };


    /**
     * Publishes the list only when neither categories nor products are still loading, appending
     * any held first-page products, and records whether more pages remain. Both callbacks call it,
     * so whichever one finishes last does the merge.
     */
    public void setAdapterAfterLoad(ArrayList<Object> countOld) {
        if (!categoryLoading && !loading) {
            if (tempProducts != null) {
                for (Product p : tempProducts) {
                    countOld.add(p);
                }
            }
            if (currentCategory != null && productResponseForSave != null) {

                // The page count is the product count divided by the page limit, rounded up: 45
                // products with a limit of 20 give 3 pages. Loading stops once currentPage equals
                // that count, or right away when the count is 0.
                int max_page = (int) Math.ceil(Double.valueOf(currentCategory.getProduct_num()) / Double.valueOf(productResponseForSave.getProductList().getLimit()));
                if (currentPage != max_page && max_page != 0)
                    cospAdapter.setIsLastItemLoaded(false);
                else
                    cospAdapter.setIsLastItemLoaded(true);
            }

            cospAdapter.setDatas(countOld);
            cospAdapter.notifyDataSetChanged();
        }
        // The empty state appears only when a first page came back with no products. tempProducts
        // is null after later pages or failures, so those cases show the grid.
        if (tempProducts != null && tempProducts.size() == 0) {
            CreateOrderSelectProductFragment.showZero(R.drawable.empty_product_item, getString(R.string.cosp_empty_product), zeroView);
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            zeroView.setVisibility(View.GONE);
        }
    }


    /**
     * Uses ShopManager's cached response when given null, and the default title when no category
     * name is found there.
     */
    public void setCategoryTitle(CategoryResponse categoryResponse) {
        if (categoryResponse == null) {
            categoryResponse = ShopManager.getInstance().getCategoryResponse();
        }
        if (categoryResponse != null && categoryResponse.getCategory() != null &&
                categoryResponse.getCategory().getName() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(categoryResponse.getCategory().getName());
        else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.co_product_category_title));
        }

    }

    /**
     * An empty string is treated the same as null.
     */
    public void setCategoryTitle(String cTitle) {
        if (cTitle != null && cTitle.length() > 0)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(cTitle);
        else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.co_product_category_title));
        }
    }

    public void refreshView() {
        cospAdapter.notifyDataSetChanged();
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

    /**
     * Redraws the items each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        cospAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        cospAdapter.notifyDataSetChanged();
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Handles categories from the service, or the synthetic response built in initInstances.
     */
    Callback<CategoryResponse> newCategoryResponseReceiver = new Callback<CategoryResponse>() {
        @Override
        public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
            CategoryResponse prepareCategoryResponse = response.body();
            if (!CO_SP_CategoryFragment.this.isAdded())
                return;

            // Clearing this flag lets setAdapterAfterLoad merge once the product load has also
            // settled.
            categoryLoading = false;
            ArrayList<Object> countOld = cospAdapter.getDatas();
            if (prepareCategoryResponse == null) {
                setAdapterAfterLoad(countOld);
                return;
            }

            // Caches the response in ShopManager only on the first fill while nothing is cached;
            // later loadData calls then skip the category request.
            if (countOld.size() == 0 && ShopManager.getInstance().getCategoryResponse() == null) {
                ShopManager.getInstance().setCategoryResponse(prepareCategoryResponse);
            }

            for (Category p : prepareCategoryResponse.getCategoryList()) {
                countOld.add(p);
            }
            // Without a category id, the id "0" is used for the product requests that follow.
            if (currentCategory == null || currentCategory.getId() == null) {
                currentCategory = new Category();
                currentCategory.setId("0");
            }
            // total product count of all child categories
            int pro_num = 0;
            for (int i = 0, size = prepareCategoryResponse.getCategoryList().size(); i < size; i++) {
                // Each child's product_num must be a numeric string, or parseInt throws. Children
                // with 12 and 30 give 42, which then sets the label and the page count.
                pro_num += Integer.parseInt(prepareCategoryResponse.getCategoryList().get(i).getProduct_num());
            }
            currentCategory.setProduct_num(pro_num + "");
            productAmount.setText("จำนวน " + StringUtil.customFormat(getResources().getString(R.string.number_format), currentCategory.getProduct_num()) + " ชิ้น");
            setAdapterAfterLoad(countOld);
        }

        @Override
        public void onFailure(Call<CategoryResponse> call, Throwable t) {
            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
            Log.e("myapp", " some error occur cannot load categories " + t.getMessage());
            t.printStackTrace();
            Log.d("myapp", "try to load category again");
            categoryLoading = false;
            // Calls loadData again only while reloading is below 3, counting down. Otherwise, if
            // still attached, it publishes whatever is already listed.
            if (reloading < 3) {
                reloading--;
                loadData();
            } else if (CO_SP_CategoryFragment.this.isAdded()) {
                setAdapterAfterLoad(cospAdapter.getDatas());
            }
        }
    };

    Callback<CategoryResponse> categoryResponseReceiver = new Callback<CategoryResponse>() {
        @Override
        public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
            CategoryResponse prepareCategoryResponse = response.body();
            if (!CO_SP_CategoryFragment.this.isAdded())
                return;

            loading = false;
            setCategoryTitle(prepareCategoryResponse);
            productAmount.setText("จำนวน " + StringUtil.customFormat(getResources().getString(R.string.number_format), prepareCategoryResponse.getCategory().getProduct_num()) + " ชิ้น");

            ArrayList<Object> countOld = cospAdapter.getDatas();
            int countNew = countOld.size();
            if (prepareCategoryResponse.getPage() == 1) {
                for (Category p : prepareCategoryResponse.getCategoryList()) {
                    countOld.add(p);
                }
            }
            for (Product p : prepareCategoryResponse.getProductList()) {
                countOld.add(p);
            }

            currentPage++;
            currentCategory = prepareCategoryResponse.getCategory();
            int max_page = (int) Math.ceil(Double.valueOf(currentCategory.getProduct_num()) / Double.valueOf(prepareCategoryResponse.getLimit()));
            if (currentPage != max_page && max_page != 0)
                cospAdapter.setIsLastItemLoaded(false);
            else
                cospAdapter.setIsLastItemLoaded(true);
            cospAdapter.setDatas(countOld);
            cospAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(Call<CategoryResponse> call, Throwable t) {
            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
            loading = false;
            Log.d("load category errr", "failure: ");
            t.printStackTrace();
        }
    };

    @Subscribe
    public void onGoToCategoryEvent(GoToCategoryEvent e) {
        if (e != null && e.category != null) {
            willLeaveThisFragment();
            nextCategoryListener.onSwitchToNextFragment(e.category);
        } else {
            nextCategoryListener.onSwitchToNextFragment(new CategoryResponse());
        }
    }

    /**
     * Stores the first product page in ShopManager's map under the current category id, so the
     * page can later be taken from ShopManager instead of requested.
     */
    public void willLeaveThisFragment() {
        ShopManager.getInstance().getProductResponseList().put(currentCategory.getId(), productResponseForSave);
    }


    public ProductResponse getProductResponseForSave() {
        return productResponseForSave;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
        refreshView();
    }

    /**
     * Clears the list, the page counter and the saved first page, then loads from page 1 again.
     * When ShopManager already has a cached category response, the categories come from navigation
     * rather than a request.
     */
    @Override
    public void reload() {
        cospAdapter.setIsLastItemLoaded(false);
        cospAdapter.setDatas(new ArrayList<Object>());
        cospAdapter.notifyDataSetChanged();
        currentPage = 0;
        productResponseForSave = null;
        reloading = 3;
        loadData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by others, so only this fragment's menu remains.
        menu.clear();
        // A category without a name gets the settings menu; a named category gets the back menu.
        if (currentCategory.getName() == null) {
            inflater.inflate(R.menu.menu_setting_product, menu);
        } else {
            inflater.inflate(R.menu.menu_back_category, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

        } else if (item.getItemId() == R.id.category_back) {
            // category_back hands an empty CategoryResponse to the listener, the same as an event
            // without a category.
            nextCategoryListener.onSwitchToNextFragment(new CategoryResponse());
        }
        return super.onOptionsItemSelected(item);
    }
}
