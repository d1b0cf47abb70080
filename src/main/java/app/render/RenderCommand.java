package app.render;

import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEventQueue;
import com.facebook.internal.FetchedAppSettingsManager;
import java.util.HashSet;

/** A task that AnalyticsHelper runs by kind. 5: the daily refresh of the app settings of each application with queued events. */
public class RenderCommand implements Runnable {
    public final int kind;

    public RenderCommand(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 5) return;
        HashSet<String> applicationIds = new HashSet<>();
        for (AccessTokenAppIdPair accessTokenAppId : AppEventQueue.getKeySet()) applicationIds.add(accessTokenAppId.getApplicationId());
        for (String applicationId : applicationIds) FetchedAppSettingsManager.queryAppSettings(applicationId, true);
    }
}
