package com.fenvaro.photos.gallery.common.lib.ui.album

import adapter.AlbumAdapter
import android.content.res.Configuration
import androidx.recyclerview.widget.GridLayoutManager

/** The album grid's cell width out of 12 spans: three albums a row upright, six lying down. */
class ScreenCallback(adapter: AlbumAdapter, private val orientation: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int) =
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 4
}
