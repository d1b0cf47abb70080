package com.fenvaro.photos.gallery.simple.ui.media

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/** The media grids' layout: columnCount items a row. */
class MediaLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount)
