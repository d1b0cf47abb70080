// Stand-in for the promotion SDK's ads helper (its banner, native, layout, interstitial, rewarded
// and app-open ads), which no registry serves and no ad network answers here: no ad source is
// configured, no ad loads or shows, every show answers false so that its caller goes on without
// one, and ads are never removed (that only a purchase could do).
package com.fenvaro.promotion.ads.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdsHelper {
    public static final Companion Companion = new Companion();
    private static AdsHelper instance;

    public final Application application;
    public final List<AdSource> adSources = new ArrayList<>();
    public final List<AdSource> layoutAdSources = new ArrayList<>();
    public final List<Class<?>> excludedActivities = new ArrayList<>();
    public final AtomicBoolean adsInitialized = new AtomicBoolean();
    public ViewGroup bannerContainer;
    public WeakReference<Activity> activityRef;
    public boolean showOnResume;
    public boolean needPreload;
    public boolean skipNextShow;
    public boolean consentChecked;
    public final consent.ConsentManager consentManager = new consent.ConsentManager();

    private AdsHelper(Application application) {
        this.application = application;
    }

    public static synchronized AdsHelper getInstance(Application application) {
        if (instance == null) {
            instance = new AdsHelper(application);
        }
        return instance;
    }

    /** An ad network's source: its adapter for an ad type (2 native). */
    public interface AdSource {
        Object getAdapter(int type);
    }

    public static final class Companion {
        public AdsHelper getInstance(Application application) {
            return AdsHelper.getInstance(application);
        }
    }

    public boolean isAdEnabled() {
        return false;
    }

    public boolean isAdsRemoved() {
        return false;
    }

    public boolean hasLoadedAd(int type) {
        return false;
    }

    public boolean canRequestAds() {
        return true;
    }

    public void initAds() {
    }

    public void loadAds(Activity activity) {
    }

    public void loadAds(Context context, ListIterator<AdSource> sources, ViewGroup container, String placement, int index) {
    }

    public void showLayoutAd(ListIterator<AdSource> sources, Object layoutAd, ViewGroup container) {
    }

    public void showBannerAd(ViewGroup container) {
    }

    public void showBannerAd(Context context, ViewGroup container, Object listener) {
    }

    public void destroyBannerAd(ViewGroup container) {
    }

    public void destroyBannerAd(ViewGroup container, int placement) {
    }

    public void showNativeAd(ViewGroup container, int placement) {
    }

    public boolean showInterstitialAd(Activity activity, Object listener) {
        return false;
    }

    public boolean showRewardedAd(Activity activity, Object listener) {
        return false;
    }

    public void release() {
        bannerContainer = null;
        activityRef = null;
    }

    public static void preload(AdsHelper helper) {
    }

    public static void show(AdsHelper helper, Activity activity) {
    }

    public static void onActivityReady(AdsHelper helper, Activity activity) {
        helper.activityRef = new WeakReference<>(activity);
    }
}
