// Stand-in for the FaceUnity SDK: its base camera renderer, the GLSurfaceView.Renderer that the
// app's camera renderer extends. Each frame it asks the subclass for the input (a()), passes the
// frame through unchanged where the SDK would add its effects (d(input, output)), and lets the
// subclass draw (c()). The hooks: h() surface created, g(w, h) surface changed, i() before each
// frame, e() whether to render, f() after each drawn frame, b() release. The host pauses it with
// onPause() and lets go of its view and listener when it is destroyed. GLSurfaceView's GL thread
// gets no surface here (Robolectric has no EGL), so the stand-in runs those callbacks itself on a
// render thread of its own, ten frames a second while not paused, until the host lets go of its
// view; GL calls draw nothing here.
package com.faceunity.core.renderer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import enums.ExternalInputType;
import enums.InputBufferType;
import enums.InputTextureType;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import program.TextureProgram;
import render.RenderInputData;
import render.RenderOutputData;

public abstract class c_2 implements GLSurfaceView.Renderer {
    public GLSurfaceView surfaceView;
    /** The SDK's GL renderer listener, kept as given. */
    public Object rendererListener;
    /** Whether the host has paused the renderer. */
    public boolean paused;

    public ExternalInputType P;
    public InputTextureType Q;
    public InputBufferType R;
    /** Device rotation in degrees. */
    public int S;
    /** Surface width and height. */
    public int J;
    public int K;
    /** Camera frame width and height (portrait). */
    public int O = 720;
    public int N = 1280;
    /** Camera OES texture. */
    public int M;
    /** The SDK's output 2D texture, and whether it is drawn. */
    public int T;
    public boolean b0;
    public TextureProgram I;
    public final RenderInputData L = new RenderInputData();
    /** Identity texture matrix. */
    public final float[] x = identity();
    public float[] X = identity();
    public float[] Y = identity();
    public float[] Z = identity();
    public float[] W = identity();

    public c_2(GLSurfaceView surfaceView, Object rendererListener) {
        this.surfaceView = surfaceView;
        this.rendererListener = rendererListener;
        android.os.HandlerThread thread = new android.os.HandlerThread("fu-render");
        thread.start();
        android.os.Handler render = new android.os.Handler(thread.getLooper());
        Runnable frame = new Runnable() {
            private boolean created;

            @Override
            public void run() {
                GLSurfaceView view = c_2.this.surfaceView;
                if (view == null) {
                    thread.quitSafely();
                    return;
                }
                if (!paused) {
                    if (!created) {
                        created = true;
                        onSurfaceCreated(null, null);
                        onSurfaceChanged(null, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
                    }
                    onDrawFrame(null);
                }
                render.postDelayed(this, 100);
            }
        };
        // The frames begin once the host has finished its construction on the main thread.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> render.post(frame));
    }

    private static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    public abstract RenderInputData a();

    public abstract void c();

    public abstract void d(RenderInputData input, RenderOutputData output);

    public abstract boolean e();

    public abstract void g(int width, int height);

    public abstract void h();

    public abstract void i();

    /** Releases the GL objects. */
    /** Pauses the GL view and marks the renderer paused. */
    public void onPause() {
        paused = true;
        GLSurfaceView view = surfaceView;
        if (view != null) view.onPause();
    }

    public void b() {
        if (I != null) I.c();
        I = null;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        I = new TextureProgram(0);
        h();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        J = width;
        K = height;
        g(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        i();
        if (!e()) return;
        RenderInputData input = a();
        RenderOutputData output = new RenderOutputData();
        output.texture = input.texture;
        d(input, output);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        c();
        f();
    }

    /** After each drawn frame. */
    public void f() {}
}
