package item;

/**
 * An entry of the editor's layer list: its icon (or none) and type, the name it shows, and the
 * layer it stands for with that layer's id.
 */
public class LayerItem {
    public final Object icon;
    public final int type;
    public String text;
    public int layerId;
    public Object owner;

    public LayerItem(Object icon, int type) {
        this.icon = icon;
        this.type = type;
    }
}
