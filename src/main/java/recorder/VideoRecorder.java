package recorder;

import android.opengl.GLSurfaceView;

import com.facebook.appevents.r_2;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * The editor's video recording: the surface view that it renders from, the file it writes, and a
 * latch that each encoder counts down when it stops (RecordHelper finishes the recording at 0).
 * The listener holds the editor screen (x) that hears of the finished file. Once the video encoder
 * is prepared, its GL side (program) is published under lock on the GL thread.
 */
public class VideoRecorder {
    public GLSurfaceView surfaceView;
    public CountDownLatch countDownLatch;
    public File outputFile;
    public r_2 listener;
    public volatile boolean isRecording;
    public final Object lock = new Object();
    public app.gl.TextureProgram program;

    /** The listener, which also hears when the recording's GL side is ready. */
    public r_2 getEventLogger() {
        return listener;
    }
}
