package app.editor.free;

import java.util.ArrayList;

/**
 * One layout of the free collage: where each photo goes (its FreeItems, one a photo, in order)
 * and the thumbnail its list shows.
 */
public class FreeLayout {
    public final ArrayList items = new ArrayList();
    public String path;

    public String getPath() {
        return path;
    }
}
