package progress

import app.misc.GalleryConfigurator

/**
 * The FaceUnity setup's progress callback, which FuSetupTask keeps in the SDK (k_2.b) while it
 * runs: it reports as GalleryConfigurator's setup configurator does.
 */
class ProgressNotifier {
    fun onInitFailed(errMsg: String) = GalleryConfigurator.onInitFailed(errMsg)

    fun onInitSucceeded(msg: String) = GalleryConfigurator.onInitSucceeded(msg)
}
