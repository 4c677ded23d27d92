/*
 * A RelativeLayout that inflates the order-selection layout into itself and binds its children
 * through ButterKnife. It then exposes setters that fill in the customer's picture, a header with
 * the customer's name, and a comma-joined list of order ids. Callers can attach a refresh
 * listener, or take the SwipeRefreshLayout itself to control the refresh indicator.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Customer;
import lnw.shopmanager.dao.Order;

public class InformOrderSelectView extends RelativeLayout {

    SwipeRefreshLayout swipeRefreshLayout;

    ListView listView;

    ImageView profileImage;

    TextView orderListOf;

    TextView tvOrderList;

    public InformOrderSelectView(Context context) {
        super(context);

        // Inflation must come before injection, because injection looks the fields up among the
        // children the inflate call just added.
        initInflate();
        initInstances();
    }

    public InformOrderSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public InformOrderSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater layoutInflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.inform_order_select, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);
    }

    private void initWithAttrs(AttributeSet attrs) {

    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void setCustomerProfile(Customer customer) {
        ImageLoader.getInstance().displayImage(customer.getThumbnail(), profileImage);
    }

    public void setOrderListText(List<Order> orderList) {
        String orderListText = "";
        // The prefix is empty for the first id and a comma after that, so ids 12 and 15 give
        // "#12,#15", and an empty list leaves the text empty.
        String prefix = "";

        for (int i = 0; i < orderList.size(); i++) {
            orderListText += prefix + "#" + orderList.get(i).getId();
            prefix = ",";
        }

        tvOrderList.setText(orderListText);
    }

    public void setCustomerNameHeader(Customer customer) {
        // The resource text and the name are joined with no separator, so any spacing must come
        // from the string resource.
        orderListOf.setText(getResources().getString(R.string.orderListOf) + customer.getName());
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }
}
