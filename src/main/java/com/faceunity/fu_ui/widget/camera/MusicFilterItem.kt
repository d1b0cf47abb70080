/*
 * Describes one music-filter choice: an optional bundle path for rendering, icon and name
 * resources, and an optional music file path.
 */
package com.faceunity.fu_ui.widget.camera

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MusicFilterItem(
    val bundlePath: String?,
    @DrawableRes val iconRes: Int,
    @StringRes val nameRes: Int,
    val musicPath: String?,
) {

    // Hashed and printed in icon, name, bundle, music order
    override fun hashCode(): Int {
        var result = iconRes.hashCode()
        result = result * 31 + nameRes.hashCode()
        // A null path contributes 0, and equals stays data-class generated over the same four
        // fields, so equal items hash alike.
        result = result * 31 + (bundlePath?.hashCode() ?: 0)
        result = result * 31 + (musicPath?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "MusicFilterItem(iconRes=$iconRes, nameRes=$nameRes, bundlePath=$bundlePath, musicPath=$musicPath)"
}
