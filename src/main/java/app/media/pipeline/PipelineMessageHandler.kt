/*
 * Message callback with two modes picked by kind. Kind 0 finds a pipeline step by message.what and
 * dispatches message.obj by arg1. Any other kind refreshes a StoreRefresher on one message code
 * unless refreshing is paused.
 */
package app.media.pipeline

import android.os.Handler
import android.os.Message
import android.util.Log
import com.fenvaro.photos.gallery.data.store.StoreRefresher

class PipelineMessageHandler(
    private val target: Any,
    private val kind: Int
) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        when (kind) {
            0 -> {
                val step = (target as Pipeline).steps.get(message.what) as PipelineStep?
                if (step != null) {
                    val arg1 = message.arg1
                    if (arg1 == 1) {
                        step.dispatchPrimary(message.obj)
                    } else if (arg1 == 2) {
                        step.dispatchSecondary(message.obj)
                    } else {
                        Log.w("Pipeline", "received unknown message! ${message.arg1}")
                    }
                }
                // Returning true marks the message as handled even when no step matches or arg1 is
                // unknown.
                return true
            }
            else -> {
                // Kind 2.
                val refresher = target as StoreRefresher
                // Only what == 134 triggers a refresh. paused is read through the class, so one
                // flag gates every refresher.
                if (message.what == 134 && !StoreRefresher.paused) {
                    refresher.callback.refresh()
                }
                return true
            }
        }
    }
}
