package theme;

import android.content.Context;

import java.lang.ref.Reference;

import prefs.PreferencesHelper;

/** The app's theme: the stored "key_theme" value (-1 when none) and the context it applies to. */
public class ThemeManager {
    public static ThemeManager instance;
    public PreferencesHelper preferences;
    public int theme;
    public Reference<Context> contextRef;
}
