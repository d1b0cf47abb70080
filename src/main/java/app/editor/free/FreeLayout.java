package app.editor.free;

import android.util.JsonWriter;

import java.io.IOException;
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

    /** Writes the layout's thumbnail and each photo's scale into the layer's open object. */
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("PATH").value(path);
        writer.name("ITEMS").beginArray();
        for (Object item : items) {
            writer.value(((FreeItem) item).scale);
        }
        writer.endArray();
    }
}
