package shape;

import java.util.ArrayList;

/**
 * One entry of the editor's border, ratio and collage-layout lists: its icon, title, whether it
 * can be picked, and for a layout the path of its frame and the shapes of its cells.
 */
public final class BorderItem {
    public final int iconRes;
    public String title;
    public String name;
    public boolean selectable = true;
    public boolean isAdd = true;
    public boolean isChecked;
    public String path;
    public final ArrayList<Shape> shapes = new ArrayList<>();

    public BorderItem(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getPath() {
        return path;
    }
}
