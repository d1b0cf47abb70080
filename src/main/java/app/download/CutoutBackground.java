package app.download;

import android.graphics.BitmapFactory;
import model.BaseStickerItem;

/**
 * A background of the cutout tool's background panel: a shop item whose file is fetched from
 * cdnPath when it has one, else from its download path.
 */
public class CutoutBackground extends BaseStickerItem {
    public String cdnPath;
    /** The category (tab) it is listed under. */
    public String cutoutGroupName;
    /** Bytes fetched of the file; a restarted download counts again from 0. */
    public long downloadSize;

    /** The background's size: its image's (0 until the file is fetched). */
    public int getWidth() {
        return Math.max(0, bounds().outWidth);
    }

    public int getHeight() {
        return Math.max(0, bounds().outHeight);
    }

    private BitmapFactory.Options bounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        return options;
    }
}
