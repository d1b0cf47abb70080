package androidx.work.impl.model;

/**
 * The app's own class that the minifier placed here: the views of a small layout, by their
 * minified field names, x being the root.
 */
public final class w_2 {
    public Object x;
    public final Object y;
    public final Object G;
    public final Object extra;
    public final int kind;

    /** The guide page (ColorAdapter): x the root, y the colour view, G the image; kind as given. */
    public w_2(Object x, Object y, Object G, int kind, boolean unused) {
        this.x = x;
        this.y = y;
        this.G = G;
        this.extra = null;
        this.kind = kind;
    }

    /** DownloadProgressDialog's layout: x the root, its close text, y the progress bar, G the text. */
    public w_2(Object x, Object close, Object y, Object G) {
        this.x = x;
        this.y = y;
        this.G = G;
        this.extra = close;
        this.kind = 0;
    }
}
