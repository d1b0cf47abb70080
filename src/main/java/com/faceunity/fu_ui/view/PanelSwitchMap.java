/*
 * Maps CameraMenuType ordinals to switch cases Stickers 1, Beauty 2, Style 3, Filter 4, so Beauty
 * and Style swap compared with PanelOrderSwitchMap. Other constants, and any absent at run time,
 * map to 0.
 */
package com.faceunity.fu_ui.view;

public abstract class PanelSwitchMap {

    public static final int[] $SwitchMap$com$faceunity$fu_ui$view$c_2;

    static {
        int[] map = new int[CameraMenuType.values().length];
        try {
            map[CameraMenuType.Stickers.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CameraMenuType.Beauty.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[CameraMenuType.Style.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[CameraMenuType.Filter.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$faceunity$fu_ui$view$c_2 = map;
    }
}
