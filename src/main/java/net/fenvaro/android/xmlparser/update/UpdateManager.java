package net.fenvaro.android.xmlparser.update;

import android.app.Activity;

/** The app's in-app update flow: the result of the update screen that it started. */
public class UpdateManager {
    public int lastRequestCode;
    public int lastResultCode;

    public void onActivityResult(Activity activity, int requestCode, int resultCode) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
    }
}
