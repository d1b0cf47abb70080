package render

import android.os.Handler
import android.os.Looper

/**
 * A load of the cutout background tool's editor, run on the layer helper's thread: work() reads
 * the file off the main thread, then done() hands the result to its layer on the main thread.
 */
abstract class EditorHolderItem : Runnable {
    abstract fun work()

    abstract fun done()

    override fun run() {
        work()
        Handler(Looper.getMainLooper()).post { done() }
    }
}
