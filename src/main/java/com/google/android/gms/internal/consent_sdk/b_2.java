package com.google.android.gms.internal.consent_sdk;

import android.view.View;

/**
 * Views of EffectTabFragment's layout (effect_tab), the first-run guide: the close button (c), the
 * pages (x), their tabs (y), the top, title, description and bottom views, and the native ad's
 * container (K).
 */
public final class b_2 {
    public final View root;
    public final View c;
    public final View x;
    public final View y;
    public final View top;
    public final View title;
    public final View description;
    public final View bottom;
    public final View K;

    public b_2(View root, View c, View x, View y, View top, View title, View description, View bottom, View K) {
        this.root = root;
        this.c = c;
        this.x = x;
        this.y = y;
        this.top = top;
        this.title = title;
        this.description = description;
        this.bottom = bottom;
        this.K = K;
    }
}
