package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;

import com.fenvaro.photos.imageprocs.ProcessingService;

/**
 * How an edited photo is saved: to the gallery, or as a cut-out handed to cutoutTarget; its
 * format, quality and output size (0 keeps the rendered size), where its file goes, and whether
 * the source's EXIF is carried over (keepExifScoped through MediaStore, keepExif on older
 * Androids).
 */
public class SaveOptions {
    public boolean saveToGallery = true;
    public SaveRequest.Callback cutoutTarget;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int quality = 100;
    public Size outputSize = new Size(0, 0);
    public boolean keepExif;
    public boolean keepExifScoped;
    public Uri sourceUri;
    public String directory;

    /** The app's own folder of the given type on external storage, made when missing. */
    public static String getStorageDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir == null ? context.getFilesDir().getPath() : dir.getPath();
    }

    public String newFilePath(long time, String dir, String prefix, Bitmap.CompressFormat format) {
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        return dir + "/" + prefix + "_" + time + extension;
    }

    public String newImagePath(long time) {
        return newFilePath(time, directory, "IMG", format);
    }

    /** Writes the cut-out into Pictures/editorCutout and hands its path to the target on the handler's thread. */
    public void saveCutout(ProcessingService service, long time, Bitmap bitmap, SaveRequest.Callback target, Handler handler,
                           SaveRequest request, Bitmap.CompressFormat format) {
        File dir = new File(getStorageDir(service, android.os.Environment.DIRECTORY_PICTURES), "editorCutout");
        dir.mkdirs();
        String path = newFilePath(time, dir.getPath(), "cutout", format);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, quality, out);
        } catch (Exception e) {
            Log.e("FinalProcessor", "cutout e=" + e.getMessage());
            return;
        }
        if (target != null) {
            handler.post(() -> target.onSaved(null, path));
        }
    }
}
