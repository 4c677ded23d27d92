/*
 * Builds the main product-creation popup from view binding and sets up its listeners. onCreateView
 * inflates the binding and then calls initInstances, which needs that binding. Scrolling, touching
 * or tapping the scroll view and tapping the main content all hide the soft keyboard and clear
 * focus, and pull to refresh ends at once. It then loads two Noto Serif Thai fonts from assets and
 * applies them to every TextView under the main content.
 */
package lnw.shopmanager.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lnw.shopmanager.databinding.CreateProductMainBinding;
import lnw.shopmanager.utils.AppUtil;

public class CreateProductMainFragment extends BasePopupFragment {

    /**
     * Set in onCreateView; null until then.
     */
    public CreateProductMainBinding binding;

    String mode = "main";
    Typeface noto;
    Typeface noto_bold;

    public static CreateProductMainFragment newInstance() {
        CreateProductMainFragment fragment = new CreateProductMainFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public void initInstances() {

        // View.setOnScrollChangeListener exists only from API 23, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    cancelAllFocus();
                }
            });
        }
        binding.scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAllFocus();
            }
        });

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                binding.swipeRefreshLayout.setRefreshing(false);
                return;
            }
        });

        binding.coMainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAllFocus();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    cancelAllFocus();
                }
            });
        }
        // Returning false lets the scroll view still handle the touch, so scrolling goes on after
        // focus is cleared.
        binding.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancelAllFocus();
                return false;
            }
        });

        // Both fonts must be loaded before changeFonts reads them; createFromAsset throws if an
        // asset path is missing.
        noto = Typeface.createFromAsset(getActivity().getAssets(), "font/NotoSerifThai-Regular.ttf");
        noto_bold = Typeface.createFromAsset(getActivity().getAssets(), "font/NotoSerifThai-Bold.ttf");
        changeFonts(binding.coMainContent);
    }

    // Applies the Noto fonts to every TextView in the tree, keeping bold text bold
    private void changeFonts(View nView) {
        // Buttons and EditTexts are TextViews and get the font too; views that are neither a
        // TextView nor a ViewGroup are left unchanged.
        if (nView instanceof TextView) {
            TextView view = (TextView) nView;
            if (view.getTypeface() != null && view.getTypeface().isBold()) {
                view.setTypeface(noto_bold, Typeface.BOLD);
            } else {
                view.setTypeface(noto, Typeface.NORMAL);
            }
        } else if (nView instanceof ViewGroup) {

            ViewGroup groupView = (ViewGroup) nView;
            for (int i = 0; i < groupView.getChildCount(); i++) {
                changeFonts(groupView.getChildAt(i));
            }
        }
    }

    public void recursiveLoopChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                recursiveLoopChildren((ViewGroup) child);
            }
        }
    }

    /**
     * The keyboard is hidden in every case; returns true only when a focused view existed and its
     * focus was cleared.
     */
    private boolean cancelAllFocus() {
        AppUtil.hideSoftKeyboard(getActivity());
        if (getView().findFocus() != null) {
            getView().findFocus().clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the binding must exist before initInstances uses its
        // views.
        binding = CreateProductMainBinding.inflate(inflater, container, false);
        initInstances();
        return binding.getRoot();
    }

}
