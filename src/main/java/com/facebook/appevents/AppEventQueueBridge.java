package com.facebook.appevents;

/** The app-events queue as AnalyticsHelper reaches it: the SDK's AppEventQueue, internal to Kotlin callers. */
public final class AppEventQueueBridge {
    private AppEventQueueBridge() {}

    public static void add(AccessTokenAppIdPair accessTokenAppId, AppEvent appEvent) {
        AppEventQueue.add(accessTokenAppId, appEvent);
    }
}
