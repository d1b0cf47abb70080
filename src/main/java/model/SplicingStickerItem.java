package model;

/**
 * A splicing layout of the shop (table SplicingSticker); pinned ones lead their group's list,
 * showBadge ones carry a badge.
 */
public class SplicingStickerItem extends BaseStickerItem {
    public boolean pinned;
    public boolean showBadge;
    public int index;
}
