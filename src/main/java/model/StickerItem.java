package model;

/**
 * A sticker of a sticker group (table Sticker) or a free background (table FreeSticker), as the
 * config file lists it; svg marks a vector sticker, selectable and selectState its state in a
 * grid.
 */
public class StickerItem extends BaseStickerItem {
    public boolean svg;
    public boolean selectable;
    public int selectState;

    public StickerItem() {
    }

    public StickerItem(long id, String type, String name) {
        super(id, type, name);
    }

    public StickerItem(com.faceunity.fu_ui.StickerSource source, long id, String name, android.net.Uri uri, int selectState) { this(id, source.name(), name); localPath = String.valueOf(uri); this.selectState = selectState; }

    /** A cell's picture in the camera's sticker grid (app.makeup.ui.StickerAdapter): the file on this device, else the thumbnail. */
    public String getIcon() {
        return localPath != null ? localPath : thumbPath;
    }

    /** A cell's key there (StickerDiffCallback kind 5): its picture. */
    public String getKey() {
        return getIcon();
    }

    /** A group cell's picture there: the shop image. */
    public String getGroupIcon() {
        return imagePath;
    }
}
