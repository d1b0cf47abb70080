package task

import android.os.Handler
import android.os.HandlerThread

/**
 * The thread that the cutout background tool's loads run on: each message's obj is a task, run in
 * the order sent.
 */
class LayerHolderHelper {
    val thread = HandlerThread("LayerHolderHelper").apply { start() }
    val handler = Handler(thread.looper) { msg ->
        (msg.obj as? Runnable)?.run()
        true
    }
}
