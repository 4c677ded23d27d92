/*
 * Binds the status-filter fragment's widgets to its fields and later releases them. inject looks
 * up fourteen stage rows, fourteen check icons and the back icon in the given source view by
 * resource id. It casts each view to the field's declared type and assigns it straight into the
 * target's package-private fields. reset sets the same twenty-nine fields back to null. inject has
 * to run before the fragment builds its maps or registers listeners, because until then every
 * field is null.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import lnw.shopmanager.R;

/**
 * The type parameter lets one injector fill the fragment or any subclass of it, because it only
 * touches fields declared on the fragment class.
 */
public class OrderFilterSelectStatusFragment$$ViewInjector<T extends lnw.shopmanager.fragment.OrderFilterSelectStatusFragment> implements ButterKnife.Injector<T> {
	/**
	 * source is the view to search (the fragment passes its inflated root) and finder decides how
	 * to search it; the injector keeps no state of its own, so each call simply overwrites the
	 * fields with the views found in that source.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws with the quoted description if the id is absent from the layout,
		// so a missing row stops injection instead of leaving a null field; the single view
		// variable is reused for every lookup.
		view = finder.findRequiredView(source, R.id.layoutSelectAll, "field 'layoutSelectAll'");
		// castView converts the plain View to the field's declared type, RelativeLayout here, and
		// names the field in its error if the layout holds a widget of another class.
		target.layoutSelectAll = finder.castView(view, R.id.layoutSelectAll, "field 'layoutSelectAll'");
		view = finder.findRequiredView(source, R.id.layoutSelectWaitOrder, "field 'layoutSelectWaitOrder'");
		target.layoutSelectWaitOrder = finder.castView(view, R.id.layoutSelectWaitOrder, "field 'layoutSelectWaitOrder'");
		view = finder.findRequiredView(source, R.id.layoutSelectWaitPayment, "field 'layoutSelectWaitPayment'");
		target.layoutSelectWaitPayment = finder.castView(view, R.id.layoutSelectWaitPayment, "field 'layoutSelectWaitPayment'");
		view = finder.findRequiredView(source, R.id.layoutSelectWaitPaymentVerify, "field 'layoutSelectWaitPaymentVerify'");
		target.layoutSelectWaitPaymentVerify = finder.castView(view, R.id.layoutSelectWaitPaymentVerify, "field 'layoutSelectWaitPaymentVerify'");
		view = finder.findRequiredView(source, R.id.layoutSelectWaitReceive, "field 'layoutSelectWaitReceive'");
		target.layoutSelectWaitReceive = finder.castView(view, R.id.layoutSelectWaitReceive, "field 'layoutSelectWaitReceive'");
		view = finder.findRequiredView(source, R.id.layoutSelectWaitComfirm, "field 'layoutSelectWaitComfirm'");
		target.layoutSelectWaitComfirm = finder.castView(view, R.id.layoutSelectWaitComfirm, "field 'layoutSelectWaitComfirm'");
		view = finder.findRequiredView(source, R.id.layoutSelectWaitSend, "field 'layoutSelectWaitSend'");
		target.layoutSelectWaitSend = finder.castView(view, R.id.layoutSelectWaitSend, "field 'layoutSelectWaitSend'");
		view = finder.findRequiredView(source, R.id.layoutSelectSent, "field 'layoutSelectSent'");
		target.layoutSelectSent = finder.castView(view, R.id.layoutSelectSent, "field 'layoutSelectSent'");
		view = finder.findRequiredView(source, R.id.layoutSelectComplete, "field 'layoutSelectComplete'");
		target.layoutSelectComplete = finder.castView(view, R.id.layoutSelectComplete, "field 'layoutSelectComplete'");
		// Here the resource id is layoutSelectSuspend while the field and description use
		// layoutSelectSuspended; ids and fields are paired by these lines, not by matching names.
		view = finder.findRequiredView(source, R.id.layoutSelectSuspend, "field 'layoutSelectSuspended'");
		target.layoutSelectSuspended = finder.castView(view, R.id.layoutSelectSuspend, "field 'layoutSelectSuspended'");
		view = finder.findRequiredView(source, R.id.layoutSelectExpire, "field 'layoutSelectExpire'");
		target.layoutSelectExpire = finder.castView(view, R.id.layoutSelectExpire, "field 'layoutSelectExpire'");
		view = finder.findRequiredView(source, R.id.layoutSelectBuyerCancelled, "field 'layoutSelectBuyerCancelled'");
		target.layoutSelectBuyerCancelled = finder.castView(view, R.id.layoutSelectBuyerCancelled, "field 'layoutSelectBuyerCancelled'");
		view = finder.findRequiredView(source, R.id.layoutSelectSellerCancelled, "field 'layoutSelectSellerCancelled'");
		target.layoutSelectSellerCancelled = finder.castView(view, R.id.layoutSelectSellerCancelled, "field 'layoutSelectSellerCancelled'");
		view = finder.findRequiredView(source, R.id.layoutSelectRefund, "field 'layoutSelectRefund'");
		target.layoutSelectRefund = finder.castView(view, R.id.layoutSelectRefund, "field 'layoutSelectRefund'");
		// The id and field here end in the letter O, not zero; the fragment pairs this icon with
		// the empty stage of the All row.
		view = finder.findRequiredView(source, R.id.icSelectedO, "field 'icSelectedO'");
		target.icSelectedO = finder.castView(view, R.id.icSelectedO, "field 'icSelectedO'");
		view = finder.findRequiredView(source, R.id.icSelected1, "field 'icSelected1'");
		target.icSelected1 = finder.castView(view, R.id.icSelected1, "field 'icSelected1'");
		view = finder.findRequiredView(source, R.id.icSelected2, "field 'icSelected2'");
		target.icSelected2 = finder.castView(view, R.id.icSelected2, "field 'icSelected2'");
		view = finder.findRequiredView(source, R.id.icSelected3, "field 'icSelected3'");
		target.icSelected3 = finder.castView(view, R.id.icSelected3, "field 'icSelected3'");
		view = finder.findRequiredView(source, R.id.icSelected4, "field 'icSelected4'");
		target.icSelected4 = finder.castView(view, R.id.icSelected4, "field 'icSelected4'");
		// icSelected6 is bound before icSelected5; each pair touches only its own field, so the
		// order of these lookups has no effect on the result.
		view = finder.findRequiredView(source, R.id.icSelected6, "field 'icSelected6'");
		target.icSelected6 = finder.castView(view, R.id.icSelected6, "field 'icSelected6'");
		view = finder.findRequiredView(source, R.id.icSelected5, "field 'icSelected5'");
		target.icSelected5 = finder.castView(view, R.id.icSelected5, "field 'icSelected5'");
		view = finder.findRequiredView(source, R.id.icSelected7, "field 'icSelected7'");
		target.icSelected7 = finder.castView(view, R.id.icSelected7, "field 'icSelected7'");
		view = finder.findRequiredView(source, R.id.icSelected8, "field 'icSelected8'");
		target.icSelected8 = finder.castView(view, R.id.icSelected8, "field 'icSelected8'");
		view = finder.findRequiredView(source, R.id.icSelected9, "field 'icSelected9'");
		target.icSelected9 = finder.castView(view, R.id.icSelected9, "field 'icSelected9'");
		// The id icSelected10, with digits, is stored in the field icSelected1O, with the letter
		// O, which is the name reset and the fragment use.
		view = finder.findRequiredView(source, R.id.icSelected10, "field 'icSelected1O'");
		target.icSelected1O = finder.castView(view, R.id.icSelected10, "field 'icSelected1O'");
		view = finder.findRequiredView(source, R.id.icSelected11, "field 'icSelected11'");
		target.icSelected11 = finder.castView(view, R.id.icSelected11, "field 'icSelected11'");
		view = finder.findRequiredView(source, R.id.icSelected12, "field 'icSelected12'");
		target.icSelected12 = finder.castView(view, R.id.icSelected12, "field 'icSelected12'");
		view = finder.findRequiredView(source, R.id.icSelectedSuspend, "field 'icSelectedSuspend'");
		target.icSelectedSuspend = finder.castView(view, R.id.icSelectedSuspend, "field 'icSelectedSuspend'");
		// icBack is bound with the rest but is a key in neither of the fragment's maps; the
		// fragment gives it its own click listener.
		view = finder.findRequiredView(source, R.id.icBack, "field 'icBack'");
		target.icBack = finder.castView(view, R.id.icBack, "field 'icBack'");
	}

	/**
	 * Drops every reference inject assigned, in the same order, so the fragment no longer holds
	 * the views; the views themselves are not changed.
	 */
	@Override public void reset(T target) {
		target.layoutSelectAll = null;
		target.layoutSelectWaitOrder = null;
		target.layoutSelectWaitPayment = null;
		target.layoutSelectWaitPaymentVerify = null;
		target.layoutSelectWaitReceive = null;
		target.layoutSelectWaitComfirm = null;
		target.layoutSelectWaitSend = null;
		target.layoutSelectSent = null;
		target.layoutSelectComplete = null;
		target.layoutSelectSuspended = null;
		target.layoutSelectExpire = null;
		target.layoutSelectBuyerCancelled = null;
		target.layoutSelectSellerCancelled = null;
		target.layoutSelectRefund = null;
		target.icSelectedO = null;
		target.icSelected1 = null;
		target.icSelected2 = null;
		target.icSelected3 = null;
		target.icSelected4 = null;
		target.icSelected6 = null;
		target.icSelected5 = null;
		target.icSelected7 = null;
		target.icSelected8 = null;
		target.icSelected9 = null;
		target.icSelected1O = null;
		target.icSelected11 = null;
		target.icSelected12 = null;
		target.icSelectedSuspend = null;
		target.icBack = null;
	}
}
