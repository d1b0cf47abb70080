/*
 * Takes the images returned by a gallery pick, turns the first one into a custom background
 * effect, stores it and selects it.
 */
package com.fenvaro.camera.makeup.sticker

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.lifecycle.viewModelScope
import effect.CustomBackgroundEvent
import kotlinx.coroutines.launch
import util.UriPathResolver

fun StickerFragment.pickedUrisHandling(data: Intent) {
    if (!data.hasExtra("key-select-uris")) return

    // From API 34 the typed getter is used; earlier versions use the untyped one.
    val uris = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        data.getParcelableArrayListExtra("key-select-uris", Uri::class.java)
    } else {
        data.getParcelableArrayListExtra<Uri>("key-select-uris")
    }

    if (uris.isNullOrEmpty()) return
    val context = requireContext()
    // Only the first URI is used; if it resolves to no path, nothing changes.
    val path = UriPathResolver.getFilePath(context, uris[0])
    path?.let {
        hasPickedUri = true

        val event = CustomBackgroundEvent(path)

        with(getViewModel) {
            // The event goes in at index 1, leaving the entry at index 0 first; an empty list
            // makes add throw.
            effects.add(1, event)
            // The save runs in the view model's scope, and selectEffect does not wait for it.
            viewModelScope.launch {
                saveCustomEffects()
            }
            selectEffect(event)
        }
    }
}
