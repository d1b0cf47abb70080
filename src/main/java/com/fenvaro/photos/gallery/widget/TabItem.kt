package com.fenvaro.photos.gallery.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A gallery tab's custom view: its label, which the tab listener (TabSelectionHandler) tints when the tab is selected. */
class TabItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
