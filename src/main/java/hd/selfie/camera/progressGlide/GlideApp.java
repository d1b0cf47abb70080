/*
 * Passes Glide requests for an activity straight to Glide.with, so they follow that activity's
 * lifecycle.
 */
package hd.selfie.camera.progressGlide;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry to Glide.
 */
public final class GlideApp {

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }
}
