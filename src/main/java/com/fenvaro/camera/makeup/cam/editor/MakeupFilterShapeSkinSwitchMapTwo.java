/*
 * Lookup table indexed by EditorMode ordinal that yields 1 for Makeup, 2 for Filter, 3 for Shape,
 * 4 for Skin and 0 for any other mode.
 */
package com.fenvaro.camera.makeup.cam.editor;

import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorMode;

public abstract class MakeupFilterShapeSkinSwitchMapTwo {
    public static final int[] $SwitchMap$com$fenvaro$camera$makeup$cam$editor$viewmodel$EditMode;

    static {
        // The length comes from values(), so every ordinal is in range. A NoSuchFieldError for a
        // missing constant leaves that entry at 0 and does not stop initialization.
        int[] mapping = new int[EditorMode.values().length];
        try {
            mapping[EditorMode.Makeup.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EditorMode.Filter.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EditorMode.Shape.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[EditorMode.Skin.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenvaro$camera$makeup$cam$editor$viewmodel$EditMode = mapping;
    }
}
