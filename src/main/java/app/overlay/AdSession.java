/*
 * Groups everything one ad session needs: its configuration, lifecycle callback, SDK objects,
 * completion listener, scheduler and a scheduled timeout future. Every field is final and set once
 * by the constructor, and the class has no behaviour of its own.
 */
package app.overlay;

import com.google.android.gms.internal.ads.K8_2;
import com.google.android.gms.internal.ads.L8_2;
import com.google.android.gms.internal.ads.Sa_2;
import com.google.android.gms.internal.ads.Sd_2;
import com.google.android.gms.internal.ads.Tg;
import com.google.android.gms.internal.ads.Vh;

import adconfig.AdConfig;

import java.util.concurrent.ScheduledFuture;

public final class AdSession {
    public final AdConfig config;
    public final OverlayLifecycle callback;
    public final Sd_2 sdk;
    public final K8_2 adRequest;
    public final L8_2 adLoader;
    public final CompletionListener completion;
    public final Tg renderer;
    public final Vh tracker;
    public final Sa_2 scheduler;
    public final ScheduledFuture timeoutTask;

    /**
     * Parameter names differ from the field names; assignments map by position, e.g. client goes
     * to adRequest and invalidator to adLoader.
     */
    public AdSession(AdConfig factory, OverlayLifecycle callback, Sd_2 sdk, K8_2 client, L8_2 invalidator, CompletionListener listener, Tg tg, Vh vh, Sa_2 scheduler, ScheduledFuture scheduledFuture) {
        this.config = factory;
        this.callback = callback;
        this.sdk = sdk;
        this.adRequest = client;
        this.adLoader = invalidator;
        this.completion = listener;
        this.renderer = tg;
        this.tracker = vh;
        this.scheduler = scheduler;
        this.timeoutTask = scheduledFuture;
    }
}
