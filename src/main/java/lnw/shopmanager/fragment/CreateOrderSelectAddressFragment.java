/*
 * Shows a tabbed pager of address pages with a search box while an order is being created, and
 * opens the address editor from the menu or from a bus event. newInstance stores the selected id
 * and the initial query in arguments. onCreateView reads them, applies any edited address held by
 * ShopManager, and calls initInstances to bind views and attach the pager adapter. The pages pull
 * the search text and selectedID through two provider callbacks, and doSearch pushes the current
 * text into the first two pages and refreshes them.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.adapter.CreateOrderSelectAddressPageAdapter;
import lnw.shopmanager.dao.CreateOrderPages;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.event.GoToEditAddressEvent;
import lnw.shopmanager.listener.MyListener2;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.myLinearLayoutManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.viewpager.CustomViewPager;

public class CreateOrderSelectAddressFragment extends BaseFragment {

    @InjectView(R.id.search_address)
    EditText searchAddress;
    @InjectView(R.id.search_submit)
    ImageButton searchSubmit;
    @InjectView(R.id.search_delete)
    ImageView searchDelete;
    @InjectView(R.id.viewpager)
    CustomViewPager viewPager;
    @InjectView(R.id.tab_layout)
    TabLayout tabLayout;

    LinearLayoutManager mLayoutManager;
    String loadingType = "receiver";
    CreateOrderSelectAddressPageAdapter pagerAdapter;
    private Menu menu;
    /**
     * The pages read this through selectedIdProvider at call time, so reassigning it in
     * onCreateView is seen on their next call.
     */
    String selectedID;

    /**
     * The keys "selected" and "query" are read back in onCreateView and initInstances, so
     * instances need these arguments; getArguments() is not null-checked there.
     */
    public static CreateOrderSelectAddressFragment newInstance(String selectedID, String searchText) {
        CreateOrderSelectAddressFragment fragment = new CreateOrderSelectAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selected", selectedID);
        bundle.putString("query", searchText);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CreateOrderSelectAddressFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, the fragment never receives onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The argument value is the default; a pending edited address below overrides it.
        selectedID = getArguments().getString("selected");
        ((CreateOrderActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.co_address_title));
        View view = inflater.inflate(R.layout.cosa_address_fragment, container, false);
        // Applies an edited address once. When pagerAdapter survives from an earlier view its pages
        // are updated here; otherwise the pages created in initInstances read selectedID.
        if (ShopManager.getInstance().getTempEditAddress() != null) {
            // have edit address, update screen
            selectedID = "" + ShopManager.getInstance().getTempEditAddress().getId();
            // refresh tab1
            if (pagerAdapter != null) {
                // getItem returns the adapter's page objects, so these calls reach pages that
                // already exist rather than new ones.
                CreateOrderSelectAddressSubFragment item = (CreateOrderSelectAddressSubFragment) pagerAdapter.getItem(0);
                item.setSelectedID(selectedID,false);
                item.refresh(null);
            }
            // Clearing it means a later onCreateView keeps the "selected" argument. An edited
            // address with id 42 sets selectedID to "42" through string concatenation.
            ShopManager.getInstance().setTempEditAddress(null);
            // set tab2 selected id
            if (pagerAdapter != null) {
                ((CreateOrderSelectAddressSubFragment)pagerAdapter.getItem(1)).setSelectedID(selectedID,true);
            }
        }
        initInstances(view);
        return view;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Kept for switchOptionMenu, which dereferences it and so depends on this method having
        // run.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getActivity()
                .getMenuInflater()
                .inflate(R.menu.menu_new_address, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by title text, not by id. Every item, matched or not, still reaches
        // super.
        if (item.getTitle().toString().equals(getString(R.string.cosa_add_address))) {
            gotoNewAddress(null);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu passes null. The editor replaces the container content and is added to the back
     * stack, so Back returns here. currentPage is also updated on the activity.
     */
    private void gotoNewAddress(Receiver contact){
        CreateOrderActivity activity = (CreateOrderActivity) getActivity();
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.co_new_address_title));
        activity.currentPage = CreateOrderPages.EditAddress;
        activity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.contentContainer, EditAddressFragment.newInstance(contact), EditAddressFragment.class.toString())
                .addToBackStack(null)
                .commit();
    }

    private void switchOptionMenu() {
        MenuItem item = menu.findItem(R.id.action_confirm);
        if (item.isVisible()) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
    }

    public void initInstances(View rootView) {
        // Must run first, because every listener and call below uses the injected fields.
        ButterKnife.inject(this, rootView);

        viewPager.setPagingEnabled(true);
        // Both providers are read when the pages call them, not captured once. This one yields
        // null for null text, where getQuery yields "".
        MyListener2 searchTextProvider = new MyListener2() {
            @Override
            public Object callMe() {
                if(searchAddress.getText()!=null){
                    return searchAddress.getText().toString();
                }
                return null;
            }
        };

        MyListener2 selectedIdProvider = new MyListener2() {
            @Override
            public Object callMe() {
                return selectedID;
            }
        };


        // The adapter outlives view recreation, so its pages, created with the child fragment
        // manager, are reused instead of rebuilt.
        if(pagerAdapter == null){
            pagerAdapter = new CreateOrderSelectAddressPageAdapter(getChildFragmentManager(), getActivity(), searchTextProvider, selectedIdProvider);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one, so neither page is destroyed when
        // tabs switch.
        viewPager.setOffscreenPageLimit(2);
        // Posting defers tab setup until after this call returns. setTabView needs the tabs that
        // setupWithViewPager creates, so it runs last. The minimum height is 54 dp converted to
        // pixels.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setMinimumHeight(AppUtil.convertDpToPixel(50 + 4, getActivity()));
                tabLayout.setPadding(0, 0, 0, 0);
                setTabView();
            }
        });

        searchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only ever shows the icon. It is hidden again only in the delete click handler.
                if (searchAddress.getText() != null && searchAddress.getText().length() > 0) {
                    if (searchDelete.getVisibility() == View.GONE) {
                        searchDelete.setVisibility(View.VISIBLE);
                    }
                }
            }

        });

        searchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with empty text, which leaves
                // visibility unchanged. doSearch then sends an empty string to both pages.
                searchAddress.setText("");
                doSearch();
                searchDelete.setVisibility(View.GONE);
            }
        });

        searchSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });

        mLayoutManager = new myLinearLayoutManager(getActivity());


        // Set after the TextWatcher is attached, so a non-empty initial query makes the delete
        // icon visible.
        searchAddress.setText(getArguments().getString("query"));
        searchAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false leaves other actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });



    }

    private void doSearch(){
        // Depends on pagerAdapter from initInstances. Pages 0 and 1 receive the same text and are
        // refreshed with refresh(null), then the keyboard is hidden.
        CreateOrderSelectAddressSubFragment firstItem = (CreateOrderSelectAddressSubFragment) pagerAdapter.getItem(0);
        firstItem.setSearchText(searchAddress.getText().toString());
        firstItem.refresh(null);
        CreateOrderSelectAddressSubFragment secondItem = (CreateOrderSelectAddressSubFragment) pagerAdapter.getItem(1);
        secondItem.setSearchText(searchAddress.getText().toString());
        secondItem.refresh(null);
        AppUtil.hideSoftKeyboard(getActivity());
    }

    private void setTabView() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab's view is replaced by the adapter's view for the same index.
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }
    }

    private CreateOrderSelectAddressSubFragment getCurrentFragment() {
        // The page is resolved from the pager's current index through the adapter.
        CreateOrderSelectAddressSubFragment fragment = (CreateOrderSelectAddressSubFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        return fragment;
    }

    public void refresh(String forceType) {
        // Unlike doSearch, this refreshes only the visible page and forwards forceType unchanged.
        getCurrentFragment().refresh(forceType);
    }



    /**
     * Otto delivers GoToEditAddressEvent here. It runs the same transaction as gotoNewAddress, but
     * with the event's contact and the edit title.
     */
    @Subscribe
    public void onGotoEditAddress(GoToEditAddressEvent eae){
        CreateOrderActivity activity = (CreateOrderActivity) getActivity();
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.co_edit_address_title));
        activity.currentPage = CreateOrderPages.EditAddress;
        activity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                .replace(R.id.contentContainer, EditAddressFragment.newInstance(eae.contact), EditAddressFragment.class.toString())
                .addToBackStack(null)
                .commit();
    }

    public String getQuery(){
        // Returns "" rather than null when the field has no text.
        if(searchAddress.getText()!=null){
            return searchAddress.getText().toString();
        }
        return "";
    }

}
