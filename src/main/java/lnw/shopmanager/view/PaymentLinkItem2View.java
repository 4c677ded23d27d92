package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * Object that display a payment link item in the view.
 */
public class PaymentLinkItem2View extends RelativeLayout{
    /**
     * Bound by id from payment_link_item1, the same layout PaymentLinkItemView inflates.
     */
    ImageView linkImage;

    TextView linkText;

    /**
     * Instantiates a new Payment link item view.
     *
     * @param context the context
     */
    public PaymentLinkItem2View(Context context) {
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
    public PaymentLinkItem2View(Context context, AttributeSet attrs) {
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
    public PaymentLinkItem2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }


    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain link_image and link_text, or injection fails during
        // construction.
        inflater.inflate(R.layout.payment_link_item1, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(@SuppressWarnings("UnusedParameters") AttributeSet attrs) {
        // Nothing to do
    }

    public ImageView getLinkImage() {
        return linkImage;
    }

    /**
     * Only replaces the field reference. The view shown in the layout is left unchanged.
     */
    public void setLinkImage(ImageView linkImage) {
        this.linkImage = linkImage;
    }

    public TextView getLinkText() {
        return linkText;
    }

    /**
     * Only replaces the field reference. The view shown in the layout is left unchanged.
     */
    public void setLinkText(TextView linkText) {
        this.linkText = linkText;
    }
}
