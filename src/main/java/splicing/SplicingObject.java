package splicing;

import model.SplicingStickerItem;

/**
 * A row of the splicing layout strip: the shop's layout resource (its downloaded file), the layout
 * parsed from it and the asset it was read from.
 */
public class SplicingObject {
    public String assetPath;
    public SplicingLayout layout;
    public SplicingStickerItem resource;

    // The names the layouts tool reads them by: path for the asset path, sticker and
    // splicingSticker for the resource, splicingLayout for the layout.
    public String getPath() {
        return assetPath;
    }

    public void setPath(String path) {
        assetPath = path;
    }

    public SplicingStickerItem getSticker() {
        return resource;
    }

    public void setSticker(SplicingStickerItem sticker) {
        resource = sticker;
    }

    public SplicingStickerItem getSplicingSticker() {
        return resource;
    }

    public SplicingLayout getSplicingLayout() {
        return layout;
    }
}
