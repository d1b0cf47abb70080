package compat

import android.os.Build

/** Deleting media: from Android 11 on, through the system's delete request that the user confirms. */
object DeleteCompat {
    @JvmStatic
    fun useSystemRequest(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
