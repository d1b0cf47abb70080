package request

import android.os.Handler
import android.os.HandlerThread
import com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment

/**
 * Runs one save of the cutout background tool on a thread of its own: message 3 runs the task,
 * and the thread ends after it.
 */
class LayerHolder(val task: SaveTask, val fragment: CutoutBackgroundFragment) {
    val thread = HandlerThread("LayerHolder").apply { start() }
    val mHandler = Handler(thread.looper) { msg ->
        if (msg.what == 3) {
            task.run()
            thread.quitSafely()
        }
        true
    }
}
