/*
 * Binds every view field of the edit-address fragment to its view in the inflated layout by
 * resource ID, and later clears the same fields. inject looks up each required view in source and
 * casts it to the field's declared type, writing the result straight into the target. reset sets
 * the same twelve fields back to null. The fields are package-visible, so this class has to sit in
 * the fragment's package to assign them.
 */
package lnw.shopmanager.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;
import lnw.shopmanager.view.AddressEditRowView;

public class EditAddressFragment$$ViewInjector<T extends lnw.shopmanager.fragment.EditAddressFragment> implements ButterKnife.Injector<T>{

  /**
   * Each field takes two steps. findRequiredView looks the ID up in source and fails with the
   * quoted field description if the layout lacks it. castView then checks the view against the
   * field's type. The shared local view is only a carrier between the two calls, so the pairs can
   * be reordered freely.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = (LinearLayout) finder.castView(view, R.id.main_content, "field 'mainContent'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.receiver_name, "field 'receiverName'");
    target.receiverName = (AddressEditRowView) finder.castView(view, R.id.receiver_name, "field 'receiverName'");
    view = finder.findRequiredView(source, R.id.receiver_tel, "field 'receiverTel'");
    target.receiverTel = (AddressEditRowView) finder.castView(view, R.id.receiver_tel, "field 'receiverTel'");
    view = finder.findRequiredView(source, R.id.address_province, "field 'addressProvince'");
    target.addressProvince = (AddressEditRowView) finder.castView(view, R.id.address_province, "field 'addressProvince'");
    view = finder.findRequiredView(source, R.id.address_district, "field 'addressDistrict'");
    target.addressDistrict = (AddressEditRowView) finder.castView(view, R.id.address_district, "field 'addressDistrict'");
    view = finder.findRequiredView(source, R.id.address_sub_distinct, "field 'addressSubDistinct'");
    target.addressSubDistinct = (AddressEditRowView) finder.castView(view, R.id.address_sub_distinct, "field 'addressSubDistinct'");
    view = finder.findRequiredView(source, R.id.address_address, "field 'addressAddress'");
    target.addressAddress = (AddressEditRowView) finder.castView(view, R.id.address_address, "field 'addressAddress'");
    view = finder.findRequiredView(source, R.id.address_post_code, "field 'addressPostCode'");
    target.addressPostCode = (AddressEditRowView) finder.castView(view, R.id.address_post_code, "field 'addressPostCode'");
    view = finder.findRequiredView(source, R.id.buyer_email, "field 'buyerEmail'");
    target.buyerEmail = (AddressEditRowView) finder.castView(view, R.id.buyer_email, "field 'buyerEmail'");
    view = finder.findRequiredView(source, R.id.buyer_tel, "field 'buyerTel'");
    target.buyerTel = (AddressEditRowView) finder.castView(view, R.id.buyer_tel, "field 'buyerTel'");
    view = finder.findRequiredView(source, R.id.address_delete, "field 'addressDelete'");
    target.addressDelete = (Button) finder.castView(view, R.id.address_delete, "field 'addressDelete'");
  }

  /**
   * Nulls exactly the twelve fields that inject assigns, so the fragment keeps no view references
   * once its view is torn down.
   */
  @Override public void reset(T target) {
    target.mainContent = null;
    target.scrollView = null;
    target.receiverName = null;
    target.receiverTel = null;
    target.addressProvince = null;
    target.addressDistrict = null;
    target.addressSubDistinct = null;
    target.addressAddress = null;
    target.addressPostCode = null;
    target.buyerEmail = null;
    target.buyerTel = null;
    target.addressDelete = null;
  }
}
