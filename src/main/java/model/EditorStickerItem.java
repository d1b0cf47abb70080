package model;

/**
 * A sticker that the editor puts on the photo: its picture at path (a custom or picked image is of
 * stickerType 2), with the id and name it is listed under.
 */
public class EditorStickerItem {
    public long id;
    public String name;
    public String path;
    public int stickerType;

    public EditorStickerItem(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }
}
