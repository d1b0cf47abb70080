package com.fenvaro.photos.gallery.common.lib.ui.album

import androidx.lifecycle.Observer

/**
 * A LiveData observer that hands each value to its function; kind tells the screens' observers
 * apart and changes nothing.
 */
class LiveDataObserver<T>(private val function: (T) -> Unit, val kind: Int) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }
}
