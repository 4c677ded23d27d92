/*
 * Base popup screen that shows a blocking progress overlay and a refresh indicator when its layout
 * has them, and ties pull-to-refresh to the host activity's app bar offset. Unlike BaseFragment,
 * it extends Fragment directly and repeats its bus and analytics handling. On resume it reports a
 * screen name, adding the record id for the four detail popups, adds itself as the app bar's
 * offset listener and registers on MainBus once. onPause undoes the listener and the registration.
 * openProgressBar and closeProgressBar switch the overlay and indicator together.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.shopmanager.Interface.BaseContext;
import lnw.shopmanager.R;
import lnw.shopmanager.activity.BaseMenuActivity;
import lnw.shopmanager.activity.BasePopupActivity;
import lnw.shopmanager.manager.ShopManager;
import lnw.shopmanager.manager.bus.MainBus;

public class BasePopupFragment extends Fragment implements AppBarLayout.OnOffsetChangedListener, BaseContext {
    boolean isDataLoaded = false;
    FrameLayout progressBarFrame;
    SwipeRefreshLayout swipeRefreshLayout;
    boolean isRunning;

    /**
     * Both views are optional; each later use checks them for null. A click listener makes the
     * frame consume taps, so controls under the shown overlay get no touches.
     */
    public void initInstance(View rootView) {
        progressBarFrame = (FrameLayout) rootView.findViewById(R.id.progress_bar_frame);
        if (progressBarFrame != null) {
            progressBarFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // do nothing just for blocking view
                }
            });
        }
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
    }

    /**
     * Unlike the list version, this does not check whether the fragment is attached.
     */
    public boolean checkShop() {
        return ShopManager.getInstance().getShop() == null || ShopManager.getInstance().getShop().getApiDomain() == null;
    }

    public void openProgressBar() {
        if (progressBarFrame != null) {
            progressBarFrame.setVisibility(View.VISIBLE);
            progressBarFrame.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    public void closeProgressBar() {
        if (progressBarFrame != null) {
            progressBarFrame.setVisibility(View.GONE);
            progressBarFrame.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matching by simple name selects the subclass, so the cast that follows matches; e.g. an
        // order popup with id 123 becomes "OrderDetailPopupFragment:123", while other popups
        // report the bare class name.
        String activityName = getClass().getSimpleName();
        if(activityName.contentEquals(OrderDetailPopupFragment.class.getSimpleName())) {
            activityName = activityName + ":" + ((OrderDetailPopupFragment) this).orderId;
        } else if(activityName.contentEquals(PaymentDetailPopupFragment.class.getSimpleName())) {
            activityName = activityName + ":" + ((PaymentDetailPopupFragment) this).paymentId;
        } else if(activityName.contentEquals(MessageDetailPopupFragment.class.getSimpleName())) {
            activityName = activityName + ":" + ((MessageDetailPopupFragment) this).messageId;
        } else if(activityName.contentEquals(CustomerDetailPopupFragment.class.getSimpleName())) {
            activityName = activityName + ":" + ((CustomerDetailPopupFragment) this).customerId;
        }
        MyGoogleAnalyticHelper.doEnterScreen(activityName);
        if (getActivity() instanceof BaseMenuActivity) {
            ((BaseMenuActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        } else if (getActivity() instanceof BasePopupActivity) {
            ((BasePopupActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        }
        getView().requestLayout();
        // The isRunning guard keeps a second resume from registering twice.
        if (!isRunning) {
            MainBus.getInstance().register(this);
        }
        isRunning = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof BaseMenuActivity) {
            ((BaseMenuActivity) getActivity()).getAppBarLayout().removeOnOffsetChangedListener(this);
        } else if (getActivity() instanceof BasePopupActivity) {
            ((BasePopupActivity) getActivity()).getAppBarLayout().removeOnOffsetChangedListener(this);
        }
        if (isRunning) {
            MainBus.getInstance().unregister(this);
        }
        isRunning = false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Layouts without a swipeRefreshLayout ignore offset changes.
        if (swipeRefreshLayout == null) {
            return;
        }
        // Only a fully expanded app bar, at offset 0, enables pull-to-refresh.
        if (verticalOffset == 0)
            swipeRefreshLayout.setEnabled(true);
        else
            swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
}
