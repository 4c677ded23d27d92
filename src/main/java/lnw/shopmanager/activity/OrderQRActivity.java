/*
 * Scans a barcode or QR code with the camera and returns the result to the calling activity. A
 * code containing the shop order link is split into shop id, order id and secret. The shop must be
 * one of the user's own shops, and the order's cc url must carry the same secret; only then does
 * the activity finish with ORDER_ID, plus SHOP_ID when that shop is not the current one. Any other
 * code is returned unchanged as SHIPPING_CODE. Error dialogs resume the stopped camera preview
 * when closed, and order fetches retry up to five attempts through a static counter.
 */
package lnw.shopmanager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lnw.lnwaccount.dao.Shop;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.OrderResponse;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.manager.ActionResponseHandler;
import lnw.shopmanager.manager.ProfileManager;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.QRPopupNoiView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderQRActivity extends BasePopupActivity implements ZXingScannerView.ResultHandler {
    public ZXingScannerView mScannerView;
    /**
     * Passed to every alertBarCodeFail call here, so closing an error dialog restarts the preview
     * that handleResult stopped.
     */
    public MyListener alertBarcodeFailCallBack = new MyListener() {
        @Override
        public void callMe() {
            mScannerView.resumeCameraPreview(OrderQRActivity.this);
        }
    };
    public ProgressBar progBar;
    public RelativeLayout pframe;
    Date lastAddQR;
    /**
     * Set true by handleResult; checkResumeScannerView resumes the preview only while it is false.
     */
    boolean isDelayingScan;
    private ArrayList<QRPopupNoiView> qrPopups;
    /**
     * True when the scanned order belongs to one of the user's shops other than ShopManager's
     * current shop; decides whether SHOP_ID is returned.
     */
    private boolean shouldChangeShop = false;
    /**
     * Handles getOrderDetail answers for the order stored in tempOrderID and tempShop by
     * handleResultString.
     */
    private Callback loadOrderCallBack = new Callback<OrderResponse>() {
        @Override
        public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
            final OrderResponse orderResponse = response.body();

            // A missing body goes through onFailure so it counts toward the retry limit.
            if (orderResponse == null) {
                onFailure(call, new Throwable("null body"));
                return;
            }

            // Dialogs, finishing and the progress bar are touched on the UI thread.
            OrderQRActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        ActionResponseHandler actionResponseHandler = ActionResponseHandler.getInstance();

                        if (actionResponseHandler.isActionError(orderResponse)) {
                            actionResponseHandler.handleError(orderResponse);
                        } else {
                            //grab the secret and check if it's match to the one that scan
                            String ccUrl = orderResponse.getOrder().getCcUrl();
                            // Without "s=" there is no secret to compare, so the scan is rejected
                            // and scanning resumes.
                            if (ccUrl == null || ccUrl.length() == 0 || !ccUrl.contains("s=")) {
                                alertBarCodeFail("order not contain cc url or wrong cc url format", OrderQRActivity.this, alertBarcodeFailCallBack);
                                return;
                            }

                            // Takes the text after the first "s=": "…/cc?s=abc" gives "abc".
                            final String secret = ccUrl.split("s=")[1];
                            // On a mismatch the activity stays open, says so and scans again.
                            if (secret.contentEquals(tempSecret)) {
                                Intent resultIntent = new Intent();
                                // The caller only gets SHOP_ID when it must switch shops to show
                                // this order.
                                if (shouldChangeShop)
                                    resultIntent.putExtra("SHOP_ID", tempShop.getShopID());
                                resultIntent.putExtra("ORDER_ID", tempOrderID);
                                OrderQRActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                                OrderQRActivity.this.finish();
                            } else {
                                alertBarCodeFail(getResources().getString(R.string.qr_order_not_correct), OrderQRActivity.this, alertBarcodeFailCallBack);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The progress bar is hidden on every outcome, including an exception in
                        // the block above.
                        closeProgressBar();
                    }
                }
            });
        }

        @Override
        public void onFailure(Call<OrderResponse> call, Throwable t) {
            MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
            closeProgressBar();

            Toast.makeText(OrderQRActivity.this.getActivity().getApplicationContext(), OrderQRActivity.this.getResources().getString(R.string.data_retreive_error), Toast.LENGTH_SHORT).show();
            // Counter is zeroed in handleResultString per scan: failures 1–4 call loadData again;
            // the fifth shows the error dialog, whose closing resumes scanning.
            retryCount++;
            if (retryCount < 5) {
                loadData();
            } else {
                alertBarCodeFail(OrderQRActivity.this.getResources().getString(R.string.data_retreive_error), OrderQRActivity.this, alertBarcodeFailCallBack);
            }
        }
    };
    String tempOrderID, tempSecret;
    Shop tempShop;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        getSupportActionBar().setTitle(getResources().getString(R.string.qr_order_title));

        // The layout is built in code: the scanner fills a RelativeLayout, a hidden progress bar
        // is centred over it, and a 44dp cancel button sits top-left.
        mScannerView = new ZXingScannerView(this);

        isDelayingScan = false;
        pframe = new RelativeLayout(this);
        pframe.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        progBar = new ProgressBar(this);
        progBar.setVisibility(View.GONE);

        pframe.addView(mScannerView);
        pframe.addView(progBar);
        // The cast works only after addView, when the RelativeLayout parent has supplied
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams pBarParams =
            (RelativeLayout.LayoutParams) progBar.getLayoutParams();
        pBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progBar.setLayoutParams(pBarParams);
        setContentView(pframe);

        ImageButton cancelButton = new ImageButton(this);
        cancelButton.setImageResource(R.drawable.ic_action_remove);

        cancelButton.setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
        cancelButton.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes with the same slide-out animation as onBackPressed.
                finish();
                getActivity().overridePendingTransition(R.anim.no_change, R.anim.bottom_out);
            }
        });

        pframe.addView(cancelButton);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        params.height = params.width = AppUtil.convertDpToPixel(44, this);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cancelButton.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on each resume because the camera is stopped in onPause.
        if (mScannerView != null) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v("barcode", rawResult.getText());
        Log.v("barcode_format", rawResult.getBarcodeFormat().toString());

        // Stops further decoding so only this one result is processed until the preview is
        // resumed.
        mScannerView.stopCameraPreview();

        isDelayingScan = true;

        handleResultString(rawResult.getText());
    }

    private void handleResultString(String code) {
        Shop myShop = ShopManager.getInstance().getShop();
        // Order codes are recognised by the link prefix anywhere in the text; all other codes are
        // treated as shipping codes.
        if (code.contains("https://shop.example/order")) {
            try {
                // For "<scheme>://<host>/order/123/456?s=abc", splitting on "/" gives "123" at
                // index 4 and "456?s=abc" at index 5; removing "abc" and "?s=" leaves order id
                // "456". A shorter code throws and is caught as the "#2" error.
                String[] codeStr = code.split("/");
                String shopId = codeStr[4];
                String orderAll = codeStr[5];
                String secret = code.split("s=")[1];
                String orderId = orderAll.replace(secret, "").replace("?s=", "");

                List<Shop> myShops = ProfileManager.getInstance().getProfile().getMyShops();
                Shop ownShop = null;
                // Takes the first non-null shop in the profile whose id matches; the search stops
                // there.
                for (int i = 0; i < myShops.size(); i++) {
                    Shop eachShop = myShops.get(i);
                    if (eachShop != null && eachShop.getShopID().contentEquals(shopId)) {
                        // Set again for every scanned code of an own shop.
                        shouldChangeShop = !shopId.contentEquals(myShop.getShopID());
                        ownShop = eachShop;
                        break;
                    }
                }

                if (ownShop == null) {
                    //ไม่ใช่ shop ของ owner ปล่อยเลย.
                    alertBarCodeFail(getResources().getString(R.string.qr_order_no_shop) + " #3", OrderQRActivity.this, alertBarcodeFailCallBack);
                    return;
                }

                // Stored for loadData and the response callback, which compares the fetched secret
                // with tempSecret.
                tempShop = ownShop;
                tempOrderID = orderId;
                tempSecret = secret;
                // Each new order scan starts with a fresh retry count.
                retryCount = 0;

                loadData();
            } catch (Exception e) {
                //กรณีเป็น format นี้แต่จำให้มั่น เช้คไม่เจอ.
                alertBarCodeFail(getResources().getString(R.string.qr_order_not_correct) + " #2", this, alertBarcodeFailCallBack);
            }
        } else {
            // Non-order codes are handed back as they were scanned, without any check.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("SHIPPING_CODE", code);
            OrderQRActivity.this.setResult(Activity.RESULT_OK, resultIntent);
            OrderQRActivity.this.finish();
        }
    }

    static int retryCount = 0;

    /**
     * Uses tempShop's API domain, which may belong to a different shop than the current one.
     */
    private void loadData() {
        progBar.setVisibility(View.VISIBLE);
        ShopManager.getInstance().getService().getOrderDetail(tempShop.getShopApiDomain(), tempOrderID).enqueue(loadOrderCallBack);
    }

    private void closeProgressBar() {
        if (progBar != null) {
            progBar.setVisibility(View.GONE);
        }
    }

    public void checkResumeScannerView() {
        if (!isDelayingScan) {
            mScannerView.resumeCameraPreview(this);

        }
    }

    /**
     * Adds the slide-down exit animation to the normal back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getActivity().overridePendingTransition(R.anim.no_change, R.anim.bottom_out);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static, so it can be used with any context. Both the OK button and cancelling the dialog
     * call the listener, so scanning resumes however the dialog closes; a null listener just
     * closes it.
     */
    public static void alertBarCodeFail(String pText, Context cxt, final MyListener listener) {

        String errorText = cxt.getString(R.string.cc_qr_problem) + "\n" + pText;
        Log.w("test", errorText);

        AlertDialog.Builder builder = new AlertDialog.Builder(cxt, R.style.AlertDialogCustom);
        builder.setMessage(errorText).setNegativeButton(cxt.getResources().getString(R.string.ok),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.callMe();
                    }
                }
            });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.callMe();
                }
            }
        });
        builder.show();
    }
}
