package com.fenvaro.photos.gallery.album

import androidx.lifecycle.LifecycleOwner
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

/** The gift icon of the album screen's toolbar: it observes its screen's lifecycle, so its swing stops when the screen goes. */
object GiftViewHelper {
    fun register(view: GiftSwitchView) {
        (view.context as? LifecycleOwner)?.lifecycle?.addObserver(view)
    }
}
