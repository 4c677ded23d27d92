/*
 * Shows and edits the payment list filter kept by the ShopManager singleton: a date range, a price
 * range, a payment stage and a gateway. When the view is built, the current filter is cloned as a
 * snapshot, the widgets are filled from the live filter, and click and focus listeners are wired.
 * Edits go to the live filter either straight away (price fields on focus loss, removed dates) or
 * through writeFilter, which copies the widget text back. Save, cancel and reset set an activity
 * result. Save and cancel then post BackEvent on MainBus, and moving to status or gateway
 * selection posts its own event after writeFilter.
 */
package lnw.shopmanager.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Gateway;
import lnw.shopmanager.dao.Payment;
import lnw.shopmanager.dao.filter.PaymentFilter;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.event.GatewaySelectEvent;
import lnw.shopmanager.event.SelectPaymentStatusEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;

public class PaymentFilterFragment extends BaseFragment {
    /**
     * One formatter both writes the dates shown in the date TextViews and parses them back in
     * writeFilter and in the picker handler, so any text it produces can be parsed again. The
     * pattern gives a two-digit day, a month abbreviation for the Thai locale and a four-digit
     * year.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", new Locale("th", "TH"));
    ImageView ivSave; //Normal btn
    ImageView ivCancel;
    TextView tvFromDateLabel;
    TextView tvFromDate;
    TextView tvToDateLabel;
    TextView tvToDate;
    EditText minPrice;
    EditText maxPrice;
    Button flSave; //Bottom btn
    Button btnReset; // Reset btn
    ImageView icStatus;
    TextView tvStatus;
    RelativeLayout layoutStatus;

    ImageView ivRemovePriceFrom;
    FrameLayout layoutRemoveMinPrice;

    ImageView ivRemovePriceTo;
    FrameLayout layoutRemoveMaxPrice;

    ImageView icGateway;
    TextView tvGateway;
    RelativeLayout layoutGateway;

    ImageView ivRemoveFrom;
    ImageView ivRemoveTo;

    LinearLayout layoutDate;

    /**
     * Copy of the filter as it stood when the view was created. cancel() puts it back into
     * ShopManager, which undoes every change made on this screen since then.
     */
    private PaymentFilter tmpPaymentFilter;

    /**
     * Creates the fragment with an empty argument bundle, because it reads all its state from
     * ShopManager rather than from its arguments.
     */
    public static PaymentFilterFragment newInstance() {
        PaymentFilterFragment fragment = new PaymentFilterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so tmpPaymentFilter still holds the
        // snapshot taken before the activity was recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_filter, container, false);
        initInstances(view);
        ButterKnife.inject(this, view);
        return view;
    }

    /**
     * Binds the views first, because setFilterFields and the listener setup below dereference the
     * bound fields. The listeners in this method capture the filter object fetched here.
     */
    private void initInstances(View rootView) {
        ButterKnife.inject(this, rootView);
        final PaymentFilter paymentFilter = ShopManager.getInstance().getPaymentFilter();
        try {
            // If cloning throws, only the stack trace is printed, and tmpPaymentFilter keeps its
            // previous value, which is null on first creation.
            tmpPaymentFilter = paymentFilter.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        setFilterFields();

        ivRemoveFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGoogleAnalyticHelper.doTrack("Filter, remove date from", "click", "Payment");
                // Clears the start date in the filter right away, then redraws tvFromDate with the
                // placeholder and hides its remove icon. The icon follows the shown text, so the
                // text has to be updated first.
                paymentFilter.setDateFrom(null);
                setDateFromDialog(paymentFilter, paymentFilter.getDateFrom(), tvFromDate, tvFromDate);
                setDateRemoveVisibility();
            }
        });

        ivRemoveTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGoogleAnalyticHelper.doTrack("Filter, remove date to", "click", "Payment");
                paymentFilter.setDateTo(null);
                setDateFromDialog(paymentFilter, paymentFilter.getDateTo(), tvToDate, tvToDate);
                setDateRemoveVisibility();
            }
        });

        // The bottom button and the toolbar save icon do the same thing: they set the reload
        // result, copy the widgets into the filter, and ask the host to go back.
        flSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, save", "click", "Payment");
                saveFilter();
                MainBus.getInstance().post(new BackEvent());
            }
        });

        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGoogleAnalyticHelper.doTrack("Filter, save", "click", "Payment");
                saveFilter();
                MainBus.getInstance().post(new BackEvent());
            }
        });

        // Cancel restores the snapshot before posting BackEvent, so the host sees the restored
        // filter once it handles the event.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyGoogleAnalyticHelper.doTrack("Filter, cancel", "click", "Payment");
                cancel();
                MainBus.getInstance().post(new BackEvent());
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, reset", "click", "Payment");
                // Reset does not navigate away. It installs an empty filter and redraws the fields
                // so the user can keep editing.
                reset();
            }
        });
    }

    /**
     * Reads the current filter from ShopManager each time, so after reset() it shows the new empty
     * filter. Each date is set up twice: once with its label and once with its value view. Tapping
     * either view opens the picker, and both write their result into the value view.
     */
    private void setFilterFields() {
        PaymentFilter paymentFilter = ShopManager.getInstance().getPaymentFilter();

        setDateFromDialog(paymentFilter, paymentFilter.getDateFrom(), tvFromDateLabel, tvFromDate);
        setDateFromDialog(paymentFilter, paymentFilter.getDateFrom(), tvFromDate, tvFromDate);
        setDateFromDialog(paymentFilter, paymentFilter.getDateTo(), tvToDateLabel, tvToDate);
        setDateFromDialog(paymentFilter, paymentFilter.getDateTo(), tvToDate, tvToDate);
        setDateRemoveVisibility();

        setStatus();
        setPrice();
        setGateway();
    }

    /**
     * The icon comes from Gateway.bankImgMap, keyed by the gateway's key. For gateways marked as a
     * bank (getIsBank() == 1) the name is prefixed with the bank string. With no gateway selected,
     * the all-banks icon and text are shown.
     */
    private void setGateway() {
        final PaymentFilter paymentFilter = ShopManager.getInstance().getPaymentFilter();
        String gatewayName;
        // Gateway
        Gateway selectedGateway = ShopManager.getInstance().getPaymentFilter().getSelectedGateway();
        if(selectedGateway != null) {
            icGateway.setImageResource(Gateway.bankImgMap.get(selectedGateway.getGatewayKey()));
            if (selectedGateway.getIsBank() == 1) {
                gatewayName = getString(R.string.bank) + selectedGateway.getGatewayName();
            } else {
                gatewayName = selectedGateway.getGatewayName();
            }
        } else {
            icGateway.setImageResource(R.drawable.order_stage_all);
            gatewayName = getString(R.string.filter_all_bank);
        }
        tvGateway.setText(gatewayName);

        layoutGateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, go to select gateway", "click", "Payment");
                // An empty id is sent when no gateway is selected. writeFilter runs first so that
                // typed prices and picked dates are kept in the filter while this screen is left
                // for the selection screen.
                String gatewayId = "";
                if(paymentFilter.getSelectedGateway() != null) {
                    gatewayId = paymentFilter.getSelectedGateway().getId();
                }
                writeFilter();
                MainBus.getInstance().post(new GatewaySelectEvent(gatewayId));
            }
        });
    }

    /**
     * Whether a date is set is judged by the shown text: the placeholder string means no date. For
     * example, after a date is picked the text is a formatted date, so the remove icon becomes
     * visible.
     */
    private void setDateRemoveVisibility() {
        if(tvFromDate.getText().toString().equals(getResources().getString(R.string.click_to_input_date))){
            ivRemoveFrom.setVisibility(View.GONE);
        } else {
            ivRemoveFrom.setVisibility(View.VISIBLE);
        }
        if(tvToDate.getText().toString().equals(getResources().getString(R.string.click_to_input_date))){
            ivRemoveTo.setVisibility(View.GONE);
        } else {
            ivRemoveTo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prices are kept as strings. A field's value goes into the filter when it loses focus, or
     * when writeFilter runs.
     */
    private void setPrice() {
        final PaymentFilter paymentFilter = ShopManager.getInstance().getPaymentFilter();
        minPrice.setText(paymentFilter.getPriceMin());
        maxPrice.setText(paymentFilter.getPriceMax());
        minPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    MyGoogleAnalyticHelper.doTrack("Filter, set min price", "click", "Payment");
                    EditText minPriceView = (EditText) v;
                    paymentFilter.setPriceMin(minPriceView.getText().toString());
                    setPriceFromDeleteIcon(paymentFilter);
                }
            }
        });

        maxPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The max-price listener does nothing while the fragment is not visible. The
                // min-price listener has no such check.
                if(!isVisible()) {
                    return;
                }
                if(!hasFocus) {
                    MyGoogleAnalyticHelper.doTrack("Filter, set max price", "click", "Payment");
                    EditText maxPriceView = (EditText) v;
                    paymentFilter.setPriceMax(maxPriceView.getText().toString());
                    setPriceToDeleteIcon(paymentFilter);
                }
            }
        });

        setPriceFromDeleteIcon(paymentFilter);
        setPriceToDeleteIcon(paymentFilter);

        layoutRemoveMinPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, remove min price", "click", "Payment");
                // Clears both the EditText and the filter, so the value cannot come back from
                // either one on the next writeFilter.
                minPrice.setText("");
                paymentFilter.setPriceMin("");
                ivRemovePriceFrom.setVisibility(View.GONE);
            }
        });

        layoutRemoveMaxPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, remove max price", "click", "Payment");
                maxPrice.setText("");
                paymentFilter.setPriceMax("");
                ivRemovePriceTo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The null check covers calls made after onDestroyView, where ButterKnife.reset has cleared
     * the view fields. The icon shows only for a non-null, non-empty max price, so both null and
     * "" hide it.
     */
    private void setPriceToDeleteIcon(PaymentFilter paymentFilter) {
        if(ivRemovePriceTo == null) {
            return;
        }
        if(paymentFilter.getPriceMax() != null && !paymentFilter.getPriceMax().equals("")) {
            ivRemovePriceTo.setVisibility(View.VISIBLE);
        } else {
            ivRemovePriceTo.setVisibility(View.GONE);
        }
    }

    private void setPriceFromDeleteIcon(PaymentFilter paymentFilter) {
        if(ivRemovePriceFrom == null) {
            return;
        }
        if(paymentFilter.getPriceMin() != null && !paymentFilter.getPriceMin().equals("")) {
            ivRemovePriceFrom.setVisibility(View.VISIBLE);
        } else {
            ivRemovePriceFrom.setVisibility(View.GONE);
        }
    }

    /**
     * With no filter, the empty stage id is used as the key. The icon, the description and the
     * text color all come from Payment's stage maps under the same key.
     */
    private void setStatus() {
        PaymentFilter paymentFilter = ShopManager.getInstance().getPaymentFilter();
        String stageId = "";
        if (paymentFilter != null) {
            stageId = paymentFilter.getStage();
        }
        icStatus.setImageResource(Payment.getStageImgMap().get(stageId));
        tvStatus.setText(Payment.getStageDescMap().get(stageId));
        tvStatus.setTextColor(ContextCompat.getColor(getContext(), Payment.stageColorMap.get(stageId)));

        layoutStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filter, go to select status", "click", "Payment");
                // Copies the widgets into the filter before the status selection screen opens, as
                // the gateway row does.
                writeFilter();
                MainBus.getInstance().post(new SelectPaymentStatusEvent());
            }
        });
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
     * Flags the host activity to reload before the widget values are copied into the shared
     * filter.
     */
    private void saveFilter() {
        getActivity().setResult(Constants.RELOAD_RESULT);
        writeFilter();
    }

    /**
     * Fills the live filter from the widgets. account is set to the selected gateway's id only
     * when a gateway is selected; otherwise it keeps its previous value. Dates are parsed back
     * from the shown text. If the text does not parse, for example the placeholder, the exception
     * is only printed and that date in the filter stays unchanged.
     */
    private void writeFilter() {
        PaymentFilter paymentFilter = ShopManager.getInstance().getPaymentFilter();
        paymentFilter.setPriceMin(minPrice.getText().toString());
        paymentFilter.setPriceMax(maxPrice.getText().toString());
        if(paymentFilter.getSelectedGateway() != null) {
            paymentFilter.setAccount(paymentFilter.getSelectedGateway().getId());
        }
        try {
            paymentFilter.setDateTo(sdf.parse(tvToDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            paymentFilter.setDateFrom(sdf.parse(tvFromDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts tmpPaymentFilter back into ShopManager in place of the edited filter, so every change
     * made since the view was created is dropped.
     */
    private void cancel() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        ShopManager.getInstance().setPaymentFilter(tmpPaymentFilter);
    }

    private void reset() {
        getActivity().setResult(Constants.RELOAD_RESULT);
        ShopManager.getInstance().setPaymentFilter(new PaymentFilter());
        setFilterFields();
    }

    /**
     * The Date argument only decides the initial look: a formatted date in black with no icon, or
     * the placeholder in light gray with a calendar icon at the end. Any exception during setup
     * leaves the placeholder text in tvDateDisplay.
     */
    private void setDateFromDialog(final PaymentFilter paymentFilter, Date tvFromDateString, View clickedView, final TextView tvDateDisplay) {
        try{
            String stringDateFrom = getResources().getString(R.string.click_to_input_date);
            if(tvFromDateString != null) {
                stringDateFrom = sdf.format(tvFromDateString);
                tvDateDisplay.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tvDateDisplay.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                tvDateDisplay.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                tvDateDisplay.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_calendar) , null );
            }
            // Converts 8 dp to pixels for the current screen density. The layoutDate request below
            // makes the row measure again after the text and drawable change.
            tvDateDisplay.setCompoundDrawablePadding(AppUtil.convertDpToPixel(8, getActivity()));
            tvDateDisplay.setText(stringDateFrom);
            layoutDate.requestLayout();

            clickedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGoogleAnalyticHelper.doTrack("Filter, set date", "click", "Payment");
                    // Starts the picker on the shown date. When the shown text does not parse,
                    // such as the placeholder, the picker starts on the current date instead.
                    Date fromDate = new Date();
                    try {
                        fromDate = sdf.parse(tvDateDisplay.getText().toString());
                    }  catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(fromDate);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Builds the picked day on today's calendar. Setting HOUR to 0 keeps
                            // the current AM/PM, so HOUR_OF_DAY reads 0 in the morning and 12 in
                            // the afternoon. Only the formatted day is kept, because the value
                            // reaches the filter later through writeFilter parsing this text.
                            Calendar calendar = Calendar.getInstance();

                            calendar.set(Calendar.HOUR, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(year, monthOfYear, dayOfMonth,
                                    calendar.get(Calendar.HOUR_OF_DAY),
                                    calendar.get(Calendar.MINUTE),
                                    calendar.get(Calendar.SECOND));

                            String text = sdf.format(calendar.getTime());
                            tvDateDisplay.setText(text);
                            // The remove icon updates only after the new text is set, because it
                            // is chosen from that text.
                            setDateRemoveVisibility();
                            if(calendar.getTime() != null) {
                                tvDateDisplay.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                                tvDateDisplay.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            } else {
                                tvDateDisplay.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                                tvDateDisplay.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_calendar) , null );
                            }
                            layoutDate.requestLayout();
                        }
                    }, year, month, day);
                    datePickerDialog.show();
                }
            });
        } catch (Exception ex){
            tvDateDisplay.setText(getResources().getString(R.string.click_to_input_date));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. Any callback that runs later sees null views, which the
        // price icon helpers check for.
        ButterKnife.reset(this);
    }
}
