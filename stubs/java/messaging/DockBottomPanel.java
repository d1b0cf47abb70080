// Stand-in for the FaceUnity SDK: the handler of its offline render thread (kind 4), which runs
// each job sent to it as a message's object.
package messaging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DockBottomPanel extends Handler {
    public final int kind;
    public final boolean async;

    public DockBottomPanel(Looper looper, int kind, boolean async) {
        super(looper);
        this.kind = kind;
        this.async = async;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof Runnable) {
            ((Runnable) msg.obj).run();
        }
    }
}
