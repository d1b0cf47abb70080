/*
 * A static registry: add records activities, and close finishes them all and empties the list.
 */
package net.fenvaro.android.xmlparser;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that close together when the user leaves the app.
 */
public class CloseActivity {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        // Null and an activity already listed are ignored, so each is held once.
        if (activity != null && !activities.contains(activity)) activities.add(activity);
    }

    public static void close() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
