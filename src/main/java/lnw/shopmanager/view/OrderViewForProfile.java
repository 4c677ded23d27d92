/*
 * Shows one order as a row on a profile screen. The constructors inflate order_item_for_profile
 * into this LinearLayout and then bind its child views, and setOrder fills those views from an
 * Order and makes a tap post a DetailEvent on MainBus. When the view is not collapsed, setOrder
 * instead starts loadOrderData, which requests the order's detail through PasscodeFilter and
 * Retrofit. A good response replaces the order, hides the product strip and price, and posts a
 * ScrollToEvent with the view's offset inside the enclosing NestedScrollView. Failures are
 * retried, counted by one static counter shared by all instances.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Object that display an order in a view.
 */
public class OrderViewForProfile extends LinearLayout {
    /**
     * Number of thumbnail slots, ivProduct1 to ivProduct4. setProductShowCase returns without
     * changing anything when asked for more than this.
     */
    private static final int MAX_PRODUCTION_ICON = 4;

    /**
     * Starts true, so setOrder shows the compact layout. If it is false when setOrder runs, a
     * network load starts instead.
     */
    boolean isCollapse = true;
    /**
     * Set by setOrder and overwritten with the response's order after a successful detail load.
     */
    Order order;

    /**
     * This and the view fields below are package-private so the injector can assign them. They are
     * filled during construction and hold null after the injector's reset.
     */
    ImageView ivLnwPayIcon;

    TextView tvOrderNoHeader;

    TextView tvOrderIdDisplay;

    ImageView ivChannel;

    ImageView imgStatusIcon;

    TextView txtStatus;

    TextView tvOrderDate;

    TextView tvAmount;

    TextView tvPrice;

    ImageView ivProduct1;

    ImageView ivProduct2;

    ImageView ivProduct3;

    ImageView ivProduct4;

    TextView tvMore;

    LinearLayout layoutProductSmallShow;

    LinearLayout layoutMoreProduct;

    TextView tvCustomerName;

    ImageView tvLnwCoin;

    // Number of failed order detail requests in a row
    static int retryCount;

    /**
     * Instantiates a new Order view.
     *
     * @param context the context
     */
    public OrderViewForProfile(Context context) {
        super(context);
        // Inflation has to come first, because the binding step looks the views up among the
        // children that initInflate adds.
        initInflate();
        initInstances();
    }

    /**
     * Instantiates a new Order view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public OrderViewForProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    /**
     * Instantiates a new Order view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public OrderViewForProfile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }


    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this view.
        inflater.inflate(R.layout.order_item_for_profile, this);
    }

    private void initInstances() {
        // Fills the view fields, and throws if the inflated layout lacks any of the required ids.
        ButterKnife.inject(this);
    }

    private void initWithAttrs(@SuppressWarnings("UnusedParameters") AttributeSet attrs) {
        // Nothing to do
    }

    /**
     * Set Order to be display in this view
     *
     * @param order the order
     */
    public void setOrder(final Order order) {
        this.order = order;
        tvOrderIdDisplay.setText(order.getIdDisplay());
        tvOrderDate.setText(DateUtil.getDaysAgoText(order.getOrderTime(), getContext()));
        tvAmount.setText(order.getPiece() + "");
        tvPrice.setText(order.getPrice() + getResources().getString(R.string.baht_sign));

        // Assumes tvPrice sits in a RelativeLayout. The rules changed below place the price either
        // beside the coin icon or at the parent's right edge, and setLayoutParams afterwards
        // applies them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvPrice.getLayoutParams();
        // A null or zero price hides the coin and anchors the price to the right edge. Passing 0
        // to LEFT_OF removes an earlier anchor, which matters when setOrder runs again on the same
        // view. For example, "0.00" parses to 0 and hides the coin, while "15" shows it and puts
        // the price to its left. A non-numeric string makes parseFloat throw NumberFormatException
        // out of setOrder.
        if (order.getLnwpoint_price() == null || Float.parseFloat(order.getLnwpoint_price()) == 0) {
            tvLnwCoin.setVisibility(GONE);
            params.addRule(RelativeLayout.LEFT_OF, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        } else {
            tvLnwCoin.setVisibility(VISIBLE);
            params.addRule(RelativeLayout.LEFT_OF, R.id.tvLnwCoin);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
        tvPrice.setLayoutParams(params);


        setProductShowCase(order.getProducts(), MAX_PRODUCTION_ICON);


        // With isCollapse true this only restores the compact layout. Otherwise expandView sends a
        // detail request each time setOrder runs.
        if (isCollapse) {
            collapseView();
        } else {
            expandView();
        }

        tvCustomerName.setText(order.getCustomerName());
        ivChannel.setImageResource(Order.channelImgMap.get(order.getChannel()));
        imgStatusIcon.setImageResource(order.getStageImage());
        txtStatus.setText(order.getStageDesc());
        txtStatus.setTextColor(ContextCompat.getColor(getContext(), order.getStageColor()));

        if (order.getLnwpay() == 0 ) {
            ivLnwPayIcon.setVisibility(GONE);
        }
        else {
            ivLnwPayIcon.setVisibility(VISIBLE);
        }


        // The listener captures the order parameter, not the field. It therefore posts the id and
        // stage given here even after a detail load replaces the field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainBus.getInstance().post(new DetailEvent(Constants.NOTY_ORDER, order.getId(), order.getStage()));
            }
        });
    }

    private void toggleCollapseExpandView() {
        if (isCollapse)
            expandView();
        else
            collapseView();
        isCollapse = !isCollapse;
    }

    /**
     * Shows up to maxSize thumbnails, and when there are more products, swaps the last slot for a
     * count of the rest. With maxSize 4 and six products, all four slots stay visible after the
     * size loop, then the fourth is hidden and tvMore shows 6 - 4 + 1 = 3. With two products,
     * slots three and four are hidden, and so is the counter layout. An empty list hides all four
     * slots, and a null list throws at size().
     */
    private void setProductShowCase(List<Product> productList, int maxSize) {
        if (maxSize > MAX_PRODUCTION_ICON) {
            Log.e("Product Showcase", "Max size is greater than maximun layout (8) : Max size = " + maxSize);
            return;
        }


        List<ImageView> ivProductList = new ArrayList<>();
        ivProductList.add(ivProduct1);
        ivProductList.add(ivProduct2);
        ivProductList.add(ivProduct3);
        ivProductList.add(ivProduct4);

        // Every slot is reset to visible first, so slots hidden for an earlier order with fewer
        // products come back.
        for (int i = 0; i < 4; i++) {
            ivProductList.get(i).setVisibility(VISIBLE);
        }

        int size = productList.size();
        for (int i = size; i < MAX_PRODUCTION_ICON; i++) {
            ivProductList.get(i).setVisibility(GONE);
        }

        if (size > maxSize) {
            layoutMoreProduct.setVisibility(VISIBLE);
            ivProductList.get(maxSize - 1).setVisibility(GONE);
            tvMore.setText(size - maxSize + 1 + "");
        } else {
            layoutMoreProduct.setVisibility(GONE);
        }

        // The shared ImageLoader loads the thumbnails asynchronously into the first slots, up to
        // four.
        for (int i = 0; i < size && i < MAX_PRODUCTION_ICON; i++) {
            ImageLoader.getInstance().displayImage(productList.get(i).getThumbnail(), ivProductList.get(i));
        }
    }

    private void openProgressBar() {
        // Nothing to do
    }

    private void closeProgressBar() {
        // Nothing to do
    }

    /**
     * Reverses what a successful detail load hides, showing the thumbnail strip and price again.
     */
    private void collapseView() {
        layoutProductSmallShow.setVisibility(View.VISIBLE);
        tvPrice.setVisibility(View.VISIBLE);
        this.requestLayout();
    }

    private void expandView() {
        // Only starts the request; the layout changes happen later in the response callback.
        loadOrderData();
    }

    private void loadOrderData() {
        // The request is wrapped in a ServiceCall and handed to PasscodeFilter rather than run
        // directly. Each retry from onFailure takes the same path.
        PasscodeFilter.getInstance().checkAndRequestService(new ServiceCall() {
            @Override
            public void doService() {

                        openProgressBar();
                        // The shop's API domain and the id of the current order field select the
                        // detail. The call is enqueued, so its result arrives in the callbacks
                        // below.
                        ShopManager.getInstance().getService().getOrderDetail(
                                ShopManager.getInstance().getShop().getShopApiDomain(),
                                order.getId())
                                .enqueue(new Callback<OrderResponse>() {
                                    @Override
                                    public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                                        OrderResponse orderResponse = response.body();
                                        // A missing body is routed to onFailure, so it counts
                                        // toward the retry limit.
                                        if (null == orderResponse) {
                                            onFailure(call, new Throwable("null body"));
                                            return;
                                        }

                                        // Any response with a body resets the shared count. This
                                        // includes one that the handler then reports as an action
                                        // error, which is not retried.
                                        retryCount = 0;
                                        closeProgressBar();

                                        ActionResponseHandler handler = ActionResponseHandler.getInstance();
                                        if (handler.isActionError(orderResponse)) {
                                            handler.handleError(orderResponse);
                                            return;
                                        }
                                        order = orderResponse.getOrder();

                                        // Hiding the strip and price is the expanded state, the
                                        // inverse of collapseView.
                                        layoutProductSmallShow.setVisibility(View.GONE);
                                        tvPrice.setVisibility(View.GONE);

                                        requestLayout();


                                        // Sum the offsets up to the enclosing scroll view and ask to scroll there
                                        int cur = 0;
                                        int[] location = new int[2];
                                        OrderViewForProfile.this.getLocationInWindow(location);

                                        // For example, this view at top 120 inside a LinearLayout
                                        // at top 40, whose parent is a NestedScrollView at top 10,
                                        // gives 120 + 40 + 10 = 170.
                                        ViewGroup pv = OrderViewForProfile.this;
                                        while (pv != null) {
                                            cur = cur + pv.getTop();
                                            if (pv.getParent() instanceof NestedScrollView) {
                                                cur = cur + ((NestedScrollView) pv.getParent()).getTop();
                                                break;
                                            }
                                            pv = (ViewGroup) pv.getParent();
                                        }

                                        // The offset goes out on MainBus as a ScrollToEvent, for
                                        // whichever subscriber scrolls the list.
                                        MainBus.getInstance().post(new ScrollToEvent(cur));
                                    }

                                    @Override
                                    public void onFailure(Call<OrderResponse> call, Throwable t) {

                                        // Logs the failed call before it is counted, including the
                                        // null-body case forwarded from onResponse.
                                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                        closeProgressBar();
                                        // Check retry count
                                        retryCount++;
                                        // retryCount is static, so failures from every instance
                                        // add to one count. Starting from 0, at most five attempts
                                        // are made in a row; then it goes back to 0.
                                        if (retryCount < 5) {
                                            // Each retry sends a fresh request for the current
                                            // order field's id.
                                            loadOrderData();
                                        } else {
                                            retryCount = 0;
                                        }
                                    }
                                });
                    }
        });

    }
}
