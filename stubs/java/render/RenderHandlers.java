// Stand-in for the FaceUnity SDK: its offline render thread, one per process; x is the thread and
// y the handler that runs the jobs posted to it.
package render;

import android.os.Handler;
import android.os.HandlerThread;

public class RenderHandlers {
    private static RenderHandlers offLine;

    public HandlerThread x;
    public Handler y;

    public static synchronized RenderHandlers offLineRenderHandler() {
        if (offLine == null) {
            offLine = new RenderHandlers();
        }
        return offLine;
    }
}
