/*
 * Custom RelativeLayout that inflates the consent overlay layout into itself through its generated
 * view binding. The public binding field lets callers reach the child views. All three
 * constructors run initInstances, so the content exists whichever constructor the code or an XML
 * inflater uses.
 */
package lnw.shopmanager.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import lnw.shopmanager.databinding.ConsentOverlayBinding;

public class ConsentOverlay extends RelativeLayout {
    public ConsentOverlayBinding binding;

    public ConsentOverlay(Context context) {
        super(context);
        initInstances();
    }

    public ConsentOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInstances();
    }

    public ConsentOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInstances();
    }

    private void initInstances() {
        LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is true, so this view becomes the parent of the inflated content.
        binding = ConsentOverlayBinding.inflate(li, this, true);
    }
}
