package app.editor.model;

import app.image.holder.ColorPalette;

/**
 * The free layout's background as last chosen in its background panel: the picked background
 * and its path, the colour and its place in the list, the blur radius of a custom image, and
 * where the custom colour picker stood. The layouts panel hands it back when the panel opens
 * again.
 */
public class FreeStyleConfig {
    public int freeBgPosition;
    public int freeColorPosition = 1;
    public String freePath;
    public boolean isShowColor;
    public boolean isCustomImage;
    public boolean isCustomColor;
    public int freeRadius = 5;
    public ColorPalette freeBgTransform;
}
