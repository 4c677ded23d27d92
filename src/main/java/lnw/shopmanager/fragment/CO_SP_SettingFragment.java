/*
 * Shows three checkbox rows of order-creation product settings plus a summary line, kept per shop
 * in SharedPreferences. onCreateView inflates the layout, and initInstances binds the views
 * through Butter Knife and titles the rows. It then loads the shop's preferences into the setting
 * map, sets each checkbox, tags each box with its row index and attaches one shared listener. That
 * listener writes every change to both the preferences and the map, keeps the first option
 * exclusive of the other two, and rebuilds the summary text.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.Map;

import lnw.lnwaccount.dao.Shop;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.BasePopupActivity;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.view.COSPSettingView;

public class CO_SP_SettingFragment extends BasePopupFragment {
    public static String isShowProductID = "isShowProductID";
    public static String sharePrefKey = "COSPSetting";
    /**
     * Index i is the preference key for settingRows[i] and for checkbox tag i, so this order must
     * match the row order and the switch in getCurrentText.
     */
    public static String[] keys = new String[]{"front_shot", "in_stock", "show"};
    COSPSettingView settingRow1;
    COSPSettingView settingRow2;
    COSPSettingView settingRow3;
    /**
     * Holds only true values: unchecking removes a key instead of storing false, so a missing key
     * reads as unchecked.
     */
    Map<String, Object> setting;
    COSPSettingView[] settingRows;
    TextView settingSummary;

    public static CO_SP_SettingFragment newInstance() {
        CO_SP_SettingFragment fragment = new CO_SP_SettingFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        getArguments();
    }

    /**
     * Reads the current shop from ShopManager, then stops the refresh indicator if the base class
     * created one.
     */
    void loadData() {
        Shop shop = ShopManager.getInstance().getShop();
        loadSetting(shop);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadSetting(Shop shop) {
        // The preference file name is the prefix plus the shop id; for shop id 42 it is
        // COSPSetting42, so each shop keeps its own choices.
        SharedPreferences sp = getActivity().getSharedPreferences(sharePrefKey + shop.getShopID(), Context.MODE_PRIVATE);
        setting = (Map<String, Object>) sp.getAll();
        for (int i = 0; i < settingRows.length; i++) {
            // The containsKey test comes first because casting a missing value to boolean would
            // unbox null and throw a NullPointerException.
            if (setting.containsKey(keys[i]) && (boolean) setting.get(keys[i])) {
                settingRows[i].settingCheck.setChecked(true);
            } else {
                settingRows[i].settingCheck.setChecked(false);
            }
        }
        setSummaryText();
    }

    private void setSummaryText() {
        // Starts from the default text, which the first option replaces; in_stock and show are
        // appended with the joining word. With only in_stock set, the result is the default, " ",
        // and_text, " ", then the in-stock text.
        String summaryText = getString(R.string.cosp_setting_default);
        if (setting.containsKey(keys[0]) && (boolean) setting.get(keys[0])) {
            summaryText = getString(R.string.cosp_setting_front_show_2);
        }
        if (setting.containsKey(keys[1]) && (boolean) setting.get(keys[1])) {
            summaryText += " " + getString(R.string.and_text) + " " + getString(R.string.cosp_setting_instock);
        }
        if (setting.containsKey(keys[2]) && (boolean) setting.get(keys[2])) {
            summaryText += " " + getString(R.string.and_text) + " " + getString(R.string.cosp_setting_show);
        }
        settingSummary.setText(summaryText);
    }

    /**
     * Gives each row index its title; any index other than 0 to 2 yields an empty string.
     */
    private String getCurrentText(int id) {
        switch (id) {
            case 0:
                return getString(R.string.cosp_setting_front_show);
            case 1:
                return getString(R.string.cosp_setting_instock);
            case 2:
                return getString(R.string.cosp_setting_show);
            default:
                return "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View v = inflater.inflate(R.layout.create_order_setting, container, false);
        initInstances(v);
        // The cast requires the host activity to be a BasePopupActivity with a support action bar.
        BasePopupActivity ac = ((BasePopupActivity)(getActivity()));
        ac.getSupportActionBar().setTitle(getString(R.string.cosp_setting_title));
        return v;
    }

    private void initInstances(View rootView) {
        super.initInstance(rootView);
        ButterKnife.inject(this, rootView);
        // Built after inject, so it holds the bound views and not nulls.
        settingRows = new COSPSettingView[]{settingRow1, settingRow2, settingRow3};
        for (int i = 0; i < settingRows.length; i++) {
            settingRows[i].settingTitle.setText(getCurrentText(i));
        }

        // Runs before any listener is attached, so the setChecked calls in loadSetting do not
        // write back to preferences.
        loadData();

        for (int i = 0; i < settingRows.length; i++) {
            // The tag carries the row index that the listener uses to pick its key.
            settingRows[i].settingCheck.setTag(i);
        }


        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Shop shop = ShopManager.getInstance().getShop();
                SharedPreferences sp = getActivity().getSharedPreferences(sharePrefKey + shop.getShopID(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                if (isChecked) {
                    // The first option excludes the other two, and vice versa
                    if ((int) buttonView.getTag() == 0) {
                        // Each setChecked(false) here re-enters this listener with isChecked
                        // false, which removes the same key again and commits its own editor
                        // before this one commits.
                        editor.remove(keys[1]);
                        setting.remove(keys[1]);
                        settingRows[1].settingCheck.setChecked(false);

                        editor.remove(keys[2]);
                        setting.remove(keys[2]);
                        settingRows[2].settingCheck.setChecked(false);
                    } else {
                        // Checking row 1 or row 2 clears only row 0, so rows 1 and 2 can both stay
                        // on together.
                        editor.remove(keys[0]);
                        setting.remove(keys[0]);
                        settingRows[0].settingCheck.setChecked(false);
                    }
                    editor.putBoolean(keys[(int) buttonView.getTag()], isChecked);
                    setting.put(keys[(int) buttonView.getTag()], isChecked);
                } else {
                    // Unchecking deletes the key, which keeps the rule that only true values are
                    // stored.
                    editor.remove(keys[(int) buttonView.getTag()]);
                    setting.remove(keys[(int) buttonView.getTag()]);
                }
                // commit writes synchronously, so the file is up to date before the summary is
                // rebuilt.
                editor.commit();
                setSummaryText();
            }
        };
        for (int i = 0; i < settingRows.length; i++) {
            settingRows[i].settingCheck.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the host's settings action on this screen; this depends on the menu already
        // holding action_settings, since findItem returns null otherwise.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }



}
