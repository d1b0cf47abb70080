package app.exif;

/** One EXIF tag to write: its name (as androidx ExifInterface names it) and its value. */
public class ExifTag {
    public final String tag;
    public final String value;

    public ExifTag(String tag, String value) {
        this.tag = tag;
        this.value = value;
    }
}
