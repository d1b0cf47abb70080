package compat

import android.content.Intent
import android.net.Uri

/** The picked media's URIs that the gallery hands back under "key-select-uris", read typed (API 33+). */
object IntentExtras {
    @JvmStatic
    fun selectedUris(data: Intent): ArrayList<Uri>? =
        data.getParcelableArrayListExtra("key-select-uris", Uri::class.java)
}
