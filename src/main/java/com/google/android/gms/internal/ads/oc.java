package com.google.android.gms.internal.ads;

import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView;

/**
 * The app's own class that the minifier placed here: the views of SubscriptionDialog's layout, x
 * the root, y the watch-ad button, G the close image, H the subscribe button, and the hidden text.
 */
public final class oc {
    public final View x;
    public final View y;
    public final View G;
    public final View H;
    public final View text;

    public oc(View x, View y, View G, View H, View text) {
        this.x = x;
        this.y = y;
        this.G = G;
        this.H = H;
        this.text = text;
    }

    /**
     * SettingsActivity's views, another binding merged into this class: x the ad container, G the
     * gift switch and H the toolbar, as the activity reads them; y the root, text the fragment
     * container.
     */
    public oc(ConstraintLayout root, FrameLayout adContainer, FrameLayout fragmentContainer, GiftSwitchView giftSwitchView,
              Toolbar toolbar) {
        this(adContainer, root, giftSwitchView, toolbar, fragmentContainer);
    }
}
