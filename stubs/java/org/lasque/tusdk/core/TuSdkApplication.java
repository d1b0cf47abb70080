// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.core;

import android.app.Application;
import android.content.Context;

/** The SDK's application base: it keeps the context for TuSdkContext; its key setup makes and reads no key. */
public class TuSdkApplication extends Application {
    private boolean enableLog;

    @Override
    public void onCreate() {
        super.onCreate();
        TuSdkContext.context = this;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    /** The app key is neither read nor checked here; only the context is kept. */
    public void initPreLoader(Context context, String appKey) {
        TuSdkContext.context = context;
    }
}
