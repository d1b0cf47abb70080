package net.fenvaro.android.xmlparser.update;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/** The app's in-app update flow on Play's app-update library: the check, and the result of the update screen that it started. */
public class UpdateManager {
    static final int REQUEST_UPDATE = 1001;
    public int lastRequestCode;
    public int lastResultCode;

    /**
     * Asks Play for a newer version (the settings' "check update") and, when Play offers one,
     * starts Play's update screen; its result comes back through onActivityResult.
     */
    public void checkInAppUpdate(Activity activity) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, REQUEST_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
    }
}
