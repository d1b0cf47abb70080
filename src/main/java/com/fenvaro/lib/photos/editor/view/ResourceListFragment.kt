package com.fenvaro.lib.photos.editor.view

import androidx.fragment.app.Fragment

/**
 * A panel whose resource list ChangeObserver kind 3 refills: the list it shows, the target that a
 * further load hands the list on to, and whether a load is running.
 */
open class ResourceListFragment : Fragment() {
    var resourceList: MutableList<Any?>? = ArrayList()
    var loadTarget: ((List<Any?>) -> Any?)? = null
    var isLoading = false
}
