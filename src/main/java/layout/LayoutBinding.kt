package layout

/** The filter panel's binding under the name CameraStateCollector imports. */
typealias LayoutBinding = databinding.LayoutBinding
