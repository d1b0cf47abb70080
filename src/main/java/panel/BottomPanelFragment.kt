package panel

/** The editor's action collector's name for the background panel. */
typealias BottomPanelFragment = bottom.BottomPanelFragment
