/*
 * Concrete binding for create_product_main. One mapBindings pass over the root collects the 36
 * views that have ids, plus the root FrameLayout, into an array of 37. The constructor then casts
 * each slot into the parent's fields. The layout declares no variables, so no expressions are
 * evaluated; the dirty flag only tracks whether a rebind was requested. The constructor ends by
 * tagging the root and calling invalidateAll.
 */
package lnw.shopmanager.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lnw.shopmanager.R;

public class CreateProductMainBindingImpl extends CreateProductMainBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 36 follow the order the ids are put in here. Slot 0 is not listed because the
        // root takes it. Adding a view with an id means three matching changes: a new entry here,
        // a larger array size in the constructor, and a new cast in the parent call.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.co_main_content, 3);
        sViewsWithIds.put(R.id.select_type_left, 4);
        sViewsWithIds.put(R.id.select_type_right, 5);
        sViewsWithIds.put(R.id.select_type_divider, 6);
        sViewsWithIds.put(R.id.cp_product_name, 7);
        sViewsWithIds.put(R.id.cp_category_box1, 8);
        sViewsWithIds.put(R.id.cp_category_arrow1, 9);
        sViewsWithIds.put(R.id.cp_category_box2, 10);
        sViewsWithIds.put(R.id.cp_category_arrow2, 11);
        sViewsWithIds.put(R.id.cp_price_box1, 12);
        sViewsWithIds.put(R.id.cp_original_price, 13);
        sViewsWithIds.put(R.id.cp_price_box2, 14);
        sViewsWithIds.put(R.id.cp_price_arrow1, 15);
        sViewsWithIds.put(R.id.cp_price_discount1, 16);
        sViewsWithIds.put(R.id.cp_discount_with, 17);
        sViewsWithIds.put(R.id.cp_discount_to, 18);
        sViewsWithIds.put(R.id.cp_price_discount2, 19);
        sViewsWithIds.put(R.id.cp_discount_amount, 20);
        sViewsWithIds.put(R.id.cp_price_discount3, 21);
        sViewsWithIds.put(R.id.cp_discount_percent, 22);
        sViewsWithIds.put(R.id.cp_discount_baht, 23);
        sViewsWithIds.put(R.id.cp_price_box3, 24);
        sViewsWithIds.put(R.id.cp_total_price, 25);
        sViewsWithIds.put(R.id.cp_picture_title, 26);
        sViewsWithIds.put(R.id.cp_picture_button_box, 27);
        sViewsWithIds.put(R.id.cp_picture_button, 28);
        sViewsWithIds.put(R.id.cp_product_image_list, 29);
        sViewsWithIds.put(R.id.cp_show_picture_check, 30);
        sViewsWithIds.put(R.id.cp_description_title, 31);
        sViewsWithIds.put(R.id.cp_description_text, 32);
        sViewsWithIds.put(R.id.cp_subproduct_title, 33);
        sViewsWithIds.put(R.id.cp_intro_subproduct, 34);
        sViewsWithIds.put(R.id.co_summary_box, 35);
        sViewsWithIds.put(R.id.cp_save_button, 36);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public CreateProductMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size must be larger than the highest index, 36, because each index in
        // sViewsWithIds is a slot in this array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private CreateProductMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order. For example, coMainContent takes
        // bindings[3] because co_main_content was put at 3, and swipeRefreshLayout, last in the
        // list, takes bindings[1]. Each cast throws ClassCastException if the view in the layout
        // has a different type than the one named here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.EditText) bindings[32]
            , (android.widget.TextView) bindings[31]
            , (android.widget.EditText) bindings[20]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[17]
            , (android.widget.TextView) bindings[34]
            , (android.widget.EditText) bindings[13]
            , (android.widget.Button) bindings[28]
            , (android.widget.FrameLayout) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.EditText) bindings[7]
            , (android.widget.Button) bindings[36]
            , (android.widget.CheckBox) bindings[30]
            , (android.widget.TextView) bindings[33]
            , (android.widget.EditText) bindings[25]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.view.View) bindings[6]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            );
        // Slot 0 is the root that mapBindings was given.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag from the layout. setRootTag then stores this binding on root, so
        // DataBindingUtil.getBinding(root) returns it.
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is ever set. Any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock that invalidateAll and executeBindings use to
            // write them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and keeps nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the layout has no observable fields to track.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags ends the pending state. No view is touched, since the layout has
            // no expressions to bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
