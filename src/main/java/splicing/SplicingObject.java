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
}
