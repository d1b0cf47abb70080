package superres

import android.content.Context

/**
 * The on-device super-resolution model's manager. Here the detail screen's view model scales the
 * photo with filtering itself and needs no model file, so the model is always ready.
 */
object SuperResolutionModelManager {
    suspend fun ensureReady(context: Context): ModelState = ModelState.READY
}
