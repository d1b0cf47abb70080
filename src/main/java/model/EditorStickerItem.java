package model;

import license.LicenseManager;

/**
 * A sticker that the editor puts on the photo: a row of a group's stickers (table Sticker), or a
 * custom or picked image at path (stickerType 2), with the id and name it is listed under.
 */
public class EditorStickerItem extends StickerItem {
    public String path;
    public int stickerType;
    // Set for an item that a model loader registered with Glide reads whole; the others load imageSource.
    public boolean loadsItself;

    public EditorStickerItem() {
    }

    public EditorStickerItem(long id, String type, String name) {
        super(id, type, name);
    }

    /** The picture to show: the picked file, else the downloaded file, else the thumbnail on the content server. */
    public String getImageSource() {
        if (path != null) {
            return path;
        }
        return downloaded && localPath != null ? localPath : LicenseManager.getBaseUrl() + thumbPath;
    }
}
