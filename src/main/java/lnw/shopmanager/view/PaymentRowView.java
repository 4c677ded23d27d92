/*
 * Renders one payment as a list row and turns taps on it into dialogs and bus events. The
 * constructors inflate payment_list_item into this LinearLayout, bind the child views, and hide
 * the accept/reject bar. setPayment fills text, icons and colours from a Payment. It also
 * reinstalls every click handler on each call, so a reused row acts on its newest payment.
 * Overflow actions exist only for the "wait_verify" stage. The context menu and the overflow popup
 * both inflate the same menu and route choices through onMenuClick to confirm or reject dialogs. A
 * positive answer in those dialogs posts a PaymentActionEvent on MainBus. mCurrentPayment is the
 * state these menu handlers share.
 */
package lnw.shopmanager.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.Payment;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.event.PaymentActionEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.utils.StringUtil;

public class PaymentRowView extends LinearLayout {
    /**
     * setPayment resets this to false and isOpen() reads it; no other shown code changes it.
     */
    boolean isOpen = false;
    @InjectView(R.id.tvPaymentIdDisplay)
    TextView tvPaymentIdDisplay;
    @InjectView(R.id.tvPrice)
    TextView tvPrice;
    @InjectView(R.id.customerName1)
    TextView customerName1;

    @InjectView(R.id.imgBankIcon)
    ImageView imgBankIcon;
    @InjectView(R.id.tvBankName)
    TextView tvBankName;
    @InjectView(R.id.flComment)
    FrameLayout flComment;
    @InjectView(R.id.tvCommantAttach)
    TextView tvCommantAttach;
    @InjectView(R.id.icComment)
    ImageView icComment;
    @InjectView(R.id.icAttach)
    ImageView icAttach;
    @InjectView(R.id.tvPaymentDate)
    TextView tvPaymentDate;
    @InjectView(R.id.tvOrderIdList)
    TextView tvOrderIdList;
    @InjectView(R.id.imgStatusIcon)
    ImageView imgStatusIcon;
    @InjectView(R.id.tvStatus)
    TextView tvStatus;

    @InjectView(R.id.llBody)
    LinearLayout llBody;
    @InjectView(R.id.unread)
    View unread;
    @InjectView(R.id.icOverFlow)
    ImageView icOverFlow;

    @InjectView(R.id.layoutStatus)
    LinearLayout layoutStatus;

    @InjectView(R.id.btnReject)
    Button btnReject;
    @InjectView(R.id.btnAccept)
    Button btnAccept;

    @InjectView(R.id.layoutPaymentAction)
    LinearLayout layoutPaymentAction;

    /**
     * Assigned by setPaymentListView, or lazily by setPayment when still null.
     */
    RecyclerView paymentListView;
    /**
     * The payment most recently bound by setPayment or by showOverflowAction. It is null until the
     * first bind, and createMenu and both menu click paths read it.
     */
    protected Payment mCurrentPayment;

    /**
     * Every constructor runs the steps in the same order: inflate, then inject, then hide.
     * Injection needs the inflated children, and hidePaymentAction needs layoutPaymentAction
     * already bound.
     */
    public PaymentRowView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public PaymentRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public PaymentRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    /**
     * The two-argument inflate with this as root attaches the layout's views directly under this
     * LinearLayout, which is where ButterKnife.inject(this) then finds them.
     */
    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.payment_list_item, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
        hidePaymentAction();
    }

    /**
     * Empty; the two attribute-taking constructors call it after inflating.
     */
    private void initWithAttrs(AttributeSet attrs) {
    }

    public void setPayment(final Payment payment) {
        isOpen = false;
        tvPaymentIdDisplay.setText(StringUtil.getZeroLpad(payment.getId()));
        // Formats the amount with the number_format pattern, then appends a space and the baht
        // sign.
        tvPrice.setText(StringUtil.customFormat(getContext().getString(R.string.number_format), payment.getAmount()) + " " + getResources().getString(R.string.baht_sign));

        customerName1.setText(payment.getCustomerName());
        // A flag of 1 replaces the customer name with a fixed label in the owner_create colour.
        // Every branch sets a colour, so a reused row never keeps the previous payment's colour.
        if (payment.getOwnerCreateFlag() == 1) {
            customerName1.setText("ร้านสร้างเอง");
            customerName1.setTextColor(ContextCompat.getColor(getContext(), R.color.owner_create));
        } else {
            customerName1.setText(payment.getCustomerName());
            // The check is a case-sensitive substring test, so any level name containing "Dealer"
            // gets the dealer colour. A null or other level name falls back to txt_gray.
            if(null != payment.getDropshipLevelName() && payment.getDropshipLevelName().contains("Dealer")){
                customerName1.setTextColor(ContextCompat.getColor(getContext(), R.color.customer_dealer));
            }else{
                customerName1.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_gray));
            }

        }

        // With a gateway, the icon comes from bankImgMap by gateway key, falling back to
        // order_stage_all when the key has no entry. Bank gateways get the lb_bank string prefixed
        // to their name. Without a gateway, both icon and name come from the payment's channel.
        if(null != payment.getGateway()){
            Integer img = Gateway.bankImgMap.get(payment.getGateway().getGatewayKey());
            if (null != img) {
                imgBankIcon.setImageResource(img);
            } else {
                imgBankIcon.setImageResource(R.drawable.order_stage_all);
            }

            if(payment.getGateway().getIsBank() == 1){
                tvBankName.setText(getContext().getString(R.string.lb_bank)+ payment.getGateway().getGatewayName());
            }else{
                tvBankName.setText(payment.getGateway().getGatewayName());
            }
        }else{
            imgBankIcon.setImageResource(Order.getChannelImageMap(payment.getChannel()));
            tvBankName.setText(payment.getChannel());
        }

        // The order id list stays empty when the payment has no orders
        String orderIdText = "";
        String seperator = "";
        // For order ids [12, 345] this yields "(" + order_id_h + " 0012,0345)". %04d only pads, so
        // an id longer than four digits prints in full. getOrderId must return a non-null list
        // here.
        if (payment.getOrderId().size() != 0) {
            orderIdText = "(" + getContext().getString(R.string.order_id_h) +" ";
            for (int i = 0; i < payment.getOrderId().size(); i++) {
                orderIdText += seperator + String.format("%04d", payment.getOrderId().get(i));
                seperator = ",";
            }
            orderIdText += ")";
        }

        tvOrderIdList.setText(orderIdText);
        tvPaymentDate.setText(DateUtil.getDateAndTimeText(payment.getPaymentTime(), getContext()));

        // The (int) casts unbox the map lookups, so the stage must have an entry in all three
        // maps; a missing entry unboxes null and throws NullPointerException.
        imgStatusIcon.setImageResource((int) Payment.stageImgMap.get(payment.getStage()));
        tvStatus.setText((int) Payment.stageDescMap.get(payment.getStage()));
        tvStatus.setTextColor(ContextCompat.getColor(getContext(), (int) Payment.stageColorMap.get(payment.getStage())));

        // The unread marker shows for any read flag other than 1, including 0 and unexpected
        // values.
        if (payment.getReadFlag() != 1) {
            unread.setVisibility(View.VISIBLE);
        } else {
            unread.setVisibility(View.GONE);
        }

        llBody.setPadding(0, 0, 0, 0);

        // The comment box shows when a file is attached or detail is non-null. An empty detail
        // string still counts and displays as "". The branches pick which icons show: both for
        // file and detail, only the attach icon with the hasfile text, or only the comment icon.
        if (isFileAttached(payment) || payment.getDetail() != null) {
            flComment.setVisibility(View.VISIBLE);
            if (isFileAttached(payment) && payment.getDetail() != null) {
                tvCommantAttach.setText("\"" + payment.getDetail() + "\"");
                icAttach.setVisibility(View.VISIBLE);
                icComment.setVisibility(View.VISIBLE);
            } else if (isFileAttached(payment)) {
                tvCommantAttach.setText(getResources().getString(R.string.hasfile));
                icAttach.setVisibility(View.VISIBLE);
                icComment.setVisibility(View.GONE);
            } else if (payment.getDetail() != null) {
                tvCommantAttach.setText("\"" + payment.getDetail() + "\"");
                icAttach.setVisibility(View.GONE);
                icComment.setVisibility(View.VISIBLE);
            }
        } else {
            flComment.setVisibility(View.GONE);
        }

        if (paymentListView == null) paymentListView = new RecyclerView(getContext());
        // Tapping the row hides the unread marker at once, before any detail screen opens. It then
        // posts a DetailEvent carrying the payment type, id and stage. The listener captures this
        // call's payment and replaces any earlier one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unread != null) unread.setVisibility(View.GONE);
                MainBus.getInstance().post(new DetailEvent(Constants.NOTY_PAYMENT, payment.getId(), payment.getStage()));
            }
        });

        mCurrentPayment = payment;

        // Context-menu registration happens only when the context is an Activity. Without overflow
        // actions the row is unregistered and the icon hidden; with them it is registered and the
        // icon opens the popup.
        if (!isOverflowActionExist(payment)) {
            if (Activity.class.isAssignableFrom(getContext().getClass())) {
                ((Activity) getContext()).unregisterForContextMenu(PaymentRowView.this);
            }
            if (null != icOverFlow) {
                icOverFlow.setVisibility(View.GONE);
            }
            // Replaces layoutStatus's layout params outright with wrap_content in both directions
            // and zero margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            layoutStatus.setLayoutParams(params);
        } else {
            if (Activity.class.isAssignableFrom(getContext().getClass())) {
                ((Activity) getContext()).registerForContextMenu(PaymentRowView.this);
            }
            if (null != icOverFlow) {
                icOverFlow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyGoogleAnalyticHelper.doTrack("Show overflow action", "click", "Payment");
                        showOverflowAction(v, payment);
                    }
                });
                icOverFlow.setVisibility(View.VISIBLE);
            }
        }

        // Both buttons sit inside layoutPaymentAction, which stays hidden unless a caller invokes
        // showPaymentAction. Their listeners are rebound on each setPayment so they use the
        // current payment.
        btnReject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Popup reject dialog", "click", "Payment");
                popupRejectDialog(payment);
            }
        });

        btnAccept.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Popup accept dialog", "click", "Payment");
                popupConfirmDialog(payment);
            }
        });
    }

    public void showPaymentAction() {
        layoutPaymentAction.setVisibility(View.VISIBLE);
    }

    public void hidePaymentAction() {
        layoutPaymentAction.setVisibility(View.GONE);
    }

    /**
     * Only the "wait_verify" stage has actions. A null stage would throw NullPointerException,
     * because switching on a null String does.
     */
    private boolean isOverflowActionExist(Payment payment) {
        switch (payment.getStage()) {
            case "wait_verify":
                return true;
        }
        return false;
    }

    /**
     * Android calls this when building the context menu for a view registered with
     * registerForContextMenu. Each item is wired to onMenuClick with mCurrentPayment, and
     * returning true marks the click as handled.
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        createMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    onMenuClick(menuItem, mCurrentPayment);
                    return true;
                }
            });
        }
    }

    /**
     * Both menu paths use the same menu resource, so the context menu and the popup always offer
     * the same items.
     */
    private Menu createMenu(Menu menu) {
        // Before the first setPayment, or for a payment with no overflow actions, the menu is left
        // empty.
        if (mCurrentPayment == null || !isOverflowActionExist(mCurrentPayment)) return menu;
        MenuInflater inflater = new MenuInflater(getContext());
        inflater.inflate(R.menu.menu_payment_wait_verify, menu);
        return menu;
    }

    /**
     * Item ids other than confirm and reject are ignored.
     */
    private void onMenuClick(MenuItem item, Payment payment) {
        switch (item.getItemId()) {
            case R.id.menu_confirm:
                popupConfirmDialog(payment);
                break;
            case R.id.menu_reject:
                popupRejectDialog(payment);
                break;
        }
    }

    /**
     * createMenu reads mCurrentPayment before the next assignment. setPayment already stored the
     * same payment when it installed the listener that calls this, so the menu matches the
     * payment.
     */
    private void showOverflowAction(View v, final Payment payment) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        createMenu(popup.getMenu());
        mCurrentPayment = payment;
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                onMenuClick(menuItem, mCurrentPayment);
                return true;
            }
        });
        popup.show();
    }

    /**
     * Returns false only when hasFile is 0 and the file is null or empty. A non-zero hasFile or
     * any non-empty file name counts as attached, for example hasFile 0 with file "a.jpg" gives
     * true.
     */
    private boolean isFileAttached(Payment payment) {
        return (payment.getHasFile()==0 && (payment.getFile() == null || payment.getFile().equals(""))) ? false : true;
    }

    /**
     * The positive button posts REJECT_PAYMENT and then dismisses. The negative button has no
     * listener, so it only closes the dialog.
     */
    private void popupRejectDialog(final Payment payment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.AlertDialogCustom);
        builder.setMessage(getContext().getString(R.string.payment_reject_ask))
                .setPositiveButton(R.string.want, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (id == DialogInterface.BUTTON_POSITIVE) {
                            MainBus.getInstance().post(new PaymentActionEvent(PaymentActionEvent.REJECT_PAYMENT, payment));
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.dont_want, null)
                .show();
    }

    /**
     * Unlike the reject dialog, this dismisses first, then records the accept in analytics and
     * posts ACCEPT_PAYMENT.
     */
    private void popupConfirmDialog(final Payment payment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.AlertDialogCustom);
        builder.setMessage(getContext().getString(R.string.payment_confirm_ask))
                .setPositiveButton(R.string.want, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (id == DialogInterface.BUTTON_POSITIVE) {
                            MyGoogleAnalyticHelper.doTrack("Accept", "click", "Payment");
                            MainBus.getInstance().post(new PaymentActionEvent(PaymentActionEvent.ACCEPT_PAYMENT, payment));


                        }
                    }
                })
                .setNegativeButton(R.string.dont_want, null)
                .show();
    }

    public void setPaymentListView(RecyclerView paymentListView) {
        this.paymentListView = paymentListView;
    }

    public boolean isOpen() {
        return isOpen;
    }

}
