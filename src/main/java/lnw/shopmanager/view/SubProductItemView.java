/*
 * A product tile that shows a product's picture, name, remaining stock and how many of it are in
 * the shop cart. setProductView tags the view with the product, loads its image, copies the cart
 * count from the shared ShopManager onto the product and styles the tile by that count.
 * setShowNumber, setHideNumber and setShowEdit adjust the count badge and the background. In
 * setShowEdit, code 2 picks the solid green style, code 1 the lighter green style, and any other
 * code hides the badge.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.manager.ShopManager;

public class SubProductItemView extends ProductItemView {

    FrameLayout productBackground;

    ImageView productImage;

    TextView productAmount;

    ImageView productEdit;

    TextView productRemainText;

    FrameLayout productRemainFrame;

    TextView productName;

    TextView productCode;




    public SubProductItemView(Context context) {
        super(context);
        init();
    }

    public SubProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SubProductItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot set to true places the layout under this view before inject
        // looks up the ids.
        layoutInflater.inflate(R.layout.cosp_subproduct_item, this, true);
        ButterKnife.inject(this);
    }

    public void setProductView(Product p){
        setTag(p);

        if (p.getThumbnail() != null) {
            ImageLoader.getInstance().displayImage(p.getThumbnail(), productImage);
        } else if(p.getImage() != null && p.getImage().length > 0) {
            ImageLoader.getInstance().displayImage(p.getImage()[0], productImage);
        } else {
            // This branch is reached only when the thumbnail is null, so every case still ends in
            // a displayImage call.
            ImageLoader.getInstance().displayImage(p.getThumbnail(), productImage);
        }

        //Check Cart detail here
        String key = p.getId() + "";

        // The key is the product id as text, e.g. id 42 gives "42". Presence in the show-edit map
        // decides whether the cart entry under the same key is read, and its count is then copied
        // onto p. The solid green style from setShowEdit(2) is applied only when that count is
        // above zero.
        if(ShopManager.getInstance().getShowEdit().containsKey(key)){
            Product sp = ShopManager.getInstance().getShopCart().get(key);
            p.setCount(sp.getCount());
            setShowNumber(sp.getCount() + "");
            if(sp.getCount() > 0){
                setShowEdit(2);
            }

        }else {
            // Products absent from the map are set to 0, so p carries no count from an earlier
            // bind.
            p.setCount(0);
            setHideNumber();
        }

        if(p.getRemain() != null) {
            // A remain of 999666999 hides the badge, values above 99 show "99+", and other values
            // show as written: "150" shows "99+" and "7" shows "7". Text that is not a number
            // makes parseInt throw NumberFormatException.
            if (Integer.parseInt(p.getRemain())  == 999666999) {
                productRemainFrame.setVisibility(View.GONE);
            }else if (Integer.parseInt(p.getRemain())  > 99) {
                productRemainFrame.setVisibility(View.VISIBLE);
                productRemainText.setText("99+");
            }else{
                productRemainFrame.setVisibility(View.VISIBLE);
                productRemainText.setText(p.getRemain());
            }
        }else{
            productRemainFrame.setVisibility(View.GONE);
        }

        productName.setText(p.getName());
    }

    public void setShowNumber(String i){
        // Both null and "0" fall through to setHideNumber, so a zero count never shows a badge.
        if(i!= null && !i.equals("0")){
            productAmount.setVisibility(VISIBLE);
            productAmount.setText(i);
        }else{
            setHideNumber();
        }


    }

    public void setHideNumber(){
        productAmount.setVisibility(GONE);
        // Hiding the number also restores the plain thumbnail background, which undoes any green
        // background set by setShowEdit.
        productBackground.setBackgroundResource(R.color.co_sp_product_thumbnail_background);

    }

    public void setShowEdit(int i) {
        // The edit icon is hidden in every branch.
        productEdit.setVisibility(GONE);
        if (i == 2) {
            productAmount.setBackgroundResource(R.drawable.round_rect_green_cosp);
            productBackground.setBackgroundResource(R.color.co_sp_green_product);
        } else if (i == 1){
            productAmount.setBackgroundResource(R.drawable.round_rect_temp_green_cosp);
            productBackground.setBackgroundResource(R.color.co_sp_green_temp_product);
        } else {
            productAmount.setVisibility(INVISIBLE);
            productBackground.setBackgroundResource(R.color.co_sp_product_thumbnail_background);

        }

    }





}
