/*
 * Builds, once at class load, a table from each ModeType ordinal to a fixed case number from 1 to
 * 10 for switch statements. Because each number is tied to a constant rather than its position,
 * branches keep their numbers if the enum's order changes. For example,
 * map[ModeType.GESTURE.ordinal()] is 5.
 */
package com.fenvaro.camera.makeup.sdk;

import effect.ModeType;

/**
 * {@link ModeType} 序数到 switch 分支编号的映射
 */
public abstract class ModeTypeMap {
    
    public static final int[] map;

    static {
        // The table is sized from values() so every ordinal at run time has a slot. A constant not
        // assigned below keeps 0, which matches no numbered case.
        int[] mapping = new int[ModeType.values().length];
        // 枚举常量缺失时忽略
        try {
            mapping[ModeType.NORMAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModeType.ARMASK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModeType.EXPRESSION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModeType.FACEWARP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModeType.GESTURE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModeType.TOUCH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModeType.BACKGROUND.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModeType.PORTRAIT_SEGMENTATION.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModeType.OUTLINE_BACKGROUND.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ModeType.CUSTOM_BACKGROUND.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        map = mapping;
    }
}
