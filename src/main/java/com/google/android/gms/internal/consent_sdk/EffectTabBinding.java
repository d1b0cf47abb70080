package com.google.android.gms.internal.consent_sdk;

import android.view.View;

/**
 * Views of EffectTabFragment's layout (effect_tab), the first-run guide: the close button (c), the
 * pages, their tabs, the top view, the title and description, the bottom view, which keeps above
 * the navigation bar, and the native ad's container.
 */
public final class EffectTabBinding {
    public final View root;
    public final View c;
    public final View effectTabPager;
    public final View effectTabTabs;
    public final View effectTabTop;
    public final View effectTabTitle;
    public final View effectTabDesc;
    public final View effectTabBottom;
    public final View effectTabAd;

    public EffectTabBinding(View root, View c, View effectTabPager, View effectTabTabs, View effectTabTop,
            View effectTabTitle, View effectTabDesc, View effectTabBottom, View effectTabAd) {
        this.root = root;
        this.c = c;
        this.effectTabPager = effectTabPager;
        this.effectTabTabs = effectTabTabs;
        this.effectTabTop = effectTabTop;
        this.effectTabTitle = effectTabTitle;
        this.effectTabDesc = effectTabDesc;
        this.effectTabBottom = effectTabBottom;
        this.effectTabAd = effectTabAd;
    }
}
