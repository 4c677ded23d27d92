/*
 * Builds its view in code, with no layout file: a frame holding one centred button that shows the
 * QR icon above its label. Tapping the button calls openScanner, which starts CCQRActivity for a
 * result under ShopManager.QR_ACTIVITY_REQUEST and then sets the opening animation. openScanner is
 * public so the host can call it, and it needs the fragment to be attached to an activity because
 * it uses getActivity.
 */
package lnw.shopmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import lnw.shopmanager.R;
import lnw.shopmanager.activity.CCQRActivity;
import lnw.shopmanager.manager.ShopManager;

/**
 * QR tab of the product picker. Selecting the tab opens the scanner (CCQRActivity), which adds
 * the scanned products to the cart; the button opens it again.
 */
public class CO_SP_QRFragment extends Fragment {

    public static CO_SP_QRFragment newInstance() {
        CO_SP_QRFragment fragment = new CO_SP_QRFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getActivity());
        Button scanButton = new Button(getActivity());
        scanButton.setText(R.string.qr_title);
        // A 0 for left, right and bottom sets no drawable there, so the icon is drawn above the
        // text only.
        scanButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qr_icon, 0, 0);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanner();
            }
        });
        // Wrap-content size with CENTER gravity places the button in the middle of the frame,
        // whatever the frame's size.
        frame.addView(scanButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    public void openScanner() {
        // The activity is started through the fragment rather than the host activity, so the
        // result is routed to this fragment with QR_ACTIVITY_REQUEST as its request code.
        startActivityForResult(new Intent(getActivity(), CCQRActivity.class), ShopManager.QR_ACTIVITY_REQUEST);
        // This must come after the start call, because it replaces the transition of the activity
        // just started with the bottom_in and no_change animations.
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.no_change);
    }
}
