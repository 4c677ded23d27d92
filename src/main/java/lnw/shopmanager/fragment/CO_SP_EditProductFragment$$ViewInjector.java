/*
 * Binds the edit-product fragment's view fields to the widgets of an inflated layout and clears
 * them again. inject looks up each required id in the given source, casts it to the field's widget
 * type and writes it into the target; reset nulls the same eleven fields. The fragment calls
 * ButterKnife.inject on its root view before its listeners or readData touch these fields.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * The type parameter lets this injector fill a subclass of the fragment too, since it only writes
 * fields declared in CO_SP_EditProductFragment.
 */
public class CO_SP_EditProductFragment$$ViewInjector<T extends CO_SP_EditProductFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent, and
        // castView reports the same description when the widget has another type, so a layout
        // change shows up here by field name.
        target.productImage = (ImageView) finder.castView(finder.findRequiredView(source, R.id.product_image, "field 'productImage'"), R.id.product_image, "field 'productImage'");
        target.productTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_title, "field 'productTitle'"), R.id.product_title, "field 'productTitle'");
        target.productDescription = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_description, "field 'productDescription'"), R.id.product_description, "field 'productDescription'");
        target.productReduce = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_reduce, "field 'productReduce'"), R.id.product_reduce, "field 'productReduce'");
        target.productIncrease = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_increase, "field 'productIncrease'"), R.id.product_increase, "field 'productIncrease'");
        target.productAmount = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_amount, "field 'productAmount'"), R.id.product_amount, "field 'productAmount'");
        target.productRemain = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_remain, "field 'productRemain'"), R.id.product_remain, "field 'productRemain'");
        target.productComment = (EditText) finder.castView(finder.findRequiredView(source, R.id.product_comment, "field 'productComment'"), R.id.product_comment, "field 'productComment'");
        target.productCancel = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_cancel, "field 'productCancel'"), R.id.product_cancel, "field 'productCancel'");
        target.productOk = (TextView) finder.castView(finder.findRequiredView(source, R.id.product_ok, "field 'productOk'"), R.id.product_ok, "field 'productOk'");
        // Only this field skips castView: it is typed plain View, so any widget with this id fits.
        target.productBGWhite = (View) finder.findRequiredView(source, R.id.product_bg_white, "field 'productBGWhite'");
    }

    /**
     * Setting every bound field back to null leaves the fragment holding no widgets of a destroyed
     * view.
     */
    @Override
    public void reset(T target) {
        target.productImage = null;
        target.productTitle = null;
        target.productDescription = null;
        target.productReduce = null;
        target.productIncrease = null;
        target.productAmount = null;
        target.productRemain = null;
        target.productComment = null;
        target.productCancel = null;
        target.productOk = null;
        target.productBGWhite = null;
    }
}
