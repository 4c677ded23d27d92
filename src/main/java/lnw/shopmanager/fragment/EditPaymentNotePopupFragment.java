/*
 * Shows a popup for editing the private note of a payment and saving it through the shop's API.
 * onCreate looks up the payment by id. When that payment has no id, it takes the payment of the
 * order named by ORDER_ID instead. The view setup, menu and retrying save follow the order note
 * popup, with a static counter of their own. A successful save also sets the payment's has-note
 * flag, and the home button here posts a BackEvent too.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.BasePopupActivity;
import lnw.shopmanager.dao.Payment;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPaymentNotePopupFragment extends BasePopupFragment {

    Payment payment;

    @InjectView(R.id.layoutHeader)
    ViewGroup layoutHeader;
    @InjectView(R.id.etNote)
    EditText etNote;

    /**
     * Both ids are stored because onCreate needs the order id as a fallback when the payment
     * lookup yields no id.
     */
    public static EditPaymentNotePopupFragment newInstance(String paymentId, String orderId){
        EditPaymentNotePopupFragment fragment = new EditPaymentNotePopupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PAYMENT_ID", paymentId);
        bundle.putString("ORDER_ID", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        payment = ShopManager.getInstance().findPaymentById(getArguments().getString("PAYMENT_ID"));
        // Example: if findPaymentById gives a payment whose getId() is null, it is replaced by
        // findOrderById(ORDER_ID).getPayment(), and that object is the one edited and saved.
        if (payment.getId() == null) payment = ShopManager.getInstance().findOrderById(getArguments().getString("ORDER_ID")).getPayment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has injected etNote, so the field exists when the keyboard
        // is requested.
        AppUtil.showSoftKeyboard(getActivity(), etNote);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_comment, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        super.initInstance(rootView);
        ButterKnife.inject(this, rootView);

        ((BasePopupActivity) getActivity()).getSupportActionBar().show();
        ((BasePopupActivity) getActivity()).getSupportActionBar().setTitle(R.string.secret_note);
        // An exception thrown while filling or focusing the field is caught and ignored, and the
        // popup opens with whatever the field already shows.
        try {
            etNote.setText(payment.getNote());
            etNote.requestFocus();
        }
        catch (Exception e){
        }
    }

    @Override
    public void onAttach(Context context) {
        // Switches the up indicator to a close icon while the popup is attached; onDetach puts the
        // default back.
        super.onAttach(context);
        ((BasePopupActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        ((BasePopupActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        ((BasePopupActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);
        ((BasePopupActivity) getActivity()).initDefaultDisplayHomeOption();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Static and separate from the order popup's counter. It allows at most five attempts per save
     * and is reset by a response with a body or once the attempts run out.
     */
    static int retryCount = 0;
    /**
     * Sends the payment chosen in onCreate together with the field's text at call time. Each retry
     * re-enters here and sends again.
     */
    private void saveSecretNote() {
        MyGoogleAnalyticHelper.doTrack("Save note", "click", "Payment");
        openProgressBar();
        ShopManager.getInstance().getService()
                .editPaymentSecretNote(ShopManager.getInstance().getShop().getShopApiDomain(), payment.getId(), etNote.getText().toString())
                .enqueue(new FragmentCallback<>(this, new Callback<ActionResponse>() {
                    @Override
                    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                        ActionResponse actionResponse = response.body();
                        // A missing body goes through onFailure, so it is logged and retried like
                        // a network error.
                        if (actionResponse == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }
                        // A body ends the retry run whether or not the handler treats it as an
                        // error.
                        retryCount = 0;
                        closeProgressBar();
                        ActionResponseHandler actionResponseHandler = ActionResponseHandler.getInstance();
                        if (actionResponseHandler.isActionError(actionResponse)) {
                            actionResponseHandler.handleError(actionResponse);
                        } else {
                            // The text is updated and the has-note flag is set to 1, so the
                            // payment object reflects the saved note.
                            payment.setNote(etNote.getText().toString());
                            payment.setHasNote(1);
                            MainBus.getInstance().post(new BackEvent());
                        }
                    }

                    @Override
                    public void onFailure(Call<ActionResponse> call, Throwable t) {
                        // This logs to analytics on every failed attempt, not only the last one.
                        MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                        closeProgressBar();
                        retryCount += 1;
                        // Example: failures take retryCount from 0 to 1, 2, 3 and 4, each starting
                        // a new attempt; the fifth reaches 5, resets the counter and shows
                        // data_submit_error.
                        if (retryCount < 5) saveSecretNote();
                        else {
                            retryCount = 0;
                            Toast.makeText(getActivity(), getString(R.string.data_submit_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Drops any close item and inflates the check menu only while action_open is absent, so it
        // is not added twice.
        if (menu.findItem(R.id.action_close) != null) menu.removeItem(R.id.action_close);
        if (menu.findItem(R.id.action_open) == null) inflater.inflate(R.menu.menu_ic_check, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save is matched by title, and the home button posts BackEvent on MainBus; super still
        // handles every item.
        if (item.getTitle().equals(getString(R.string.cosa_save_address))) {
            saveSecretNote();
        } else if (item.getItemId() == android.R.id.home) {
            MainBus.getInstance().post(new BackEvent());
        }
        return super.onOptionsItemSelected(item);
    }
}
