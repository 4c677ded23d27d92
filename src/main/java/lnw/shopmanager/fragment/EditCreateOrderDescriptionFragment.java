/*
 * Fills a text field with the note passed as the "description" argument. The save button writes
 * the field's text to the draft preferences and then pops the back stack. It must be hosted by
 * CreateOrderActivity, because it casts the activity to read prefName, and ShopManager must
 * already hold a shop, because its id is part of the preferences name.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import lnw.shopmanager.R;
import lnw.shopmanager.activity.CreateOrderActivity;
import lnw.shopmanager.manager.ShopManager;

/**
 * Edits the create screen's order note. Save leaves the text under the description + "_new" key
 * of the create screen's draft (preferences prefName + shop id); CreateOrderMainFragment shows it
 * when its view comes back.
 */
public class EditCreateOrderDescriptionFragment extends BaseFragment {

    EditText descriptionText;

    public static EditCreateOrderDescriptionFragment newInstance(String description) {
        EditCreateOrderDescriptionFragment fragment = new EditCreateOrderDescriptionFragment();
        Bundle args = new Bundle();
        // onCreateView reads this key back; a null description leaves the field empty.
        args.putString("description", description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_create_order_description, container, false);
        descriptionText = (EditText) view.findViewById(R.id.descriptionText);
        descriptionText.setText(getArguments().getString("description"));
        view.findViewById(R.id.saveDescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateOrderActivity activity = (CreateOrderActivity) getActivity();
                // Joining prefName with the shop id gives each shop its own draft. commit writes
                // synchronously, so the text is stored before the pop below brings the main screen
                // back to read it.
                activity.getSharedPreferences(activity.prefName + ShopManager.getInstance().getShop().getShopID(), Context.MODE_PRIVATE)
                        .edit()
                        .putString(CreateOrderMainFragment.settingType.description + "_new", descriptionText.getText().toString())
                        .commit();
                // Only the save button writes the note; leaving by back pops without storing
                // anything.
                activity.getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }
}
