/*
 * Shows one saved receiver in full, with the profile user's name and phone as the buyer, and turns
 * taps into MainBus events. The constructors inflate cosa_address_full into this view and bind its
 * children. setAddressView fills the texts and stores the receiver as the tag, which both click
 * handlers read. The side button posts an edit or a remove event, depending on which show method
 * ran last.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.event.GoToEditAddressEvent;
import lnw.shopmanager.event.RemoveAddressEvent;
import lnw.shopmanager.event.SelectAddressEvent;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.bus.MainBus;

public class AddressFullRowView extends RelativeLayout {

    TextView addressName;

    Button editButton;

    TextView addressLocation;
    TextView addressTel;
    TextView addressEmail;
    TextView buyerTitle;
    View buyerLine;
    TextView buyerName;
    TextView buyerTel;

    /** Posts GoToEditAddressEvent for the receiver in the tag. */
    private final OnClickListener editListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tag of any other type is ignored, so the edit button does nothing until a Receiver
            // is set as the tag.
            Object obj = getTag();
            if (obj != null && obj instanceof Receiver) {
                MainBus.getInstance().post(new GoToEditAddressEvent((Receiver) obj));
            }
        }
    };

    public AddressFullRowView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public AddressFullRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public AddressFullRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cosa_address_full, this);
    }

    private void initInstances() {
        // Binding must follow the inflate in the constructor, because the ids live in the inflated
        // layout.
        ButterKnife.inject(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null tag must be a Receiver or the cast fails. The event is flagged
                // isSecondSelect, unlike the one AddressRowView posts.
                if (getTag() != null) {
                    SelectAddressEvent selectAddressEvent = new SelectAddressEvent((Receiver) getTag());
                    selectAddressEvent.isSecondSelect = true;
                    MainBus.getInstance().post(selectAddressEvent);
                }
            }
        });
        editButton.setOnClickListener(editListener);
    }

    public void setAddressView(Receiver contact) {
        // contact must be non-null, and the user data from ProfileManager must be present; only
        // its name and phone may be null.
        addressName.setText(contact.getName());

        // A temp address, when present, is appended after a space: "12 Main Rd" and "Apt 4" show
        // as "12 Main Rd Apt 4".
        if(contact.getTempAddress() != null) {
            addressLocation.setText(contact.getAddress() + " " + contact.getTempAddress());
        } else {
            addressLocation.setText(contact.getAddress());
        }
        addressTel.setText(contact.getTelephone());
        addressEmail.setText(contact.getEmail());

        String userName = ProfileManager.getInstance().getProfile().getUserData().getName();
        buyerName.setText(userName == null ? "" : userName);
        String userTel = ProfileManager.getInstance().getProfile().getUserData().getTel();
        buyerTel.setText(userTel == null ? "" : userTel);
        // Tagging comes last, and it makes the row's click handlers act on this receiver.
        setTag(contact);
    }

    public void showEditButton() {
        editButton.setText(getContext().getString(R.string.co_address_edit));
        editButton.setTextColor(ContextCompat.getColor(getContext(), R.color.txt_blue));
        // Sets the same edit listener as initInstances, so after this call the button
        // posts GoToEditAddressEvent.
        editButton.setOnClickListener(editListener);
    }

    public void showDeleteButton() {
        editButton.setText(getContext().getString(R.string.co_address_remove));
        editButton.setTextColor(ContextCompat.getColor(getContext(), R.color.co_sa_address_remove_red));
        // Replaces the edit listener. RemoveAddressEvent carries no receiver, and showEditButton
        // restores the edit action.
        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainBus.getInstance().post(new RemoveAddressEvent());
            }
        });
    }

    public Button getEditButton() {
        return editButton;
    }

    public void hideBuyer() {
        // GONE frees the space of all four buyer views, and nothing in this class shows them
        // again.
        buyerTel.setVisibility(View.GONE);
        buyerName.setVisibility(View.GONE);
        buyerLine.setVisibility(View.GONE);
        buyerTitle.setVisibility(View.GONE);
    }

    private void initWithAttrs(AttributeSet attrs) {
    }


}
