package app.makeup.ui

import android.view.LayoutInflater

/** The host of a selectable list: it inflates the rows and answers a click on one. */
interface ViewHostContext {
    fun inflater(): LayoutInflater

    fun onItemEvent(pos: Int, item: Any): ItemState
}
