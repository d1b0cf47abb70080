package extensions

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

/**
 * Reads the version of an SDK extension (API 30 and up).
 */
@RequiresApi(Build.VERSION_CODES.R)
object SdkExtensionsApi {
    fun getExtensionVersion(extension: Int): Int = SdkExtensions.getExtensionVersion(extension)
}
