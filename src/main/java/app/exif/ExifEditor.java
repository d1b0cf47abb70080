package app.exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The EXIF of a picture being saved: read from the source picture (every tag androidx
 * ExifInterface knows, less the thumbnail's and strips' offsets, which belong to the old file),
 * with tags set over it. ExifOutputStream writes exifData into the JPEG.
 */
public class ExifEditor {
    public static final String TAG_ORIENTATION = ExifInterface.TAG_ORIENTATION;
    public static final String TAG_IMAGE_WIDTH = ExifInterface.TAG_IMAGE_WIDTH;
    public static final String TAG_IMAGE_LENGTH = ExifInterface.TAG_IMAGE_LENGTH;

    public Map<String, String> exifData = new LinkedHashMap<>();

    public void readExif(InputStream in) throws IOException {
        try (InputStream input = in) {
            ExifInterface source = new ExifInterface(input);
            for (Field field : ExifInterface.class.getFields()) {
                if (!field.getName().startsWith("TAG_") || field.getType() != String.class) continue;
                String tag = (String) field.get(null);
                String value = source.getAttribute(tag);
                if (value != null && !tag.startsWith("JPEGInterchangeFormat") && !tag.startsWith("Strip")) exifData.put(tag, value);
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
    }

    public ExifTag buildTag(String tag, int value) {
        return new ExifTag(tag, String.valueOf(value));
    }

    public void setTag(ExifTag tag) {
        exifData.put(tag.tag, tag.value);
    }
}
