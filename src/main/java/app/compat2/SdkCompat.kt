package app.compat2

import android.os.Build
import extensions.SdkExtensionsApi
import java.util.Locale

object SdkCompat {
    /**
     * This is also true on SDK 34 preview builds whose codename sorts at or after VanillaIceCream,
     * ignoring case. Release builds report the codename "REL".
     */
    val isAtLeastAndroid15: Boolean
        get() = Build.VERSION.SDK_INT >= 35
                || Build.VERSION.SDK_INT >= 34
                && "REL" != Build.VERSION.CODENAME
                && Build.VERSION.CODENAME.uppercase(Locale.ROOT) >=
                "VanillaIceCream"
                    .uppercase(Locale.ROOT)

    init {
        if (Build.VERSION.SDK_INT >= 30) SdkExtensionsApi.getExtensionVersion(30)
        if (Build.VERSION.SDK_INT >= 30) SdkExtensionsApi.getExtensionVersion(31)
        if (Build.VERSION.SDK_INT >= 30) SdkExtensionsApi.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)
        if (Build.VERSION.SDK_INT >= 30) SdkExtensionsApi.getExtensionVersion(1000000)
    }
}
