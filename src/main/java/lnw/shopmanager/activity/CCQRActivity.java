/*
 * Runs a camera barcode/QR scanner screen that turns each scan into a product lookup and adds the
 * product to the shop cart or opens it for editing. A scan is parsed three ways: a short-link
 * carrying shop and product IDs, a link on the current shop's own domain with a /p/ segment, or
 * plain barcode text sent to the search API. Product lookups try the local Product table first and
 * fall back to the product API. The static helpers take any BasePopupActivity, so other screens
 * can reuse them. They reach into this activity's public views and flags only when handed a
 * CCQRActivity. Two flags, isDelayingScan and isLoadingProduct, decide when checkResumeScannerView
 * may restart the camera preview.
 */
package lnw.shopmanager.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.R;
import lnw.shopmanager.dao.Product;
import lnw.shopmanager.dao.ProductSingleResponse;
import lnw.shopmanager.dao.SearchResponse;
import lnw.shopmanager.event.OpenEditProductEvent;
import lnw.shopmanager.event.SelectProductViewEvent;
import lnw.shopmanager.listener.MyListener;
import lnw.shopmanager.listener.MyListener3;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.utils.AppUtil;
import lnw.shopmanager.view.QRPopupNoiView;
import lnw.shopmanager.view.QRSummaryView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ResultHandler so the scanner view calls handleResult on every decoded code, once
 * onResume has registered this instance.
 */
public class CCQRActivity extends BasePopupActivity implements ZXingScannerView.ResultHandler {
    /**
     * Public because the static helpers stop this view's preview when the activity passed to them
     * is a CCQRActivity.
     */
    public ZXingScannerView mScannerView;
    public RelativeLayout pframe;
    private FrameLayout frame;
    /**
     * Badge in the top-right corner showing ShopManager's cart sum. Each add path refreshes it,
     * and tapping it closes the screen.
     */
    public QRSummaryView sumv;
    /**
     * Given to alertBarCodeFail as its dismissal callback. Closing the failure dialog clears the
     * loading flag and tries to restart the preview, so a failed scan does not leave the camera
     * frozen.
     */
    public MyListener alertBarcodeFailCallBack = new MyListener() {
        @Override
        public void callMe() {
            isLoadingProduct = false;
            checkResumeScannerView();
        }
    };
    /**
     * Centered spinner shown while a parent product is fetched for an instant add.
     */
    public ProgressBar progBar;
    /**
     * True while a product request or a failure dialog is pending. While it is true,
     * checkResumeScannerView keeps the preview stopped even after the post-scan delay ends.
     */
    public boolean isLoadingProduct = false;


    @Override
    public void onCreate(Bundle state) {
        // The whole layout is built in code inside one RelativeLayout. Views added later draw
        // above earlier ones, so the scanner sits at the bottom and the badge, back button and
        // popups sit on top.
        super.onCreate(state);
        getSupportActionBar().setTitle(getResources().getString(R.string.qr_title));
        // Programmatically initialize the scanner view
        mScannerView = new ZXingScannerView(this);

        pframe = new RelativeLayout(this);
        pframe.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Full-size container that starts invisible and carries the contentContainer ID so it can
        // be found by that ID.
        frame = new FrameLayout(this);
        frame.setId(R.id.contentContainer);
        frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame.setVisibility(FrameLayout.INVISIBLE);

        progBar = new ProgressBar(this);
        progBar.setVisibility(ProgressBar.GONE);

        // Adding the views to pframe first makes each getLayoutParams() below return
        // RelativeLayout.LayoutParams, which the casts on the following lines depend on.
        pframe.addView(mScannerView);
        pframe.addView(frame);
        pframe.addView(progBar);

        RelativeLayout.LayoutParams par2 = (RelativeLayout.LayoutParams) progBar.getLayoutParams();
        // Centers the spinner over the camera preview.
        par2.addRule(RelativeLayout.CENTER_IN_PARENT);
        progBar.setLayoutParams(par2);


        // setContentView runs before the badge and back button are added. They can still be added
        // afterward because pframe is already the live content view.
        setContentView(pframe);

        sumv = new QRSummaryView(this);
        pframe.addView(sumv);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sumv.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 8 dp is converted to pixels so the badge margin keeps the same physical size on any
        // screen density.
        int dpMap = AppUtil.convertDpToPixel(8, this);
        params.setMargins(dpMap, dpMap, dpMap, dpMap);
        sumv.setLayoutParams(params);
        // The badge is filled at creation and filled again in onResume.
        sumv.setCount(ShopManager.getInstance().getCo_sum_amount() + "");
        // The badge click and the back button both finish with a no_change/bottom_out transition,
        // the same one onBackPressed uses, so every way out slides the screen down.
        sumv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                getActivity().overridePendingTransition(R.anim.no_change, R.anim.bottom_out);
            }
        });

        // Close button for the top-left corner. It is tinted white on a transparent background so
        // it reads over the camera image.
        ImageButton backb = new ImageButton(this);
        backb.setImageResource(R.drawable.ic_action_remove);
        backb.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        backb.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        backb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                getActivity().overridePendingTransition(R.anim.no_change, R.anim.bottom_out);
            }
        });
        pframe.addView(backb);
        RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) backb.getLayoutParams();
        // Fixed 44 dp square, converted to pixels.
        backParam.width = backParam.height = AppUtil.convertDpToPixel(44, this);
        backParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backb.setLayoutParams(backParam);


        setUpQRPopups(pframe);

    }

    /**
     * Holds the popup views that closeAllPopups fades by index 0 and 1.
     */
    private ArrayList<QRPopupNoiView> qrPopups;

    /**
     * Only creates the empty list. The pframe argument is not read.
     */
    private void setUpQRPopups(final ViewGroup pframe) {
        qrPopups = new ArrayList<QRPopupNoiView>();
    }


    @Override
    public void onResume() {
        super.onResume();  // Always call the superclass method first

        // The handler is set again and the camera restarted on every resume, to pair with
        // stopCamera in onPause.
        if (mScannerView != null) {
            // Register ourselves as a handler for scan results.
            mScannerView.setResultHandler(this);
            // Start camera on resume
            mScannerView.startCamera();
        }
        // Refreshes the badge so it shows the current cart sum after returning to this screen.
        sumv.setCount(ShopManager.getInstance().getCo_sum_amount() + "");

    }

    @Override
    public void onPause() {
        // Releases the camera while the screen is not in the foreground.
        super.onPause();
        // Stop camera on pause
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Log.v("barcode", rawResult.getText()); // Prints scan results
        Log.v("barcode_format", rawResult.getBarcodeFormat().toString()); // Prints the scan format (qrcode, pdf417 etc.)

        mScannerView.stopCameraPreview();
        isDelayingScan = true;
        // After 1500 ms the delay flag clears. The preview restarts only if no product load or
        // failure dialog has set isLoadingProduct meanwhile.
        new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isDelayingScan = false;
                checkResumeScannerView();
            }
        }, 1500);


        String qdata = rawResult.getText();
        // The shop domain has its scheme stripped so that a scanned link matches with either http
        // or https.
        String curShopDom = ShopManager.getInstance().getShop().getShopDomain().replace("http://", "").replace("https://", "");
        if (qdata.contains("https://lnwgo.com/qr/p/")) {
            // Example: a short-link ending in 123/456?x=1 loses its fixed prefix and becomes
            // "123/456?x=1". Splitting on "?" keeps "123/456", and splitting on "/" gives
            // ["123","456"]: the shop ID, then the product ID.
            String longURL = qdata.replace("https://lnwgo.com/qr/p/", "");
            String[] longURLComp = longURL.split("\\?");
            String[] urlParamComp = longURLComp[0].split("/");
            // Fewer than two path parts means no product ID can be taken, so the failure dialog is
            // shown instead.
            if (urlParamComp.length >= 2) {
                // A product is opened only when the first path part equals the current shop's ID.
                // Otherwise the failure dialog is shown with the shop-mismatch text.
                if (ShopManager.getInstance().getShop().getShopID().equals(urlParamComp[0])) {
                    loadAndOpenProduct(urlParamComp[1], true, this);
                } else {
                    // The loading flag is set before the dialog opens, so the 1500 ms timer cannot
                    // restart the camera behind the dialog. The dialog's callback clears it.
                    isLoadingProduct = true;
                    alertBarCodeFail("[ผิดร้าน]", CCQRActivity.this, alertBarcodeFailCallBack);
                }
            } else {
                alertBarCodeFail("[url component not enough]", CCQRActivity.this, alertBarcodeFailCallBack);
            }

        } else if (qdata.contains(curShopDom) && qdata.contains("/p/")) {
            // Example: a scan of <shop domain>/p/789?ref=a splits on "/p/" into "789?ref=a", and
            // the part before "?" gives product ID 789.
            String pid = qdata.split("/p/")[1].split("\\?")[0];
            loadAndOpenProduct(pid, true, this);
        } else {
            // Any other text is treated as a product barcode and searched on the server.
            searchProductByBarCode(qdata, this);
        }
    }

    /**
     * Same three-way parsing as handleResult for callers that are not the scanner screen. It
     * neither stops a camera nor sets flags, and it passes a null callback to the failure dialog.
     */
    public static void handleResultPublic(String qdata, final BasePopupActivity act) {
        String curShopDom = ShopManager.getInstance().getShop().getShopDomain().replace("http://", "").replace("https://", "");
        if (qdata.contains("https://lnwgo.com/qr/p/")) {
            String longURL = qdata.replace("https://lnwgo.com/qr/p/", "");
            String[] longURLComp = longURL.split("\\?");
            String[] urlParamComp = longURLComp[0].split("/");
            if (urlParamComp.length >= 2) {
                if (ShopManager.getInstance().getShop().getShopID().equals(urlParamComp[0])) {
                    loadAndOpenProduct(urlParamComp[1], true, act);
                } else {
                    alertBarCodeFail("[ผิดร้าน]", act, null);
                }
            } else {
                alertBarCodeFail("[url component not enough]", act, null);
            }

        } else if (qdata.contains(curShopDom) && qdata.contains("/p/")) {
            String pid = qdata.split("/p/")[1].split("\\?")[0];
            loadAndOpenProduct(pid, true, act);
        } else {
            searchProductByBarCode(qdata, act);
        }
    }

    public static void searchProductByBarCode(final String qdata, final BasePopupActivity act) {
        // The scanned text goes to the product search endpoint of the current shop's API domain.
        // The call is asynchronous, and the result arrives in the callbacks below.
        ShopManager.getInstance().getService().getSearchProduct(ShopManager.getInstance().getShop().getShopApiDomain(), "1", qdata, null, "b").enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                SearchResponse sr = response.body();
                // A null body or a non-zero error code both fall to the error toast.
                if (sr != null && sr.getError() == 0) {
                    // Only the first match is used. With several matches, list position 0 wins and
                    // goes through the normal cache-then-API load.
                    if (sr.getProductList().size() > 0) {
                        loadAndOpenProduct(sr.getProductList().get(0).getId() + "", true, act);
                    } else {
                        if (act != null)
                            Toast.makeText(act.getApplicationContext(), "qr search product from barcode not found " + qdata, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    if (act != null) {
                        try {
                            // The toast shows the raw error body text when there is one, otherwise
                            // the response's own error code.
                            Toast.makeText(act.getApplicationContext(), "qr search product from barcode error " + qdata + ":" + (response.errorBody() != null ? response.errorBody().string() : "" + sr.getError()), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }


            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // Network failures are logged through the analytics helper before the user sees a
                // connection-error toast.
                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                if (act != null)
                    Toast.makeText(act.getApplicationContext(), "qr search product from barcode error " + qdata + ":connection error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up a product by ID, giving scan feedback with a sound and a vibration, then routes it.
     * isShowPopup true means an instant cart add with a brief popup; false means opening the
     * product dialog. A local hit is routed at once. A miss pauses a scanner screen and fetches
     * from the API first.
     */
    public static void loadAndOpenProduct(final String pid, final boolean isShowPopup, final BasePopupActivity qrAct) {
        // Local lookup matches ID, current shop ID and current save type together, so a cached
        // copy from another shop or save type is not used.
        List<Product> lpro = Product.find(Product.class, "ID=? and SHOP_ID=? AND SAVE_TYPE=?", pid, ShopManager.getInstance().getShop().getShopID(), ShopManager.getInstance().getCurrentSaveType());
        Product product = null;
        if (lpro != null && lpro.size() > 0) {
            product = lpro.get(0);
        }

        // A new player is created for every scan and releases itself when the sound ends, so
        // players do not pile up.
        final MediaPlayer mp = MediaPlayer.create(qrAct.getApplicationContext(), R.raw.barcode);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
        // Vibration feedback with 50 as its argument, given on cache hits and API loads alike.
        AppUtil.doVibrate(qrAct, 50);


        if (product != null) {
            Log.d("myapp", "mode : cache-x");
            if (isShowPopup)
                openInstantPopupWithData(product, qrAct);
            else
                openProductWithData(product, qrAct);
        } else {
            Log.d("myapp", "mode : load-x");
            // On a cache miss, the scanner screen marks itself loading and stops the preview, so
            // no further scan is read while the request is in flight.
            if (qrAct instanceof CCQRActivity) {
                CCQRActivity ccqrAct = (CCQRActivity) qrAct;
                ccqrAct.isLoadingProduct = true;
                ccqrAct.mScannerView.stopCameraPreview();
            }

            ShopManager.getInstance().getService().getManageProduct(ShopManager.getInstance().getShop().getShopApiDomain(), pid).enqueue(new Callback<ProductSingleResponse>() {

                @Override
                public void onResponse(Call<ProductSingleResponse> call, Response<ProductSingleResponse> response) {
                    ProductSingleResponse pres = response.body();
                    // Clears the loading flag before handling the body. The preview resumes only
                    // if the post-scan delay has also ended.
                    if (qrAct instanceof CCQRActivity) {
                        CCQRActivity ccqrAct = (CCQRActivity) qrAct;
                        ccqrAct.isLoadingProduct = false;
                        ccqrAct.checkResumeScannerView();
                    }
                    // A missing body or a body without a product ends in a "not available" toast,
                    // and nothing is added.
                    Product resoP = pres != null ? pres.getProduct() : null;
                    if (resoP == null) {
                        Toast.makeText(qrAct.getApplicationContext(), "product " + pid + " is not available.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (isShowPopup)
                            openInstantPopupWithData(resoP, qrAct);
                        else
                            openProductWithData(resoP, qrAct);
                    }


                }

                @Override
                public void onFailure(Call<ProductSingleResponse> call, Throwable t) {
                    MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call,t);
                    if (qrAct instanceof CCQRActivity) {
                        CCQRActivity ccqrAct = (CCQRActivity) qrAct;
                        ccqrAct.isLoadingProduct = false;
                        ccqrAct.checkResumeScannerView();
                    }
                    // The failure dialog gets the scanner's callback only on a scanner screen.
                    // Other activities get null, so dismissing the dialog does nothing there.
                    alertBarCodeFail("[connection fail]", qrAct, qrAct instanceof CCQRActivity ? ((CCQRActivity) qrAct).alertBarcodeFailCallBack : null);
                }
            });
        }

    }

    /**
     * Single gate for restarting the preview. Both the post-scan delay and any pending load or
     * dialog must be over, whichever finishes last triggers the restart.
     */
    public void checkResumeScannerView() {
        if (!isDelayingScan && !isLoadingProduct) {
            mScannerView.resumeCameraPreview(CCQRActivity.this);
        }
    }


    /**
     * Adds one unit of a scanned product to the cart and shows a short popup. A parent product
     * (child IDs present or has_sub equal to 1) opens its variant dialog instead. A variant first
     * needs its parent record. Adding past the remaining stock asks the user first.
     */
    public static void openInstantPopupWithData(final Product product, final BasePopupActivity qrAct) {
        if (product.getChildIds() == null && product.getHas_sub() != 1) {  // not parent
            // A variant is added together with its parent record. The spinner covers the time the
            // parent may take to load.
            if (product.getParentId() != null) { // have parent
                if (qrAct instanceof CCQRActivity) {
                    CCQRActivity ccqrAct = (CCQRActivity) qrAct;
                    ccqrAct.progBar.setVisibility(ProgressBar.VISIBLE);
                }


                // The callback may run immediately, on a local hit, or later on the network reply.
                // A null argument means the parent could not be obtained.
                loadInstantParentProduct(product, new MyListener3() {
                    @Override
                    public void callMe(Object obj) {
                        if (qrAct instanceof CCQRActivity) {
                            CCQRActivity ccqrAct = (CCQRActivity) qrAct;
                            ccqrAct.progBar.setVisibility(ProgressBar.GONE);
                        }

                        final Product parentData = (Product) obj;
                        // Nothing is added when the parent cannot be loaded. Only a toast is
                        // shown.
                        if (obj == null) { // error
                            Toast.makeText(qrAct.getApplicationContext(), "Fail to load parent product data. กรุณาลองใหม่อีกครั้ง", Toast.LENGTH_SHORT).show();
                        } else {
                            // The add step is wrapped in a listener so it can run either directly
                            // or from the stock-warning dialog's continue button.
                            MyListener ml = new MyListener() {
                                @Override
                                public void callMe() {
                                    // The first unit of a product marks both the variant and its
                                    // parent in ShopManager's showEdit map with 1L.
                                    if (product.getCount() == 0) {
                                        ShopManager.getInstance().getShowEdit().put("" + product.getId(), 1L);
                                        ShopManager.getInstance().getShowEdit().put("" + parentData.getId(), 1L);
                                    }
                                    // Count is raised before addToShopCart, so the cart receives
                                    // the product object already holding its new quantity.
                                    product.setCount(product.getCount() + 1);
                                    ShopManager.getInstance().addToShopCart(product, parentData);
                                    if (qrAct instanceof CCQRActivity) {
                                        CCQRActivity ccqrAct = (CCQRActivity) qrAct;
                                        ccqrAct.sumv.setCount(ShopManager.getInstance().getCo_sum_amount() + "");
                                    }
                                    ShopManager.getInstance().saveProductRecent(product, parentData);
                                    innerInstantPopupWithData(product, qrAct);
                                    // On the order-creation screen the product list is refreshed,
                                    // so it shows the new count.
                                    if (qrAct instanceof CreateOrderActivity) {
                                        CreateOrderActivity coadt = (CreateOrderActivity) qrAct;
                                        coadt.doRefreshProducts();
                                    }
                                }

                            };
                            // Example: remain "3" with count 3 gives 3 < 4, so the user is asked.
                            // Count 2 gives 3 < 3, which is false, so the unit is added directly.
                            // A null remain never asks.
                            if(product.getRemain()!=null && Integer.valueOf(product.getRemain())<product.getCount()+1){
                                askBeforeAddProduct(product,parentData,ml,qrAct);
                            }else{
                                ml.callMe();
                            }

                        }
                    }

                }, qrAct);
            } else {
                // A product with no parent and no children is added on its own, with null as the
                // parent everywhere.
                MyListener ml = new MyListener() {
                    @Override
                    public void callMe() {
                        if (product.getCount() == 0) {
                            ShopManager.getInstance().getShowEdit().put("" + product.getId(), 1L);
                        }
                        product.setCount(product.getCount() + 1);
                        ShopManager.getInstance().addToShopCart(product, null);
                        if (qrAct instanceof CCQRActivity) {
                            CCQRActivity ccqrAct = (CCQRActivity) qrAct;
                            ccqrAct.sumv.setCount(ShopManager.getInstance().getCo_sum_amount() + "");
                        }
                        ShopManager.getInstance().saveProductRecent(product, null);
                        innerInstantPopupWithData(product, qrAct);
                        if (qrAct instanceof CreateOrderActivity) {
                            CreateOrderActivity coadt = (CreateOrderActivity) qrAct;
                            coadt.doRefreshProducts();
                        }
                    }

                };
                Log.d("myapp","testCount "+product.getCount() + " : testRemain "+product.getRemain());
                if(product.getRemain()!=null && Integer.valueOf(product.getRemain())<product.getCount()+1){
                    askBeforeAddProduct(product,null,ml,qrAct);
                }else{
                    ml.callMe();
                }
            }
        } else {
            // For a parent, the product is stored as the parent argument of saveProductRecent and
            // openParentProduct, with null for the child.
            Log.d("myapp", "product is parent , open subproduct page");
            ShopManager.getInstance().saveProductRecent(null, product);
            openParentProduct(null, product, qrAct);
        }
    }

    /**
     * Shows an out-of-stock dialog giving the requested quantity over the remaining stock, for
     * example "(4/3)". Continue runs the add listener and cancel drops it. The parentProduct
     * argument is not read.
     */
    public static void askBeforeAddProduct(Product product,Product parentProduct, final MyListener ml, BasePopupActivity act){
        // Skips the dialog only for a product already in the cart whose next unit still fits the
        // stock. For callers in this class, which call only when remain < count+1, this test
        // fails, so the dialog always appears.
        if(product.getCount()!=0 && (product.getRemain()==null || product.getCount()+1<=Integer.valueOf(product.getRemain()))){
            ml.callMe();
        }else{
            new AlertDialog.Builder(act, R.style.AlertDialogCustom).setMessage(act.getResources().getString(R.string.cc_qr_out_of_stock)+"\n("+(product.getCount()+1)+"/"+product.getRemain()+")").setPositiveButton(act.getResources().getString(R.string.cc_qr_continue_order), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ml.callMe();
                    dialog.dismiss();
                }
            }).setNegativeButton(act.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Shows the scanned product in a popup that slides in from the bottom and, 2100 ms later,
     * slides up and fades. The popup is attached to and removed from pframe only on a scanner
     * screen.
     */
    public static void innerInstantPopupWithData(Product product, final BasePopupActivity qrAct) {

        // adding view layout
        final QRPopupNoiView qrPopup = new QRPopupNoiView(qrAct);
        qrPopup.readData(product);
        if (qrAct instanceof CCQRActivity) {
            CCQRActivity ccqrAct = (CCQRActivity) qrAct;
            ccqrAct.pframe.addView(qrPopup);
        }

        // A popup that was never added to a parent has no layout params, so a fresh MATCH_PARENT
        // by WRAP_CONTENT set is made to carry the bottom rule.
        RelativeLayout.LayoutParams qrPops = (RelativeLayout.LayoutParams) qrPopup.getLayoutParams();
        if (qrPops == null)
            qrPops = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        qrPops.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These margins are raw pixel values, not dp conversions.
        qrPops.setMargins(8, 8, 8, 24);

        // The entry animation slides in from the bottom over 500 ms with a decelerating curve.
        Animation bottomUp = AnimationUtils.loadAnimation(qrAct,
                R.anim.bottom_in);
        bottomUp.setInterpolator(new DecelerateInterpolator());
        bottomUp.setDuration(500);
        qrPopup.startAnimation(bottomUp);

        // This Handler is bound to the calling thread's looper. These helpers are called from UI
        // callbacks and Retrofit callbacks, which Retrofit delivers on the Android main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation topUp = AnimationUtils.loadAnimation(qrAct,
                        R.anim.top_out);
                qrPopup.startAnimation(topUp);

                AnimationSet aset = new AnimationSet(true);

                // Moves the popup up by its own measured height while fading alpha from 1 to 0
                // over 500 ms. This set replaces the top_out animation started just before it.
                TranslateAnimation ta = new TranslateAnimation(0, 0, 0, qrPopup.getHeight() * -1);
                AlphaAnimation aa = new AlphaAnimation(1, 0);

                aset.addAnimation(ta);
                aset.addAnimation(aa);

                aset.setInterpolator(new DecelerateInterpolator());
                aset.setDuration(500);

                qrPopup.startAnimation(aset);
                // The popup is removed from the scanner layout at the same moment its exit
                // animation starts.
                if (qrAct instanceof CCQRActivity) {
                    CCQRActivity ccqrAct = (CCQRActivity) qrAct;
                    ccqrAct.pframe.removeView(qrPopup);
                }


            }
        }, 2100);

    }

    /**
     * Opens a product for editing rather than adding a unit. It marks the product selected, puts
     * it in the cart only if its count is 0, records it as recent, then opens the dialog for it or
     * its parent. The event handler reaches it through loadAndOpenProduct with isShowPopup false.
     */
    public static void openProductWithData(final Product productData, final BasePopupActivity act) {
        // The selection is set first. openParentProduct later replaces it with the parent for
        // variants and parents.
        ShopManager.getInstance().setSelectedToEditProduct(productData);
        // Uses the same three-way split as openInstantPopupWithData: parent, variant with a parent
        // ID, or standalone product.
        if (productData.getChildIds() == null && productData.getHas_sub() != 1) { // if not open sub product
            if (productData.getParentId() != null) { // have parent
                Log.d("myapp", "mode : x-have_parent");
                loadInstantParentProduct(productData, new MyListener3() {
                    @Override
                    public void callMe(Object obj) {
                        // If the parent cannot be loaded, nothing happens here.
                        // loadInstantParentProduct has already shown a failure dialog when the
                        // network call failed.
                        if(obj==null){
                            return;
                        }
                        final Product parentData = (Product) obj;
                        MyListener ml = new MyListener() {
                            @Override
                            public void callMe() {
                                if (productData.getCount() == 0) {
                                    ShopManager.getInstance().getShowEdit().put("" + productData.getId(), 1L);
                                    ShopManager.getInstance().getShowEdit().put("" + parentData.getId(), 1L);
                                }
                                // Unlike the instant path, the count is not raised. The product
                                // enters the cart only when it is not already counted.
                                if (productData.getCount() == 0)
                                    ShopManager.getInstance().addToShopCart(productData, parentData);
                                if (act instanceof CCQRActivity) {
                                    CCQRActivity ccqrAct = (CCQRActivity) act;
                                    ccqrAct.sumv.setCount(ShopManager.getInstance().getCo_sum_amount() + "");
                                }
                                ShopManager.getInstance().saveProductRecent(productData, parentData);
                                openParentProduct(productData, parentData, act);
                                if (act instanceof CreateOrderActivity) {
                                    CreateOrderActivity coadt = (CreateOrderActivity) act;
                                    coadt.doRefreshProducts();
                                }
                            }

                        };
                        // The stock check mirrors the instant path but passes null as the parent
                        // to askBeforeAddProduct, where that argument is not read.
                        if(productData.getRemain()!=null && Integer.valueOf(productData.getRemain())<productData.getCount()+1){
                            askBeforeAddProduct(productData,null,ml,act);
                        }else{
                            ml.callMe();
                        }
                    }

                }, act);
            } else {
                Log.d("myapp", "mode : x-finished");
                // A standalone product is marked and added only on its first appearance, count 0.
                if (productData.getCount() == 0) {
                    ShopManager.getInstance().getShowEdit().put("" + productData.getId(), 1L);
                }
                if (productData.getCount() == 0) {
                    ShopManager.getInstance().addToShopCart(productData, null);
                }
                if (act instanceof CCQRActivity) {
                    CCQRActivity ccqrAct = (CCQRActivity) act;
                    ccqrAct.sumv.setCount(ShopManager.getInstance().getCo_sum_amount() + "");
                }
                ShopManager.getInstance().saveProductRecent(productData, null);
                // Opens the shared dialog for the selected product. A RESULT_OK answer under
                // DIALOG_ACTIVITY_REQUEST resumes the scanner in onActivityResult.
                act.startActivityForResult(new Intent(act, DialogActivity.class), ShopManager.DIALOG_ACTIVITY_REQUEST);
                if (act instanceof CreateOrderActivity) {
                    CreateOrderActivity coadt = (CreateOrderActivity) act;
                    coadt.doRefreshProducts();
                }
            }
        } else {
            // A parent is recorded in the parent slot of the recent list, and its variant dialog
            // is opened.
            Log.d("myapp", "mode : x-have_child");
            ShopManager.getInstance().saveProductRecent(null, productData);
            openParentProduct(null, productData, act);
        }

    }


    /**
     * Supplies a product's parent to the callback. A local row with the same shop and save type is
     * passed synchronously. Otherwise the callback receives the API result later, or null on a
     * missing body or a network failure.
     */
    public static void loadInstantParentProduct(Product productData, final MyListener3 cb, final BasePopupActivity act) {
        List<Product> lpro = Product.find(Product.class, "ID=? and SHOP_ID=? AND SAVE_TYPE=?", productData.getParentId(), ShopManager.getInstance().getShop().getShopID(), ShopManager.getInstance().getCurrentSaveType());
        Product fproduct = null;
        if (lpro != null && lpro.size() > 0) {
            fproduct = lpro.get(0);
        }

        if (fproduct != null) {
            Log.d("myapp", "mode : x-cache");
            cb.callMe(fproduct);
        } else {
            Log.d("myapp", "mode : x-load");
            // The parent ID is turned into a String with + "" before being passed to the API call.
            ShopManager.getInstance().getService().getManageProduct(ShopManager.getInstance().getShop().getShopApiDomain(), productData.getParentId() + "").enqueue(new Callback<ProductSingleResponse>() {

                @Override
                public void onResponse(Call<ProductSingleResponse> call, Response<ProductSingleResponse> response) {
                    ProductSingleResponse pres = response.body();
                    Product resoP = pres != null ? pres.getProduct() : null;
                    // A response without a product passes null, which callers treat as "parent
                    // unavailable".
                    cb.callMe(resoP);

                }

                @Override
                public void onFailure(Call<ProductSingleResponse> call, Throwable t) {
                    MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                    // On a network failure the user first sees a dialog, then the callback still
                    // receives null, so callers can hide their spinner.
                    alertBarCodeFail("[อ่านข้อมูลินค้าหลักผิดพลาด]", act, act instanceof CCQRActivity ? ((CCQRActivity) act).alertBarcodeFailCallBack : null);
                    cb.callMe(null);
                }
            });
        }
    }

    /**
     * Makes parentData the product being edited and opens the dialog for it. The productData
     * argument is not read.
     */
    public static void openParentProduct(Product productData, Product parentData, BasePopupActivity act) {
        ShopManager.getInstance().setSelectedToEditProduct(parentData);
        // The activity's bus registration is dropped before the dialog opens, but only when a
        // parent is given.
        if (parentData != null)
            act.forceUnregisterBus();

        // Uses the same request code as the standalone path, so onActivityResult handles both
        // alike.
        act.startActivityForResult(new Intent(act, DialogActivity.class), ShopManager.DIALOG_ACTIVITY_REQUEST);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-down exit as the close button and the badge.
        getActivity().overridePendingTransition(R.anim.no_change, R.anim.bottom_out);
    }

    /**
     * Time of the most recent popup addition, read by closeAllPopups to measure how long popups
     * have been up.
     */
    Date lastAddQR;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Resumes the preview directly after a RESULT_OK return from the product dialog, without
        // going through the two flags that checkResumeScannerView consults.
        if (requestCode == ShopManager.DIALOG_ACTIVITY_REQUEST && resultCode == RESULT_OK) {
            mScannerView.resumeCameraPreview(CCQRActivity.this);
        }
    }

    /**
     * Shows a dialog made of the generic problem text plus a detail tag. The optional listener
     * runs whether the user presses OK or cancels the dialog, so paused scanning is always
     * released.
     */
    public static void alertBarCodeFail(String pText, Context cxt, final MyListener ml) {
        String msg = cxt.getString(R.string.cc_qr_problem) + "\n" + pText;
        Log.w("test", msg);
        new AlertDialog.Builder(cxt, R.style.AlertDialogCustom).setMessage(msg).setNegativeButton(cxt.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (ml != null)
                    ml.callMe();

            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Cancelling with back or an outside tap also runs the listener. Without this,
            // dismissing the dialog that way would leave isLoadingProduct set and the camera
            // stopped.
            public void onCancel(DialogInterface dialog) {
                if (ml != null)
                    ml.callMe();
            }
        }).show();
    }

    /**
     * Otto bus event. Loads the event's product by ID and opens it for editing (isShowPopup false)
     * instead of adding a unit.
     */
    @Subscribe
    public void onOpenEditProductEventReceived(OpenEditProductEvent oep) {

        loadAndOpenProduct(oep.product.getId() + "", false, this);
    }
    /**
     * Product-view selection is handed to ShopManager along with this activity.
     */
    @Subscribe
    public void onSelectProductViewEventReceive(final SelectProductViewEvent e) {

        ShopManager.getInstance().doOnSelectProductViewEventReceive(e, getActivity());


    }
    /**
     * True during the 1500 ms after each scan. Read by checkResumeScannerView.
     */
    boolean isDelayingScan = false;

    /**
     * Once more than 3000 ms have passed since lastAddQR, fades popup 0 to transparent over 500 ms
     * and then hides it at alpha 1. It does the same for popup 1 when visible, resetting that one
     * to 0.5. Earlier, it reposts itself for exactly the time left.
     */
    Runnable closeAllPopups = new Runnable() {
        @Override
        public void run() {
            Date nd = new Date();
            long diffa = nd.getTime() - lastAddQR.getTime();
            if (diffa > 3000) {
                Log.d("myapp", "close all popup");
                final AlphaAnimation endAnim = new AlphaAnimation(qrPopups.get(0).getAlpha(), 0);
                endAnim.setDuration(500);
                endAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        qrPopups.get(0).setVisibility(View.INVISIBLE);
                        qrPopups.get(0).setAlpha(1);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                qrPopups.get(0).startAnimation(endAnim);

                if (qrPopups.get(1).getVisibility() == View.VISIBLE) {
                    final AlphaAnimation endAnim2 = new AlphaAnimation(qrPopups.get(1).getAlpha(), 0);
                    endAnim2.setDuration(500);
                    endAnim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            qrPopups.get(1).setVisibility(View.INVISIBLE);
                            qrPopups.get(1).setAlpha(0.5f);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    qrPopups.get(1).startAnimation(endAnim2);

                }

            } else {
                Handler h = new Handler(getMainLooper());
                // Example: if 1200 ms have passed since lastAddQR, this reposts after 3000 - 1200
                // = 1800 ms, so the next run finds more than 3000 ms elapsed and closes the
                // popups.
                h.postDelayed(closeAllPopups, (3000 - (nd.getTime() - lastAddQR.getTime())));
            }
        }
    };


}
