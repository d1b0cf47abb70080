package model;

/**
 * A poster template of the shop (table PosterSticker).
 */
public class PosterStickerItem extends StickerItem {
}
