package com.fenvaro.photos.gallery.simple.ui.children

import androidx.fragment.app.Fragment

/**
 * A child screen of the simple gallery, as app.events2.MultiListener's select-bar callbacks reach
 * it for every kind but 22 and 26: it reloads its media, drops its selection and redraws its list.
 * Nothing in the tree makes one yet; each screen does these its own way.
 */
abstract class SimpleChildFragment : Fragment() {
    abstract fun requestRefresh()

    abstract fun clearSelection()

    abstract fun notifyDataChanged()
}
