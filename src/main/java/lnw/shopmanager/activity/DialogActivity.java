package lnw.shopmanager.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.EditProductViewEvent;
import lnw.shopmanager.fragment.CO_SP_EditProductFragment;
import lnw.shopmanager.fragment.CO_SP_SelectSubProductFragment;
import lnw.shopmanager.manager.ShopManager;

/**
 * Product editor opened for DIALOG_ACTIVITY_REQUEST with the product that ShopManager holds as
 * selected to edit: a product with variants shows its variants to pick from, any other product
 * its cart line (quantity and note). It always answers RESULT_OK, so the scanner under it
 * resumes and the create screen redraws the cart.
 */
public class DialogActivity extends BasePopupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        if (savedInstanceState == null) {
            Product product = ShopManager.getInstance().getSelectedToEditProduct();
            Fragment fragment;
            if (product.getHas_sub() == 1 || product.getChildIds() != null) {
                fragment = CO_SP_SelectSubProductFragment.newInstance(product);
            } else {
                // The line editor draws its own card.
                getSupportActionBar().hide();
                fragment = CO_SP_EditProductFragment.newInstance(product,
                        ShopManager.getInstance().getSelectedToEditParentProduct());
            }
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, fragment).commit();
        }
    }

    /**
     * Writes the edited line into the cart (which also recounts a variant's parent); a line set
     * to 0 leaves the cart.
     */
    @Subscribe
    public void onEditProductViewEventReceive(EditProductViewEvent event) {
        ShopManager.getInstance().getShopCart();
        ShopManager.getInstance().addToShopCart(event.productView, event.parentProduct);
        if (event.productView.getCount() == 0) {
            ShopManager.getInstance().removeFromShopCart(event.productView.getId() + "");
        }
    }
}
