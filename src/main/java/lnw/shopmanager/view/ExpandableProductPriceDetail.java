/*
 * Shows one order as a list row that can expand in place. setOrder fills the collapsed summary and
 * up to eight product thumbnails and wires the toggle and the detail button. Expanding does not
 * change the layout at once; it requests the order's detail through PasscodeFilter and the shop
 * service. Only the response fills the product rows and price summary, switches which views are
 * visible and posts a ScrollToEvent. isCollapse, the current order and the class-wide retryCount
 * are shared between the click handlers and the asynchronous callbacks, which drop responses that
 * arrive after a collapse or for a different order.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.event.DetailEvent;
import lnw.shopmanager.event.ScrollToEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.PasscodeFilter;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.manager.servicecall.ServiceCall;
import lnw.shopmanager.utils.DateUtil;
import lnw.shopmanager.utils.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpandableProductPriceDetail extends LinearLayout {
    /**
     * Equals the number of icon slots; setProductShowCase refuses any larger count because there
     * is nowhere to put the extra icons.
     */
    private static final int MAX_PRODUCTION_ICON = 8;
    TextView tvOrderIdDisplay;
    TextView tvOrderDate;
    TextView lbTotalAmount;
    TextView tvAmount;
    TextView tvPrice;

    RelativeLayout layoutExpandCollapse;

    ImageView icExpandCollapse;

    LinearLayout layoutProductSmallShow;

    ImageView ivProduct1;
    ImageView ivProduct2;
    ImageView ivProduct3;
    ImageView ivProduct4;
    ImageView ivProduct5;
    ImageView ivProduct6;
    ImageView ivProduct7;
    ImageView ivProduct8;
    LinearLayout layoutMoreProduct;
    TextView tvMore;

    LinearLayout layoutProductDetail;
    LinearLayout layoutProductsList;
    PriceSummaryView priceSummaryView;
    FrameLayout progressBarFrame;
    Button btnViewPriceDetail;

    /**
     * Starts true, so a fresh row opens collapsed; the response handler reads it to decide whether
     * to apply the expanded layout.
     */
    boolean isCollapse = true;
    Order order;
    /**
     * Static, so one count is shared by every instance; a new expand or a non-null response
     * resets it to zero.
     */
    static int retryCount = 0;

    public ExpandableProductPriceDetail(final Context context) {
        super(context);
        // Inflation must come before injection, because the binder looks each field's id up among
        // the children just added to this layout.
        initInflate();
        initInstances();
    }

    public ExpandableProductPriceDetail(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public ExpandableProductPriceDetail(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly under this
        // LinearLayout.
        inflater.inflate(R.layout.order_list_item_expandable, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(final AttributeSet attrs) {
    }

    /**
     * order must be non-null, and this must run before any click, because both listeners are
     * attached here; each call replaces the listeners from the previous call. If the row was left
     * expanded, calling this with a new order starts a fresh detail request for that order.
     */
    public void setOrder(final Order order) {
        this.order = order;
        tvOrderIdDisplay.setText(order.getIdDisplay());
        tvOrderDate.setText(DateUtil.getDaysAgoText(order.getOrderTime(), getContext()));
        // The piece count is shown as the plain text of the number; the price is formatted with
        // the number_format pattern and gets the baht sign appended.
        tvAmount.setText(order.getPiece() + "");
        String priceStr = StringUtil.customFormat(getResources().getString(R.string.number_format), order.getPrice());
        tvPrice.setText(priceStr + getResources().getString(R.string.baht_sign));

        setProductShowCase(order.getProducts(), MAX_PRODUCTION_ICON);

        if (isCollapse) {
            collapseView();
        } else {
            expandView();
        }
        layoutExpandCollapse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCollapseExpandView();
            }
        });

        btnViewPriceDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // order here is the setOrder parameter, not the field, so the posted id stays that
                // of the order passed in even after a response replaces the field.
                MainBus.getInstance().post(new DetailEvent(Constants.NOTY_ORDER, order.getId(), ""));
            }
        });
    }

    /**
     * Called only from the response handler, after the field holds the fetched order, so the rows
     * and the summary come from the detail data.
     */
    private void setDetailOrder() {
        // Products
        setProductDetailList(order.getProducts());

        // Summary
        setPriceSummaryView();
    }

    private void toggleCollapseExpandView() {
        if (isCollapse) {
            MyGoogleAnalyticHelper.doTrack("Expand product", "click", "Product");

            expandView();
        } else {
            MyGoogleAnalyticHelper.doTrack("Collapse product", "click", "Product");

            collapseView();
        }
        // The flag flips after the request is queued. The response arrives later through enqueue
        // and reads isCollapse, so for an expand it is already false by then.
        isCollapse = !isCollapse;
    }

    private void setPriceSummaryView() {
        priceSummaryView.setTvTotalPrice(order.getPrice());
        priceSummaryView.setTvSendType(order.getShippingTypeText());
        // The shipping price is shown with a leading plus sign, as an addition to the total.
        priceSummaryView.setTvSendCost("+" + order.getShippingPrice());
        priceSummaryView.hideQuantityAll();
        priceSummaryView.setTvDiscountAmount(order.getDiscountPrice());
        // Null or empty discount hides the row; any other value shows it.
        if(order.getDiscountPrice() == null || order.getDiscountPrice().equals("")){
            priceSummaryView.setLayoutDiscountVisibility(View.GONE);
        } else {
            priceSummaryView.setLayoutDiscountVisibility(View.VISIBLE);
        }
    }

    private void setProductDetailList(List<Product> products) {
        // Clearing first keeps repeated expands from stacking duplicate rows.
        layoutProductsList.removeAllViews();
        int pieceNumber;
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            ProductRowView productRowView = new ProductRowView(getContext());
            // A non-numeric quantity counts as one piece for the line total, while the row still
            // shows the raw quantity text.
            if(StringUtil.isNumeric(product.getQuantity())) {
                pieceNumber = Integer.valueOf(product.getQuantity());
            }else {
                pieceNumber = 1;
            }

            // The line total is the piece count times the unit price, printed as a double:
            // quantity "3" and price 25 give "75.0".
            productRowView.setTvPrice((double) pieceNumber * product.getPrice() + "");
            productRowView.setTvProductName(product.getName());
            productRowView.setTvPiece(product.getQuantity());
            productRowView.setIvProduct(product.getThumbnail(), "" + product.getId());
            productRowView.setTvDetail(product.getDetail());
            layoutProductsList.addView(productRowView);
        }
    }

    private void setProductShowCase(List<Product> products, int maxSize) {
        // A larger count is logged and ignored, leaving the icons as they were.
        if (maxSize > MAX_PRODUCTION_ICON) {
            Log.e("Product Showcase", "Max size is greater than maximun layout (" + MAX_PRODUCTION_ICON + ") : Max size = " + maxSize);
            return;
        }
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(ivProduct1);
        imageViews.add(ivProduct2);
        imageViews.add(ivProduct3);
        imageViews.add(ivProduct4);
        imageViews.add(ivProduct5);
        imageViews.add(ivProduct6);
        imageViews.add(ivProduct7);
        imageViews.add(ivProduct8);

        // All slots are shown first, so a row reused for an order with more products does not keep
        // icons that an earlier call hid.
        for (int i = 0; i < MAX_PRODUCTION_ICON; i++) {
            imageViews.get(i).setVisibility(View.VISIBLE);
        }
        int productionSize = products.size();

        // Slots past the product count are hidden: three products leave slots four to eight gone,
        // and an empty list hides all eight.
        for (int i = productionSize; i < MAX_PRODUCTION_ICON; i++) {
            imageViews.get(i).setVisibility(View.GONE);
        }
        // When there are more products than slots, the last slot gives way to the counter, which
        // therefore counts from that slot on. Ten products with maxSize 8 show seven icons and
        // "3".
        if (productionSize > maxSize) {
            layoutMoreProduct.setVisibility(View.VISIBLE);
            imageViews.get(maxSize - 1).setVisibility(View.GONE);
            tvMore.setText((productionSize - maxSize + 1) + "");
        } else {
            layoutMoreProduct.setVisibility(View.GONE);
        }
        // Images load only for existing products, at most eight; the slot hidden for the counter
        // still gets its image loaded.
        for (int i = 0; i < productionSize && i < MAX_PRODUCTION_ICON; i++) {
            ImageLoader.getInstance().displayImage(products.get(i).getThumbnail(), imageViews.get(i));

        }

    }

    /**
     * Collapsing is immediate and local: no request is made, and the detail rows already built
     * stay in the hidden layout.
     */
    private void collapseView() {
        lbTotalAmount.setVisibility(VISIBLE);
        icExpandCollapse.setImageResource(R.drawable.ic_action_expand);
        layoutProductDetail.setVisibility(View.GONE);
        layoutProductSmallShow.setVisibility(View.VISIBLE);
        tvPrice.setVisibility(VISIBLE);
        btnViewPriceDetail.setVisibility(GONE);
        requestLayout();
    }

    private void expandView() {
        // Resetting here gives each expand its own run of attempts, though the count is shared
        // with every other row.
        retryCount = 0;
        loadOrderData();
    }

    private void loadOrderData() {
        // Captured so the callback can tell whether setOrder swapped the order while the request
        // was in flight.
        final Order requestedOrder = order;
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {
                // The bar opens on each attempt, retries included, and closes on each response
                // with a body and on each failure.
                openProgressBar();

                ShopManager.getInstance().getService()
                        .getOrderDetail(ShopManager.getInstance().getShop().getShopApiDomain(), order.getId()).enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(final Call<OrderResponse> call, final Response<OrderResponse> response) {
                        OrderResponse orderResponse = response.body();
                        // A missing body is handled as a failure, so it counts toward the retry
                        // limit.
                        if (orderResponse == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }
                        // Any response with a body ends the retry run, even one that carries an
                        // action error.
                        retryCount = 0;
                        closeProgressBar();
                        ActionResponseHandler error = ActionResponseHandler.getInstance();
                        // An action error goes to the shared handler, and the expanded layout is
                        // not applied.
                        if (error.isActionError(orderResponse)) {
                            error.handleError(orderResponse);
                            return;
                        }

                        // The response is dropped if the user collapsed in the meantime or the row
                        // now shows another order. Once a response replaces order below, any other
                        // request still in flight for the old object is dropped here too.
                        if (isCollapse || order != requestedOrder) {
                            return;
                        }
                        // The fetched order replaces the list order, so later reads of the field
                        // use the detail data.
                        order = orderResponse.getOrder();
                        setDetailOrder();
                        lbTotalAmount.setVisibility(GONE);
                        icExpandCollapse.setImageResource(R.drawable.ic_action_collapse);
                        layoutProductDetail.setVisibility(View.VISIBLE);
                        layoutProductSmallShow.setVisibility(View.GONE);
                        tvPrice.setVisibility(GONE);
                        btnViewPriceDetail.setVisibility(VISIBLE);
                        requestLayout();

                        int[] locPp = new int[2];
                        getLocationInWindow(locPp);
                        // Sum the tops up to the enclosing NestedScrollView to find the scroll target
                        int top = 0;
                        ViewGroup viewGroup = ExpandableProductPriceDetail.this;
                        // Example: this row has top 120 inside a list whose top is 0, and the
                        // list's parent is the NestedScrollView at top 56, giving 120 + 0 + 56 =
                        // 176.
                        while (viewGroup != null) {
                            top += viewGroup.getTop();
                            if(viewGroup.getParent() instanceof NestedScrollView) {
                                top += ((NestedScrollView) viewGroup.getParent()).getTop();
                                break;
                            }
                            viewGroup = (ViewGroup) viewGroup.getParent();
                        }
                        // The event carries only that offset; the scrolling itself is left to
                        // whatever listens on the bus.
                        MainBus.getInstance().post(new ScrollToEvent(top));

                    }

                    @Override
                    public void onFailure(final Call<OrderResponse> call, final Throwable t) {
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);

                        closeProgressBar();
                        // Counting from zero allows the first request and up to four retries, five
                        // attempts in all. After the fifth failure no further request is made and
                        // the progress bar stays closed.
                        retryCount++;
                        if (retryCount < 5) {
                            // A retry goes back through loadOrderData, so it captures the current
                            // order again and reruns the passcode check.
                            loadOrderData();
                        }

                    }
                });
            }
        });
    }

    private void closeProgressBar() {
        progressBarFrame.setVisibility(GONE);
    }

    private void openProgressBar() {
        progressBarFrame.setVisibility(VISIBLE);

    }
}
