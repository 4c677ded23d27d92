/*
 * Concrete binding for create_order_discount. It finds the layout's views once through mapBindings
 * and passes them to the parent constructor. The layout has no variables or observable fields, so
 * setVariable, onFieldChange and executeBindings do no work on the views. mDirtyFlags only records
 * whether a rebind is pending. The constructor ends with invalidateAll, which marks the binding
 * dirty and asks for a rebind.
 */
package lnw.shopmanager.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lnw.shopmanager.R;

public class CreateOrderDiscountBindingImpl extends CreateOrderDiscountBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to a slot in the bindings array. Slot 0 is left for the root view,
        // which is why mapBindings is asked for 7 slots for six ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.co_spd_tt, 1);
        sViewsWithIds.put(R.id.co_special_discount_title, 2);
        sViewsWithIds.put(R.id.co_spd_ptt, 3);
        sViewsWithIds.put(R.id.co_special_discount_price, 4);
        sViewsWithIds.put(R.id.co_sp_baht, 5);
        sViewsWithIds.put(R.id.co_sp_delete, 6);
    }

    public CreateOrderDiscountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CreateOrderDiscountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's field order, not the slot order. For example, coSpBaht
        // takes bindings[5] because co_sp_baht was put at 5 above. The root RelativeLayout in slot
        // 0 becomes coSpecialDiscountView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the root's tag from the layout. setRootTag then stores this binding on root, so
        // DataBindingUtil.getBinding(root) returns it.
        this.coSpecialDiscountView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used. Any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the same lock that hasPendingBindings reads. No view is
            // written because the layout has no expressions to bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
