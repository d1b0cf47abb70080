package com.fenvaro.photos.gallery.common.lib.ui.time

import androidx.lifecycle.LifecycleOwner
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

/** The gift icon of the places page's toolbar: it observes its screen's lifecycle, so its swing stops when the screen goes. */
object GiftViewHelper {
    fun setup(view: GiftSwitchView) {
        (view.context as? LifecycleOwner)?.lifecycle?.addObserver(view)
    }
}
