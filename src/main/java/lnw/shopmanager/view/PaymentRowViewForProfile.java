/*
 * Renders one payment as a list row and reports taps on it. Each constructor inflates the row
 * layout into the view itself and then binds its children. After that, setPayment fills the texts,
 * icons, background and comment box from a Payment, and installs a click listener that posts a
 * DetailEvent on the main bus. The bound child views are the only state, and setPayment overwrites
 * most of them on each call, so the same row can be filled again with another payment.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;

import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.dao.Payment;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.utils.StringUtil;

public class PaymentRowViewForProfile extends
    LinearLayout
{
  @InjectView(R.id.tvPaymentNoHeader)
  TextView tvPaymentNoHeader;
  @InjectView(R.id.tvPaymentIdDisplay)
  TextView tvPaymentIdDisplay;
  @InjectView(R.id.tvOrderIdList)
  TextView tvOrderIdList;
  @InjectView(R.id.imgStatusIcon)
  ImageView imgStatusIcon;
  @InjectView(R.id.tvStatus)
  TextView tvStatus;
  @InjectView(R.id.status)
  RelativeLayout status;
  @InjectView(R.id.imgBankIcon)
  ImageView imgBankIcon;
  @InjectView(R.id.tvBankName)
  TextView tvBankName;
  @InjectView(R.id.lbPay)
  TextView lbPay;
  @InjectView(R.id.tvPaymentDate)
  TextView tvPaymentDate;
  @InjectView(R.id.customerNameHeader)
  TextView customerNameHeader;
  @InjectView(R.id.customerName1)
  TextView customerName1;
  @InjectView(R.id.tvPrice)
  TextView tvPrice;
  @InjectView(R.id.icComment)
  ImageView icComment;
  @InjectView(R.id.icAttach)
  ImageView icAttach;
  @InjectView(R.id.tvCommantAttach)
  TextView tvCommantAttach;
  @InjectView(R.id.flComment)
  FrameLayout flComment;
  @InjectView(R.id.llbody)
  LinearLayout llbody;

  /**
   * Inflation has to come before initInstances, because binding fails on any id not yet in the
   * hierarchy. This one-argument form skips initWithAttrs because there are no attributes.
   */
  public PaymentRowViewForProfile(final Context context)
  {
    super(context);
    initInflate();
    initInstances();
  }

  public PaymentRowViewForProfile(final Context context, final AttributeSet attrs)
  {
    super(context, attrs);
    initInflate();
    initInstances();
    initWithAttrs(attrs);
  }

  public PaymentRowViewForProfile(final Context context, final AttributeSet attrs, final int defStyle)
  {
    super(context, attrs, defStyle);
    initInflate();
    initInstances();
    initWithAttrs(attrs);
  }

  private void initInflate()
  {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Passing this as root attaches the layout's views as children of this LinearLayout instead of
    // returning a detached tree.
    inflater.inflate(R.layout.payment_list_item_for_profile, this);
  }

  private void initInstances()
  {
    ButterKnife.inject(this);
  }

  private void initWithAttrs(final AttributeSet attrs)
  {

  }

  /**
   * Must run after construction, because it writes to the bound fields. The amount is formatted
   * with the number_format pattern and followed by a space and the baht sign resource.
   */
  public void setPayment(final Payment payment)
  {
    tvPaymentIdDisplay.setText(StringUtil.getZeroLpad(payment.getId()));

    tvPrice.setText(StringUtil.customFormat(getContext().getString(R.string.number_format), payment.getAmount()) + " " + this.getResources().getString(R.string.baht_sign));

    customerName1.setText(payment.getCustomerName());

    // With no gateway, the bank icon and bank name are left untouched and keep whatever they
    // showed before.
    if (payment.getGateway() != null)
    {
      imgBankIcon.setImageResource(Gateway.bankImgMap.get(payment.getGateway().getGatewayKey()));
      tvBankName.setText(getContext().getString(R.string.lb_bank) + payment.getGateway().getGatewayName());
    }

    // Builds the order list as the header string followed by each order id padded to four digits,
    // comma-separated, in brackets. Ids 7 and 123 give the header plus 0007,0123 inside the
    // brackets. An empty list leaves just the header in brackets, and ids above 9999 print in
    // full.
    String orderId = "(" + getContext().getString(R.string.order_id_h);
    String deli = "";
    for (int i = 0; i < payment.getOrderId().size(); i++)
    {
      orderId += deli + String.format("%04d", payment.getOrderId().get(i));
      deli = ",";
    }
    orderId += ")";
    tvOrderIdList.setText(orderId);
    tvPaymentDate.setText(DateUtil.getDateAndTimeText(payment.getPaymentTime(), getContext()));
    // The icon, description and text colour all come from static maps keyed by the payment's
    // stage.
    imgStatusIcon.setImageResource(Payment.stageImgMap.get(payment.getStage()));
    tvStatus.setText(Payment.stageDescMap.get(payment.getStage()));

    tvStatus.setTextColor(ContextCompat.getColor(getContext(), Payment.stageColorMap.get(payment.getStage())));

    // A read flag of exactly 1 gives the plain white background; any other value marks the row as
    // unread.
    if (payment.getReadFlag() == 1)
    {
      llbody.setBackgroundResource(R.drawable.list_background_white);
    }
    else
    {
      llbody.setBackgroundResource(R.drawable.bg_unread);
    }

    // Setting a background resource can replace the view's padding with the drawable's own
    // padding. Padding is therefore reset to zero after the background is chosen, not before.
    llbody.setPadding(0, 0, 0, 0);

    // The comment box has four states. It is hidden when there is neither a file nor a detail.
    // With both, it shows both icons and the quoted detail. With a file alone, it shows the attach
    // icon and the hasfile text. With a detail alone, it shows the comment icon and the quoted
    // detail.
    if (!isFileAttached(payment) && payment.getDetail() == null)
    {
      flComment.setVisibility(GONE);
    }
    else
    {
      flComment.setVisibility(VISIBLE);
      if (isFileAttached(payment) && payment.getDetail() != null)
      {
        tvCommantAttach.setText("\"" + payment.getDetail() + "\"");
        icAttach.setVisibility(View.VISIBLE);
        icComment.setVisibility(View.VISIBLE);
      }
      else if (isFileAttached(payment))
      {
        tvCommantAttach.setText(getResources().getString(R.string.hasfile));
        icAttach.setVisibility(View.VISIBLE);
        icComment.setVisibility(View.GONE);
      }
      else if (payment.getDetail() != null)
      {
        tvCommantAttach.setText("\"" + payment.getDetail() + "\"");
        icAttach.setVisibility(View.GONE);
        icComment.setVisibility(View.VISIBLE);
      }
    }

    // The listener captures this payment, so a tap posts a DetailEvent carrying the payment
    // notification constant, the payment's id and its stage. A later setPayment call replaces this
    // listener.
    setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(final View v)
      {
        MainBus.getInstance().post(new DetailEvent(Constants.NOTY_PAYMENT, payment.getId(), payment.getStage()));
      }
    });
  }

  /**
   * A file counts as attached when the hasFile value is nonzero, or when the file string is
   * non-null and not empty. For example, hasFile 0 with an empty file string gives false.
   */
  private boolean isFileAttached(final Payment payment)
  {
    return payment.getHasFile() != 0 || (payment.getFile() != null && !payment.getFile().equals(""));
  }


}
