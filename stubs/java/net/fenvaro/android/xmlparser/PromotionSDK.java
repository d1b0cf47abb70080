// Stand-in for the promotion SDK (net.fenvaro.android.xmlparser: cross-promotion of other apps, ads, rating),
// which no registry serves: no app list, no ad; only the members that the hd.selfie.camera code calls.
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

/** Promotion with no server: the app list is empty, no promotion icon or start-up dialog shows, ads stay on. */
public class PromotionSDK {
    private static LoadAppInfoListener listener;
    private static ArrayList<GiftEntity> appInfoList = new ArrayList<>();

    public static void init(LoadAppInfoListener appInfoListener, Activity activity, String listPath) {
        listener = appInfoListener;
    }

    /** Loads the promoted apps: there are none here. */
    public static void startAppInfoLoadTask(Activity activity) {
        if (listener != null) listener.onAppInfoLoaded(new ArrayList<GiftEntity>());
    }

    public static void InitAppInfoList(ArrayList<GiftEntity> entities) {
        appInfoList = entities;
    }

    /** Shows the next promoted app's icon in the layout, or hides the layout when there is none. */
    public static void startPlayIconInfo(Activity activity, RelativeLayout layout, ImageView icon, TextView name) {
        if (appInfoList.isEmpty()) layout.setVisibility(View.GONE);
    }

    public static void createStartUpDialog(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDes() {
        listener = null;
    }

    public static boolean isExitAdShowed() {
        return false;
    }

    public static void exitWithProgress(Activity activity) {
        CloseActivity.close();
    }

    /** Leaves the app: with no rating dialog to show, every registered screen closes. */
    public static void exitWithRate(Activity activity, int theme) {
        CloseActivity.close();
    }

    /** Whether the user has removed the ads by a rewarded video: never, since no video plays here. */
    public static boolean isRemoveAds(Context context) {
        return false;
    }

    public static boolean isInstallGooglePlay(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's page in the store. */
    public static void goToRate(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /** Offers a rewarded video that removes the ads: no video loads here, so the callback never runs. */
    public static void showPromotionRemoveAdsDialog(Activity activity, RewardedVideoAd ad, String adUnitId, OnRewardVideoCallBack callBack) {
    }
}
