package com.faceunity.core.faceunity

import android.view.View

/**
 * The binding of a layout inflated from a stub: its kind as its creator passes it (4: a sticker
 * tile's loading overlay), its root and the view that is shown or hidden (content).
 */
class BindingHolder(val kind: Int, val root: View, val content: View)
