/*
 * Shows one product so the user can pick a quantity and comment, then posts the edited product on
 * the event bus and closes the hosting activity. newInstance stores the product and its parent in
 * fields; onCreateView restores them from ShopManager when missing, inflates the layout, binds the
 * widgets, wires the listeners and fills the widgets in readData. The stock value is kept as text
 * in productRemain's tag, and each quantity change reads that tag back to redraw the stock line
 * through checkSetRemain.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.EditProductViewEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

public class CO_SP_EditProductFragment extends Fragment{

    /**
     * Package-private so the injector in the same package can assign them; they stay null until
     * initInstances runs.
     */
    ImageView productImage;
    TextView productTitle;
    TextView productDescription;
    TextView productReduce;
    TextView productIncrease;
    TextView productAmount;
    TextView productRemain;
    EditText productComment;
    TextView productCancel;
    TextView productOk;
    View productBGWhite;

    /**
     * Nothing in this class calls a setter on productVal: Ok changes the object returned by
     * getCloneProduct instead. parentProduct is only passed on in the event.
     */
    public Product productVal;
    Product parentProduct;

    /**
     * Android recreates fragments through this public no-argument constructor, which leaves
     * productVal null; onCreateView handles that case.
     */
    public CO_SP_EditProductFragment(){

    }

    //construct with Arguments define
    public static CO_SP_EditProductFragment newInstance(Product productVal, Product parentProduct) {
        // Both products are kept only in fields of this instance. The arguments bundle is left
        // empty; onCreateView takes them from ShopManager again after a recreation.
        CO_SP_EditProductFragment f = new CO_SP_EditProductFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        f.productVal = productVal;
        f.parentProduct = parentProduct;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (productVal == null) {
            // Recreated by the system, which keeps no fields: take the product that DialogActivity
            // was opened for again; with none left (the process was gone), close.
            productVal = ShopManager.getInstance().getSelectedToEditProduct();
            parentProduct = ShopManager.getInstance().getSelectedToEditParentProduct();
            if (productVal == null) {
                getActivity().finish();
                return null;
            }
        }
        View rootView = inflater.inflate(R.layout.cosp_edit_product, container, false);
        // initInstances must run before readData, because readData writes into the widgets that
        // the injection binds.
        initInstances(rootView);
        readData();
        return rootView;
    }

    private void initInstances(View rootView) {
        ButterKnife.inject(this, rootView);

        //Increase product amount method
        productIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentAmountStr = productAmount.getText().toString();
                // Non-numeric text leaves the click without effect. The tag test guards the parse,
                // as the tag is only set when the product has a remain value.
                if (StringUtil.isNumeric(currentAmountStr)) {
                    int currentAmount = Integer.parseInt(currentAmountStr);
                    currentAmount ++;
                    productAmount.setText(currentAmount+"");
                    if(productRemain.getTag()!=null)
                        checkSetRemain(currentAmount,Integer.parseInt(productRemain.getTag().toString()));
                }
            }
        });
        productIncrease.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press jumps to the whole stock, or 999 without a remain value; with remain
                // "12" the amount becomes 12 and the label shows 12 pieces in black.
                Product currentProduct = productVal;
                if(currentProduct.getRemain() != null)
                    productAmount.setText(currentProduct.getRemain());
                else
                    productAmount.setText("999");
                if(productRemain.getTag()!=null)
                    checkSetRemain(Integer.parseInt(productAmount.getText().toString()),Integer.parseInt(productRemain.getTag().toString()));
                return true;
            }
        });

        //Set clickable to hide soft keyboard
        productBGWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideSoftKeyboard(getActivity());
            }
        });

        //Reduce product amount method
        productReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentAmountStr = productAmount.getText().toString();
                if (StringUtil.isNumeric(currentAmountStr)) {
                    int currentAmount = Integer.parseInt(currentAmountStr);
                    currentAmount--;
                    // Clamps at zero: clicking on "0" gives -1, so "0" is written instead.
                    if(currentAmount>=0)
                        productAmount.setText(currentAmount+"");
                    else{
                        productAmount.setText("0");
                    }
                }
                if(productRemain.getTag()!=null)
                    checkSetRemain(Integer.parseInt(productAmount.getText().toString()),Integer.parseInt(productRemain.getTag().toString()));
            }
        });

        //Reset product amount to zero method
        productReduce.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reset to zero; with remain 5, 0 > 5 is false, so the label returns to the black
                // remaining text.
                productAmount.setText("0");
                if(productRemain.getTag()!=null)
                    checkSetRemain(Integer.parseInt(productAmount.getText().toString()),Integer.parseInt(productRemain.getTag().toString()));
                return true;
            }
        });

        //Confirm method
        productOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Product currentProduct = productVal.getCloneProduct();
                currentProduct.setCount(Integer.parseInt(productAmount.getText().toString()));
                // The comment counts as empty when it equals the co_add_product_comment text or
                // has no characters; both cases store a null comment.
                if(!getString(R.string.co_add_product_comment).contentEquals(productComment.getText())) {
                    if (productComment.getText() != null && productComment.getText().length() != 0)
                        currentProduct.setComment(productComment.getText().toString());
                    else
                        currentProduct.setComment(null);
                }else
                    currentProduct.setComment(null);
                // The event carries the edited product and parentProduct; finishing waits 500 ms,
                // and the getActivity check skips it if the fragment is detached by then.
                MainBus.getInstance().post(new EditProductViewEvent(currentProduct,parentProduct));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                         if(getActivity()!=null)
                            getActivity().finish();
                    }
                }, 500);
            }
        });

        //Cancel method
        productCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel posts no event, so quantity and comment changes are dropped when the
                // activity closes.
                getActivity().getSupportFragmentManager().popBackStack();
                getActivity().finish();
            }
        });

    }

    private void readData() {
        Product currentProduct = productVal;
        // The first entry of the image array is used only when there is no thumbnail; in every
        // other case the thumbnail value is passed as it is.
        if(currentProduct.getThumbnail()==null&&currentProduct.getImage()!=null&&currentProduct.getImage().length>0)
            ImageLoader.getInstance().displayImage(currentProduct.getImage()[0],productImage);
        else
            ImageLoader.getInstance().displayImage(currentProduct.getThumbnail(),productImage);
        productTitle.setText(currentProduct.getName());
        // Builds e.g. "<price per piece> <price formatted with number_format> <baht>" from string
        // resources.
        productDescription.setText(getResources().getString(R.string.order_price_per_piece)+" "+StringUtil.customFormat(getResources().getString(R.string.number_format),
                currentProduct.getPrice().toString()) +" "+getResources().getString(R.string.baht));
        // Without a stored comment the box keeps the text the layout gives it.
        if(currentProduct.getComment()!=null)
            productComment.setText(currentProduct.getComment());
        // The product's current count seeds the quantity that the buttons then change.
        productAmount.setText(""+currentProduct.getCount());
        setRemainDynamically();
    }

    /**
     * With no remain value the tag stays unset, the quantity listeners skip the stock check and
     * the label keeps its layout text.
     */
    public void setRemainDynamically() {
        Product currentProduct = productVal;
        if (currentProduct.getRemain() != null) {
            productRemain.setTag(currentProduct.getRemain());
            int i = Integer.parseInt(currentProduct.getRemain());
            // 999666999 marks an unlimited stock
            if (i == 999666999) {
                // Here the colour is set as well; the matching branch in checkSetRemain changes
                // only the text.
                productRemain.setText(getString(R.string.cosp_infinite_remain));
                productRemain.setTextColor(ContextCompat.getColor(getContext(), R.color.text_description));
            } else
                checkSetRemain(currentProduct.getCount(), Integer.parseInt(currentProduct.getRemain()));
        }
    }

    /**
     * Chooses the label from quantity against stock: amount 7, remain 5 gives "<out of stock>
     * (7/5)" in red; amount 5, remain 5 gives "<remain> 5 <piece>" in black, since equal counts as
     * in stock.
     */
    private void checkSetRemain(int currentAmount,int remain) {
        if (remain == 999666999) {
            productRemain.setText(getString(R.string.cosp_infinite_remain));
        }else if(currentAmount > remain){
            productRemain.setText(getString(R.string.cosp_out_of_stock)+" ("+currentAmount+ "/"+remain+")");
            productRemain.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        }else{
            productRemain.setText(getString(R.string.cosp_remain)+" "+ remain+" "+getString(R.string.order_piece));
            productRemain.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
    }

}
