package compat

import config.ConfigChecker

/** Moving others' media: from Android 11 on, through the system's write request that the user confirms. */
object SdkCompat {
    @JvmStatic
    fun isWriteRequestSupported(): Boolean = ConfigChecker.needsWriteRequest()
}
