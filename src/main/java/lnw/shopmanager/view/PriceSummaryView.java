/*
 * Shows an order's price summary: shipping type and cost, one or more discounts, point and pay
 * amounts, and the total. The constructors inflate the summary layout into this RelativeLayout and
 * bind its children, and callers then use the setters. Each setter formats an amount with the
 * number_format pattern and the baht sign, and most also attach long-click listeners. Those
 * listeners read the rows' current text at click time and pass it to copyToClipBoard, which copies
 * it with the baht sign replaced by the baht word and shows a short toast. setTvDiscounts also
 * inserts extra discount rows into layoutLinear.
 */
package lnw.shopmanager.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import lnw.shopmanager.R;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.StringUtil;

public class PriceSummaryView extends
    RelativeLayout {

  @InjectView(R.id.tvSendType)
  TextView tvSendType;
  @InjectView(R.id.tvSendCost)
  TextView tvSendCost;
  @InjectView(R.id.tvDiscount)
  TextView tvDiscount;
  @InjectView(R.id.tvDiscountAmount)
  TextView tvDiscountAmount;
  @InjectView(R.id.tvTotalPrice)
  TextView tvTotalPrice;
  @InjectView(R.id.sendTypeBox)
  RelativeLayout sendTypeBox;
  @InjectView(R.id.tvPayFrame)
  RelativeLayout tvPayFrame;
  @InjectView(R.id.tvPointFrame)
  RelativeLayout tvPointFrame;
  @InjectView(R.id.tvPointType)
  TextView tvPointType;
  @InjectView(R.id.tvPayType)
  TextView tvPayType;
  @InjectView(R.id.tvPayCost)
  TextView tvPayCost;
  @InjectView(R.id.tvPointCost)
  TextView tvPointCost;
  @InjectView(R.id.layoutDiscount)
  RelativeLayout layoutDiscount;
  @InjectView(R.id.product_price_summary_view)
  LinearLayout layoutLinear;

  /**
   * Uses the same order as the other constructors: inflation comes before binding, because binding
   * requires every id to exist already.
   */
  public PriceSummaryView(final Context context) {
    super(context);
    initInflate();
    initInstances();
  }

  public PriceSummaryView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    initInflate();
    initInstances();
    initWithAttrs(attrs);
  }

  public PriceSummaryView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    initInflate();
    initInstances();
    initWithAttrs(attrs);
  }

  private void initInflate() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.product_price_summary, this);
  }

  private void initInstances() {
    ButterKnife.inject(this);
  }

  private void initWithAttrs(final AttributeSet attrs) {

  }

  /**
   * The type view and the cost view both copy the same pair, type then cost, so a long press on
   * either gives the same text. Returning false leaves the long click unconsumed.
   */
  public void setTvSendType(final String tvSendType) {
    this.tvSendType.setText(tvSendType);
    this.tvSendType.setOnLongClickListener(new OnLongClickListener()
    {
      @Override
      public boolean onLongClick(final View v)
      {
        copyToClipBoard(PriceSummaryView.this.tvSendType.getText().toString() + " " + PriceSummaryView.this.tvSendCost.getText().toString());
        return false;
      }
    });
  }

  /**
   * The cost is shown as an added amount: a plus sign, then the formatted value, a space and the
   * baht sign.
   */
  public void setTvSendCost(final String tvSendCost) {
    String prices = StringUtil.customFormat(this.getResources().getString(R.string.number_format), tvSendCost);
    this.tvSendCost.setText("+" + prices + " " + this.getResources().getString(R.string.baht_sign));
    this.tvSendCost.setOnLongClickListener(new OnLongClickListener()
    {
      @Override
      public boolean onLongClick(final View v)
      {
        copyToClipBoard(PriceSummaryView.this.tvSendType.getText().toString() + " " + PriceSummaryView.this.tvSendCost.getText().toString());
        return false;
      }
    });
  }


  /**
   * Fills the built-in discount row from the first array element and adds a row for each further
   * element; an empty array changes nothing. The label is the prefix literal, then the type and a
   * space, then the name. Type custom is the exception: it drops both the type and the prefix's
   * trailing space. So type coupon with name X gives the prefix followed by coupon X. The amount
   * is shown negated with the baht sign. Every element needs type, name and price members readable
   * as strings.
   */
  public void setTvDiscounts(JsonArray discount, Context context) {

    if (discount.size() > 0) {
      JsonObject discountTemp = discount.get(0).getAsJsonObject();
      String coupon = discountTemp.get("type").getAsString() + " ";
      String text = "ส่วนลด ";

      if (coupon.contentEquals("custom ")) {
        coupon = "";
        text = "ส่วนลด";
      }
      this.tvDiscount.setText(text + coupon + discountTemp.get("name").getAsString());

      String prices = StringUtil.customFormat(this.getResources().getString(R.string.number_format), discountTemp.get("price").getAsString());
      this.tvDiscountAmount.setText("-" + prices + " " + this.getResources().getString(R.string.baht_sign));
    }


    // each further discount gets its own row, inserted below the previous one
    RelativeLayout disCountText = this.layoutDiscount;
    if (discount.size() > 1) {
      for (int i = 1; i < discount.size(); i++) {
        JsonObject discountTemp = discount.get(i).getAsJsonObject();

        OrderDiscountView orderDiscountTemp = new OrderDiscountView(context);
        // Looks up the previous row's position on each pass, starting from layoutDiscount, and
        // inserts at the next index. Three discounts therefore end up as layoutDiscount, then
        // element 1's row, then element 2's row, in array order.
        Integer rowId = layoutLinear.indexOfChild(disCountText);

        setDiscountText(discountTemp, orderDiscountTemp);

        layoutLinear.addView(orderDiscountTemp, (rowId + 1));

        // addView without explicit params gives the child default LinearLayout params, so this
        // cast holds. Each extra row is then fixed at 28 dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) orderDiscountTemp.getLayoutParams();
        layoutParams.height = AppUtil.convertDpToPixel(28, orderDiscountTemp.getContext());

        orderDiscountTemp.setLayoutParams(layoutParams);

        disCountText = orderDiscountTemp;
      }
    }
  }

  /**
   * Applies the same label and amount formatting as the first row in setTvDiscounts, written into
   * an OrderDiscountView's own text fields. It attaches no long-click listeners.
   */
  private void setDiscountText(final JsonObject jObject, final OrderDiscountView view) {
    String coupon = jObject.get("type").getAsString() + " ";
    String text = "ส่วนลด ";

    if (coupon.contentEquals("custom ")) {
      coupon = "";
      text = "ส่วนลด";
    }
    view.tvDiscount.setText(text + coupon + jObject.get("name").getAsString());

    String prices = StringUtil.customFormat(this.getResources().getString(R.string.number_format), jObject.get("price").getAsString());
    view.tvDiscountAmount.setText("-" + prices + " " + this.getResources().getString(R.string.baht_sign));
  }

  /**
   * Sets a single discount amount, shown negated. Both the discount label and the amount then copy
   * the label-and-amount pair on a long press; setTvDiscounts attaches no such listeners.
   */
  public void setTvDiscountAmount(final String tvDiscountAmount) {
    String prices = StringUtil.customFormat(this.getResources().getString(R.string.number_format), tvDiscountAmount);
    this.tvDiscountAmount.setText("-" + prices + " " + this.getResources().getString(R.string.baht_sign));
    this.tvDiscountAmount.setOnLongClickListener(new OnLongClickListener()
    {
      @Override
      public boolean onLongClick(final View v)
      {
        copyToClipBoard(PriceSummaryView.this.tvDiscount.getText().toString() + " " + PriceSummaryView.this.tvDiscountAmount.getText().toString());
        return false;
      }
    });
    this.tvDiscount.setOnLongClickListener(new OnLongClickListener()
    {
      @Override
      public boolean onLongClick(final View v)
      {
        copyToClipBoard(PriceSummaryView.this.tvDiscount.getText().toString() + " " + PriceSummaryView.this.tvDiscountAmount.getText().toString());
        return false;
      }
    });
  }

  public void setTvTotalPrice(final String tvTotalPrice) {
    String prices = StringUtil.customFormat(this.getResources().getString(R.string.number_format), tvTotalPrice);
    this.tvTotalPrice.setText(prices + " " + this.getResources().getString(R.string.baht_sign));
    this.tvTotalPrice.setOnLongClickListener(new OnLongClickListener()
    {
      @Override
      public boolean onLongClick(final View v)
      {
        copyToClipBoard(PriceSummaryView.this.tvTotalPrice.getText().toString());
        return false;
      }
    });
  }

  public void setLayoutDiscountVisibility(final int visibility) {
    this.layoutDiscount.setVisibility(visibility);
  }

  /**
   * The point and pay frames appear only when a point price is given, is not the string 0, and a
   * pay cost is given. A value such as 0.00 still passes, because the check is a string
   * comparison. Otherwise both frames are hidden. The four long-click listeners are attached in
   * either case.
   */
  public void setPayDiscount(final String tvPointPrice, final String tvPayCost) {
    if (tvPointPrice != null && !tvPointPrice.equals("0") && tvPayCost != null) {
      this.tvPayFrame.setVisibility(View.VISIBLE);
      this.tvPointFrame.setVisibility(View.VISIBLE);
      String prices = StringUtil.customFormat(this.getResources().getString(R.string.number_format), tvPointPrice);
      this.tvPointCost.setText("-" + prices + " " + this.getResources().getString(R.string.baht_sign));

      prices = StringUtil.customFormat(this.getResources().getString(R.string.number_format), tvPayCost);
      this.tvPayCost.setText(prices + " " + this.getResources().getString(R.string.baht_sign));
    } else {
      this.tvPayFrame.setVisibility(View.GONE);
      this.tvPointFrame.setVisibility(View.GONE);
    }

    this.tvPointType.setOnLongClickListener(new OnLongClickListener()
    {
      @Override
      public boolean onLongClick(final View v)
      {
        copyToClipBoard(PriceSummaryView.this.tvPointType.getText().toString() + " " + PriceSummaryView.this.tvPointCost.getText().toString());
        return false;
      }
    });
    this.tvPointCost.setOnLongClickListener(new OnLongClickListener()
    {
      @Override
      public boolean onLongClick(final View v)
      {
        copyToClipBoard(PriceSummaryView.this.tvPointType.getText().toString() + " " + PriceSummaryView.this.tvPointCost.getText().toString());
        return false;
      }
    });

    this.tvPayType.setOnLongClickListener(new OnLongClickListener()
    {
      @Override
      public boolean onLongClick(final View v)
      {
        copyToClipBoard(PriceSummaryView.this.tvPayType.getText().toString() + " " + PriceSummaryView.this.tvPayCost.getText().toString());
        return false;
      }
    });
    this.tvPayCost.setOnLongClickListener(new OnLongClickListener()
    {
      @Override
      public boolean onLongClick(final View v)
      {
        copyToClipBoard(PriceSummaryView.this.tvPayType.getText().toString() + " " + PriceSummaryView.this.tvPayCost.getText().toString());
        return false;
      }
    });
  }

  public void hideQuantityAll() {


  }

  /**
   * Replaces the baht sign with the baht word before copying, and uses that text as both the clip
   * label and the clip content. The toast previews at most 15 characters and adds ... when the
   * text is longer, so a 20-character text shows its first 15. The toast uses the application
   * context.
   */
  private void copyToClipBoard(String text) {
    String newText = text.replace(this.getResources().getString(R.string.baht_sign), this.getResources().getString(R.string.baht));
    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(newText, newText);
    clipboard.setPrimaryClip(clip);

    String show_text = (newText.length() > 15) ? newText.subSequence(0, 15) + "..." : newText;

    Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.copy) + " " + show_text, Toast.LENGTH_SHORT).show();
  }

  /**
   * Shows or hides the shipping type box. GONE also removes the space the box takes in the layout.
   */
  public void showHideTypeBox(final boolean show) {
    if (show) {
      this.sendTypeBox.setVisibility(View.VISIBLE);
    } else {
      this.sendTypeBox.setVisibility(View.GONE);
    }
  }
}
