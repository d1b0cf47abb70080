/*
 * Keeps one lazily created holder of the app's default shared preferences. The first
 * Companion.getInstance call creates it and fills sharedPreferences, and later calls return that
 * same object and ignore their context.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's one holder of its default shared preferences. */
public class PreferencesHelper {
    public static final Companion Companion = new Companion();
    private static PreferencesHelper instance;
    public SharedPreferences sharedPreferences;

    public static final class Companion {
        public PreferencesHelper getInstance(Context context) {
            if (instance == null) {
                instance = new PreferencesHelper();
                // The application context is used so that the holder, kept in a static field, does
                // not hold on to the caller's activity.
                instance.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            }
            return instance;
        }
    }
}
