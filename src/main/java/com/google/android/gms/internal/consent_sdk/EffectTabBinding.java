package com.google.android.gms.internal.consent_sdk;

import android.view.View;

/**
 * Views of EffectTabFragment's layout (effect_tab), the first-run guide: the close button (c), the
 * pages (x), their tabs (y), the top view (G), the title (I) and description (H), the bottom view
 * (J), which keeps above the navigation bar, and the native ad's container (K).
 */
public final class EffectTabBinding {
    public final View root;
    public final View c;
    public final View x;
    public final View y;
    public final View G;
    public final View I;
    public final View H;
    public final View J;
    public final View K;

    public EffectTabBinding(View root, View c, View x, View y, View G, View I, View H, View J, View K) {
        this.root = root;
        this.c = c;
        this.x = x;
        this.y = y;
        this.G = G;
        this.I = I;
        this.H = H;
        this.J = J;
        this.K = K;
    }
}
