/*
 * Shows a product thumbnail with a quantity badge. Construction inflates product_with_no and binds
 * the image and text views. setImageAndAmount loads the image through the shared ImageLoader
 * instance and sets the badge, while the getters hand both children to callers that need to adjust
 * them.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import lnw.shopmanager.R;

public class ImageWithAmountView extends RelativeLayout {
   ImageView imageView1;
   TextView textView1;

   public ImageWithAmountView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      initInflate();
      initInstances();
      initWithAttrs(attrs);
   }

   public ImageWithAmountView(Context context, AttributeSet attrs) {
      super(context, attrs);
      initInflate();
      initInstances();
      initWithAttrs(attrs);
   }

   public ImageWithAmountView(Context context) {
      super(context);
      initInflate();
      initInstances();
   }

   private void initInflate() {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      inflater.inflate(R.layout.product_with_no, this);
   }

   private void initInstances() {
      ButterKnife.inject(this);
   }

   private void initWithAttrs(AttributeSet attrs) {
   }

   public ImageView getImageView1() {
      return imageView1;
   }

   public TextView getTextView1() {
      return textView1;
   }

   /**
    * thumbnail is handed to ImageLoader to load into imageView1. quantity must be non-null,
    * because equals is called on it.
    */
   public void setImageAndAmount(String thumbnail, String quantity) {
      ImageLoader.getInstance().displayImage(thumbnail, imageView1);
      // The badge appears only for quantities other than "" and "1": "3" shows "x3", while "1"
      // hides it. INVISIBLE keeps the badge's space so the layout does not shift.
      if (!quantity.equals("") && !quantity.equals("1")) {
         textView1.setVisibility(VISIBLE);
         textView1.setText("x" + quantity);
      } else {
         textView1.setVisibility(INVISIBLE);
      }
   }
}
