package model;

/**
 * A poster template of the shop (table PosterSticker): size gives its number of photos in its first
 * digit (34: three), index its place in its group counting from one.
 */
public class PosterStickerItem extends StickerItem {
    public int size;
    public int index;
}
