/*
 * Connects the payment detail popup's layout views to the fragment's fields, and clears them
 * again. inject looks up each view by resource id in the source through the ButterKnife finder,
 * casts it to the field's type and stores it on the target. reset sets the same fields back to
 * null. inject must run after the layout is inflated and before any of these fields are read;
 * after reset, each of them reads as null.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import lnw.shopmanager.R;

/**
 * Generic over the fragment type, so it also serves subclasses of PaymentDetailPopupFragment. The
 * fields it writes have package access in the fragment, which is why this class sits in the same
 * package.
 */
public class PaymentDetailPopupFragment$$ViewInjector<T extends lnw.shopmanager.fragment.PaymentDetailPopupFragment> implements ButterKnife.Injector<T> {
  /**
   * Every view is required: findRequiredView fails when its id is absent from source, and the
   * quoted field text names the field in that failure. A layout lacking any of these ids therefore
   * stops injection at that view and leaves the fields after it unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each pair of statements finds the view, then
    // castView checks it against the field's type, so a view of the wrong class fails here rather
    // than later in the fragment.
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (NestedScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
    target.tvStatus = (TextView) finder.castView(view, R.id.tvStatus, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.ivStatusIcon, "field 'ivStatusIcon'");
    target.ivStatusIcon = (ImageView) finder.castView(view, R.id.ivStatusIcon, "field 'ivStatusIcon'");
    view = finder.findRequiredView(source, R.id.ivShopAvatar, "field 'ivShopAvatar'");
    target.ivShopAvatar = (ImageView) finder.castView(view, R.id.ivShopAvatar, "field 'ivShopAvatar'");
    view = finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'");
    target.tvShopName = (TextView) finder.castView(view, R.id.tvShopName, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.ivBankIcon, "field 'ivBankIcon'");
    target.ivBankIcon = (ImageView) finder.castView(view, R.id.ivBankIcon, "field 'ivBankIcon'");
    view = finder.findRequiredView(source, R.id.tvBankName, "field 'tvBankName'");
    target.tvBankName = (TextView) finder.castView(view, R.id.tvBankName, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.tvBankAccountNo, "field 'tvBankAccountNo'");
    target.tvBankAccountNo = (TextView) finder.castView(view, R.id.tvBankAccountNo, "field 'tvBankAccountNo'");
    view = finder.findRequiredView(source, R.id.tvBankBranch, "field 'tvBankBranch'");
    target.tvBankBranch = (TextView) finder.castView(view, R.id.tvBankBranch, "field 'tvBankBranch'");
    view = finder.findRequiredView(source, R.id.tvPaymentTimeExact, "field 'tvPaymentTimeExact'");
    target.tvPaymentTimeExact = (TextView) finder.castView(view, R.id.tvPaymentTimeExact, "field 'tvPaymentTimeExact'");
    view = finder.findRequiredView(source, R.id.ivInformAvatar, "field 'ivInformAvatar'");
    // ivInformAvatar is cast to CircleImageView, so the layout must declare that widget for this
    // id, not a plain ImageView.
    target.ivInformAvatar = (CircleImageView) finder.castView(view, R.id.ivInformAvatar, "field 'ivInformAvatar'");
    view = finder.findRequiredView(source, R.id.tvInformName, "field 'tvInformName'");
    target.tvInformName = (TextView) finder.castView(view, R.id.tvInformName, "field 'tvInformName'");
    view = finder.findRequiredView(source, R.id.tvInformTime, "field 'tvInformTime'");
    target.tvInformTime = (TextView) finder.castView(view, R.id.tvInformTime, "field 'tvInformTime'");
    view = finder.findRequiredView(source, R.id.tvAmount, "field 'tvAmount'");
    target.tvAmount = (TextView) finder.castView(view, R.id.tvAmount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.layoutFile, "field 'layoutFile'");
    target.layoutFile = (LinearLayout) finder.castView(view, R.id.layoutFile, "field 'layoutFile'");
    view = finder.findRequiredView(source, R.id.ivFile, "field 'ivFile'");
    target.ivFile = (ImageView) finder.castView(view, R.id.ivFile, "field 'ivFile'");
    view = finder.findRequiredView(source, R.id.layoutDetailFromInformer, "field 'layoutDetailFromInformer'");
    target.layoutDetailFromInformer = (LinearLayout) finder.castView(view, R.id.layoutDetailFromInformer, "field 'layoutDetailFromInformer'");
    view = finder.findRequiredView(source, R.id.tvInformerComment, "field 'tvInformerComment'");
    target.tvInformerComment = (TextView) finder.castView(view, R.id.tvInformerComment, "field 'tvInformerComment'");
    view = finder.findRequiredView(source, R.id.layoutSecretNote, "field 'layoutSecretNote'");
    target.layoutSecretNote = (LinearLayout) finder.castView(view, R.id.layoutSecretNote, "field 'layoutSecretNote'");
    view = finder.findRequiredView(source, R.id.icGoToEditSecretNote, "field 'icGoToEditSecretNote'");
    target.icGoToEditSecretNote = (ImageView) finder.castView(view, R.id.icGoToEditSecretNote, "field 'icGoToEditSecretNote'");
    view = finder.findRequiredView(source, R.id.tvSecretNote, "field 'tvSecretNote'");
    target.tvSecretNote = (TextView) finder.castView(view, R.id.tvSecretNote, "field 'tvSecretNote'");
    view = finder.findRequiredView(source, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    target.tvTotalPrice = (TextView) finder.castView(view, R.id.tvTotalPrice, "field 'tvTotalPrice'");
    // The misspelled id and field name must match the layout resource and the fragment field
    // exactly as written, or the build and the lookup break.
    view = finder.findRequiredView(source, R.id.layoutExpandableProductPriceDetiail, "field 'layoutExpandableProductPriceDetiail'");
    target.layoutExpandableProductPriceDetiail = (LinearLayout) finder.castView(view, R.id.layoutExpandableProductPriceDetiail, "field 'layoutExpandableProductPriceDetiail'");
    view = finder.findRequiredView(source, R.id.btnAddSecretNote, "field 'btnAddSecretNote'");
    // The three buttons are FrameLayouts, not Button widgets; the fragment attaches click
    // listeners to them directly.
    target.btnAddSecretNote = (FrameLayout) finder.castView(view, R.id.btnAddSecretNote, "field 'btnAddSecretNote'");
    view = finder.findRequiredView(source, R.id.btnReject, "field 'btnReject'");
    target.btnReject = (FrameLayout) finder.castView(view, R.id.btnReject, "field 'btnReject'");
    view = finder.findRequiredView(source, R.id.btnAccept, "field 'btnAccept'");
    target.btnAccept = (FrameLayout) finder.castView(view, R.id.btnAccept, "field 'btnAccept'");
  }

  /**
   * Nulls, in the same order, all twenty-six fields that inject assigns, so the fragment keeps no
   * views after its layout is torn down. Any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.scrollView = null;
    target.tvStatus = null;
    target.ivStatusIcon = null;
    target.ivShopAvatar = null;
    target.tvShopName = null;
    target.ivBankIcon = null;
    target.tvBankName = null;
    target.tvBankAccountNo = null;
    target.tvBankBranch = null;
    target.tvPaymentTimeExact = null;
    target.ivInformAvatar = null;
    target.tvInformName = null;
    target.tvInformTime = null;
    target.tvAmount = null;
    target.layoutFile = null;
    target.ivFile = null;
    target.layoutDetailFromInformer = null;
    target.tvInformerComment = null;
    target.layoutSecretNote = null;
    target.icGoToEditSecretNote = null;
    target.tvSecretNote = null;
    target.tvTotalPrice = null;
    target.layoutExpandableProductPriceDetiail = null;
    target.btnAddSecretNote = null;
    target.btnReject = null;
    target.btnAccept = null;
  }
}
