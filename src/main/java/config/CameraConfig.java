package config;

import android.content.Context;
import androidx.preference.PreferenceManager;

import beauty.selfie.camera.R;

/** The camera's settings: their defaults are written to the preferences before the settings show. */
public class CameraConfig {
    public static void init(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.fenvaro_camera_settings, false);
    }
}
