package com.fenvaro.lib.photos.editor;

import app.image.holder.ColorPalette;

/**
 * The free layout's background as its panel's custom colour sets it (MultiListener's
 * applyCustomColor): refresh hands the colour to the editor as the custom colour (position -1).
 */
public final class BackgroundController {
    public final PhotoEditorActivity activity;
    public boolean active;
    public boolean useGradient;
    public int color;
    public boolean useCustomColor;
    public int colorIndex;
    public ColorPalette customColorItem;

    public BackgroundController(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void refresh() {
        activity.editorActivityRef.onColorPicked(color, -1);
    }
}
