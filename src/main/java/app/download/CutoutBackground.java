package app.download;

import model.BaseStickerItem;

/**
 * A background of the cutout tool's background panel: a shop item whose file is fetched from
 * cdnPath when it has one, else from its download path.
 */
public class CutoutBackground extends BaseStickerItem {
    public String cdnPath;
}
