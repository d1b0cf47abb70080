package ads

import android.os.Bundle

/** An ad request being built: the test devices and the extras of each ad network adapter. */
class AdRequestBuilder {
    @JvmField
    val testDevices = HashSet<String>()

    @JvmField
    val networkExtras = Bundle()
}
