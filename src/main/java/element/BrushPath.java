package element;

import android.graphics.Path;

/** A finished brush line, tagged with the kind of line it is. */
public class BrushPath extends Path {
    public String tag;

    public BrushPath(String tag) {
        this.tag = tag;
    }
}
