// Stand-in for the FaceUnity SDK: its photo renderer, which shows one photo on a GLSurfaceView with
// the effects on it. The stand-in draws no GL: it keeps the view, the photo's path and the
// callback, and pauses and resumes with the view; while it runs it hands the photo (effects passed
// through) to its listener as each frame, as a continuous renderer draws them, until its view goes.
package com.faceunity.core.renderer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import com.faceunity.core.listener.OnGlRendererListener;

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
        if (surfaceView != null) surfaceView.post(draw);
    }

    private Bitmap photo;
    private final Runnable draw = this::drawFrame;

    private void drawFrame() {
        GLSurfaceView view = surfaceView;
        if (view == null) return;
        if (!paused) {
            if (photo == null) photo = BitmapFactory.decodeFile(path);
            if (photo != null && callback instanceof OnGlRendererListener) ((OnGlRendererListener) callback).onRenderAfter(photo);
        }
        view.postDelayed(draw, 40);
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
