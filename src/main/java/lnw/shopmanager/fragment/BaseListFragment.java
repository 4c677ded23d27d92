/*
 * Base list screen built on a pull-to-refresh RecyclerView layout, with a zero-state view that is
 * attached to the root only when a result is empty. onCreateView inflates the list and the
 * detached zero-state view, and the views are bound by injection and by initInstances. While
 * resumed, the fragment listens to the host activity's AppBarLayout so pull-to-refresh works only
 * with the app bar fully expanded. The loading flags and the no-op load, refresh and scroll hooks
 * here hold state for list screens but run nothing in this class.
 */
package lnw.shopmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.material.appbar.AppBarLayout;

import lnw.shopmanager.R;
import lnw.shopmanager.activity.BaseMenuActivity;
import lnw.shopmanager.activity.BasePopupActivity;
import lnw.shopmanager.manager.ShopManager;

public class BaseListFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    @InjectView(R.id.swipeRefreshList)
    SwipeRefreshLayout swipeRefreshList;
    @InjectView(R.id.listView)
    RecyclerView listView;

    ImageView ivEmptyIcon;
    TextView tvMessage;
    Button btnZeroAction;

    View flNotFound;

    public boolean isDataLoaded = false;

    public boolean loading = false;
    /**
     * Increased each time loading starts over from page 1, so responses to earlier requests can be
     * told apart.
     */
    public int loadGeneration = 0;
    /**
     * Set only through setUpdateLastSeenAfterLoad; this class never reads it.
     */
    public boolean updateLastSeenAfterLoad = false;

    /**
     * Looks up the same two list views that injection binds, and the zero-state children only once
     * initNotFoundView has inflated flNotFound, so setZeroState needs this to have run after
     * onCreateView.
     */
    public void initInstances(View rootView) {
        swipeRefreshList = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshList);
        listView = (RecyclerView) rootView.findViewById(R.id.listView);

        if (flNotFound != null) {
            ivEmptyIcon = (ImageView) flNotFound.findViewById(R.id.ivEmptyIcon);
            tvMessage = (TextView) flNotFound.findViewById(R.id.tvMessage);
            btnZeroAction = (Button) flNotFound.findViewById(R.id.btnZeroAction);
        }
    }


    /**
     * Returns true when the fragment is detached, no shop is set, or the shop has no API domain;
     * the shop is fetched twice, so both reads must see the same state.
     */
    public boolean checkShop() {
        return !isAdded() || ShopManager.getInstance().getShop() == null || ShopManager.getInstance().getShop().getApiDomain() == null;
    }

    public void loadData() {
    }

    public void refresh() {
    }

    public void updateLastSeen() {
    }

    public void scrollToTop() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each host type is handled separately; other activities get no listener, and onPause
        // removes it from the same app bar.
        if (getActivity() instanceof BaseMenuActivity) {
            ((BaseMenuActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        } else if (getActivity() instanceof BasePopupActivity) {
            ((BasePopupActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        }

        getView().requestLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root is inflated with attachToRoot false, because the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(R.layout.swipe_list_view, container, false);
        initNotFoundView(inflater);
        ButterKnife.inject(this, v);
        return v;
    }

    public void initNotFoundView(LayoutInflater inflater) {
        // Inflated with a null parent, so the zero-state view stays detached until
        // addResultNotFoundView adds it.
        flNotFound = inflater.inflate(R.layout.zero_state_view, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() instanceof BaseMenuActivity) {
            ((BaseMenuActivity) getActivity()).getAppBarLayout().removeOnOffsetChangedListener(this);
        } else if (getActivity() instanceof BasePopupActivity) {
            ((BasePopupActivity) getActivity()).getAppBarLayout().removeOnOffsetChangedListener(this);
        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 only when the app bar is fully expanded; at any other offset, e.g. -40,
        // pull-to-refresh is off.
        if (verticalOffset == 0)
            swipeRefreshList.setEnabled(true);
        else
            swipeRefreshList.setEnabled(false);
    }

    /**
     * Shows only an icon and a message; the action button is always hidden here.
     */
    public void setZeroState(int resId, String message) {
        ivEmptyIcon.setImageResource(resId);
        tvMessage.setText(message);
        btnZeroAction.setVisibility(View.GONE);
    }

    /**
     * Root must be a FrameLayout; the parent check makes repeat calls harmless, e.g. size 0 twice
     * adds the view once, and size 5 afterwards removes it.
     */
    public void addResultNotFoundView(int size) {
        if (size != 0) {
            if (flNotFound.getParent() != null) {
                ((FrameLayout) getView()).removeView(flNotFound);
            }
            
        } else {
            if (flNotFound.getParent() == null) {
                ((FrameLayout) getView()).addView(flNotFound);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view references, as the view hierarchy is gone after onDestroyView.
        ButterKnife.reset(this);
    }

    public void setUpdateLastSeenAfterLoad(boolean updateLastSeenAfterLoad) {
        this.updateLastSeenAfterLoad = updateLastSeenAfterLoad;
    }

}
