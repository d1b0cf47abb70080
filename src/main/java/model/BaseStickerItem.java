package model;

/**
 * A shop item (free background, poster or splicing layout): its file name, group, shop image, and the state of
 * its download (downloadState 1 while its work named workName runs, progress in percent).
 */
public class BaseStickerItem extends DownloadItem {
    public String fileName;
    public String groupName;
    public String workName;
    public String imagePath;
    public int downloadState;
    public int progress;
    public int lastProgress;
    public int retryCount;

    public BaseStickerItem() {
    }

    public BaseStickerItem(long id, String type, String name) {
        super(id, type, name);
    }
}
