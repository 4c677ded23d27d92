/*
 * Robolectric tests of the product picker opened from the order screen: browsing categories,
 * searching with recently picked products, the list of selected products and clearing it, and the
 * picker's filter settings. The helpers find the picker's visible child fragment of a given class,
 * that tab's grid, and a product tile by the Product stored in the view's tag, laying the grid out
 * first so its rows exist. Tapping a tile adds one unit to the singleton shop cart, which the main
 * page reads once the picker is closed with back. While fragments are being swapped a lookup can
 * briefly find no tab or no grid, so the helpers return null and are polled through waitFor.
 */
package lnw.shopmanager.create;

import static lnw.shopmanager.create.CreateScreenTest.ORDER;
import static lnw.shopmanager.create.CreateScreenTest.answer;
import static lnw.shopmanager.create.CreateScreenTest.mainPage;
import static lnw.shopmanager.create.CreateScreenTest.openCreate;
import static lnw.shopmanager.create.CreateScreenTest.text;
import static lnw.shopmanager.create.CreateScreenTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import lnw.shopmanager.AppTest;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.adapter.CreateOrderSelectProductAdapter;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.fragment.CO_SP_AllProductFragment;
import lnw.shopmanager.fragment.CO_SP_CategoryFragment;
import lnw.shopmanager.fragment.CO_SP_SelectedProductFragment;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.view.COSPSettingView;

/** The product picker of the create screen. */
public class ProductPickerTest extends AppTest {

    /** The picker's tab of this class, once the picker is open. */
    static <T extends Fragment> T tab(ActivityController<CreateOrderActivity> create, Class<T> cls) {
        // The picker is whatever fragment sits in the activity's content container, and its tabs
        // are child fragments. A tab without a view is not yet created or already torn down, so it
        // is skipped. The picker must already be in the container; a null there ends in a
        // NullPointerException.
        Fragment picker = create.get().getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        for (Fragment f : picker.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return cls.cast(f);
        }
        return null;
    }

    /** The product tile of the grid for this product id, or null (also while there is no grid). */
    static View tile(RecyclerView grid, long id) {
        if (grid == null) return null;
        // A RecyclerView creates child views only during layout, so the grid is measured and laid
        // out at 1080 by 10000 pixels, tall enough for the rows the tests need; a tile below that
        // height would not be found.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 10000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Object tag = grid.getChildAt(i).getTag();
            // Rows without a Product tag, such as headers, are skipped, and the id is compared as
            // a long against Product.getId().
            if (tag instanceof Product && ((Product) tag).getId() == id) return grid.getChildAt(i);
        }
        return null;
    }

    /** The tab's grid, or null while the tab is being replaced. */
    static RecyclerView grid(Fragment tab) {
        // A null tab yields a null grid, so the helpers can be chained inside a waitFor poll
        // without guarding each step.
        return tab == null ? null : tab.getView().findViewById(R.id.gridView);
    }

    /** The grid's row that shows this text, or null (also while there is no grid). */
    static View item(RecyclerView grid, String text) {
        return grid == null ? null : row(grid, text);
    }

    /**
     * Opens the picker, drills into a category, adds a product, goes back up with the menu's back
     * item, then leaves with the system back; the main page must then list the product and price
     * it at 100.
     */
    @Test
    public void addsProductsByCategoryDrillingDownAndBack() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        view(create, R.id.co_select_product_button).performClick();
        waitFor("the picker", () -> tab(create, CO_SP_CategoryFragment.class) != null);
        waitFor("root categories and products", () -> {
            RecyclerView grid = grid(tab(create, CO_SP_CategoryFragment.class));
            return item(grid, "Comics") != null && tile(grid, 101) != null;
        });
        row(grid(tab(create, CO_SP_CategoryFragment.class)), "Comics").performClick();
        waitFor("Comics", () -> {
            RecyclerView grid = grid(tab(create, CO_SP_CategoryFragment.class));
            return item(grid, "Manga") != null && tile(grid, 102) != null;
        });
        assertEquals("Comics", create.get().getSupportActionBar().getTitle());
        tile(grid(tab(create, CO_SP_CategoryFragment.class)), 102).performClick();
        // One tap gives one unit, counted in the shop cart under the id as a string key.
        assertEquals(1, ShopManager.getInstance().getShopCart().get("102").getCount());

        // The category back item returns one level, and the root is recognized by a category that
        // only the root shows.
        shadowOf(create.get()).clickMenuItem(R.id.category_back);
        waitFor("root again", () -> item(grid(tab(create, CO_SP_CategoryFragment.class)), "Stationery") != null);

        create.get().onBackPressed();
        waitFor("the cart on the main page", () -> shows(view(create, R.id.co_product_list_box), "Comic vol.2")
                && text(create, R.id.co_summary_price_total).contains("100"));
    }

    /**
     * A product picked from the category tab appears under the recent header in the all-products
     * tab. Searching replaces that view with results, resetting the filter brings recent products
     * back, and a long press on the recent header's right text, once confirmed, clears them.
     */
    @Test
    public void searchesProductsAndKeepsRecentOnes() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        view(create, R.id.co_select_product_button).performClick();
        waitFor("root products", () -> tab(create, CO_SP_CategoryFragment.class) != null
                && tile(grid(tab(create, CO_SP_CategoryFragment.class)), 101) != null);
        tile(grid(tab(create, CO_SP_CategoryFragment.class)), 101).performClick();

        TabLayout tabs = create.get().findViewById(R.id.tabLayout);
        tabs.getTabAt(CreateOrderSelectProductAdapter.ALL_TAB).select();
        // This grid object is captured once and polled by the later waits, so those checks all
        // read the tab's grid as it was when captured.
        RecyclerView found = grid(tab(create, CO_SP_AllProductFragment.class));
        waitFor("the recent product", () -> row(found, "Recent products") != null && tile(found, 101) != null);

        EditText search = tab(create, CO_SP_AllProductFragment.class).getView().findViewById(R.id.etSearch);
        search.setText("vol");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Five products match, on two pages of four.
        waitFor("both pages", () -> row(found, "All products") != null && tile(found, 107) != null);
        // The header shows the number of matches, 5.
        assertTrue(shows(row(found, "All products"), "5"));
        // Six equals the five matches plus the All products header; the adapter holds one item
        // beyond those.
        assertEquals(6, found.getAdapter().getItemCount() - 1);

        tab(create, CO_SP_AllProductFragment.class).getView().findViewById(R.id.ivResetFilter).performClick();
        waitFor("the recent products again", () -> row(found, "Recent products") != null);
        row(found, "Recent products").findViewById(R.id.textViewRight).performLongClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        waitFor("no recent product", () -> tile(found, 101) == null);
    }

    /** Opens the picker on the order screen and waits for the root's first products. */
    static RecyclerView openPicker(ActivityController<CreateOrderActivity> create) {
        // Returns the category tab's grid only after tile 101 is bound, so callers can tap tiles
        // right away.
        view(create, R.id.co_select_product_button).performClick();
        waitFor("root products", () -> tab(create, CO_SP_CategoryFragment.class) != null
                && tile(grid(tab(create, CO_SP_CategoryFragment.class)), 101) != null);
        return grid(tab(create, CO_SP_CategoryFragment.class));
    }

    /**
     * Tapping 101 twice and 102 once puts three units in the cart.
     */
    @Test
    public void listsTheSelectedProductsAndClearsThem() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        RecyclerView grid = openPicker(create);
        tile(grid, 101).performClick();
        tile(grid, 101).performClick();
        tile(grid, 102).performClick();

        // The selected-products page takes the picker's place in the container.
        create.get().findViewById(R.id.selected_products).performClick();
        settle(100);
        Fragment page = create.get().getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        assertTrue(page instanceof CO_SP_SelectedProductFragment);
        RecyclerView selected = page.getView().findViewById(R.id.gridView);
        // The header's right text shows the unit count 3, and a row shows 300, three units at 100
        // each.
        assertTrue(shows(page.getView().findViewById(R.id.textViewRight), "3"));
        assertNotNull(row(selected, "Comic vol.1"));
        assertNotNull(row(selected, "Comic vol.2"));
        assertNotNull(row(selected, "300"));

        // Clearing asks for confirmation; after it the empty-state view becomes visible with its
        // message.
        row(selected, "Clear cart").performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.cosp_zero).getVisibility());
        assertTrue(shows(page.getView().findViewById(R.id.cosp_zero), "No products selected"));

        // The first back leaves the selected list for the picker and the second closes the picker;
        // the main page then has no product rows because the cart was emptied.
        create.get().onBackPressed();
        create.get().onBackPressed();
        waitFor("the main page", () -> mainPage(create).getView() != null);
        assertEquals(0, ((ViewGroup) view(create, R.id.co_product_list_box)).getChildCount());
    }

    /**
     * Turns on the stock and shown-only filters and checks the summary, then turns on the
     * shop-front filter, which unchecks the others. After back the grid holds only the front's
     * products, and each long press on the tab title toggles the tiles' id labels.
     */
    @Test
    public void settingsFilterTheProductsAndIdsShowOnALongPress() throws Exception {
        ActivityController<CreateOrderActivity> create = openCreate(ORDER);
        openPicker(create);
        shadowOf(create.get()).clickMenuItem(R.id.action_settings);
        settle(100);
        // The settings page takes the picker's place in the container; its rows are custom views
        // whose public checkbox is set directly, and the summary line follows.
        ViewGroup settings = (ViewGroup) create.get().getSupportFragmentManager().findFragmentById(R.id.contentContainer).getView();
        ((COSPSettingView) settings.findViewById(R.id.setting_row_2)).settingCheck.setChecked(true);
        ((COSPSettingView) settings.findViewById(R.id.setting_row_3)).settingCheck.setChecked(true);
        assertEquals("Show every product and in stock only and shown products only",
                ((TextView) settings.findViewById(R.id.setting_summary)).getText().toString());
        // The shop-front filter excludes the other two.
        ((COSPSettingView) settings.findViewById(R.id.setting_row_1)).settingCheck.setChecked(true);
        assertFalse(((COSPSettingView) settings.findViewById(R.id.setting_row_2)).settingCheck.isChecked());
        assertEquals("Products on the shop front", ((TextView) settings.findViewById(R.id.setting_summary)).getText().toString());

        create.get().onBackPressed();
        // Only the shop front's products: Comic vol.1, Manga Mystery, Pen set.
        waitFor("the front's products", () -> {
            RecyclerView grid = grid(tab(create, CO_SP_CategoryFragment.class));
            return tile(grid, 110) != null && tile(grid, 108) != null;
        });
        RecyclerView grid = grid(tab(create, CO_SP_CategoryFragment.class));
        // Product 102 is not on the shop front, so it has no tile.
        assertNull(tile(grid, 102));

        View title = tab(create, CO_SP_CategoryFragment.class).getView().findViewById(R.id.textViewLeft);
        title.performLongClick();
        // After the first long press a tile shows its own id, 110; after the second the id view is
        // gone.
        assertTrue(shows(tile(grid, 110), "110"));
        title.performLongClick();
        assertEquals(View.GONE, tile(grid, 110).findViewById(R.id.product_id_string).getVisibility());
    }
}
