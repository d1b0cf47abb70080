/*
 * Opens a screen with a single image view and fills it with the newest camera-folder photo that
 * CameraComponentFragment.getLatestPhoto finds.
 */
package hd.selfie.camera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import hd.selfie.camera.fragment.CameraComponentFragment;

/**
 * Shows the newest photo in the camera folder.
 */
public class ImageBrowseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        setContentView(image);
        Pair<Long, String> latest = CameraComponentFragment.getLatestPhoto(this);
        // With no photo found the view stays empty; otherwise Glide loads the pair's string value.
        if (latest != null) Glide.with(this).load(latest.second).into(image);
    }
}
