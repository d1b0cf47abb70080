package storage;

import model.StickerItem;

/**
 * A tile of the editor's custom sticker grid: a saved sticker image at path, or (the first tile)
 * the add entry drawn from iconRes; selected marks the tile chosen.
 */
public class StickerFile extends StickerItem {
    public String path;
    public boolean selected;
    public int iconRes;
}
