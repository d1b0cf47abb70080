package com.fenvaro.photos.gallery.common.lib.ui.search

import android.view.View

/** Takes a page's clicks and does nothing with them, so they don't reach the screen below it. */
class ClickConsumer : View.OnClickListener {
    override fun onClick(v: View) {}
}
