package model;

/**
 * A row of the download database that a download worker fetches: its file on the content server
 * (downloadPath, relative to the server's base) and, once fetched, on this device (localPath).
 */
public class DownloadItem {
    public long id;
    public String type;
    public String name;
    public String versionCode;
    public String downloadPath;
    public String thumbPath;
    public String localPath;
    public boolean downloaded;
    public int status;
    public long position;

    public DownloadItem() {
    }

    public DownloadItem(long id, String type, String name) {
        this.id = id;
        this.type = type;
        this.name = name;
    }
}
