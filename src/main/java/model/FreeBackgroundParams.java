package model;

/**
 * The free layout background as its panel opened, which confirm commits and cancel restores: the
 * blur radius, the background image's path and whether it is a custom one, the picked texture
 * and colour positions, whether the colour strip shows, and the colour itself.
 */
public class FreeBackgroundParams {
    public int radius;
    public String path;
    public boolean customImage;
    public int selectedPosition;
    public boolean showColor;
    public int colorPosition;
    public int colorIndex;
    public int freeColorPosition;
    public int selectedColor;
}
