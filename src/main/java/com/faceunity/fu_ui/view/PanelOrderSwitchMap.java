package com.faceunity.fu_ui.view;

public abstract class PanelOrderSwitchMap {

    public static final int[] $SwitchMap$com$faceunity$fu_ui$view$c_2;

    static {
        // Style maps to 2 and Beauty to 3, the reverse of PanelSwitchMap. Unmapped constants stay
        // 0.
        int[] map = new int[EffectCategory.values().length];
        try {
            map[EffectCategory.Stickers.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[EffectCategory.Style.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[EffectCategory.Beauty.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[EffectCategory.Filter.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$faceunity$fu_ui$view$c_2 = map;
    }
}
