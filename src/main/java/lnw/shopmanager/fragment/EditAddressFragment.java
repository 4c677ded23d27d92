/*
 * Edits one delivery receiver for order creation. Province, district and subdistrict lists come
 * from the shop API in steps, each into an ID-to-name BiMap that feeds an autocomplete row. Bus
 * events from the rows turn typed or picked names back into IDs, which are kept on
 * contactResponsee's contact. Saving follows the contact ID: ID 0 builds a local Receiver and
 * posts a SelectAddressEvent, while a positive ID sends JSON to the server and stores the reply.
 * Unsaved input can be kept as a draft in SharedPreferences, named by the current save-address
 * type plus the shop ID, and is restored when the fragment opens for a new receiver.
 */
package lnw.shopmanager.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.dao.UserData;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.adapter.AutoCompleteAdapter;
import lnw.shopmanager.dao.AddressResponse;
import lnw.shopmanager.dao.ContactResponse;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.dao.SubAddress;
import lnw.shopmanager.event.DetectReceiverNameEvent;
import lnw.shopmanager.event.SelectAddressEvent;
import lnw.shopmanager.event.SelectSubAddressEvent;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.AddressEditRowView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditAddressFragment extends BasePopupFragment   {

  @InjectView(R.id.main_content)
  LinearLayout mainContent;
  @InjectView(R.id.scrollView)
  ScrollView scrollView;
  @InjectView(R.id.receiver_name)
  AddressEditRowView receiverName;
  @InjectView(R.id.receiver_tel)
  AddressEditRowView receiverTel;
  @InjectView(R.id.address_province)
  AddressEditRowView addressProvince;
  @InjectView(R.id.address_district)
  AddressEditRowView addressDistrict;
  @InjectView(R.id.address_sub_distinct)
  AddressEditRowView addressSubDistinct;
  @InjectView(R.id.address_address)
  AddressEditRowView addressAddress;
  @InjectView(R.id.address_post_code)
  AddressEditRowView addressPostCode;
  @InjectView(R.id.buyer_email)
  AddressEditRowView buyerEmail;
  @InjectView(R.id.buyer_tel)
  AddressEditRowView buyerTel;
  @InjectView(R.id.address_delete)
  Button addressDelete;

  /**
   * The receiver being edited. Its ID picks the save path: 0 (or null) is a local entry saved
   * offline, and a positive value is a server contact saved online.
   */
  Receiver contact;
  /**
   * Its getContact() holds the currently selected province, district and subdistrict IDs that
   * validation, getNewContact and the online save read. In loadProvince, loadDistrict and
   * loadSubDistrict it wraps contact itself, so ID setters also change contact. loadData replaces
   * it with the server's reply.
   */
  ContactResponse contactResponsee;
  /**
   * Maps province ID to display name. inverse() turns text typed in a row back into an ID.
   */
  BiMap<String, String> mapProvince;
  BiMap<String, String> mapDistrict;
  /**
   * Values are "name(zipcode)". Selection events and draft saving match against this exact form.
   */
  BiMap<String, String> mapSubDistrict;
  /**
   * Hints put back on the province, district and subdistrict rows (indices 0, 1 and 2) when a load
   * returns.
   */
  String tempHints[];
  /**
   * Set to true by finished-input selection events and reset each time the view is created.
   */
  boolean isEdited = false;

  /**
   * The receiver is encoded in the arguments in one of three ways. Null gives contactID -1, a
   * fresh form that may restore a draft. ID 0 gives contactID 0, the locally stored receiver. Any
   * other ID gives contactIndex plus ctID. For example, a receiver with ID 42 found at index 3 of
   * address list 1 (after a miss in list 0) gives contactIndex 3 and ctID 42. If it is in neither
   * list, contactIndex is -1.
   */
  public static EditAddressFragment newInstance(Receiver ct) {
    EditAddressFragment fragment = new EditAddressFragment();
    Bundle args = new Bundle();
    if (ct != null) {
      if (ct.getId() == 0) {
        args.putLong("contactID", ct.getId());
      } else {
        int index = ShopManager.getInstance().getAddressList(0).indexOf(ct);
        if (index == -1) {
          index = ShopManager.getInstance().getAddressList(1).indexOf(ct);
        }
        args.putInt("contactIndex", index);
        args.putLong("ctID", ct.getId());
      }
    } else {
      args.putLong("contactID", -1);
    }
    fragment.setArguments(args);
    return fragment;
  }

  public static final String addressPreference = "temp_address";
  public static final String addressPreferenceCart = "temp_address_cart";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Must be set for onCreateOptionsMenu and onOptionsItemSelected to be called for this
    // fragment.
    setHasOptionsMenu(true);
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.cosa_edit_address_fragment, container, false);
    isEdited = false;
    initInstances(view);
    return view;
  }

  /**
   * Order matters here. The base setup and view injection run first because every later step
   * touches the injected rows. Hints are set before disableAddresses, which then puts the "not
   * ready" hints on district and subdistrict. Profile values fill the buyer rows before any
   * contact is applied, so setDetailFromContact replaces them.
   */
  private void initInstances(View view) {

    initInstance(view);
    ButterKnife.inject(this, view);

    setTitle();
    setHint();

    disableAddresses();
    autoSetProfile();


    buyerTel.addressDetail.setImeOptions(EditorInfo.IME_ACTION_DONE);
    addressPostCode.addressDetail.setInputType(InputType.TYPE_CLASS_NUMBER);
    receiverTel.addressDetail.setInputType(InputType.TYPE_CLASS_PHONE);
    buyerTel.addressDetail.setInputType(InputType.TYPE_CLASS_PHONE);


    // With no contactIndex, newInstance took either the null-receiver path (contactID -1) or the
    // ID-0 path (contactID 0).
    if (getArguments().get("contactIndex") == null) {
      if (getArguments().getLong("contactID") != -1) {
        // Loads the receiver stored locally under ID 0. If the query throws SQLiteException,
        // contact stays null and a blank receiver with ID 0 is created below.
        try {
          contact = Receiver.findById(Receiver.class, 0L);
        } catch (SQLiteException ex) {

        }
        if (contact != null) {
          setDetailFromContact();
        } else {
          contact = new Receiver();
          contact.setId(0L);
        }
      } else {
        // A new receiver: the saved draft is restored if any of its keys exist. Otherwise the form
        // starts blank with ID 0.
        Receiver tempAddress = loadTempAddress();
        if (tempAddress != null) {
          contact = tempAddress;
          setDetailFromContact();
        } else {
          contact = new Receiver();
          contact.setId(0L);
        }
      }
      // The province response also starts loadDistrict when the stored province resolves to a
      // name. The direct calls below run alongside that chain, so the same district or subdistrict
      // list can be requested twice.
      loadProvince();
      if (contact.getDistrictID() != null) {
        loadDistrict(contact.getProvinceID());
      }
      if (contact.getSubDistrictID() != null) {
        loadSubDistrict(contact.getProvinceID(), contact.getDistrictID());
      }
    } else if (getArguments().getInt("contactIndex") != -1) {
      List<Receiver> list = ShopManager.getInstance().getAddressList(0);
      int index = getArguments().getInt("contactIndex");
      if (list.size() > index) {
        contact = list.get(getArguments().getInt("contactIndex"));
      }
      if (contact == null || contact.getId() != getArguments().getLong("ctID")) {
        list = ShopManager.getInstance().getAddressList(1);
        if (list.size() > index) {
          contact = list.get(getArguments().getInt("contactIndex"));
        }
      }
      if (contact == null) {
        Log.e("editAddress", "fail to get contact");
      }
      loadData();
      setDetailFromContact();
    } else {
      Log.e("editAddress", "initInstances: contact not found");
    }

    // Tapping empty space in the form hides the keyboard and drops focus from the current field.
    mainContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (getActivity().getCurrentFocus() != null) {
          AppUtil.hideSoftKeyboard(getActivity());
          getActivity().getCurrentFocus().clearFocus();
        }
      }
    });

    addressAddress.setAbleToDetectName();
  }

  /**
   * Fills the buyer rows only with non-empty profile values. checkIfHaveData counts these values
   * too.
   */
  private void autoSetProfile() {
    UserData profile = ProfileManager.getInstance().getProfile().getUserData();
    if (profile.getEmail() != null && profile.getEmail().length() > 0) {
      buyerEmail.setDetail(profile.getEmail());
    }
    if (profile.getTel() != null && profile.getTel().length() > 0) {
      buyerTel.setDetail(profile.getTel());
    }
  }

  /**
   * Copies only the free-text fields. Province, district and subdistrict names are set later by
   * the load callbacks, once the maps exist to turn IDs into names. The delete button is shown
   * only on this path, that is, for a loaded or restored receiver.
   */
  private void setDetailFromContact() {
    receiverName.setDetail(contact.getName());
    receiverTel.setDetail(contact.getTelephone());
    addressAddress.setDetail(contact.getAddress());
    addressPostCode.setDetail(contact.getZipcode());
    buyerEmail.setDetail(contact.getEmail());
    buyerTel.setDetail(contact.getMobile());

    addressDelete.setVisibility(View.VISIBLE);
    addressDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        askToRemove();
      }
    });
  }

  /**
   * Asks for confirmation before deleting. Cancel only closes the dialog.
   */
  private void askToRemove() {
    new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
        .setMessage(R.string.cosa_ask_delete_address)
        .setPositiveButton(getResources().getString(R.string.ok),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                removeAddress();
              }
            })
        .setNegativeButton(getResources().getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            })
        .show();
  }

  /**
   * There are three cases. A null contact or null ID (for example, a draft saved without an ID)
   * clears the draft and blanks the rows, and the form stays open. ID 0 deletes every local
   * Receiver row and leaves the form. A server ID asks the server to remove the contact and then
   * leaves the form whatever the reply body says. Local rows are cleared only when one with that
   * ID is stored. On a network failure an alert is shown and the form stays.
   */
  private void removeAddress() {
    if (contact == null || contact.getId() == null) {
      removePreference();
      resetAddress();
    } else if (contact.getId() == 0) {
      Receiver.deleteAll(Receiver.class);
      popToParent();
    } else {
      final Long tempID = contact.getId();
      ShopManager.getInstance().getService().removeAddress(
          ShopManager.getInstance().getShop().getShopApiDomain(),
          contact.getId().toString()
      ).enqueue(new Callback<ActionResponse>() {
        @Override
        public void onResponse(Call<ActionResponse> call,
                               Response<ActionResponse> response) {
          ActionResponse ar = response.body();
          Receiver stored = Receiver.findById(Receiver.class, tempID);
          if (stored != null) {
            Receiver.deleteAll(Receiver.class);
          }
          popToParent();
        }

        @Override
        public void onFailure(Call<ActionResponse> call, Throwable t) {
          MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
          new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
              .setMessage(R.string.cosa_fail_delete_address)
              .setPositiveButton(getResources().getString(R.string.ok), null)
              .show();
        }
      });
    }
  }

  /**
   * Uses the same preferences name as saveTempAddress and loadTempAddress: the save-address type
   * followed by the shop ID. clear() removes every key, and commit() writes synchronously.
   */
  private void removePreference() {
    Shop shop = ShopManager.getInstance().getShop();
    SharedPreferences settings = getActivity().
        getSharedPreferences(ShopManager.getInstance().getCurrentSaveAddressType()
            + shop.getShopID(), 0);
    SharedPreferences.Editor edit = settings.edit();
    edit.clear();
    edit.commit();
  }

  /**
   * Only the row text is cleared. The maps and the IDs stored on contactResponsee are left as they
   * are.
   */
  private void resetAddress() {
    receiverName.setEmpty();
    receiverTel.setEmpty();
    addressProvince.setEmpty();
    addressDistrict.setEmpty();
    addressSubDistinct.setEmpty();
    addressAddress.setEmpty();
    addressPostCode.setEmpty();
    buyerTel.setEmpty();
    buyerEmail.setEmpty();
  }

  /**
   * Assumes the host is CreateOrderActivity; the cast fails under any other activity.
   */
  private void popToParent() {
    CreateOrderActivity activity = (CreateOrderActivity) getActivity();
    AppUtil.hideSoftKeyboard(activity);
    activity.getSupportFragmentManager().popBackStack();
  }

  /**
   * Names the first empty field among province and district, or returns "" when both are filled.
   * Example: province "A" with an empty district gives "district".
   */
  private String getMissingField() {
    if (addressProvince.getDetail().length() == 0) {
      return "province";
    } else if (addressDistrict.getDetail().length() == 0) {
      return "district";
    } else {
      return "";
    }
  }

  /**
   * The province row stays disabled until setMapProvince installs a loaded list. District and
   * subdistrict start cleared and disabled.
   */
  private void disableAddresses() {
    addressProvince.setEnable(false);
    disableDistrict();
    disableSubdistrict();
  }

  /**
   * Clearing the stored district ID as well as the text makes validation fail until a district is
   * chosen again. The subdistrict row is not touched, so callers pair this with
   * disableSubdistrict.
   */
  private void disableDistrict() {
    addressDistrict.setDetail("");
    addressDistrict.setHint(getString(R.string.cosa_district_hint_not_ready));
    addressDistrict.setEnable(false, getMissingField());
    if (contactResponsee != null && contactResponsee.getContact() != null) {
      contactResponsee.getContact().setDistrictID("");
    }
  }

  /**
   * The example hint uses the first name in the HashBiMap's iteration order, which is not sorted.
   * An empty or missing map falls back to the generic hint.
   */
  private void enableDistrict() {
    if (mapDistrict != null && mapDistrict.size() > 0) {
      String name = mapDistrict.values().iterator().next();
      addressDistrict.setHint("Ex. " + name);
    } else {
      addressDistrict.setHint(getString(R.string.cosa_district_hint));
    }
    addressDistrict.setEnable(true);
    // While the subdistrict row's addressRemove control is disabled, the row is disabled again
    // with the current getMissingField value. Example: with a province filled and district empty,
    // that value is "district".
    if (!addressSubDistinct.addressRemove.isEnabled()) {
      addressSubDistinct.setEnable(false, getMissingField());
    }
  }

  /**
   * Like disableDistrict: clears the text and the stored subdistrict ID, so validation needs a new
   * choice.
   */
  private void disableSubdistrict() {
    addressSubDistinct.setDetail("");
    addressSubDistinct.setHint(getString(R.string.cosa_subdistrict_hint_not_ready));
    addressSubDistinct.setEnable(false, getMissingField());
    if (contactResponsee != null && contactResponsee.getContact() != null) {
      contactResponsee.getContact().setSubDistrictID("");
    }
  }

  private void enableSubdistrict() {
    if (mapSubDistrict != null && mapSubDistrict.size() > 0) {
      String name = mapSubDistrict.values().iterator().next();
      addressSubDistinct.setHint("Ex. " + name);
    } else {
      addressSubDistinct.setHint(getString(R.string.cosa_sub_district_hint));
    }
    addressSubDistinct.setEnable(true);
  }

  /**
   * contactResponsee is set only by a load response, so trying to save before any list arrives
   * shows the missing-data dialog. A null contact ID is changed to 0, which sends the save down
   * the offline path.
   */
  private void doSaveEdit() {
    if (contactResponsee == null) {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
          .setMessage(R.string.cosa_missing_initial_data)
          .setPositiveButton(getResources().getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
              })
          .show();
    } else {
      if (contact.getId() == null) {
        contact.setId(0L);
      }
      if (contact.getId() == 0) {
        doSaveEditOffline();
      } else {
        doSaveEditOnline();
      }
    }
  }

  /**
   * Nothing is sent to the server. The built Receiver goes to ShopManager and into a
   * SelectAddressEvent flagged isSecondSelect, and the draft is cleared so it won't be restored
   * next time.
   */
  private void doSaveEditOffline() {
    if (validateAddress()) {
      Receiver res = getNewContact();
      ShopManager.getInstance().setTempNewAddress(res);

      removePreference();

      SelectAddressEvent event = new SelectAddressEvent(res);
      event.isSecondSelect = true;
      MainBus.getInstance().post(event);
    }
  }

  /**
   * The location IDs come from contactResponsee, not from the row text. tempAddress joins
   * subdistrict (with its zip suffix removed), district, province and postcode with single spaces.
   * Example: "A(10110)", "B", "C" and "10110" give "A B C 10110".
   */
  private Receiver getNewContact() {
    Receiver res = new Receiver();
    res.setId(0L);
    res.setName(receiverName.getDetail());
    res.setTelephone(receiverTel.getDetail());
    res.setMobile(buyerTel.getDetail());
    res.setEmail(buyerEmail.getDetail());
    res.setAddress(addressAddress.getDetail());
    res.setProvinceID(contactResponsee.getContact().getProvinceID());
    res.setDistrictID(contactResponsee.getContact().getDistrictID());
    res.setSubDistrictID(contactResponsee.getContact().getSubDistrictID());
    res.setTempAddress(
        cropZipCodeOut() + " " +
            addressDistrict.getDetail() + " " +
            addressProvince.getDetail() + " " +
            addressPostCode.getDetail()
    );
    res.setZipcode(addressPostCode.getDetail());
    return res;
  }

  /**
   * Returns the text before the first "(". For example, "A(10110)" gives "A", and text starting
   * with "(" gives "". Text without "(" is returned unchanged.
   */
  private String cropZipCodeOut() {
    String subdistrict = addressSubDistinct.getDetail();
    if (subdistrict.contains("(")) {
      String[] sp = subdistrict.split("\\(");
      return sp[0];
    }
    return subdistrict;
  }

  /**
   * No local validation runs on this path, and the server's field errors are shown by
   * handleJsonError. A null body only closes the progress bar. Error data that is not a JsonObject
   * shows nothing. On success the reply becomes contactResponsee, is stored locally and in
   * ShopManager, and the form closes.
   */
  private void doSaveEditOnline() {
    String id = contact == null ? "" : contact.getId() + "";

    JsonObject json = new JsonObject();
    json.addProperty("name", receiverName.getDetail());
    if (contactResponsee != null) {
      json.addProperty("province_id", contactResponsee.getContact().getProvinceID());
      json.addProperty("district_id", contactResponsee.getContact().getDistrictID());
      json.addProperty("subdistrict_id", contactResponsee.getContact().getSubDistrictID());
    }
    json.addProperty("address", addressAddress.getDetail());
    json.addProperty("zipcode", addressPostCode.getDetail());
    json.addProperty("telephone", receiverTel.getDetail());
    json.addProperty("email", buyerEmail.getDetail());
    json.addProperty("mobile", buyerTel.getDetail());

    String body = json.toString();
    openProgressBar();
    ShopManager.getInstance().getService().saveContact(ShopManager.getInstance().getShop()
        .getShopApiDomain(), id + "", "new_order", "receiver", body).enqueue(new Callback<ContactResponse>() {
      @Override
      public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
        final ContactResponse cr = response.body();
        closeProgressBar();
        if (cr == null) {
          return;
        }


        if (cr.getError() == 0) {
          contactResponsee = cr;
          saveNewContactToShopManager(cr);
          popToParent();
        } else if (cr.getErrorData() instanceof JsonObject) {
          JsonObject e = (JsonObject) cr.getErrorData();
          handleJsonError(e, cr);
        }
      }
      @Override
      public void onFailure(Call<ContactResponse> call, Throwable t) {
        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
        closeProgressBar();
      }
    });
  }

  /**
   * Only one message is shown: the first field found, checked in the order name, province_id,
   * district_id, subdistrict_id, zipcode, email, mobile, telephone. For example, errors on both
   * email and mobile show only the email message. With none of these keys, a toast shows the error
   * code, or a fixed message when there is none.
   */
  private void handleJsonError(JsonObject jobj, ContactResponse cr) {
    if (jobj != null) {
      if (!checkAlertError(jobj, "name", receiverName)) {
        if (!checkAlertError(jobj, "province_id", addressProvince)) {
          if (!checkAlertError(jobj, "district_id", addressDistrict)) {
            if (!checkAlertError(jobj, "subdistrict_id", addressSubDistinct)) {
              if (!checkAlertError(jobj, "zipcode", addressPostCode)) {
                if (!checkAlertError(jobj, "email", buyerEmail)) {
                  if (!checkAlertError(jobj, "mobile", buyerTel)) {
                    if (!checkAlertError(jobj, "telephone", receiverTel)) {
                      if (cr != null && cr.getErrorCode() != null) {
                        Toast.makeText(getContext(), cr.getErrorCode(), Toast.LENGTH_SHORT).show();
                      } else {
                        Toast.makeText(getContext(), "เกิดความผิดพลาดในรูปแบบการติดต่อเซิฟเวอร์", Toast.LENGTH_SHORT).show();
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    } else {
      if (cr.getErrorCode() != null) {
        new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
            .setMessage(cr.getErrorCode())
            .setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {

                  }
                })
            .show();
      }
    }
  }

  /**
   * Returns true and shows the server's message when the key exists. Pressing OK moves focus to
   * the matching row.
   */
  private boolean checkAlertError(JsonObject jobj, String name, final AddressEditRowView view) {
    if (jobj.has(name)) {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
          .setMessage(jobj.get(name).getAsString())
          .setPositiveButton(getResources().getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  view.myRequestFocus();
                }
              })
          .show();
      return true;
    } else {
      return false;
    }
  }

  /**
   * The local Receiver table is emptied before the saved contact is written, so afterwards it
   * holds just this one row.
   */
  private void saveNewContactToShopManager(ContactResponse cr) {
    ShopManager.getInstance().setTempEditAddress(cr.getContact());
    Receiver.deleteAll(Receiver.class);
    cr.getContact().save();
  }

  /**
   * Each load response checks isAdded() before touching views, since the fragment may have been
   * detached. A null body restores the hint but installs no list, so the province row stays
   * disabled. A failure leaves the hint showing "loading". When the stored province ID resolves to
   * a name, the district load follows, which in turn can start the subdistrict load.
   */
  private void loadProvince() {
    addressProvince.setHint(getString(R.string.co_loading));
    openProgressBar();
    ShopManager.getInstance().getService().getProvince(ShopManager.getInstance().getShop()
        .getShopApiDomain()).enqueue(new Callback<AddressResponse>() {
      @Override
      public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
        AddressResponse res = response.body();
        if (!isAdded()) {
          return;
        }
        closeProgressBar();

        addressProvince.setHint(tempHints[0]);
        if (res == null) {
          return;
        }
        setMapProvince(res.getProvinceList());
        // Created here, with the same contact object inside, so a new or restored receiver has an
        // ID holder before the first selection event arrives.
        if (contactResponsee == null) {
          contactResponsee = new ContactResponse();
          contactResponsee.setContact(contact);
        }
        if (contact.getProvinceID() != null) {
          String detail = mapProvince.get(contact.getProvinceID());
          addressProvince.setDetail(detail);
          if (detail != null) {
            loadDistrict(contact.getProvinceID());
          }
        }
      }
      @Override
      public void onFailure(Call<AddressResponse> call, Throwable t) {
        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
        closeProgressBar();
        Log.e("editAddressFragment", "failure: load province fail");
      }
    });
  }

  /**
   * Same pattern as loadProvince, one level down. The subdistrict load starts only when the stored
   * district resolves to a name and a province ID exists.
   */
  private void loadDistrict(String province_id) {
    addressDistrict.setHint(getString(R.string.co_loading));
    openProgressBar();
    ShopManager.getInstance().getService().getDistrict(ShopManager.getInstance().getShop().getShopApiDomain(), province_id).enqueue(new Callback<AddressResponse>() {
      @Override
      public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
        AddressResponse res = response.body();
        if (!isAdded()) {
          return;
        }
        // setMapDistrict below calls enableDistrict, which replaces this hint with an "Ex." sample
        // whenever the list is not empty.
        addressDistrict.setHint(tempHints[1]);
        closeProgressBar();
        if (res == null) {
          return;
        }
        setMapDistrict(res.getDistrictList());
        if (contactResponsee == null) {
          contactResponsee = new ContactResponse();
          contactResponsee.setContact(contact);
        }
        if (contact.getDistrictID() != null) {
          String detail = mapDistrict.get(contact.getDistrictID());
          addressDistrict.setDetail(detail);
          if (detail != null && contact.getProvinceID() != null) {
            loadSubDistrict(contact.getProvinceID(), contact.getDistrictID());
          }
        }
      }
      @Override
      public void onFailure(Call<AddressResponse> call, Throwable t) {
        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
        closeProgressBar();
        Log.e("editAddressFragment", "failure: load district fail");
      }
    });
  }

  /**
   * The last level. The name set for the stored subdistrict carries its "(zipcode)" suffix from
   * setMapSubDistrict.
   */
  private void loadSubDistrict(String province_id, String district_id) {
    addressSubDistinct.setHint(getString(R.string.co_loading));
    openProgressBar();
    ShopManager.getInstance().getService().getSubDistrict(ShopManager.getInstance().getShop().getShopApiDomain(),
        province_id, district_id).enqueue(new Callback<AddressResponse>() {
      @Override
      public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
        AddressResponse res = response.body();
        if (!isAdded()) {
          return;
        }
        addressSubDistinct.setHint(tempHints[2]);
        closeProgressBar();
        if (res == null) {
          return;
        }
        setMapSubDistrict(res.getSubdistrictsList());
        if (contactResponsee == null) {
          contactResponsee = new ContactResponse();
          contactResponsee.setContact(contact);
        }
        if (contact.getSubDistrictID() != null) {
          String detail = mapSubDistrict.get(contact.getSubDistrictID());
          addressSubDistinct.setDetail(detail);
        }
      }
      @Override
      public void onFailure(Call<AddressResponse> call, Throwable t) {
        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
        closeProgressBar();
        Log.e("editAddressFragment", "failure: load subdistrict fail");
      }
    });
  }

  /**
   * The edit request returns the contact together with whichever lists the server sends. Each
   * non-empty list is installed, and the next row is enabled. The row names are then filled from
   * the reply's own contact IDs, which replace contactResponsee wholesale.
   */
  private void loadData() {
    openProgressBar();
    ShopManager.getInstance().getService().getContact(
        ShopManager.getInstance().getShop().getShopApiDomain(), contact.getId() + "", "edit")
        .enqueue(new Callback<ContactResponse>() {
          @Override
          public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
            ContactResponse cp = response.body();
            if (!isAdded()) {
              return;
            }
            closeProgressBar();
            if (cp == null) {
              return;
            }
            contactResponsee = cp;
            if (cp.getProvinceList() != null && cp.getProvinceList().size() > 0) {
              setMapProvince(cp.getProvinceList());
              // setMapProvince does not enable the district row, so that is done here once
              // provinces exist.
              enableDistrict();
            }
            if (cp.getDistrictList() != null && cp.getDistrictList().size() > 0) {
              setMapDistrict(cp.getDistrictList());
              enableSubdistrict();
            }
            if (cp.getSubdistrictsList() != null && cp.getSubdistrictsList().size() > 0) {
              setMapSubDistrict(cp.getSubdistrictsList());
            }
            if (mapProvince != null && cp.getContact().getProvinceID() != null) {
              addressProvince.setDetail(mapProvince.get(cp.getContact().getProvinceID()));
            }
            if (mapDistrict != null && cp.getContact().getDistrictID() != null) {
              addressDistrict.setDetail(mapDistrict.get(cp.getContact().getDistrictID()));
            }
            if (mapSubDistrict != null && cp.getContact().getSubDistrictID() != null) {
              addressSubDistinct.setDetail(mapSubDistrict.get(cp.getContact().getSubDistrictID()));
            }
          }
          @Override
          public void onFailure(Call<ContactResponse> call, Throwable t) {
            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
            closeProgressBar();
          }
        });
  }

  /**
   * Rebuilds the map from scratch each time. In Guava's HashBiMap, a repeated ID replaces its
   * earlier name, and the same name under two different IDs makes put throw
   * IllegalArgumentException. The autocomplete choices follow the map's iteration order.
   */
  public void setMapProvince(List<SubAddress> subAddressList) {
    addressProvince.setEnable(true);
    mapProvince = HashBiMap.create();
    for (SubAddress sub : subAddressList) {
      Maps.synchronizedBiMap(mapProvince);
      mapProvince.put(sub.getId(), sub.getName());
    }
    if (mapProvince != null) {
      Collection<String> vals = mapProvince.values();
      AutoCompleteAdapter<String> adapterProvince = new AutoCompleteAdapter<String>(getContext(),
          android.R.layout.simple_dropdown_item_1line, vals.toArray(new String[vals.size()]));
      adapterProvince.setNotifyOnChange(true);
      addressProvince.setAdapter(adapterProvince);
      ((AutoCompleteAdapter<String>) addressProvince.getAdapter()).notifyDataSetChanged();
    }
  }

  /**
   * Enables the district row before filling the map. At that moment mapDistrict still holds the
   * previous list or null, so the example hint comes from the old values or falls back to the
   * generic text.
   */
  public void setMapDistrict(List<SubAddress> subAddressList) {
    enableDistrict();
    mapDistrict = HashBiMap.create();
    for (SubAddress sub : subAddressList) {
      Maps.synchronizedBiMap(mapDistrict);
      mapDistrict.put(sub.getId(), sub.getName());
    }
    if (mapDistrict != null) {
      Collection<String> vals = mapDistrict.values();
      AutoCompleteAdapter<String> adapterDistrict = new AutoCompleteAdapter<String>(getContext(),
          android.R.layout.simple_dropdown_item_1line, vals.toArray(new String[vals.size()]));
      adapterDistrict.setNotifyOnChange(true);
      addressDistrict.setAdapter(adapterDistrict);
      ((AutoCompleteAdapter<String>) addressDistrict.getAdapter()).notifyDataSetChanged();
    }
  }

  /**
   * Each value is stored as name(zipcode), for example "A(10110)". The subdistrict handler splits
   * this at "(" to fill the postcode, and cropZipCodeOut removes it again.
   */
  public void setMapSubDistrict(List<SubAddress> subAddressList) {
    enableSubdistrict();
    mapSubDistrict = HashBiMap.create();
    for (SubAddress sub : subAddressList) {
      Maps.synchronizedBiMap(mapSubDistrict);
      mapSubDistrict.put(sub.getId(), sub.getName() + "(" + sub.getZipcode() + ")");
    }
    if (mapSubDistrict != null) {
      Collection<String> vals = mapSubDistrict.values();

      AutoCompleteAdapter<String> adapterSubDistrict = new AutoCompleteAdapter<String>(getContext(),
          android.R.layout.simple_dropdown_item_1line, vals.toArray(new String[vals.size()]));
      adapterSubDistrict.setNotifyOnChange(true);
      addressSubDistinct.setAdapter(adapterSubDistrict);
      ((AutoCompleteAdapter<String>) addressSubDistinct.getAdapter()).notifyDataSetChanged();
    }
  }

  private void setHint() {
    receiverName.setHint(getString(R.string.cosa_receiver_name_hint));
    receiverTel.setHint(getString(R.string.cosa_receiver_tel_hint));
    // Keeps index order in step with the load callbacks: 0 is province, 1 is district, 2 is
    // subdistrict.
    tempHints = new String[]{
        getString(R.string.cosa_province_hint),
        getString(R.string.cosa_district_hint_not_ready),
        getString(R.string.cosa_subdistrict_hint_not_ready)
    };
    addressProvince.setHint(getString(R.string.cosa_province_hint));
    addressDistrict.setHint(getString(R.string.cosa_district_hint_not_ready));
    addressSubDistinct.setHint(getString(R.string.cosa_subdistrict_hint_not_ready));
    addressAddress.setHint(getString(R.string.cosa_address_hint));
    addressPostCode.setHint(getString(R.string.cosa_post_code_hint));
    buyerEmail.setHint(getString(R.string.cosa_buyer_email_hint));
    buyerTel.setHint(getString(R.string.cosa_buyer_tel_hint));
  }

  private void setTitle() {
    receiverName.addressTitle.setText(getString(R.string.cosa_receiver_name));
    receiverTel.addressTitle.setText(getString(R.string.cosa_receiver_tel));
    addressProvince.addressTitle.setText(getString(R.string.cosa_province));
    addressDistrict.addressTitle.setText(getString(R.string.cosa_district));
    addressSubDistinct.addressTitle.setText(getString(R.string.cosa_sub_district));
    addressAddress.addressTitle.setText(getString(R.string.cosa_address));
    addressPostCode.addressTitle.setText(getString(R.string.cosa_post_code));
    buyerEmail.addressTitle.setText(getString(R.string.cosa_buyer_email));
    buyerTel.addressTitle.setText(getString(R.string.cosa_buyer_tel));
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }


  /**
   * The row is identified by reference, using event.rowObj. If the province list has not arrived,
   * the lists are loaded again and this selection is dropped. For each row, a name that resolves
   * to a new ID stores the ID, clears the dependent rows and loads the next list. An unknown name
   * stores "" and, on finished input, shows an alert that refocuses the row. Empty text also
   * clears the ID.
   */
  @Subscribe
  public void onSelectSubAddressEvent(SelectSubAddressEvent event) {
    if (event.finishedInput) {
      isEdited = true;
    }
    if (mapProvince == null) {
      reloadData();
    } else if (event.rowObj == addressProvince) {
      if (event.selectedString != null && event.selectedString.length() > 0) {
        // Only an exact match with a loaded name resolves. Partial or differently spelled text
        // gives null.
        String key = mapProvince.inverse().get(event.selectedString);
        if (key != null) {
          if (!key.equals(contactResponsee.getContact().getProvinceID())) {
            contactResponsee.getContact().setProvinceID(key);
            // Both child rows are cleared. The district row stays disabled until the new list
            // arrives; on failure it stays disabled.
            disableDistrict();
            disableSubdistrict();
            ShopManager.getInstance().getService().getDistrict(ShopManager.getInstance()
                .getShop().getShopApiDomain(), key).enqueue(new Callback<AddressResponse>() {
              @Override
              public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                AddressResponse res = response.body();
                if (!isAdded() || res == null) {
                  return;
                }
                setMapDistrict(res.getDistrictList());
                addressDistrict.myRequestFocus();
              }
              @Override
              public void onFailure(Call<AddressResponse> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
              }
            });
          }
        } else {
          if (event.finishedInput) {
            new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                .setMessage(getString(R.string.cosa_wrong_province) + getString(R.string.cosa_wrong_tail))
                .setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        addressProvince.myRequestFocus();

                        // The keyboard is shown 300 ms after focus returns to the row, not in the
                        // same call.
                        new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                            AppUtil.showSoftKeyboard(getActivity(), addressProvince.addressDetail);
                          }
                        }, 300);
                      }
                    })
                .show();
          }
          contactResponsee.getContact().setProvinceID("");
        }
      } else {
        disableDistrict();
        disableSubdistrict();
        contactResponsee.getContact().setProvinceID("");
      }
    } else if (event.rowObj == addressDistrict) {
      if (event.selectedString != null && event.selectedString.length() > 0) {
        // mapDistrict can still be null if no district list has arrived, and then any text counts
        // as unknown.
        String key = null;
        if (mapDistrict != null) {
          key = mapDistrict.inverse().get(event.selectedString);
        }
        if (key != null) {
          if (!key.equals(contactResponsee.getContact().getDistrictID())) {
            contactResponsee.getContact().setDistrictID(key);
            disableSubdistrict();
            ShopManager.getInstance().getService().getSubDistrict(ShopManager.getInstance()
                .getShop().getShopApiDomain(), contactResponsee.getContact().getProvinceID(), key).enqueue(new Callback<AddressResponse>() {
              @Override
              public void onResponse(Call<AddressResponse> call, Response<AddressResponse> response) {
                AddressResponse res = response.body();
                if (!isAdded() || res == null) {
                  return;
                }
                setMapSubDistrict(res.getSubdistrictsList());
                addressSubDistinct.myRequestFocus();
              }
              @Override
              public void onFailure(Call<AddressResponse> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
              }
            });
          }
        } else {
          if (event.finishedInput) {
            new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                .setMessage(getString(R.string.cosa_wrong_district) + getString(R.string.cosa_wrong_tail))
                .setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        addressDistrict.myRequestFocus();

                        new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                            AppUtil.showSoftKeyboard(getActivity(), addressDistrict.addressDetail);
                          }
                        }, 300);
                      }
                    })
                .show();
          }
          contactResponsee.getContact().setDistrictID("");
        }
      } else {
        disableSubdistrict();
        contactResponsee.getContact().setDistrictID("");
      }
    } else if (event.rowObj == addressSubDistinct) {
      if (event.selectedString != null && event.selectedString.length() > 0) {
        // The postcode is filled only when empty, from the text inside the parentheses. Example:
        // "A(10110)" gives "10110". A postcode the user already typed is kept.
        if (addressPostCode.getDetail() == null || addressPostCode.getDetail().length() <= 0) {
          String[] sp = event.selectedString.split("\\(");
          if (sp.length >= 2) {
            addressPostCode.setDetail(sp[1].replace(")", ""));
          }

        }
        String key = null;
        if (mapSubDistrict != null) {
          key = mapSubDistrict.inverse().get(event.selectedString);
        }
        if (key != null) {
          if (!key.equals(contactResponsee.getContact().getSubDistrictID())) {
            contactResponsee.getContact().setSubDistrictID(key);

            // Focus moves to the address row only when a new subdistrict ID was stored, and only
            // after 300 ms.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                addressAddress.addressDetail.requestFocus();
              }
            }, 300);
          }
        } else {
          if (event.finishedInput) {
            new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                .setMessage(getString(R.string.cosa_wrong_subdistrict) + getString(R.string.cosa_wrong_tail))
                .setPositiveButton(getResources().getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        addressSubDistinct.myRequestFocus();
                        new Handler().postDelayed(new Runnable() {
                          @Override
                          public void run() {
                            AppUtil.showSoftKeyboard(getActivity(), addressSubDistinct.addressDetail);
                          }
                        }, 300);
                      }
                    })
                .show();
          }
          contactResponsee.getContact().setSubDistrictID("");
        }
      } else {
        contactResponsee.getContact().setSubDistrictID("");
      }
    }
  }

  /**
   * A local or new receiver (ID null or 0) needs only the province list. A server contact reloads
   * the whole edit payload.
   */
  private void reloadData() {
    if (contact != null && (contact.getId() == null || contact.getId() == 0)) {
      loadProvince();
    } else {
      loadData();
    }
  }

  /**
   * Returns true when a dialog took over navigation. OK saves the draft and leaves, and No leaves
   * without saving. Returns false, showing nothing, when every row is empty, so the caller handles
   * leaving itself. isAdded() is checked because the dialog can outlive the fragment.
   */
  public boolean askToSave() {
    if (checkIfHaveData()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);
      builder.setMessage(R.string.cosa_ask_save_edit_address);
      builder.setPositiveButton(getResources().getString(R.string.ok),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              saveTempAddress();
              if (isAdded()) {
                popToParent();
              }
            }
          });
      builder.setNegativeButton(getResources().getString(R.string.no),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (isAdded()) {
                popToParent();
              }
            }
          });
      builder.show();
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns null only when none of the ten known keys exists. Any single key gives a Receiver with
   * just that field set. The ID is parsed with Long.valueOf, so a non-numeric stored value throws
   * NumberFormatException.
   */
  private Receiver loadTempAddress() {
    Receiver contact = new Receiver();
    Shop shop = ShopManager.getInstance().getShop();
    SharedPreferences settings = getActivity().
        getSharedPreferences(ShopManager.getInstance().getCurrentSaveAddressType()
            + shop.getShopID(), 0);
    Map<String, ?> map = settings.getAll();
    boolean hasData = false;
    if (map.containsKey("id")) {
      contact.setId(Long.valueOf(String.valueOf(map.get("id"))));
      hasData = true;
    }
    if (map.containsKey("address")) {
      contact.setAddress(map.get("address").toString());
      hasData = true;
    }
    if (map.containsKey("email")) {
      contact.setEmail(map.get("email").toString());
      hasData = true;
    }
    if (map.containsKey("name")) {
      contact.setName(map.get("name").toString());
      hasData = true;
    }
    if (map.containsKey("telephone")) {
      contact.setTelephone(map.get("telephone").toString());
      hasData = true;
    }
    if (map.containsKey("mobile")) {
      contact.setMobile(map.get("mobile").toString());
      hasData = true;
    }
    if (map.containsKey("zipcode")) {
      contact.setZipcode(map.get("zipcode").toString());
      hasData = true;
    }
    if (map.containsKey("province_id")) {
      contact.setProvinceID(map.get("province_id").toString());
      hasData = true;
    }
    if (map.containsKey("district_id")) {
      contact.setDistrictID(map.get("district_id").toString());
      hasData = true;
    }
    if (map.containsKey("subdistrict_id")) {
      contact.setSubDistrictID(map.get("subdistrict_id").toString());
      hasData = true;
    }
    if (hasData) {
      return contact;
    } else {
      return null;
    }
  }

  /**
   * Empty fields remove their keys, so values from an older draft don't come back. An ID is
   * written only when it is positive. Location IDs are found through the maps from the exact row
   * text. Text that matches no name gives null, and per SharedPreferences, putString with null
   * acts as remove.
   */
  private void saveTempAddress() {
    Shop shop = ShopManager.getInstance().getShop();
    SharedPreferences settings = getActivity()
        .getSharedPreferences(ShopManager.getInstance().getCurrentSaveAddressType() +
            shop.getShopID(), 0);
    SharedPreferences.Editor edit = settings.edit();
    if (contact != null && contact.getId() != null && contact.getId() > 0) {
      edit.putString("id", contact.getId().toString());
    } else {
      edit.remove("id");
    }
    if (addressAddress.getDetail().length() > 0) {
      edit.putString("address", addressAddress.getDetail());
    } else {
      edit.remove("address");
    }
    if (buyerEmail.getDetail().length() > 0) {
      edit.putString("email", buyerEmail.getDetail());
    } else {
      edit.remove("email");
    }
    if (receiverName.getDetail().length() > 0) {
      edit.putString("name", receiverName.getDetail());
    } else {
      edit.remove("name");
    }
    if (receiverTel.getDetail().length() > 0) {
      edit.putString("telephone", receiverTel.getDetail());
    } else {
      edit.remove("telephone");
    }
    if (buyerTel.getDetail().length() > 0) {
      edit.putString("mobile", buyerTel.getDetail());
    } else {
      edit.remove("mobile");
    }
    if (addressPostCode.getDetail().length() > 0) {
      edit.putString("zipcode", addressPostCode.getDetail());
    } else {
      edit.remove("zipcode");
    }
    if (addressProvince.getDetail().length() > 0 && mapProvince != null) {
      edit.putString("province_id", mapProvince.inverse().get(addressProvince.getDetail()));
    } else {
      edit.remove("province_id");
    }
    if (addressDistrict.getDetail().length() > 0 && mapDistrict != null) {
      edit.putString("district_id", mapDistrict.inverse().get(addressDistrict.getDetail()));
    } else {
      edit.remove("district_id");
    }
    if (addressSubDistinct.getDetail().length() > 0 && mapSubDistrict != null) {
      edit.putString("subdistrict_id", mapSubDistrict.inverse().get(addressSubDistinct.getDetail()));
    } else {
      edit.remove("subdistrict_id");
    }
    edit.commit();
  }

  /**
   * True as soon as any of the nine rows has text. Buyer email and phone filled from the profile
   * count too, so askToSave can prompt even when the user typed nothing.
   */
  private boolean checkIfHaveData() {
    if (receiverName.getDetail().length() > 0) {
      return true;
    }
    if (receiverTel.getDetail().length() > 0) {
      return true;
    }
    if (addressProvince.getDetail().length() > 0) {
      return true;
    }
    if (addressDistrict.getDetail().length() > 0) {
      return true;
    }
    if (addressSubDistinct.getDetail().length() > 0) {
      return true;
    }
    if (addressAddress.getDetail().length() > 0) {
      return true;
    }
    if (addressPostCode.getDetail().length() > 0) {
      return true;
    }
    if (buyerEmail.getDetail().length() > 0) {
      return true;
    }
    if (buyerTel.getDetail().length() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Stops at the first failure and shows one dialog whose OK focuses that row. Order: name,
   * province ID, district ID, subdistrict ID, address, postcode, receiver phone. Location checks
   * use the stored IDs, not row text, so a name that never resolved fails. Buyer email and phone
   * are not checked.
   */
  public boolean validateAddress() {
    String detail = receiverName.getDetail();
    if (detail == null || detail.length() == 0) {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
          .setMessage(R.string.cosa_missing_receiver_name)
          .setPositiveButton(getResources().getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  receiverName.myRequestFocus();
                }
              })
          .show();
      return false;
    }
    detail = contactResponsee.getContact().getProvinceID();
    if (detail == null || detail.length() == 0) {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
          .setMessage(R.string.cosa_missing_province)
          .setPositiveButton(getResources().getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  addressProvince.myRequestFocus();
                }
              })
          .show();
      return false;
    }
    detail = contactResponsee.getContact().getDistrictID();
    if (detail == null || detail.length() == 0) {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
          .setMessage(R.string.cosa_missing_district)
          .setPositiveButton(getResources().getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  addressDistrict.myRequestFocus();
                }
              })
          .show();
      return false;
    }
    detail = contactResponsee.getContact().getSubDistrictID();
    if (detail == null || detail.length() == 0) {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
          .setMessage(R.string.cosa_missing_subdistrict)
          .setPositiveButton(getResources().getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  addressSubDistinct.myRequestFocus();
                }
              })
          .show();
      return false;
    }
    detail = addressAddress.getDetail();
    if (detail == null || detail.length() == 0) {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
          .setMessage(R.string.cosa_missing_address)
          .setPositiveButton(getResources().getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  addressAddress.myRequestFocus();
                }
              })
          .show();
      return false;
    }
    detail = addressPostCode.getDetail();
    if (detail == null || detail.length() == 0) {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
          .setMessage(R.string.cosa_missing_post_code)
          .setPositiveButton(getResources().getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  addressPostCode.myRequestFocus();
                }
              })
          .show();
      return false;
    }
    detail = receiverTel.getDetail();
    if (detail == null || detail.length() == 0) {
      new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
          .setMessage(R.string.cosa_missing_receiver_tel)
          .setPositiveButton(getResources().getString(R.string.ok),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  receiverTel.myRequestFocus();
                }
              })
          .show();
      return false;
    }
    if (detail != null && detail.length() > 0) {
      // Exactly ten digits beginning 06, 08 or 09. "0812345678" passes, while "021234567" and
      // "+66812345678" fail.
      Pattern p = Pattern.compile("^0[689][0-9]{8}$");
      Matcher m = p.matcher(detail);
      if (!m.matches()) {
        new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
            .setMessage(R.string.cosa_wrong_telephone)
            .setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    receiverTel.myRequestFocus();
                  }
                })
            .show();
        return false;
      }
    }
    return true;
  }


  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The menu is inflated with the activity's inflater, not the one passed in.
    getActivity().getMenuInflater().inflate(R.menu.menu_ic_check, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Handle item selection
    if (item.getTitle().equals(getString(R.string.cosa_save_address))) {
      doSaveEdit();
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Fills receiver name and phone from a detection event only when those rows are still empty, so
   * typed values are never replaced.
   */
  @Subscribe
  public void DetectReceiverNameEventReceived(DetectReceiverNameEvent event) {
    if (event.getName() != null && receiverName.getDetail().length() <= 0) {
      receiverName.setDetail(event.getName());
    }
    if (event.getPhone() != null && receiverTel.getDetail().length() <= 0) {
      receiverTel.setDetail(event.getPhone());
    }
  }

}
