/*
 * Screen for editing the shop's shared order filter (date range, price range, status and sales
 * channel), read from and written back to ShopManager.getInstance().getOrderFilter(). When the
 * views are built it snapshots the current filter for cancel, renders every field from the shared
 * filter, wires the click and focus handlers, and starts an asynchronous fetch of the shop's
 * channel list. Edits reach the shared filter either at once (date removal, price fields losing
 * focus, date picked) or through writeFilter, which copies the on-screen text back before save,
 * status or channel selection. Save, cancel and reset set the activity result; leaving the screen
 * and opening a sub-selection are signalled by posting events on MainBus.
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.dao.Channel;
import lnw.shopmanager.dao.Order;
import lnw.shopmanager.dao.filter.OrderFilter;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.event.SelectSubCategoryEvent;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;
import lnw.shopmanager.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderFilterFragment extends BaseFragment {

    @InjectView(R.id.ivSave)
    ImageView ivSave;
    @InjectView(R.id.ivCancel)
    ImageView ivCancel;

    @InjectView(R.id.tvFromDateLabel)
    TextView tvFromDateLabel;
    @InjectView(R.id.tvFromDate)
    TextView tvFromDate;

    @InjectView(R.id.tvToDateLabel)
    TextView tvToDateLabel;
    @InjectView(R.id.tvToDate)
    TextView tvToDate;

    @InjectView(R.id.ivRemoveFrom)
    ImageView ivRemoveFrom;
    @InjectView(R.id.ivRemoveTo)
    ImageView ivRemoveTo;

    @InjectView(R.id.minPrice)
    EditText minPrice;
    @InjectView(R.id.maxPrice)
    EditText maxPrice;

    @InjectView(R.id.flSave)
    Button flSave;
    @InjectView(R.id.btnReset)
    Button btnReset;

    @InjectView(R.id.layoutStatus)
    RelativeLayout layoutStatus;
    @InjectView(R.id.icStatus)
    ImageView icStatus;
    @InjectView(R.id.tvStatus)
    TextView tvStatus;

    @InjectView(R.id.ivRemovePriceFrom)
    ImageView ivRemovePriceFrom;
    @InjectView(R.id.ivRemovePriceTo)
    ImageView ivRemovePriceTo;

    @InjectView(R.id.layoutRemoveMinPrice)
    FrameLayout layoutRemoveMinPrice;
    @InjectView(R.id.layoutRemoveMaxPrice)
    FrameLayout layoutRemoveMaxPrice;

    @InjectView(R.id.layoutChannel)
    RelativeLayout layoutChannel;
    @InjectView(R.id.icChannel)
    ImageView icChannel;
    @InjectView(R.id.tvChannel)
    TextView tvChannel;

    @InjectView(R.id.layoutDate)
    LinearLayout layoutDate;

    /**
     * Channel definitions from the server in the order the server lists them; null until the first
     * successful fetch, and setChannel and the channel click handler treat null as not ready.
     */
    JsonArray shopChannels;

    /**
     * One pattern serves both display and parsing, so text written by format into the date views
     * can be read back by writeFilter and by the date picker handler. Month names follow the Thai
     * locale.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", new Locale("th", "TH"));

    /**
     * Copy of the shared filter taken when the views are first built; cancel puts it back so every
     * change made on this screen is dropped.
     */
    private OrderFilter tmpOrderFilter;

    public static OrderFilterFragment newInstance() {
        OrderFilterFragment fragment = new OrderFilterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Keeps this instance across activity recreation, so tmpOrderFilter survives and the
        // snapshot is not retaken from an already edited filter.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_filter, container, false);
        // initInstances binds the views itself before using them, so it must run after inflation;
        // the bind below repeats it on the same root view.
        setupUI(rootView);
        initInstances(rootView);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    private void initInstances(View rootView) {
        ButterKnife.inject(this,rootView);
        ivCancel.requestFocus();
        final OrderFilter orderFilter = ShopManager.getInstance().getOrderFilter();
        // The snapshot is taken only when none exists yet, which with the retained instance means
        // once per fragment rather than once per view creation. If cloning fails the snapshot
        // stays null.
        if (tmpOrderFilter == null) {
            try {
                tmpOrderFilter = orderFilter.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        setFilterFields();
        ivRemoveFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, remove from date", "click", "Order");
                // Clears the date in the shared filter at once, then re-renders with null, which
                // shows the placeholder, greys the text and adds the calendar icon; writeFilter
                // later skips placeholder text, so the null is kept.
                ShopManager.getInstance().getOrderFilter().setDateFrom(null);
                setDateFromDialog(ShopManager.getInstance().getOrderFilter().getDateFrom(), tvFromDate, tvFromDate);
                setDateRemoveVisibility();
            }
        });

        ivRemoveTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, remove to date", "click", "Order");
                ShopManager.getInstance().getOrderFilter().setDateTo(null);
                setDateFromDialog(ShopManager.getInstance().getOrderFilter().getDateTo(), tvToDate, tvToDate);
                setDateRemoveVisibility();
            }
        });

        // Both save controls do the same: copy the screen into the filter, ask for a reload, then
        // post BackEvent to leave.
        flSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, save filter", "click", "Order");
                saveDateFilter();
                MainBus.getInstance().post(new BackEvent());
            }
        });

        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, save filter", "click", "Order");
                saveDateFilter();
                MainBus.getInstance().post(new BackEvent());
            }
        });

        // Cancel restores the snapshot before leaving, so edits already written into the shared
        // filter (dates, prices) are undone.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, cancel filter", "click", "Order");
                cancel();
                MainBus.getInstance().post(new BackEvent());
            }
        });

        // Reset clears the filter and re-renders in place without posting BackEvent, so the user
        // stays on the screen.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, reset filter", "click", "Order");
                reset();
            }
        });


        // Started last, after the fields are rendered; the channel row is filled in later from the
        // response callback.
        loadShopChannels();
    }

    /**
     * Number of retries left after a failed channel fetch; shared by all attempts and set back to
     * 3 on success, so one run of failures makes at most 4 requests.
     */
    int loadChannelRetry = 3;
    private void loadShopChannels() {
        ShopManager.getInstance().getService().getOrderChannels(ShopManager.getInstance().getShop().getShopApiDomain()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject data = response.body();
                // An empty body is ignored without retrying, leaving shopChannels as it was.
                if (data == null) {
                    return;
                }
                JsonObject orderChannels = data.getAsJsonObject("order_channels");
                JsonArray orderChannelKeys = data.getAsJsonArray("order_channel_keys");
                shopChannels = new JsonArray();

                // Walks the key array rather than the object so shopChannels follows the server's
                // order; each key is looked up in order_channels and its object appended.
                for (int i = 0; i < orderChannelKeys.size(); i++) {
                    shopChannels.add(orderChannels.get(orderChannelKeys.get(i).getAsString()).getAsJsonObject());
                }
                loadChannelRetry = 3;
                // Re-runs setChannel now that shopChannels exists, so the icon and label can be
                // resolved.
                setChannel();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                // Retries by calling itself from the failure callback, each call spending one from
                // the counter; at 0 the failure is only logged.
                if(loadChannelRetry > 0) {
                    loadChannelRetry--;
                    loadShopChannels();
                }
            }
        });
    }

    /**
     * Renders every section from the current shared filter and re-registers their handlers; called
     * again after reset and on resume, so handlers always capture the filter object that is
     * current at that time.
     */
    private void setFilterFields() {
        OrderFilter orderFilter = ShopManager.getInstance().getOrderFilter();
        // Both the label and the value view get the same click handler, which opens the picker and
        // writes into the value view; the value view is what later code reads.
        setDateFromDialog(orderFilter.getDateFrom(), tvFromDateLabel, tvFromDate);
        setDateFromDialog(orderFilter.getDateFrom(), tvFromDate, tvFromDate);
        setDateFromDialog(orderFilter.getDateTo(), tvToDateLabel, tvToDate);
        setDateFromDialog(orderFilter.getDateTo(), tvToDate, tvToDate);
        setDateRemoveVisibility();
        setStatus();
        setPrice();
        setChannel();
    }

    private void setChannel() {
        // The views are null once the layout is unbound, and this method can run from the late
        // network callback, so it returns instead of touching them.
        if (layoutChannel == null) {
            return;
        }
        layoutChannel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Channel selection needs the server list; it is turned into Channel objects and
                // stored in ShopManager for the next step.
                if (shopChannels != null) {
                    MyGoogleAnalyticHelper.doTrack("Filer, set channel", "click", "Order");
                    ArrayList<Channel> channels = Channel.getChannelListFromJsonArray(shopChannels, true);
                    ShopManager.getInstance().setChannelList(channels);
                    // Copies the typed prices and dates into the shared filter before leaving,
                    // since the screen is rebuilt from the filter when it resumes.
                    writeFilter();
                    MainBus.getInstance().post(new SelectSubCategoryEvent("CHANNEL"));
                } else {
                    Toast.makeText(getActivity(), "channel not ready", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Shop shop = ShopManager.getInstance().getShop();
        boolean is_lnwx = false;
        // is_lnwx decides below whether the shop's own channel is shown with the alternate icon
        // and label.
        if (shop != null && ShopManager.getInstance().getShop().getIs_lnwx() > 0) {
            is_lnwx = true;
        }

        // Until the channel list arrives, the icon and text keep whatever they showed before.
        if(shopChannels == null) return;

        OrderFilter orderFilter = ShopManager.getInstance().getOrderFilter();
        Integer channelImg = Order.channelImgMap.get(orderFilter.getChannel());
        Channel selectedChannel = null;
        if (orderFilter.getChannel() != null) {
            Channel channel = null;
            int i;
            // Linear scan for the channel whose id equals the filter's channel; the loop breaks on
            // a match, so i equals the list size only when nothing matched.
            for (i = 0; i < shopChannels.size(); i++) {
                channel = new Channel();
                channel.readJson(shopChannels.get(i).getAsJsonObject());
                if (channel.getChannelId().equals(orderFilter.getChannel())) {
                    break;
                }
            }
            // channel holds the last parsed entry even without a match, so the index check, not
            // channel, decides whether one was found.
            if (i != shopChannels.size()) {
                selectedChannel = channel;
            }
        }

        // When the filter's channel id has no image of its own, the image is looked up through the
        // matched channel's image key, trying three spellings before falling back to a grey
        // circle; if no channel matched, the icon is left unchanged.
        if (channelImg == null && orderFilter.getChannel() != null) {
            if (selectedChannel != null) {
                channelImg = Order.channelImgMap.get(selectedChannel.getImageKey());
                if (channelImg == null) {
                    // For an image key "Foo Bar" the lookups are "Foo Bar", then "channel_foo
                    // bar", then "foobar".
                    channelImg = Order.channelImgMap.get("channel_" + selectedChannel.getImageKey().toLowerCase());
                }
                if (channelImg == null) {
                    channelImg = Order.channelImgMap.get(selectedChannel.getImageKey().toLowerCase().replace(" ", ""));
                }
                if (channelImg == null) {
                    channelImg = R.drawable.circle_gray;
                }
                icChannel.setImageResource(channelImg);
            }
        } else {
            // The shop's own channel image is swapped for the alternate one when the shop's flag
            // is set; any other image is shown as found, and a missing one becomes the grey
            // circle.
            if (channelImg != null && channelImg == R.drawable.channel_lnwshop && is_lnwx) {
                icChannel.setImageResource(R.drawable.channel_lnwx);
            } else {
                if (channelImg != null) {
                    icChannel.setImageResource(channelImg);
                } else {
                    icChannel.setImageResource(R.drawable.circle_gray);
                }
            }
        }
        // Label precedence: the matched channel's name, then the filter's description string
        // resource when it is positive and not the empty string resource, then the raw channel id
        // when not empty, else a fixed default label.
        if(selectedChannel != null) {
            tvChannel.setText(selectedChannel.getName());
        } else {
            int channelDescId = orderFilter.getChannelDesc();
            if (channelDescId > 0 && channelDescId != R.string.empty_string) {
                tvChannel.setText(channelDescId);
            } else if (orderFilter.getChannel() != null && !orderFilter.getChannel().contentEquals("")) {
                tvChannel.setText(orderFilter.getChannel());
            } else {
                tvChannel.setText("ทุกช่องทาง");
            }
        }
        // Case-insensitive check on the final label, so a name from any of the sources above is
        // replaced with the alternate label when the shop's flag is set.
        if (tvChannel.getText().toString().toLowerCase().equals("lnwshop") && is_lnwx) {
            tvChannel.setText("LnwX");
        }
    }

    /**
     * A date counts as set when its text differs from the placeholder string. INVISIBLE keeps the
     * icon's space in the layout, so the row does not shift when a date is cleared or picked.
     */
    private void setDateRemoveVisibility() {
        if (tvFromDate.getText().toString().equals(getResources().getString(R.string.click_to_input_date))) {
            ivRemoveFrom.setVisibility(View.INVISIBLE);
        } else {
            ivRemoveFrom.setVisibility(View.VISIBLE);
        }

        if (tvToDate.getText().toString().equals(getResources().getString(R.string.click_to_input_date))) {
            ivRemoveTo.setVisibility(View.INVISIBLE);
        } else {
            ivRemoveTo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The handlers capture the filter that is current now; reset replaces the filter object, which
     * is why setFilterFields calls this again afterwards.
     */
    private void setPrice() {
        final OrderFilter orderFilter = ShopManager.getInstance().getOrderFilter();
        minPrice.setText(orderFilter.getPriceMin());
        maxPrice.setText(orderFilter.getPriceMax());

        minPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Prices are stored only when a field loses focus; writeFilter copies them again
                // on save in case focus never left the field. The remove icon is hidden (GONE)
                // when the stored price is null or empty.
                if (!hasFocus) {
                    MyGoogleAnalyticHelper.doTrack("Filer, set min price", "click", "Order");
                    EditText editText = (EditText) v;
                    orderFilter.setPriceMin(editText.getText().toString());
                    if (ivRemovePriceFrom != null) {
                        if (orderFilter.getPriceMin() == null || orderFilter.getPriceMin().equals("")) {
                            ivRemovePriceFrom.setVisibility(View.GONE);
                        } else {
                            ivRemovePriceFrom.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        maxPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MyGoogleAnalyticHelper.doTrack("Filer, set max price", "click", "Order");
                    EditText editText = (EditText) v;
                    orderFilter.setPriceMax(editText.getText().toString());
                    if (ivRemovePriceTo != null) {
                        if (orderFilter.getPriceMax() == null || orderFilter.getPriceMax().equals("")) {
                            ivRemovePriceTo.setVisibility(View.GONE);
                        } else {
                            ivRemovePriceTo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Only hides the remove icons for empty prices; a non-empty price leaves them as the
        // layout shows them.
        if (orderFilter.getPriceMin() == null || orderFilter.getPriceMin().equals("")) {
            ivRemovePriceFrom.setVisibility(View.GONE);
        }
        if (orderFilter.getPriceMax() == null || orderFilter.getPriceMax().equals("")) {
            ivRemovePriceTo.setVisibility(View.GONE);
        }
        // Clears the price in both the filter and the field, so a later writeFilter does not bring
        // the old text back.
        layoutRemoveMinPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, remove min price", "click", "Order");
                orderFilter.setPriceMin("");
                minPrice.setText("");
                ivRemovePriceFrom.setVisibility(View.GONE);
            }
        });
        layoutRemoveMaxPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, remove max price", "click", "Order");
                orderFilter.setPriceMax("");
                maxPrice.setText("");
                ivRemovePriceTo.setVisibility(View.GONE);
            }
        });
    }

    private void setStatus() {

        final OrderFilter orderFilter = ShopManager.getInstance().getOrderFilter();
        layoutStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Filer, set status", "click", "Order");
                // Writes the on-screen values into the filter before posting the event that opens
                // status selection.
                OrderFilterFragment.this.writeFilter();
                MainBus.getInstance().post(new SelectSubCategoryEvent("STAGE"));
            }
        });


        // The filter supplies the icon drawable, description and a colour resource id, which
        // ContextCompat resolves to a colour for the current context.
        icStatus.setImageResource(orderFilter.getStageImage());
        tvStatus.setText(orderFilter.getStageDesc());
        tvStatus.setTextColor(ContextCompat.getColor(getContext(), orderFilter.getStageColor()));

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
    public void onResume() {
        super.onResume();
        // Re-renders from the shared filter every time the fragment resumes, so values changed
        // elsewhere while it was paused, such as a newly chosen status or channel, appear.
        setFilterFields();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void saveDateFilter() {
        // RELOAD_RESULT tells the calling activity to reload its orders; the filter is then copied
        // from the screen.
        getActivity().setResult(Constants.RELOAD_RESULT);
        writeFilter();
    }

    /**
     * Copies prices and dates from the views into the shared filter. A date whose text is still
     * the placeholder is skipped, leaving the filter's value as is; text that fails to parse is
     * logged and likewise leaves the date unchanged.
     */
    private void writeFilter() {
        final OrderFilter orderFilter = ShopManager.getInstance().getOrderFilter();
        orderFilter.setPriceMin(minPrice.getText().toString());
        orderFilter.setPriceMax(maxPrice.getText().toString());
        try {
            if (!tvToDate.getText().toString().equals(getString(R.string.click_to_input_date))) {
                orderFilter.setDateTo(sdf.parse(tvToDate.getText().toString()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            if (!tvFromDate.getText().toString().equals(getString(R.string.click_to_input_date))) {
                orderFilter.setDateFrom(sdf.parse(tvFromDate.getText().toString()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void cancel() {
        // RESULT_CANCELED is set before the snapshot replaces the shared filter.
        getActivity().setResult(Activity.RESULT_CANCELED);
        ShopManager.getInstance().setOrderFilter(tmpOrderFilter);
    }

    private void reset() {
        // A fresh OrderFilter replaces the shared one, then the screen is re-rendered from it and
        // the old handlers are replaced.
        getActivity().setResult(Constants.RELOAD_RESULT);
        ShopManager.getInstance().setOrderFilter(new OrderFilter());
        setFilterFields();
    }


    /**
     * Shows date in tvDate, or the placeholder string when date is null, styles the text as set
     * (black, no icon) or unset (light grey, calendar icon on the right), and makes layout open a
     * date picker that writes its result into tvDate. Any exception while doing so leaves the
     * placeholder text in tvDate.
     */
    private void setDateFromDialog(Date date, View layout, final TextView tvDate) {
        try {
            String display = getResources().getString(R.string.click_to_input_date);

            if (date != null) {
                display = sdf.format(date);
                tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                tvDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                tvDate.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_calendar), null);
            }
            tvDate.setCompoundDrawablePadding(AppUtil.convertDpToPixel(8, getActivity()));
            tvDate.setText(display);
            // Registering replaces any earlier listener on layout, so calling this again on the
            // same view is harmless.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyGoogleAnalyticHelper.doTrack("Filer, set date from", "click", "Order");
                    final int mYear, mMonth, mDay;
                    Date convertedDate = new Date();
                    // Placeholder text fails to parse, so convertedDate keeps its initial value
                    // and the picker opens at the current date; a shown date opens the picker on
                    // that day.
                    try {
                        convertedDate = sdf.parse(tvDate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Calendar c = Calendar.getInstance();
                    c.setTime(convertedDate);

                    // Calendar.MONTH and the picker's month are both 0-based, so the values pass
                    // straight through; January is 0 in both.
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    Calendar cal = Calendar.getInstance();

                                    cal.set(Calendar.HOUR, 0);
                                    cal.set(Calendar.MINUTE, 0);
                                    cal.set(Calendar.SECOND, 0);
                                    // Sets the picked year, month and day on the calendar; the
                                    // display pattern has no time part, so only the day shows.
                                    cal.set(year, monthOfYear, dayOfMonth, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));

                                    String display = sdf.format(cal.getTime());
                                    tvDate.setText(display);

                                    // Runs after the text is set, because visibility is decided by
                                    // comparing that text with the placeholder.
                                    setDateRemoveVisibility();

                                    if (cal.getTime() != null) {
                                        tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                                        tvDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    } else {
                                        tvDate.setTextColor(ContextCompat.getColor(getContext(), R.color.light_gray));
                                        tvDate.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_calendar), null);
                                    }

                                    layoutDate.requestLayout();
                                    // Every picked date is copied into the shared filter at once
                                    // and the reload result set, so it stays even if the user
                                    // leaves without saving.
                                    saveDateFilter();
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                }
            });
        } catch (Exception e) {
            // Falls back to the placeholder, which the rest of the class reads as no date chosen.
            tvDate.setText(getResources().getString(R.string.click_to_input_date));
        }
    }

    public void setupUI(View view) {
        if (!(view instanceof EditText)) {

        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; asynchronous callbacks and focus handlers that may still run
        // check their views for null because of this.
        ButterKnife.reset(this);
    }
}
