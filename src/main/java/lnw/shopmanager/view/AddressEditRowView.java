/*
 * Wraps an autocomplete text field for one address part, together with a title and a clear icon,
 * and reports input to the app through MainBus. The constructors inflate nothing, so the children
 * come from the XML that declares this view. The fields are bound only in onFinishInflate, and
 * every other method needs that call to have run. Picking a suggestion, leaving a non-empty field
 * or tapping the clear icon posts a SelectSubAddressEvent with this row and its text.
 * setAbleToDetectName adds a paste watcher, and setEnable can block the field with a toast.
 */
package lnw.shopmanager.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import butterknife.ButterKnife;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lnw.shopmanager.R;
import lnw.shopmanager.event.DetectReceiverNameEvent;
import lnw.shopmanager.event.SelectSubAddressEvent;
import lnw.shopmanager.manager.bus.MainBus;

public class AddressEditRowView extends LinearLayout {


    public AppCompatAutoCompleteTextView addressDetail;
    public TextView addressTitle;
    public ImageView addressRemove;

    private int lastDetailSize;
    /**
     * Holds the clipboard text captured before each edit; it is compared with the whole field text
     * to tell a paste from other edits.
     */
    String clipStr;
    public AddressEditRowView(Context context) {
        super(context);
        initInflate();
        initInstances();
    }

    public AddressEditRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    public AddressEditRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }


    public AddressEditRowView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInflate();
        initInstances();
        initWithAttrs(attrs);
    }

    // When the clipboard text is pasted, picks out a mobile number and a receiver name following a known prefix.
    public void setAbleToDetectName(){
        // Each call adds another watcher, so calling this twice posts every detection twice.
        addressDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clipboard is read before every change so the value is current when
                // onTextChanged compares it. An empty clipboard leaves the previous clipStr in
                // place.
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = clipboard.getPrimaryClip();

                if(clipData != null && clipData.getItemCount() > 0) {
                    CharSequence clipText = clipData.getItemAt(0).getText();
                    if(clipText != null) {
                        clipStr = clipText.toString();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // This runs only when the field's whole new text equals the clipboard text, as
                // when a clip is pasted into an empty field or over a full selection. Text that
                // differs from the clip never matches.
                if(charSequence != null && charSequence.length() > 0 && clipStr != null && !clipStr.isEmpty() && clipStr.equals(charSequence.toString())) {
                    clipStr = clipStr.replace("\n"," ");
                    // The phone search uses a copy with no dashes or spaces, and the bracketed
                    // country code becomes a leading 0: "(+66)81-234 5678" becomes "0812345678".
                    // The name search uses clipStr, where only newlines became spaces.
                    String clipStr2 = clipStr.replace("-", "").replace("(+66)","0").replace(" ","");

                    String tel = null; String name = "";

                    // Matches ten digits that start with 0 and then 6, 8 or 9. Only the first
                    // match is kept, and tel stays null if there is none.
                    Pattern pattern = Pattern.compile("(0[689][0-9]{8})");
                    Matcher matcher = pattern.matcher(clipStr2);
                    if(matcher.find()) {
                        tel = clipStr2.substring(matcher.start(), matcher.end());
                    }

                    String[] prefixNames = {"\u0e19\u0e32\u0e22", "\u0e19\u0e32\u0e07\u0e2a\u0e32\u0e27", "\u0e19\u0e32\u0e07",
                            "\u0e04\u0e38\u0e13", "\u0e0a\u0e37\u0e48\u0e2d",
                            "\u0e2a\u0e48\u0e07\u0e21\u0e32\u0e17\u0e35\u0e48", "\u0e2a\u0e48\u0e07\u0e17\u0e35\u0e48",
                            "\u0e2a\u0e48\u0e07"};
                    // Prefixes are tried in array order. For each prefix found, the name is built
                    // from the first two non-empty words after its first occurrence. With
                    // "<prefix> Ann  Lee 0812345678" the split yields "", "Ann", "", "Lee" and the
                    // name becomes "Ann Lee".
                    for(int pi = 0; pi < prefixNames.length; pi++) {
                        if (clipStr.contains(prefixNames[pi])) {
                            String checkFormat = clipStr.substring(clipStr.indexOf(prefixNames[pi]) + prefixNames[pi].length());
                            String[] names = checkFormat.split(" ");
                            for(int ni = 0; ni < names.length; ni++) {
                                if (names[ni].length() > 0) {
                                    // If a prefix yields only one word, name keeps that word. The
                                    // next matching prefix then supplies a second word, which is
                                    // appended before the loop breaks.
                                    if (!name.equals("")) {
                                        name += " " + names[ni];
                                        break;
                                    } else {
                                        name = names[ni];
                                    }
                                }
                            }
                        }

                        // The loop stops at the first prefix that completes a two-word name, so
                        // earlier entries win over later ones.
                        if(name.contains(" ")) {
                            break;
                        }
                    }

                    // A missing name is posted as null, as is a missing phone number. The event is
                    // posted whenever the text matched the clip, even if both values are null.
                    if(name.length() == 0) {
                        name = null;
                    }

                    MainBus.getInstance().post(new DetectReceiverNameEvent(name, tel));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initInflate() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here, after the XML children exist; the listeners below would otherwise
        // be set on null fields.
        ButterKnife.inject(this);



        addressDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doneDetailInput(true);
            }
        });
        addressDetail.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving an empty field posts nothing; only a field with text reports on focus
                // loss.
                if(!hasFocus) {
                    if(addressDetail.getText() != null && addressDetail.getText().toString().length() > 0) {
                        doneDetailInput(true);
                    }
                }
            }
        });
        addressDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                if(addressDetail.getText() != null && addressDetail.getText().length() > 0) {
                    addressRemove.setVisibility(View.VISIBLE);
                }  else {
                    addressRemove.setVisibility(View.INVISIBLE);
                }
            }
        });

        addressRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the icon through the watcher above. An empty string
                // is then posted as finished input.
                addressDetail.setText("");
                lastDetailSize = 0;
                doneDetailInput(true);
            }
        });

    }

    private void doneDetailInput(boolean isFinishedInput) {
        // The event carries this row with its current text; every caller in this class passes
        // true.
        MainBus.getInstance().post(new SelectSubAddressEvent(this, addressDetail.getText().toString(), isFinishedInput));
    }

    /**
     * Clears the field without posting a SelectSubAddressEvent, unlike the clear icon.
     */
    public void setEmpty() {
        addressDetail.setText("");
        lastDetailSize = 0;
        addressRemove.setVisibility(View.INVISIBLE);
    }

    /**
     * Null or empty text falls back to setEmpty. setText fires the text watchers, but no
     * SelectSubAddressEvent is posted here.
     */
    public void setDetail(String text) {
        if(text != null && text.length() > 0) {
            addressDetail.setText(text);
            lastDetailSize = text.length();
            addressRemove.setVisibility(View.VISIBLE);
        } else {
            setEmpty();
        }
    }

    /**
     * Selects all text first so typing replaces it; returns whether the field took focus.
     */
    public boolean myRequestFocus() {
        addressDetail.selectAll();
        return addressDetail.requestFocus();
    }
    public String getDetail() {
        return addressDetail.getText() == null ? "" : addressDetail.getText().toString();
    }

    public ListAdapter getAdapter() {
        return addressDetail.getAdapter();
    }

    public void setAdapter(ArrayAdapter<String> adapter) {
        addressDetail.setAdapter(adapter);
    }

    public void setHint(String txt) {
        addressDetail.setHint(txt);
    }

    public void setEnable(boolean isEnable) {
        setEnable(isEnable, null);
    }

    /**
     * Only the clear icon is disabled, and the field stays editable unless a touch blocker is set.
     * For "province" or "district" the blocker returns true for every touch, so the field cannot
     * be tapped, and each press shows the matching toast.
     */
    public void setEnable(boolean isEnable, String message) {
        addressRemove.setEnabled(isEnable);
        if(isEnable == false && message != null && message.length() > 0) {
            if(message.contentEquals("province")) {
                addressDetail.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Toast.makeText(getContext().getApplicationContext(), getContext().getApplicationContext().getString(R.string.cosa_missing_province), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                });
            } else if(message.contentEquals("district")) {
                addressDetail.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            Toast.makeText(getContext().getApplicationContext(), getContext().getApplicationContext().getString(R.string.cosa_missing_district), Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                });
            }
        } else {
            // Enabling, or disabling with a null or empty message, removes any blocker. Disabling
            // with any other message leaves the current touch listener as it was.
            addressDetail.setOnTouchListener(null);
        }
    }

    private void initInstances() {
    }

    private void initWithAttrs(AttributeSet attrs) {
    }


}
