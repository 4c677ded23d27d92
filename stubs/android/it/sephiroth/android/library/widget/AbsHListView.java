package it.sephiroth.android.library.widget;

import android.view.ViewGroup;

/**
 * Stand-in for AbsHListView of the HListView library (horizontal list view), which no registry
 * serves. It keeps only what the app uses: the layout params of a list cell.
 */
public abstract class AbsHListView {

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
