package com.fenvaro.photos.gallery.common.lib.ui.detail

import androidx.lifecycle.LifecycleOwner
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

/** The gift icon of the viewer's toolbar and bottom bar: it observes its screen's lifecycle, so its swing stops when the screen goes. */
object GiftSwitchHelper {
    fun update(view: GiftSwitchView) {
        (view.context as? LifecycleOwner)?.lifecycle?.addObserver(view)
    }
}
