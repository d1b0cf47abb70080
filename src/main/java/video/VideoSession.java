/*
 * Holds the state of one video session. The context and event logger are fixed at construction,
 * while the player, surface, output file and callback are assigned later. Volatile flags, a
 * timestamp and a latch are read across threads.
 */
package video;

import adapters.RecordHelper;

import video.playback.VideoCallback;
import video.playback.VideoPlayer;

import android.content.ContextWrapper;
import android.opengl.GLSurfaceView;

import com.facebook.appevents.r_2;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public final class VideoSession {

    public final ContextWrapper context;

    public final r_2 eventLogger;

    public VideoPlayer player;

    public GLSurfaceView surfaceView;

    public File outputFile;

    public VideoCallback callback;

    public int refCount = 0;

    public final Object lock = new Object();

    public volatile Long lastTimestamp = 0L;

    public volatile boolean paused = false;

    public volatile boolean released = false;

    public volatile CountDownLatch releaseLatch;

    /**
     * Field initializers run before the constructor body, so context and eventLogger are still
     * null while RecordHelper's constructor receives this.
     */
    public final RecordHelper timeoutTask = new RecordHelper(this, 15);

    public VideoSession(ContextWrapper context, r_2 eventLogger) {
        this.context = context;
        this.eventLogger = eventLogger;
    }
}
