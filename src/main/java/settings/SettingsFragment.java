package settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import beauty.selfie.camera.R;

/** The camera's settings (volume-key shutter, shutter sound, grid), kept in the default preferences. */
public class SettingsFragment extends PreferenceFragmentCompat {
    /** The screen that shows the settings, told when the app becomes ad-free. */
    public interface Host {
        void onAdFreeChanged();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.fenvaro_camera_settings, rootKey);
    }
}
