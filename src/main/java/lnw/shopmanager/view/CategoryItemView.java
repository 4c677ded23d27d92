package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Category;
import lnw.shopmanager.event.GoToCategoryEvent;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;

/**
 * Category row of the product picker, the root of R.layout.cosp_category_item. It builds its own
 * content; a tap posts GoToCategoryEvent with the category bound last, and the picker opens it.
 */
public class CategoryItemView extends LinearLayout {

    TextView tvName;

    Category category;

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtil.convertDpToPixel(12, context);
        setPadding(padding, padding, padding, padding);

        tvName = new TextView(context);
        tvName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.categories_icon, 0, 0, 0);
        tvName.setCompoundDrawablePadding(padding);
        addView(tvName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called once when the adapter creates the row: makes the row a full-width, tappable entry of
     * parent's list.
     */
    public void initWithParent(Context context, ViewGroup parent) {
        getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new GoToCategoryEvent(category));
            }
        });
    }

    public void setCategoryView(Category category) {
        this.category = category;
        tvName.setText(category.getName());
    }
}
