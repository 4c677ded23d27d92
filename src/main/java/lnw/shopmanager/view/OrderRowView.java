/*
 * A list row that shows one Order: payment shield, display id, channel icon, price, coin marker,
 * customer, stage, date, up to five product tiles, a receipt flag and an unread dot. Each
 * constructor inflates order_list_item into the row and then injects the child views. setOrder
 * fills everything and installs the tap behaviour for the given mode, so it must run before the
 * row is used. In ORDER_MODE a tap posts a DetailEvent on MainBus. In INFORM_MODE a tap adds or
 * removes the order in the shop inform's shared payment-order list, which setOrder also reads to
 * restore the highlight. The overflow popup and the long-press context menu both build their items
 * in createMenu and route picks through onMenuClick.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.event.OrderActionEvent;
import lnw.shopmanager.manager.ManageContextor;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.utils.StringUtil;

public class OrderRowView extends LinearLayout {


  // Views are injected by OrderRowView$$ViewInjector
  ImageView ivLnwPayIcon;
  TextView tvOrderNoHeader;
  TextView tvOrderIdDisplay;

  ImageView ivChannel;
  TextView tvPrice;
  TextView tvAmount;
  ImageView tvLnwCoin;

  RelativeLayout layoutStatus;
  ImageView icOverFlow;

  TextView customerName1;
  ImageView imgStatusIcon;
  TextView txtStatus;

  TextView orderDate;

  LinearLayout inforArea;
  LinearLayout productHorizontal;

  TextView orderWantReceipt;
  View unread;


  boolean isOpen = false;
  /**
   * Tracks whether this row's order is in the shared payment list. It is written only by
   * setOrderSelected and setOrderNotSelected, and toggleSelect reads it to choose between remove
   * and add.
   */
  boolean isSelected = false;

  /**
   * Stays 0 until setOrder. With any value other than ORDER_MODE or INFORM_MODE the tap switch has
   * no matching case and does nothing.
   */
  int mode = 0;
  public final static int ORDER_MODE = 1;
  public final static int INFORM_MODE = 2;

  RecyclerView orderListView;

  final OrderRowView self = this;

  /**
   * The order the row currently shows. createMenu and the context-menu listener read it, so menu
   * actions always apply to that order.
   */
  protected Order mCurrentOrder;

  public OrderRowView(Context context) {
    super(context);
    // Inflation must come first, because injection looks up children of the inflated layout and
    // would fail on an empty row.
    initInflate();
    initInstances();
  }

  public OrderRowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initInflate();
    initInstances();
    initWithAttrs(attrs);
  }

  private void initWithAttrs(AttributeSet attrs) {
  }

  public OrderRowView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initInflate();
    initInstances();
    initWithAttrs(attrs);
  }

  /**
   * Inflating with this as root makes the layout's views children of this LinearLayout, where the
   * injector finds them.
   */
  private void initInflate() {
    ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_list_item, this);
  }

  private void initInstances() {
    ButterKnife.inject(this);
    // The product strip itself takes neither clicks nor focus, so it does not claim taps meant for
    // the row.
    productHorizontal.setEnabled(false);
    productHorizontal.setClickable(false);
    productHorizontal.setFocusable(false);
  }


  /**
   * Refills every view from order and the current shop, then reinstalls the click handling for
   * mode. Rows can be filled again with another order; the product tiles in particular are reused
   * and any extra ones hidden.
   */
  public void setOrder(final Order order, int mode) {
    this.mode = mode;
    mCurrentOrder = order;

    // ImageView only honours setMaxWidth when adjustViewBounds is true. The width limits below
    // depend on this line.
    ivLnwPayIcon.setAdjustViewBounds(true);
    Shop shop = ShopManager.getInstance().getShop();

    RelativeLayout.LayoutParams LnwLayoutParams = (RelativeLayout.LayoutParams)ivLnwPayIcon.getLayoutParams();
    // Shield choice: an lnwpay order shows the shield; otherwise a shop with the lite flag shows
    // the non-lnwpay shield. Otherwise a max width of 0 and zero margins collapse the icon, so the
    // order id moves up against the edge.
    if(order.getLnwpayFlag() == 1) {
      ivLnwPayIcon.setImageResource(R.drawable.ic_lnwpay_shield);
      ivLnwPayIcon.setMaxWidth(100);
      LnwLayoutParams.setMargins(0, 0, AppUtil.convertDpToPixel(3, getContext()), 0);

      ivLnwPayIcon.setLayoutParams(LnwLayoutParams);
    } else if(shop.getIsLnwpayLite() == 1) {
      ivLnwPayIcon.setImageResource(R.drawable.ic_non_lnwpay_shield);
      ivLnwPayIcon.setMaxWidth(100);
      LnwLayoutParams.setMargins(0, 0, AppUtil.convertDpToPixel(3, getContext()), 0);

      ivLnwPayIcon.setLayoutParams(LnwLayoutParams);
    } else {
      ivLnwPayIcon.setMaxWidth(0);
      LnwLayoutParams.setMargins(0, 0, 0, 0);

      ivLnwPayIcon.setLayoutParams(LnwLayoutParams);
    }

    // OrderId
    tvOrderIdDisplay.setText(order.getIdDisplay());
    // Channel
    try {
      int channelImage = order.getChannelImage();
      // Resource id 0 clears the image, so the manage-all channel shows no icon.
      if (channelImage == R.drawable.channel_manage_all) channelImage = 0;  // no channel icon for the manage-all channel
      ivChannel.setImageResource(channelImage);

      RelativeLayout.LayoutParams channelLayoutParams = (RelativeLayout.LayoutParams)ivChannel.getLayoutParams();
      // System channels drop the top and bottom alignment. Other channels are stretched to the
      // status block's height.
      if(order.isSystemChannel()) {
        channelLayoutParams.removeRule(RelativeLayout.ALIGN_TOP);
        channelLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
      } else {
        channelLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.layoutStatus);
        channelLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layoutStatus);
      }

    } catch (Exception e) {
    }
    // Price
    String price = StringUtil.customFormat(getResources().getString(R.string.number_format), order.getPrice());
    tvPrice.setText(price+" ฿");
    // LNW Coin
    if(order.getLnwpoint_price() != null) {
      // The coin marker shows only for a non-null value that parses to nonzero: "15" shows it, "0"
      // or "0.00" hides it. A string that is not a number makes parseFloat throw out of setOrder.
      if(Float.parseFloat(order.getLnwpoint_price()) != 0) {
        tvLnwCoin.setVisibility(VISIBLE);
      } else {
        tvLnwCoin.setVisibility(GONE);
      }
    } else {
      tvLnwCoin.setVisibility(GONE);
    }

    // Passing tvAmount's current colour makes the plain parts of the customer line match the
    // amount text.
    setCustomerName(order, customerName1, tvAmount.getCurrentTextColor(), getContext());

    tvAmount.setText(""+order.getPiece());
    imgStatusIcon.setImageResource(order.getStageImage());
    txtStatus.setText(order.getStageDesc());
    txtStatus.setTextColor(ContextCompat.getColor(getContext(), order.getStageColor()));

    // Any readFlag other than 1, including 0, counts as unread and shows the dot.
    if (order.getReadFlag() != 1) unread.setVisibility(VISIBLE);
    else unread.setVisibility(GONE);

    inforArea.setPadding(0, 0, 0, 0);
    orderDate.setText(DateUtil.getAdaptFormatDateText(order.getOrderTime(), getContext()));

    // products
    int itemWidth = AppUtil.convertDpToPixel(63, getContext());
    // i is declared outside the loop so the hiding loop below continues from the first unfilled
    // slot.
    int i = 0;
    for (; i < order.getProducts().size(); i++) {
      // At most five slots are used: indexes 0 to 3 hold thumbnails and index 4 holds a "more"
      // tile. With 3 products the loop stops at i = 3. With exactly 5, the fifth slot shows a
      // count of 5 - 4 = 1 instead of a fifth thumbnail.
      if (i > 4) break;

      Product product = order.getProducts().get(i);

      if (i == 4) {
        LinearLayout prodThumb;
        // Slot 4 is only ever filled with a more_product tile and slots 0 to 3 with
        // ImageWithAmountView, so these reuse casts match the children this method added.
        if (i < productHorizontal.getChildCount()) {
          prodThumb = (LinearLayout)productHorizontal.getChildAt(i);
        } else {
          prodThumb = (LinearLayout)((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
              .inflate(R.layout.more_product, null);
          prodThumb.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
          productHorizontal.addView(prodThumb);
        }
        TextView numView = (TextView)prodThumb.findViewById(R.id.tvMore);
        // With 7 products, indexes 0–3 show thumbnails and the tile reads the 7 - 4 = 3 others.
        numView.setText(""+(order.getProducts().size()-4));
        prodThumb.setVisibility(VISIBLE);
      } else {

        ImageWithAmountView prodThumb;
        if (i < productHorizontal.getChildCount()) {
          prodThumb = (ImageWithAmountView)productHorizontal.getChildAt(i);
        } else {
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
          // LayoutParams margins are in pixels, so this gap is 8 px, not 8 dp.
          layoutParams.rightMargin = 8;
          prodThumb = new ImageWithAmountView(getContext());
          prodThumb.setLayoutParams(layoutParams);
          productHorizontal.addView(prodThumb);
        }
        prodThumb.setImageAndAmount(product.getThumbnail(), product.getQuantity());
        prodThumb.setVisibility(VISIBLE);
      }
    }

    // Hides tiles left over from an earlier order with more products, e.g. slots 3 and 4 after
    // moving from 7 products to 3.
    for (; i < productHorizontal.getChildCount(); i++) {
      productHorizontal.getChildAt(i).setVisibility(GONE);
    }

    if (mode == INFORM_MODE) {
      // Membership uses the list's contains, so it depends on Order equality. It decides whether a
      // reused row is shown highlighted.
      if (ShopManager.getInstance().getShopInform().getPaymentOrders().contains(order)) {
        setOrderSelected();
        setSelected(true);
      } else {
        setOrderNotSelected();
        setSelected(false);
      }
    }

    if (order.getWantReceipt() > 0) {
      orderWantReceipt.setVisibility(VISIBLE);
    } else {
      orderWantReceipt.setVisibility(GONE);
    }

    // Handlers are reinstalled on every call so the listeners capture this order and mode, not a
    // previous one.
    setClickAction(mode, order);

    requestLayout();
  }

  /**
   * Precedence is: dealer flag, then ownerFlag 3, then ownerFlag 1, then the normal case. A
   * non-null receiver name is appended in parentheses, so customer A with receiver B reads "A
   * (B)". Only the owner branches set a resource colour for the whole text; the others use
   * defaultColor, with font spans colouring the name.
   */
  public static void setCustomerName(Order order, TextView customerName1, int defaultColor, Context cxt) {

    if(order.getIsDealer() == 1) {
      // dealer order
      customerName1.setTextColor(defaultColor);
      customerName1.setText(
          AppUtil.fromHtml("<font color='0xfd8c25'>" + order.getCustomerName() + "</font>" + (order.getReceiverName() != null ? " (" + order.getReceiverName() + ")" : "")));
    } else if(order.getOwnerFlag() == 3) {
      customerName1.setTextColor(ContextCompat.getColor(cxt, R.color.order_owner_create));
      customerName1.setText(ManageContextor.getInstance().getContext().getString(R.string.order_owner_create));
    } else if(order.getOwnerFlag() == 1) {
      customerName1.setTextColor(ContextCompat.getColor(cxt, R.color.owner_create));
      customerName1.setText("ร้านสร้างเอง");
    } else {
      // normal order
      if(order.getCustomerName() != null && !order.getCustomerName().equals(""))
        customerName1.setText(AppUtil.fromHtml("<font color='0x00aeef'>" + order.getCustomerName() + "</font>" + (order.getReceiverName() != null ? " (" + order.getReceiverName() + ")" : "")));
      else customerName1.setText(AppUtil.fromHtml("<font color='0x666'>GUEST</font>" + (order.getReceiverName() != null ? " (" + order.getReceiverName() + ")" : "")), TextView.BufferType.SPANNABLE);
      customerName1.setTextColor(defaultColor);
    }
  }

  private void setClickAction(final int mode, final Order order) {
    self.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (mode) {
          case INFORM_MODE:
            toggleSelect(order);
            break;
          case ORDER_MODE:
            goToDetail(order);
            break;
        }

      }
    });
    // Each branch sets the status block's right margin (negative 8 dp with the overflow icon, zero
    // without). A reused row therefore never keeps the other case's margin.
    if (isOverflowActionExist(order)) {
      icOverFlow.setVisibility(VISIBLE);
      icOverFlow.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
          MyGoogleAnalyticHelper.doTrack("Show overflow action", "click", "Order");
          showOverflowAction(v, order);
        }
      });
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layoutStatus.getLayoutParams();
      layoutParams.setMargins(0, 0, AppUtil.convertDpToPixel(-8, getContext()), 0);
      layoutStatus.setLayoutParams(layoutParams);

    } else {
      icOverFlow.setVisibility(GONE);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)layoutStatus.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, 0);
      layoutStatus.setLayoutParams(layoutParams);

    }

    // The long-press menu is registered only when the view's context is an Activity. With any
    // other context the row has no context menu.
    if (Activity.class.isAssignableFrom(getContext().getClass())) {
      ((Activity)getContext()).registerForContextMenu(this);
    }
  }

  /**
   * Decides whether the overflow icon shows. On lnwmall or paymall, the four stages wait_payment,
   * wait_payment_verify, wait_receive and sent never show it. wait_send and wait_payment show it
   * on other channels. The remaining three stages show it only when isLnwpayFlag() is 0, e.g.
   * "sent" on another channel with flag 0 returns true. The stage must be non-null, since both the
   * equals calls and the string switch dereference it.
   */
  private boolean isOverflowActionExist(Order order) {

    if(("lnwmall".equals(order.getChannel()) || "paymall".equals(order.getChannel())) && (order.getStage().equals("wait_payment") || order.getStage().equals("wait_payment_verify") || order.getStage().equals("wait_receive") || order.getStage().equals("sent"))) {
      return false;
    }

    switch (order.getStage()) {
      case "wait_send":
        return true;
      case "wait_payment":
        return true;
      case "wait_payment_verify":
      case "sent":
      case "wait_receive":
        if(order.isLnwpayFlag() == 0) return true;
        return false;
      default:
        return false;
    }
  }


  @Override
  protected void onCreateContextMenu(ContextMenu menu) {
    super.onCreateContextMenu(menu);
    createMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      MenuItem menuItem = menu.getItem(i);
      menuItem.setOnMenuItemClickListener(menuClickListener);
    }
  }

  private MenuItem.OnMenuItemClickListener menuClickListener = new MenuItem.OnMenuItemClickListener() {
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
      onMenuClick(menuItem, mCurrentOrder);
      return true;
    }
  };

  /**
   * With no order the menu is returned unchanged. The first branch tests getLnwpay() == 0 and the
   * second getLnwpayFlag() == 1. Under the first, wait_send always inflates a menu, while the
   * payment, verify and receive/sent menus are skipped for lnwmall and paymall. Under the second,
   * only wait_send and wait_payment add items. Any other combination leaves the menu empty.
   */
  private Menu createMenu(Menu menu) {
    if (mCurrentOrder == null) return menu;

    MenuInflater inflater = new MenuInflater(getContext());
    if(mCurrentOrder.getLnwpay() == 0) {
      if (mCurrentOrder.getStage().equals("wait_send")) {
        inflater.inflate(R.menu.menu_order_wait_send, menu);
      } else if (mCurrentOrder.getStage().equals("wait_payment")) {
        if(!"lnwmall".equals(mCurrentOrder.getChannel()) && !"paymall".equals(mCurrentOrder.getChannel()))   inflater.inflate(R.menu.menu_order_wait_payment, menu);
      } else if (mCurrentOrder.getStage().equals("wait_payment_verify")) {
        if(!"lnwmall".equals(mCurrentOrder.getChannel()) && !"paymall".equals(mCurrentOrder.getChannel()))  inflater.inflate(R.menu.menu_order_wait_payment_verify, menu);
      } else if (mCurrentOrder.getStage().equals("wait_receive") || mCurrentOrder.getStage().equals("sent")) {
        if(!"lnwmall".equals(mCurrentOrder.getChannel()) && !"paymall".equals(mCurrentOrder.getChannel())) inflater.inflate(R.menu.menu_order_wait_receive_sent, menu);
      }
    } else if(mCurrentOrder.getLnwpayFlag() == 1) {
      if(mCurrentOrder.getStage().equals("wait_send")) {
        inflater.inflate(R.menu.menu_order_wait_send, menu);
      } else if(mCurrentOrder.getStage().equals("wait_payment")) {
        inflater.inflate(R.menu.menu_order_wait_payment_lnwpay, menu);
      }
    }
    return menu;
  }

  /**
   * Maps a picked item to an action; ids not listed here are ignored. Cancel does not post
   * directly but first asks through cancelOrder.
   */
  private void onMenuClick(MenuItem menu, Order order) {
    int menuId = menu.getItemId();
    if (menuId == R.id.menu_shipment) {
      MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.SHIPPING_ORDER, order));
    } else if (menuId == R.id.menu_payment) {
      MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.INFORM_ORDER, order));
    } else if (menuId == R.id.menu_cancel) {
      cancelOrder(order);
    } else if (menuId == R.id.menu_before_shipment) {
      MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.SHIPPING_ADD, order, null));
    }
  }


  /**
   * createMenu runs before the assignment below, so items come from the order setOrder stored.
   * That is the same order the overflow listener passes in.
   */
  private void showOverflowAction(View v, final Order order) {
    PopupMenu popup = new PopupMenu(getContext(), v);

    createMenu(popup.getMenu());

    mCurrentOrder = order;
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem menu) {
        onMenuClick(menu, mCurrentOrder);
        return true;
      }
    });

    popup.show();
  }

  /**
   * Mutates the shared payment list directly, so every view reading it sees the change. remove
   * drops the first equal element only.
   */
  private void toggleSelect(Order order) {
    List<Order> orders = ShopManager.getInstance().getShopInform().getPaymentOrders();
    if (isSelected) {
      setOrderNotSelected();
      orders.remove(order);
    } else {
      setOrderSelected();
      orders.add(order);
    }
  }

  private void goToDetail(Order order) {

    // Only the local dot is hidden; the read state itself is not changed here.
    if(unread != null) unread.setVisibility(GONE);  // Hide unread when order has been read
    MainBus.getInstance().post(new DetailEvent(Constants.NOTY_ORDER, order.getId(), order.getStage()));
  }

  /**
   * The cancel event is posted only from the positive button. The negative button has no listener
   * and just dismisses the dialog.
   */
  private void cancelOrder(final Order order) {
    new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
        .setMessage(getContext().getString(R.string.order_cancel_ask))
        .setPositiveButton(R.string.want, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
              MainBus.getInstance().post(new OrderActionEvent(OrderActionEvent.CANCEL_ORDER, order));
            }
          }
        }).setNegativeButton(R.string.dont_want, null)
        .show();
  }

  /**
   * The highlight is drawn on inforArea, not on the whole row.
   */
  public void setOrderSelected() {
    isSelected = true;
    this.setSelected(true);
    inforArea.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.orderSelectedBG));
  }

  public void setOrderNotSelected() {
    isSelected = false;
    this.setSelected(false);
    inforArea.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
  }

  public void setOrderListView(RecyclerView orderListView) {
    this.orderListView = orderListView;
  }

  public boolean isOpen() {
    return isOpen;
  }
}
