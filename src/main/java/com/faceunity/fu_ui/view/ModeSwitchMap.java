/*
 * Maps TimerMode ordinals to switch case numbers: NONE to 1 and TIME to 2. Any other constant, or
 * one absent at run time, leaves its slot at 0.
 */
package com.faceunity.fu_ui.view;

import timer.TimerMode;

public abstract class ModeSwitchMap {

    public static final int[] $SwitchMap$t7$c_2;

    static {
        int[] map = new int[TimerMode.values().length];
        try {
            map[TimerMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TimerMode.TIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$t7$c_2 = map;
    }
}
