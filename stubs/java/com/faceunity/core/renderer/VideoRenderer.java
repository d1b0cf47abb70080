// Stand-in for the FaceUnity SDK: its video renderer, which plays one video on a GLSurfaceView with
// the effects on it, its player working on playerHandler. The stand-in renders nothing: it keeps
// the view, the video's path, the callbacks, the duration it is given and whether it plays; it
// makes no player.
package com.faceunity.core.renderer;

import android.opengl.GLSurfaceView;
import android.os.Handler;

public class VideoRenderer {
    public GLSurfaceView surfaceView;
    public final String path;
    public Object callback;
    public boolean paused;
    /** Whether the effects are drawn; the stand-in draws nothing and only keeps it. */
    public boolean enabled = true;
    public boolean playing;
    public Handler playerHandler;
    public long durationMs;
    public VideoPlayer player;
    public Object playerListener;
    /** The player's state (n0), set to l0 unless it is k0 when a recording starts; kept as given. */
    public int n0, k0, l0;

    public VideoRenderer(GLSurfaceView surfaceView, String path, Object callback) {
        this.surfaceView = surfaceView;
        this.path = path;
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
