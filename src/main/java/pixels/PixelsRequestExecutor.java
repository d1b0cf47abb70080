package pixels;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the photo editor's requests, such as its bundle tasks, one at a time off the main thread. */
public class PixelsRequestExecutor {
    /** The application context, set by the first getInstance. */
    public static Context context;
    private static PixelsRequestExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final boolean debug;

    private PixelsRequestExecutor(boolean debug) {
        this.debug = debug;
    }

    public static synchronized PixelsRequestExecutor getInstance(Context appContext, boolean debug) {
        if (instance == null) {
            context = appContext.getApplicationContext();
            instance = new PixelsRequestExecutor(debug);
        }
        return instance;
    }

    public void submit(Runnable request) {
        executor.execute(request);
    }
}
