package session;

import android.content.Context;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The camera screen's session: the preview surface, its size, the screen that listens to it and
 * the device's orientation. Its blocks run at once on the caller's thread, in the order launched.
 */
public class CameraSession {
    public final Context context;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public Size wrapSize;
    public ItemListCallback listener;
    public int orientation;
    public boolean ready;

    /** One step of the session's work. */
    public interface Block {
        Object invoke(CameraSession session);
    }

    public CameraSession(Context context) {
        this.context = context;
    }

    public Object launch(Block block) {
        return block.invoke(this);
    }
}
