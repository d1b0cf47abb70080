// Stand-in for the promotion SDK (net.fenvaro.android.xmlparser: cross-promotion of other apps, ads, rating),
// which no registry serves: its gift titles (the promoted entries' names by language); the stand-in has
// none, so each title falls back to the name the caller gives.
package net.fenvaro.android.xmlparser.gift;

import android.content.Context;
import android.widget.TextView;
import java.util.HashMap;

public class GiftConfig {
    /** The promoted entries' titles by name: none here. */
    public static HashMap<String, String> getTitleMap(Context context) {
        return new HashMap<>();
    }

    /** Shows the map's title for key, else fallback. */
    public static void setTitle(TextView view, HashMap<?, ?> titles, String key, String fallback) {
        Object title = titles == null || key == null ? null : titles.get(key);
        view.setText(title != null ? title.toString() : fallback);
    }
}
