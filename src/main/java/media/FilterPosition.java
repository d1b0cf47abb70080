package media;

/**
 * A picture's size as its content provider reports it; the editor reads it when the file itself
 * gives none (com.facebook.appevents.j_2.o answers it for a content URI).
 */
public class FilterPosition {
    public int width;
    public int height;
}
