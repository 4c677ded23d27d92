/*
 * An AlertDialog whose show listener is wrapped so that, each time the dialog appears, its
 * negative and positive buttons get one fixed text color before any caller-supplied listener runs.
 */
package lnw.shopmanager.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

public class MyCustomDialog extends AlertDialog {

    protected MyCustomDialog(Context context) {
        super(context);
    }

    protected MyCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MyCustomDialog(Context context, boolean cancelable,
                             OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        // The buttons exist only once the dialog is shown, so recoloring happens in onShow; a null
        // listener is allowed, and then only the recoloring happens.
        super.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                int color = Color.parseColor("#303030");

                Button nbutton = getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(color);
                Button pbutton = getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(color);

                if (listener != null) {
                    listener.onShow(dialog);
                }
            }
        });
    }
}
