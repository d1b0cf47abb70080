package com.google.android.gms.internal.ads;

import android.view.View;

/**
 * The app's own class that the minifier placed here: the views of SubscriptionDialog's layout, x
 * the root, y the watch-ad button, G the close image, H the subscribe button, and the hidden text.
 */
public final class FiveViewBinding {
    public final View x;
    public final View y;
    public final View G;
    public final View H;
    public final View text;

    public FiveViewBinding(View x, View y, View G, View H, View text) {
        this.x = x;
        this.y = y;
        this.G = G;
        this.H = H;
        this.text = text;
    }
}
