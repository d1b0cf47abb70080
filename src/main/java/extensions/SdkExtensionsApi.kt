package extensions

import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

/**
 * Reads the version of an SDK extension (API 30 and up).
 */
@RequiresApi(30)
object SdkExtensionsApi {
    fun getExtensionVersion(extension: Int): Int = SdkExtensions.getExtensionVersion(extension)
}
