/*
 * Maps CameraMenuType ordinals to switch cases in the order Stickers 1, Style 2, Beauty 3, Filter
 * 4. Unlisted constants stay 0, and the NoSuchFieldError catches leave a slot at 0 when a constant
 * is absent at run time.
 */
package com.faceunity.fu_ui.view;

public abstract class PanelOrderSwitchMap {

    public static final int[] $SwitchMap$com$faceunity$fu_ui$view$c_2;

    static {
        int[] map = new int[CameraMenuType.values().length];
        try {
            map[CameraMenuType.Stickers.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CameraMenuType.Style.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CameraMenuType.Beauty.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[CameraMenuType.Filter.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$faceunity$fu_ui$view$c_2 = map;
    }
}
