/*
 * Shows one product in a popup, with a grid of its sub-products that is loaded page by page from
 * the shop service. onCreateView inflates the layout and calls initInstances, which binds the
 * views, sets up the adapter and layout manager, adds a scroll listener that asks for further
 * pages, and finally calls readData for the first page. Every request, including retries, is
 * answered by the shared subProductResponse callback. That callback appends products, updates the
 * price range and total, and advances pageLoaded and isPageEnd. The loading flag is set before
 * each request and cleared when it ends, so scrolling does not start a second request meanwhile.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.BasePopupActivity;
import lnw.shopmanager.adapter.COSPSelectSubProductAdapter;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.SubProductResponse;
import lnw.shopmanager.event.SelectProductViewEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myStaggeredGridLayoutManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CO_SP_SelectSubProductFragment extends BasePopupFragment {
    ImageView productImage;
    TextView productName;
    TextView productPrices;
    TextView closeButton;
    TextView productAmount;
    RecyclerView gridView;

    View productBG;
    View productBGWhite;


    /**
     * Only newInstance sets this field, not the arguments bundle, so a fragment built through the
     * no-arg constructor has it null; readData then shows a toast and pops the back stack.
     */
    Product pView;
    StaggeredGridLayoutManager mLayoutManager;
    COSPSelectSubProductAdapter subAdapter;

    public static CO_SP_SelectSubProductFragment newInstance(final Product pView) {
        CO_SP_SelectSubProductFragment fragment = new CO_SP_SelectSubProductFragment();
        fragment.setArguments(new Bundle());
        fragment.pView = pView;
        return fragment;
    }

    public CO_SP_SelectSubProductFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {     //call Add or Remove edit menu
        // Without this flag onPrepareOptionsMenu is not called for this fragment, and the host's
        // menu items would stay visible.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.cosp_select_subproduct, container, false);    //set layout
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only when hosted by BasePopupActivity is the action bar shown and titled; invalidating
        // the menu makes it prepare again, so onPrepareOptionsMenu hides the items.
        if (getActivity() instanceof BasePopupActivity) {
            ((BasePopupActivity) getActivity()).getSupportActionBar().show();
            ((BasePopupActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.co_subproduct_title));
            ((BasePopupActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * pageLoaded counts pages received, and each request asks for page pageLoaded + 1, so the
     * first request is page 1. isPageEnd stops further requests once the server's page count is
     * reached.
     */
    boolean isPageEnd = false;
    int pageLoaded = 0;
    boolean loading = false;

    private void initInstances(View rootView) {
        // Must run before anything below, because every view field is null until it is injected.
        ButterKnife.inject(this, rootView);


        //Click outside Dialog will do nothing
        productBGWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        subAdapter = new COSPSelectSubProductAdapter(pView);
        gridView.setAdapter(subAdapter);
        gridView.setItemAnimator(new DefaultItemAnimator());

        mLayoutManager = new myStaggeredGridLayoutManager(3, 1);

        gridView.setLayoutManager(mLayoutManager);
        gridView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                // With a null argument the manager allocates the array, one entry per span; only
                // the first span's position is used below.
                int[] pastVisiblesItems = mLayoutManager.findFirstVisibleItemPositions(null);
                if (!loading) {
                    // Fires when the last item is reached. Example: 9 children visible and first
                    // visible position 12 give 9 + 12 = 21, which is at least 21 items, so the
                    // next page is requested.
                    if (pastVisiblesItems.length > 0 && (visibleItemCount + pastVisiblesItems[0]) >= totalItemCount) {
                        if (!isPageEnd) {
                            // Resets the retry counter so each new page gets its own single retry
                            // in onFailure.
                            reconnect_count = 0;
                            loading = true;
                            Shop shop = ShopManager.getInstance().getShop();
                            ShopManager.getInstance().getService().getSubProduct(shop.getShopApiDomain(), pView.getId().toString(), "", "", "", (pageLoaded + 1)).enqueue(subProductResponse);

                        }
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAfterTransition exists only from API 21, so on older devices this button
                // does nothing.
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    getActivity().finishAfterTransition();
                }
            }
        });

        // Runs last, after the adapter, layout manager and listeners are in place, because the
        // response fills the adapter.
        readData();
    }


    private void readData() {
        if (isPageEnd)
            return;

        if (pView == null) {
            Toast.makeText(getActivity().getApplicationContext(), "fail to get product data", Toast.LENGTH_SHORT).show();
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }

        Product product = pView;


        productName.setText(product.getName());

        // The first image is used only when there is no thumbnail and at least one image exists;
        // otherwise the thumbnail is passed, even when it is null.
        if (product.getThumbnail() == null && product.getImage() != null && product.getImage().length > 0) {
            ImageLoader.getInstance().displayImage(product.getImage()[0], productImage);
        } else
            ImageLoader.getInstance().displayImage(product.getThumbnail(), productImage);

        Shop shop = ShopManager.getInstance().getShop();
        reconnect_count = 0;
        // Set before enqueueing so the scroll listener does not request the same page while this
        // one is pending.
        loading = true;

        ShopManager.getInstance().getService().getSubProduct(shop.getShopApiDomain(), product.getId().toString(), "", "", "", (pageLoaded + 1)).enqueue(subProductResponse);

    }

    /**
     * Counts retries of the current page; onFailure retries only while it is 0, so each page is
     * retried at most once.
     */
    int reconnect_count;
    Callback<SubProductResponse> subProductResponse = new Callback<SubProductResponse>() {
        @Override
        public void onResponse(Call<SubProductResponse> call, Response<SubProductResponse> response) {
            SubProductResponse subProductResponse = response.body();
            // A response that arrives after the fragment is detached is dropped before any view is
            // touched.
            if (!isAdded())
                return;

            subAdapter.setIsLastItemLoaded(true);

            // Retrofit gives a null body for unsuccessful responses; clearing loading lets the
            // next scroll ask for the same page again, since pageLoaded is unchanged.
            if (subProductResponse == null) {
                loading = false;
                return;
            }

            ArrayList<Object> objects = subAdapter.getDatas();
            // max starts at the most negative finite double. Left
            // unchanged, these start values mean "no price seen" and select the "-" text below.
            Double min = Double.MAX_VALUE;
            Double max = -Double.MAX_VALUE;
            List<Product> productList = subProductResponse.getProductList().getProducts();
            // A page with no products replaces the list with an empty one, so the grid is cleared
            // rather than keeping earlier pages.
            if (productList == null || productList.size() <= 0) {
                objects = new ArrayList<>();
            }


            if (productList != null) {
                // min and max cover only this page's products. Example: prices 100, 250 and 100
                // give min 100 and max 250, and the text shows the range 100-250.
                for (Product p : productList) {
                    if (p.getPrice() < min)
                        min = p.getPrice();

                    if (p.getPrice() > max)
                        max = p.getPrice();

                    objects.add(p);
                }
            }

            // Equal values, such as a page with a single product, show one price. An empty page
            // leaves min and max at their start values, which differ, so it falls to the "-"
            // branch.
            if (min.doubleValue() == max.doubleValue()) {
                productPrices.setText(getString(R.string.price) + " " + lnw.shopmanager.utils.StringUtil.customFormat(getContext().getString(R.string.number_format), "" + max) + " " + getString(R.string.baht));
            } else if (min == Double.MAX_VALUE && max == -Double.MAX_VALUE) {
                productPrices.setText("-");
            } else {
                productPrices.setText(getString(R.string.price) + " "
                        + lnw.shopmanager.utils.StringUtil.customFormat(getContext().getString(R.string.number_format), "" + min) + "-"
                        + lnw.shopmanager.utils.StringUtil.customFormat(getContext().getString(R.string.number_format), "" + max) + " "
                        + getString(R.string.baht));
            }


            // The total count is written only while handling the first page.
            if (pageLoaded == 0) {
                productAmount.setText(getString(R.string.cossp_product_amount) + " " + subProductResponse.getProductList().getAllNum() + " " + getString(R.string.cossp_product_amount2));
            }

            pageLoaded = pageLoaded + 1;

            // Example: with a page count of 3, the third response makes pageLoaded 3 and ends
            // paging; a page count of 0 ends it after the first response.
            if (pageLoaded >= subProductResponse.getProductList().getPageNum())
                isPageEnd = true;

            subAdapter.setDatas(objects);    //set data to adapter
            subAdapter.notifyDataSetChanged();


            // Cleared last, after the adapter holds the new data, so a scroll during this handler
            // cannot request the next page early.
            loading = false;
        }

        @Override
        public void onFailure(Call<SubProductResponse> call, Throwable t) {
            // Every failure is logged; the message is only used to decide whether a retry happens.
            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
            Log.d("myapp", "load subproduct fail reconnect[" + reconnect_count + "] error : " + t.getMessage());
            // retry the same page once when the call returned nothing
            if (reconnect_count == 0 && t.getMessage() != null && t.getMessage().contains("returned null")) {

                // Raising the counter to 1 means a second failure of this page goes to the else
                // branch and clears loading.
                reconnect_count++;

                Product product = pView;
                Shop shop = ShopManager.getInstance().getShop();
                // pageLoaded is unchanged on failure, so pageLoaded + 1 asks again for the same
                // page.
                ShopManager.getInstance().getService().getSubProduct(shop.getShopApiDomain(), product.getId().toString(), "", "", "", (pageLoaded + 1)).enqueue(subProductResponse);

            } else {
                loading = false;
            }
        }
    };


    /**
     * Otto delivers this event only while the fragment is registered on a bus; the handling is
     * delegated to ShopManager along with the hosting activity.
     */
    @Subscribe
    public void onSelectProductViewEventReceive(final SelectProductViewEvent event) {
        ShopManager.getInstance().doOnSelectProductViewEventReceive(event, getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all rows when the fragment comes back to the foreground, without reloading data.
        subAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        //hide all visible menu items
        MenuBuilder m = (MenuBuilder) menu;
        ArrayList<MenuItemImpl> menuItemImplList = m.getVisibleItems();
        for (int i = 0; i < menuItemImplList.size(); i++) {
            MenuItemImpl menuItemImpl = menuItemImplList.get(i);
            menuItemImpl.setVisible(false);
        }
    }
}
