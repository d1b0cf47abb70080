package layouts

/** The editor's action collector's name for the template editor's canvas with its selection. */
typealias LayoutContainer = layout.LayoutContainer
