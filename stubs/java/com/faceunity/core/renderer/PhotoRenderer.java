// Stand-in for the FaceUnity SDK: its photo renderer, which shows one photo on a GLSurfaceView with
// the effects on it. The stand-in renders nothing: it keeps the view, the photo's path and the
// callback, and pauses and resumes with the view.
package com.faceunity.core.renderer;

import android.opengl.GLSurfaceView;

public class PhotoRenderer {
    public GLSurfaceView surfaceView;
    public final String path;
    public Object callback;
    public boolean paused;
    /** Whether the effects are drawn; the stand-in draws nothing and only keeps it. */
    public boolean enabled = true;

    public PhotoRenderer(GLSurfaceView surfaceView, String path, Object callback) {
        this.surfaceView = surfaceView;
        this.path = path;
        this.callback = callback;
    }

    public void pause() {
        paused = true;
        if (surfaceView != null) {
            surfaceView.onPause();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The makeup editor's compare button: effects off while it is held. */
    public void setBeautyMode(boolean enabled) { this.enabled = enabled; }
}
