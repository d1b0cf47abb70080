package config

import android.os.Build

/**
 * The gallery's platform checks, by SDK level, and the storage folders that StorageDirInitializer
 * records.
 */
object ConfigChecker {
    var privateFolderPath = ""
    var recycleBinPath = ""
    var screenshotsPath = ""
    var cameraPath = ""

    fun isAtLeastQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isAtLeastR() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /** Scoped storage: from Android 10 the app's own folders are not under the shared storage root. */
    fun isScopedStorage() = isAtLeastQ()

    fun supportsRelativePath() = isAtLeastQ()

    /** From Android 11 changes to others' media go through MediaStore's delete and write requests. */
    fun isEnabled() = isAtLeastR()

    fun isValid() = isAtLeastR()

    fun isSupported() = isAtLeastR()

    fun needsMediaRequest() = isAtLeastR()

    fun needsWriteRequest() = isAtLeastR()

    fun isDeleteRequestSupported() = isAtLeastR()

    /** From Android 14 the user may grant access to selected photos only. */
    fun isPartialAccessSupported() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    fun isPermissionTipEnabled() = isPartialAccessSupported()
}
