package model;

/**
 * A sticker group (table StickerGroup) as the config file lists it: its names, shop image and
 * colour, whether it needs VIP, its order in the panel (position) and the shop (shopPosition),
 * whether its stickers are downloaded and how many there are (size); local groups ship with the app.
 */
public class StickerGroup {
    public long id;
    public String downloadType;
    // 0: a local group, its thumbnail at path; 1: an online group, at url or the content base URL plus path
    public int type;
    public String url;
    public String path;
    public String name;
    public String enName;
    public String fileName;
    public String versionCode;
    public String thumbPath;
    public String storeImg;
    public String bgColor;
    public boolean needPay;
    public boolean downloaded;
    public boolean local;
    public int status;
    public int size;
    public long position;
    public int shopPosition;
    public long lastUpdateTime;
    public long downloadTime;

    public StickerGroup() {
    }

    public StickerGroup(long id, String downloadType, String name) {
        this.id = id;
        this.downloadType = downloadType;
        this.name = name;
    }
}
