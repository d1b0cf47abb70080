package E2

import android.content.Context
import androidx.work.WorkManager

/** The live stickers' work queue on the application's WorkManager; LiveStickerWorkQueue.a.a(context) is its one instance. */
class LiveStickerWorkQueue private constructor(val workManager: WorkManager) {
    companion object a {
        @Volatile
        private var instance: LiveStickerWorkQueue? = null

        fun a(context: Context): LiveStickerWorkQueue = instance ?: synchronized(this) {
            instance ?: LiveStickerWorkQueue(WorkManager.getInstance(context.applicationContext)).also { instance = it }
        }
    }
}
