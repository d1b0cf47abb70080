package com.fenvaro.photos.gallery.data.store

/** Refreshes the media store through its callback when its handler gets message 134, unless paused. */
class StoreRefresher(@JvmField val callback: Callback) {
    fun interface Callback {
        fun refresh()
    }

    companion object {
        @JvmField
        var paused = false
    }
}
