package lnw.shopmanager.activity;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.io.FileNotFoundException;

import lnw.shopmanager.R;
import lnw.shopmanager.constants.Constants;
import lnw.shopmanager.event.BackEvent;
import lnw.shopmanager.event.GotoPaymentEvent;
import lnw.shopmanager.event.ViewImageEvent;
import lnw.shopmanager.fragment.FullViewImageFragment;
import lnw.shopmanager.fragment.InformPopupFragment;
import lnw.shopmanager.utils.CameraUtil;

/**
 * Payment notice form for one order (ORDER_ID). The slip photo comes back here from the camera or
 * the gallery and goes through CameraUtil, which shows it in the form and keeps the file to
 * upload.
 */
public class InformPaymentActivity extends BasePopupActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The form draws its own title bar.
        getSupportActionBar().hide();
        CameraUtil.context = this;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, InformPopupFragment.newInstance(getIntent().getStringExtra(Constants.ORDER_ID)))
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CameraUtil.REQUEST_TAKE_PHOTO) {
            CameraUtil.setPic(this);
        } else if (requestCode == CameraUtil.REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            try {
                CameraUtil.setPic(getContentResolver().openInputStream(data.getData()), this);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CameraUtil.destroy();
    }

    @Subscribe
    public void onBackEventReceive(BackEvent event) {
        finish();
    }

    @Subscribe
    public void viewImageEventReceive(ViewImageEvent event) {
        Intent intent = new Intent(this, FullViewImageActivity.class);
        intent.putExtra(FullViewImageFragment.ARG_IMAGE_PATH, event.getPath());
        intent.putExtra(FullViewImageFragment.ARG_IMAGE_NAME, event.getName());
        startActivity(intent);
    }

    @Subscribe
    public void gotoPaymentEventReceive(GotoPaymentEvent event) {
        Intent intent = new Intent(this, PaymentDetailActivity.class);
        intent.putExtra(Constants.ACTIVITY_SOURCE, getNextSource());
        intent.putExtra(Constants.PAYMENT_ID, event.getPaymentId());
        startActivity(intent);
        finish();
    }
}
