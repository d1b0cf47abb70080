package app.core2

import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference

/**
 * The shared theme holder (kind 22): the theme setting read once from "key_theme" (-1 when unset,
 * 0 light, any other value dark) and the context last shown, held weakly. With the setting unset,
 * night mode follows that context's configuration.
 */
class TaggedHolder(val tag: Char = '\u0000', val kind: Int = 22) {
    var themeMode = -1
    var contextRef: WeakReference<Context>? = null

    fun isNightMode(): Boolean {
        if (themeMode != -1) return themeMode != 0
        val uiMode = contextRef?.get()?.resources?.configuration?.uiMode ?: return false
        return uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    companion object {
        var instance: TaggedHolder? = null
    }
}
