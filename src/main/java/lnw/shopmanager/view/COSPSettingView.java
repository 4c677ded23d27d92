package lnw.shopmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lnw.shopmanager.utils.AppUtil;

/**
 * Settings row of the product picker: a title and a check box. A tap anywhere on the row toggles
 * the box. The owner sets the title and listens to settingCheck.
 */
public class COSPSettingView extends LinearLayout {

    public TextView settingTitle;

    public CompoundButton settingCheck;

    public COSPSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppUtil.convertDpToPixel(16, context);
        setPadding(padding, 0, padding, 0);

        settingTitle = new TextView(context);
        addView(settingTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        settingCheck = new CheckBox(context);
        addView(settingCheck, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                settingCheck.toggle();
            }
        });
    }
}
