/*
 * Groups Android platform-version checks. It gives a flag for Android 15 or later and, on first
 * use of the object, queries SDK extension versions on R or newer devices.
 */
package app.compat2

import android.os.Build
import android.os.ext.SdkExtensions
import extensions.SdkExtensionsApi
import java.util.Locale

object SdkCompat {
    val isAtLeastAndroid15: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && "REL" != Build.VERSION.CODENAME
                && Build.VERSION.CODENAME.uppercase(Locale.ROOT) >=
                "VanillaIceCream"
                    .uppercase(Locale.ROOT)

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensionsApi.getExtensionVersion(Build.VERSION_CODES.R)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensionsApi.getExtensionVersion(Build.VERSION_CODES.S)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensionsApi.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensionsApi.getExtensionVersion(SdkExtensions.AD_SERVICES)
    }
}
