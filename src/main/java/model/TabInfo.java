package model;

/** A tab of the sticker shop: its title and which shop it shows. */
public class TabInfo {
    public final int titleRes;
    public final ShopType type;

    public TabInfo(int titleRes, ShopType type) {
        this.titleRes = titleRes;
        this.type = type;
    }
}
