/*
 * A popup panel that shows one product's picture, name and count, and lets the user ask to edit
 * that product. Each constructor inflates the popup layout into itself, injects the child views
 * and then wires the edit button. readData fills the views and stores the product as the edit
 * button's tag. The click handler and getProductData both read that tag back, so readData must run
 * before either of them yields a product.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.OpenEditProductEvent;
import lnw.shopmanager.manager.bus.MainBus;

public class QRPopupView extends RelativeLayout {
    ImageView qrImage;

    TextView qrName;

    TextView qrAmount;

    ImageButton qrEdit;


    public QRPopupView(Context context) {
        super(context);
        initInstances();
    }

    public QRPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInstances();
    }

    public QRPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInstances();
    }

    public QRPopupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInstances();
    }

    private void initInstances() {
        // Inflating with this as the root attaches the layout's views under this RelativeLayout,
        // so ButterKnife.inject on the next line can find them by id; doing the two steps in the
        // other order would fail the required lookups.
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.cosp_qr_popup, this);
        ButterKnife.inject(this);

        qrEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the product last passed to readData; before any readData call it is
                // null, and the event then carries null.
                Product p = (Product) view.getTag();
                MainBus.getInstance().post(new OpenEditProductEvent(p, null));
            }
        });


    }

    public void readData(Product product) {
        // The image source falls through in order: the thumbnail URL first, else the first entry
        // of the image array, else null.
        if (product.getThumbnail() != null) {
            ImageLoader.getInstance().displayImage(product.getThumbnail(), qrImage);
        } else if(product.getImage() != null && product.getImage().length > 0) {
            ImageLoader.getInstance().displayImage(product.getImage()[0], qrImage);
        } else{
            ImageLoader.getInstance().displayImage(null, qrImage);

        }
        qrName.setText(product.getName());
        // The count is placed inside a fixed Thai label, e.g. a count of 3 appears between the
        // label's two words.
        qrAmount.setText("รวม " + product.getCount() + " ชิ้น");
        qrEdit.setTag(product);
    }


    /**
     * Returns null until readData has set a tag.
     */
    public Product getProductData(){
        if(qrEdit.getTag() != null){
            return (Product)qrEdit.getTag();
        }else{
            return  null;
        }
    }

}
