/*
 * Binds the view fields of an InformPopupFragment to the views inside a given source, and clears
 * them again. ButterKnife.inject(this, rootView) in the fragment reaches inject, which looks up
 * each id and assigns the view to the field of the same role. ButterKnife.reset from the
 * fragment's onDestroyView reaches reset, which nulls every field that inject set so the fragment
 * keeps no reference to a discarded view tree.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * The type bound lets this injector fill the same fields on InformPopupFragment or on any subclass
 * of it.
 */
public class InformPopupFragment$$ViewInjector<T extends InformPopupFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds a required view by id and then casts it to the field's declared type.
   * The quoted text names the field and is used only in the error message when the id is missing
   * or the view has the wrong type. Each field is set on its own, so the order of the pairs
   * carries no meaning.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.layoutExpandableProductPriceDetail, "field 'layoutExpandableProductPriceDetail'");
    target.layoutExpandableProductPriceDetail = finder.castView(view, R.id.layoutExpandableProductPriceDetail, "field 'layoutExpandableProductPriceDetail'");
    view = finder.findRequiredView(source, R.id.icClose, "field 'icClose'");
    target.icClose = finder.castView(view, R.id.icClose, "field 'icClose'");
    view = finder.findRequiredView(source, R.id.layoutBankList, "field 'layoutBankList'");
    target.layoutBankList = finder.castView(view, R.id.layoutBankList, "field 'layoutBankList'");
    view = finder.findRequiredView(source, R.id.inform_bank_paydateR, "field 'payDateR'");
    target.payDateR = finder.castView(view, R.id.inform_bank_paydateR, "field 'payDateR'");
    view = finder.findRequiredView(source, R.id.inform_bank_paytimeR, "field 'payTimeR'");
    target.payTimeR = finder.castView(view, R.id.inform_bank_paytimeR, "field 'payTimeR'");
    view = finder.findRequiredView(source, R.id.inform_bank_payamountL, "field 'amountTitle'");
    target.amountTitle = finder.castView(view, R.id.inform_bank_payamountL, "field 'amountTitle'");
    view = finder.findRequiredView(source, R.id.inform_bank_payamountR, "field 'amountView'");
    target.amountView = finder.castView(view, R.id.inform_bank_payamountR, "field 'amountView'");
    view = finder.findRequiredView(source, R.id.layoutDocs, "field 'layoutDocs'");
    target.layoutDocs = finder.castView(view, R.id.layoutDocs, "field 'layoutDocs'");
    view = finder.findRequiredView(source, R.id.ivDocument, "field 'ivDocument'");
    target.ivDocument = finder.castView(view, R.id.ivDocument, "field 'ivDocument'");
    view = finder.findRequiredView(source, R.id.comment, "field 'commentTitle'");
    target.commentTitle = finder.castView(view, R.id.comment, "field 'commentTitle'");
    view = finder.findRequiredView(source, R.id.etInformComment, "field 'etInformComment'");
    target.etInformComment = finder.castView(view, R.id.etInformComment, "field 'etInformComment'");
    // Several field names differ from their ids, for example informCheck goes to cb and comment
    // goes to commentTitle. The description strings follow the field names.
    view = finder.findRequiredView(source, R.id.informCheck, "field 'cb'");
    target.cb = finder.castView(view, R.id.informCheck, "field 'cb'");
    view = finder.findRequiredView(source, R.id.inform_bank_bill_image2, "field 'informBill2'");
    target.informBill2 = finder.castView(view, R.id.inform_bank_bill_image2, "field 'informBill2'");
    view = finder.findRequiredView(source, R.id.informButton, "field 'informButton'");
    target.informButton = finder.castView(view, R.id.informButton, "field 'informButton'");
    view = finder.findRequiredView(source, R.id.layoutDate, "field 'layoutDate'");
    target.layoutDate = finder.castView(view, R.id.layoutDate, "field 'layoutDate'");
    view = finder.findRequiredView(source, R.id.layoutTime, "field 'layoutTime'");
    target.layoutTime = finder.castView(view, R.id.layoutTime, "field 'layoutTime'");
    view = finder.findRequiredView(source, R.id.layoutAmount, "field 'layoutAmount'");
    target.layoutAmount = finder.castView(view, R.id.layoutAmount, "field 'layoutAmount'");
    view = finder.findRequiredView(source, R.id.inform_background, "field 'layoutBackground'");
    target.layoutBackground = finder.castView(view, R.id.inform_background, "field 'layoutBackground'");
  }

  /**
   * Nulls the same 19 fields that inject assigns. A field added to inject must also be added here,
   * or it keeps its old view after the view is destroyed.
   */
  @Override public void reset(T target) {
    target.scrollView = null;
    target.layoutExpandableProductPriceDetail = null;
    target.icClose = null;
    target.layoutBankList = null;
    target.payDateR = null;
    target.payTimeR = null;
    target.amountTitle = null;
    target.amountView = null;
    target.layoutDocs = null;
    target.ivDocument = null;
    target.commentTitle = null;
    target.etInformComment = null;
    target.cb = null;
    target.informBill2 = null;
    target.informButton = null;
    target.layoutDate = null;
    target.layoutTime = null;
    target.layoutAmount = null;
    target.layoutBackground = null;
  }
}
