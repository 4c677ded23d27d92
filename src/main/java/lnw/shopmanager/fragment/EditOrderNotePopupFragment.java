/*
 * Shows a popup where the user edits the private note of one order and sends it to the shop's API.
 * The order id given to newInstance is read back in onCreate to fetch the order from ShopManager.
 * onCreateView binds the views and fills the field with the current note, and onViewCreated then
 * opens the keyboard. Choosing the save menu item calls saveSecretNote, which enqueues the request
 * and retries on failure through a static counter. A successful reply writes the note into the
 * order object and posts a BackEvent on MainBus.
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
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import lnw.lnwaccount.dao.ActionResponse;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.BasePopupActivity;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.FragmentCallback;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditOrderNotePopupFragment extends BasePopupFragment {

    Order order;

    @InjectView(R.id.layoutHeader)
    ViewGroup layoutHeader;
    @InjectView(R.id.etNote)
    EditText etNote;

    /**
     * The id travels in the arguments Bundle under ORDER_ID so that onCreate can read it back,
     * including when the fragment is recreated from its arguments.
     */
    public static EditOrderNotePopupFragment newInstance(String orderId){
        EditOrderNotePopupFragment fragment = new EditOrderNotePopupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ORDER_ID", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // initInstances and saveSecretNote both read this order, so the lookup has to happen
        // before onCreateView runs.
        order = ShopManager.getInstance().findOrderById(getArguments().getString("ORDER_ID"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.add_comment, container, false);
        initInstances(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // etNote is only set once initInstances has run inside onCreateView, which is why the
        // keyboard is opened here and not earlier.
        AppUtil.showSoftKeyboard(getActivity(), etNote);
    }

    private void initInstances(View rootView) {
        super.initInstance(rootView);
        // Injection fills layoutHeader and etNote, and the lines below use etNote, so they must
        // come after this call.
        ButterKnife.inject(this, rootView);

        ((BasePopupActivity) getActivity()).getSupportActionBar().show();
        ((BasePopupActivity) getActivity()).getSupportActionBar().setTitle(R.string.secret_note);
        etNote.setText(order.getNote());
        etNote.requestFocus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The close icon and up button are set only when both the activity and its action bar
        // exist.
        if (getActivity() != null && ((BasePopupActivity) getActivity()).getSupportActionBar() != null) {
            ((BasePopupActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
            ((BasePopupActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes onAttach: it drops the close icon and lets the activity restore its default home
        // option.
        if (getActivity() != null && ((BasePopupActivity) getActivity()).getSupportActionBar() != null) {
            ((BasePopupActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(null);
            ((BasePopupActivity) getActivity()).initDefaultDisplayHomeOption();
        }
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
     * Static, so one counter is shared by every instance of this fragment. A save makes at most
     * five attempts: the first plus four retries. A response with a body, or the last failed
     * attempt, resets it to 0.
     */
    static int retryCount = 0;
    /**
     * Each call, whether first or a retry, logs an analytics event, shows the progress bar and
     * sends the field's current text, so an edit made between attempts goes into the next attempt.
     */
    private void saveSecretNote() {
        MyGoogleAnalyticHelper.doTrack("Save note", "click", "Order");
        openProgressBar();
        ShopManager.getInstance().getService()
                .editOrderSecretNote(ShopManager.getInstance().getShop().getShopApiDomain(), order.getId(), etNote.getText().toString())
                .enqueue(new FragmentCallback<>(this, new Callback<ActionResponse>() {
                    @Override
                    public void onResponse(Call<ActionResponse> call, Response<ActionResponse> response) {
                        ActionResponse actionResponse = response.body();
                        // A reply without a body is routed into onFailure, so it counts against
                        // the same retry budget as a network error.
                        if (actionResponse == null) {
                            onFailure(call, new Throwable("null body"));
                            return;
                        }
                        // Any reply with a body ends the retry run, even one that the handler
                        // reports as an error.
                        retryCount = 0;
                        closeProgressBar();
                        ActionResponseHandler actionResponseHandler = ActionResponseHandler.getInstance();
                        // An action error is passed to ActionResponseHandler and the popup stays
                        // open; only a reply without an error updates the order and posts
                        // BackEvent.
                        if (actionResponseHandler.isActionError(actionResponse)) {
                            actionResponseHandler.handleError(actionResponse);
                        } else {
                            // Reads the field again instead of reusing the sent text, so the order
                            // gets whatever the field holds when the reply arrives.
                            order.setNote(etNote.getText().toString());
                            MainBus.getInstance().post(new BackEvent());
                        }
                    }

                    @Override
                    public void onFailure(Call<ActionResponse> call, Throwable t) {
                        closeProgressBar();
                        // Example: starting from 0, four failures raise retryCount to 4 and each
                        // one starts another attempt; the fifth makes it 5, so the branch below
                        // logs the error, resets the counter and shows the toast.
                        retryCount += 1;
                        if (retryCount < 5) saveSecretNote();
                        else {
                            retryCount = 0;
                            Log.e("EditOrderNotePopup", "Saving note failed", t);
                            // The reply can arrive after the fragment has left its activity, and
                            // in that case no toast is shown.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "Could not save the note. Please try again.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes any close item already in the menu. The check menu is inflated only when
        // action_open is not present, so running this again does not add it twice.
        if (menu.findItem(R.id.action_close) != null) menu.removeItem(R.id.action_close);
        if (menu.findItem(R.id.action_open) == null) inflater.inflate(R.menu.menu_ic_check, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save is recognised by the item's title matching the cosa_save_address string, not by its
        // id; super runs for every item.
        if (item.getTitle().equals(getString(R.string.cosa_save_address))) {
            saveSecretNote();
        }
        return super.onOptionsItemSelected(item);
    }
}
