package lnw.shopmanager.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lnw.shopmanager.fragment.FullViewImageFragment;

/**
 * Shows the image of the extras image_path, image_name and image_extra full screen.
 */
public class FullViewImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FullViewImageFragment.newInstance(
                            getIntent().getStringExtra(FullViewImageFragment.ARG_IMAGE_PATH),
                            getIntent().getStringExtra(FullViewImageFragment.ARG_IMAGE_NAME),
                            getIntent().getStringExtra(FullViewImageFragment.ARG_IMAGE_EXTRA)))
                    .commit();
        }
    }
}
