package app.editor.free;

/** Where one photo goes in a free collage layout: its index among the photos and its scale. */
public class FreeItem {
    public int index;
    public float scale = 1.0f;
}
