/*
 * Runs one of three actions on a VideoDecoder held in the target's x field, chosen by the mode
 * fixed at construction. Mode 0 stops the decoder, ends its handler thread's looper and drops the
 * reference. Mode 1 only stops it. Any other value captures the calling thread's current EGL
 * context as the decoder's shared context and starts a new handler thread for it.
 */
package video;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.work.impl.model.w_2;

import app.decoder.VideoDecoder;

public final class DecoderTask implements Runnable {

    public final w_2 target;

    public final int mode;

    public DecoderTask(int mode, w_2 target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.mode;
        w_2 holder = this.target;
        switch (i) {
            case 0: {
                VideoDecoder decoder = (VideoDecoder) holder.x;
                Log.d("KIT_VideoDecoder", "release");
                decoder.stop();
                // quitSafely still delivers messages already due, then ends the loop so the
                // handler thread can exit.
                decoder.handler.getLooper().quitSafely();
                // Cleared so later tasks on the same target no longer reach the released decoder.
                holder.x = null;
                break;
            }
            case 1: {
                ((VideoDecoder) holder.x).stop();
                break;
            }
            default: {
                VideoDecoder decoder = (VideoDecoder) holder.x;
                // Must run on a thread with a current EGL context; on any other thread this
                // returns EGL_NO_CONTEXT.
                EGLContext eglContext = EGL14.eglGetCurrentContext();
                StringBuilder sb = new StringBuilder(
                        "create() called with: sharedContext = [");
                sb.append(eglContext);
                sb.append(
                        "], isFrontCam = [false]");
                Log.d("KIT_VideoDecoder", sb.toString());
                decoder.sharedContext = eglContext;
                HandlerThread handlerThread = new HandlerThread(
                        "video_decoder");
                handlerThread.start();
                decoder.handler = new Handler(handlerThread.getLooper());
                break;
            }
        }
    }
}
