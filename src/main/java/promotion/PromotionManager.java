package promotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.view.View;

import com.fenvaro.promotion.ads.helper.AdsHelper;

import java.util.ArrayList;
import java.util.Map;

import net.fenvaro.android.xmlparser.update.UpdateManager;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

import util.AppUtils;

/**
 * The promotion state of a session of the camera app: the promoted apps' list, its counters kept in
 * the preferences, and the gift menu that shows the list. The list comes from the promotion
 * server's appListXmlPath; no such server answers here, so no list loads and the gift stays hidden.
 */
public class PromotionManager {
    public static UpdateManager updateManager;
    public static boolean appRunning;
    public static SharedPreferences preferences;
    public static boolean initialized;
    public static boolean dataLoaded;
    public static boolean sessionStarted;
    public static int appIndex;
    public static int appOpenTimes;
    public static int startDialogTimes;
    public static int playIconIndex;
    public static int exitDialogShowedCount;
    public static String countryPath;
    public static String appListXmlPath;
    public static String iconDir;
    public static String flashImageDir;
    /** A list loaded and not yet shown. */
    public static ArrayList<AppInfo> pendingAppList;
    public static ArrayList<AppInfo> appList;
    public static Map<String, Bitmap> iconCache;

    /** Starts loading the app list (from no server here); the listener hears of a list that loads. */
    public static void loadAppList(Context context, AppListListener listener) {
        appRunning = true;
        dataLoaded = true;
    }

    public static void setAppList(ArrayList<AppInfo> list) {
        pendingAppList = list;
    }

    /** Shows the pending list: it becomes the app list, and the gift views follow it. */
    public static void refresh(Activity activity) {
        if (pendingAppList == null) return;
        appList = pendingAppList;
        pendingAppList = null;
        activity.invalidateOptionsMenu();
    }

    /** Without promotions the back press leaves at once, with no exit dialog. */
    public static boolean shouldExitDirectly(Activity activity) {
        return !AppUtils.isPromotionEnabled(activity);
    }

    public static boolean isAdFree(Context context) {
        return AdsHelper.getInstance((android.app.Application) context.getApplicationContext()).isAdsRemoved();
    }

    public static boolean isGiftHidden() {
        return appList == null || appList.isEmpty();
    }

    public static void setupGiftMenu(Activity activity, MenuItem item, GiftSwitchView giftView) {
        item.setActionView((View) giftView.getParent());
        updateGiftView(activity, giftView);
    }

    public static void updateGiftView(Activity activity, GiftSwitchView giftView) {
        giftView.setVisibility(isGiftHidden() ? View.GONE : View.VISIBLE);
    }
}
