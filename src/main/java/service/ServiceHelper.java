package service;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the screen that an installed service module works with. */
public class ServiceHelper {
    public static WeakReference<Activity> attached;

    public static void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }
}
