package helper;

import android.app.Activity;

import callback.AdCallback;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import permission.PermissionUtils;
import request.PermissionRequester;

/** The camera app's screens' permission requests and back-press ads. */
public class ActivityHelper {
    /** Called once the permissions asked for are granted. */
    public interface PermissionCallback extends PermissionUtils.Callback {
    }

    public static void requestPermissions(Activity activity, PermissionRequester requester, PermissionCallback callback, String[] permissions, boolean showRationale) {
        PermissionUtils.checkAndRun(activity, requester, callback, permissions, showRationale);
    }

    /** Shows the interstitial ad on leaving a screen; when none shows, the callback closes at once. */
    public static void showBackAd(Activity activity, AdCallback callback, boolean closeWithoutAd) {
        if (AdsHelper.getInstance(activity.getApplication()).showInterstitialAd(activity, callback)) {
            callback.onShown();
        } else if (closeWithoutAd) {
            callback.onClosed();
        }
    }
}
