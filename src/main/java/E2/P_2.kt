package E2

import android.content.Context
import androidx.work.WorkManager

/** The live stickers' work queue on the application's WorkManager; P_2.a.a(context) is its one instance. */
class P_2 private constructor(val workManager: WorkManager) {
    companion object a {
        @Volatile
        private var instance: P_2? = null

        fun a(context: Context): P_2 = instance ?: synchronized(this) {
            instance ?: P_2(WorkManager.getInstance(context.applicationContext)).also { instance = it }
        }
    }
}
