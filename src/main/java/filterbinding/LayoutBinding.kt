package filterbinding

/** The filter panel's binding under the name TabSelectionScroller imports. */
typealias LayoutBinding = databinding.LayoutBinding
