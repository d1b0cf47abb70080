package progress

import android.os.Handler
import android.os.Looper
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import com.faceunity.core.faceunity.ObjectPairHolder
import com.fenvaro.camera.makeup.cam.editor.VideoEditFragment

/**
 * Polls the video editor's export (holder.x, its VideoEditFragment) while isRunning: every 200 ms
 * the transformer's progress goes to the progress dialog's bar.
 */
class ProgressPoller(val holder: ObjectPairHolder) {
    var isRunning = false
    val handler = Handler(Looper.getMainLooper())
    val task: Runnable = object : Runnable {
        override fun run() {
            val editor = holder.x as VideoEditFragment
            val progress = ProgressHolder()
            if (editor.transformer?.getProgress(progress) == Transformer.PROGRESS_STATE_AVAILABLE) {
                editor.progressDialog?.takeIf { it.view != null }?.binding?.progressBar?.progress = progress.progress
            }
            if (isRunning) handler.postDelayed(this, 200)
        }
    }
}
