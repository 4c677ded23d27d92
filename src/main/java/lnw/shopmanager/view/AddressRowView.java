/*
 * Shows a receiver as a name plus a short address line, and posts a SelectAddressEvent with that
 * receiver when the row is tapped. setAddressView shortens the address by cutting at a marker word
 * with getSplitThenJoinString, or else keeps its last 20 characters. It stores the receiver as the
 * tag that the click handler reads.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lnw.shopmanager.R;
import lnw.shopmanager.dao.Receiver;
import lnw.shopmanager.event.SelectAddressEvent;
import lnw.shopmanager.manager.bus.MainBus;

public class AddressRowView extends RelativeLayout {

    TextView addressName;

    TextView addressShort;

    public AddressRowView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public AddressRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public AddressRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    private void initInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cosa_address_row, this);
    }

    private void initInstances() {
        ButterKnife.inject(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a receiver is set see a null tag and post nothing.
                if(getTag() != null) {
                    MainBus.getInstance().post(new SelectAddressEvent((Receiver)getTag()));
                }
            }
        });
    }

    public void setAddressView(Receiver contact) {
        addressName.setText(contact.getName());

        // The address must be non-null. The first marker word is tried before the second, so text
        // holding both is cut at the first.
        String address = contact.getAddress();

        String shortTxt = null;

        if(address.contains("เขต")) {
            shortTxt = getSplitThenJoinString("เขต", address);
        } else if(address.contains("อำเภอ")) {
            shortTxt = getSplitThenJoinString("อำเภอ", address);


        } else {
            shortTxt = getLastChars(address);
        }

        if(shortTxt == null) {
            shortTxt = getLastChars(address);
        }


        addressShort.setText(shortTxt);
        setTag(contact);
    }

    private String getLastChars(String origin) {
        // Text under 20 characters is returned whole; a 35-character address gives substring(15,
        // 35), its last 20 characters.
        if(origin.length() < 20) {
            return origin;
        } else {
            return origin.substring(origin.length()-20,origin.length());
        }
    }

    // Keeps the text after the last occurrence of the filter word, joining the parts around the province word with a comma.
    private String getSplitThenJoinString(String filter, String originText) {
        String res = originText;
        // split takes a regex, and the marker words have no special characters. Trailing empty
        // parts are dropped, so text ending with the marker has one part and is returned
        // unchanged.
        String[] words = res.split(filter);
        String word = "";
        if(words.length > 1) {
            // With marker F and second word P, "12 Road F Alpha P Beta" keeps " Alpha P Beta" and
            // becomes " Alpha  ,  Beta". Parts after a second P are dropped, and a part that is
            // only P gives "".
            word = words[words.length-1];

            if(word.contains("จังหวัด")) {
                String[] words2 = word.split("จังหวัด");

                if(words2.length > 1) {
                    word = words2[0] + " , " + words2[1];
                } else if(words2.length == 1) {
                    word = words2[0];
                } else {
                    word = "";
                }
            }
        } else {
            word = originText;
        }
        return word;
    }

    private void initWithAttrs(AttributeSet attrs) {
    }


}
