/*
 * Shows one image full screen in a zoomable view with a caption. newInstance stores the path, the
 * caption and an optional display mode in the arguments, and onCreateView reads them back. The
 * path is loaded through ImageLoader, the name becomes the caption, and the mode fit_screen
 * switches the view to fit-to-screen.
 */
package lnw.shopmanager.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import lnw.shopmanager.R;
import lnw.shopmanager.utils.CameraUtil;

public class FullViewImageFragment extends BaseFragment {

    public static final String ARG_IMAGE_PATH = "image_path";
    public static final String ARG_IMAGE_NAME = "image_name";
    public static final String ARG_IMAGE_EXTRA = "image_extra";

    public static FullViewImageFragment newInstance(String imagePath, String imageName, String imageExtra) {
        FullViewImageFragment fragment = new FullViewImageFragment();

        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_PATH, imagePath);
        args.putString(ARG_IMAGE_NAME, imageName);
        // A null extra is left out, so getString returns null in onCreateView and the default
        // display type stays.
        if (imageExtra != null) args.putString(ARG_IMAGE_EXTRA, imageExtra);

        fragment.setArguments(args);

        return fragment;
    }

    public FullViewImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.product_full_pager, container, false);
        initInstances(rootView);

        String imagePath = getArguments().getString(ARG_IMAGE_PATH);
        String imageName = getArguments().getString(ARG_IMAGE_NAME);
        ImageViewTouch image = ((ImageViewTouch) rootView.findViewById(R.id.image));

        String extraString = getArguments().getString(ARG_IMAGE_EXTRA);

        // Only the exact value fit_screen changes the display type; any other value, or an empty
        // one, keeps the view's default.
        if (extraString != null && extraString.length() > 0) {
            if (extraString.equals("fit_screen")) {
                image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
            }
        }

        TextView productName = (TextView)rootView.findViewById(R.id.product_full_name);

        // For a null or empty path, the view shows the file at CameraUtil.lastCacheFilePath
        // instead, and a toast reports that the target image was not found.
        if (imagePath != null && !imagePath.equals("")) {
            ImageLoader.getInstance().displayImage(imagePath, image);
        }
        else {
            image.setImageBitmap(BitmapFactory.decodeFile(CameraUtil.lastCacheFilePath));
            Toast.makeText(getActivity().getApplicationContext(), "couldn't find target image", Toast.LENGTH_SHORT).show();
        }

        productName.setText(imageName);

        return rootView;
    }

    /**
     * Empty; onCreateView does all of its lookups itself.
     */
    private void initInstances(View rootView) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
