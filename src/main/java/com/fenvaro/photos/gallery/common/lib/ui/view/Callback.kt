package com.fenvaro.photos.gallery.common.lib.ui.view

/** A value handed back: the tapped action of a viewer's bottom bar, or the state of its player. */
fun interface Callback<T> {
    fun onCallback(value: T)
}
