package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;

import lnw.shopmanager.R;

/**
 * Object that display a payment link item in the view.
 */
public class PaymentLinkItemView extends RelativeLayout{
    /**
     * Bound by id from payment_link_item1, which this view shares with PaymentLinkItem2View.
     */
    ImageView linkImage;

    TextView linkText;

    ImageView linkCopy;

    /**
     * Instantiates a new Payment link item view.
     *
     * @param context the context
     */
    public PaymentLinkItemView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    /**
     * Instantiates a new Payment link item view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PaymentLinkItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    /**
     * Instantiates a new Payment link item view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public PaymentLinkItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }


    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Besides link_image and link_text, this layout must also contain link_copy, because this
        // injector requires all three.
        inflater.inflate(R.layout.payment_link_item1, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(@SuppressWarnings("UnusedParameters") AttributeSet attrs) {
        // Nothing to do
    }

    public void setPaymentLink(JsonObject link) {
    }

    public ImageView getLinkImage() {
        return linkImage;
    }

    /**
     * Only replaces the field reference. The inflated view stays in the layout.
     */
    public void setLinkImage(ImageView linkImage) {
        this.linkImage = linkImage;
    }

    public TextView getLinkText() {
        return linkText;
    }

    public void setLinkText(TextView linkText) {
        this.linkText = linkText;
    }

    public ImageView getLinkCopy() {
        return linkCopy;
    }

    /**
     * Only replaces the field reference. The inflated view stays in the layout.
     */
    public void setLinkCopy(ImageView linkCopy) {
        this.linkCopy = linkCopy;
    }
}
