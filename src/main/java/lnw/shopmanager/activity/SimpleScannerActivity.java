/*
 * Shows a full-screen ZXing camera view and returns the first barcode it decodes. The camera runs
 * only between onResume and onPause. handleResult ends the activity with the decoded text in its
 * result intent.
 */
package lnw.shopmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner for one barcode: the first code read goes back as the "barcode" extra with
 * RESULT_OK.
 */
public class SimpleScannerActivity extends Activity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before startCamera, so a decode that arrives as soon as the camera runs already has
        // a handler.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground; onResume starts it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent data = new Intent();
        data.putExtra("barcode", rawResult.getText());
        // setResult must come before finish, or the caller does not receive the barcode.
        setResult(RESULT_OK, data);
        finish();
    }
}
