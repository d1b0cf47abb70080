package com.fenvaro.lib.photos.editor;

/**
 * The background tool's editor: what lies behind the photo (a colour, a pattern, a picked image or
 * the photo blurred), the colour and its swatch, the chosen background and its group, and the
 * values saved when the tool opened, which a cancel puts back.
 */
public final class BackgroundEditor {
    public final PhotoEditorActivity activity;
    public int backgroundType;
    public boolean isColorBackground;
    public boolean isPatternBackground;
    public boolean isCustomImage;
    public boolean isBlurBackground;
    public int color;
    public int colorPosition;
    public int backgroundId;
    public int backgroundGroupPosition;
    public int savedBackgroundType;
    public int savedColor;
    public boolean savedIsColorBackground;
    public boolean savedIsBlurBackground;
    public int savedColorPosition;
    public int savedBackgroundId;
    public int savedBackgroundGroupPosition;

    public BackgroundEditor(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /** A colour background fills the canvas behind the photo; the others leave it clear. */
    public void applyBackground() {
        activity.canvasColor = isColorBackground ? color : 0;
        if (activity.editorView != null) activity.editorView.setBackgroundColor(activity.canvasColor);
        activity.imageChanged = true;
        activity.refreshEditor();
    }
}
