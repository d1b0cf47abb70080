package filterbinding

/** The filter panel's views (BaseFilterFragment's binding), under the name TabSelectionScroller casts its holder to. */
typealias LayoutBinding = databinding.LayoutBinding
