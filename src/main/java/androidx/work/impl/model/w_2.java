package androidx.work.impl.model;

import android.opengl.GLSurfaceView;

import app.decoder.VideoDecoder;
import video.DecoderTask;

/**
 * The app's own class that the minifier placed here: the views of a small layout, by their
 * minified field names, x being the root.
 */
public final class w_2 {
    public Object x;
    public Object y;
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

    /** Set once the decoder has been set up on the GL thread. */
    private boolean decoderReady;

    /**
     * An edit session's background player (CaptureFragment, FuCameraPresenter): x its VideoDecoder,
     * y the callback that gets still frames, G the GLSurfaceView whose GL thread it shares.
     */
    public w_2(Object callback, GLSurfaceView surfaceView) {
        this.x = new VideoDecoder();
        this.y = callback;
        this.G = surfaceView;
        this.extra = null;
        this.kind = 0;
    }

    /** Pauses: the decoding still queued is dropped. */
    public void C() {
        new DecoderTask(1, this).run();
    }

    /** Releases the decoder and its thread. */
    public void G() {
        ((GLSurfaceView) G).queueEvent(() -> {
            if (x != null && decoderReady) new DecoderTask(0, this).run();
        });
    }

    /** Runs task on the GL thread, once the decoder is set up there to share its context. */
    public void post(Runnable task) {
        ((GLSurfaceView) G).queueEvent(() -> {
            if (x == null) return;
            if (!decoderReady) {
                new DecoderTask(2, this).run();
                decoderReady = true;
            }
            task.run();
        });
    }
}
