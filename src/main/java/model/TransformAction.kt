package model

/**
 * The one-tap transforms of the template editor's operation bar. The editor's view model turns
 * each into the amount that the selected item is rotated or zoomed by.
 */
enum class TransformAction {
    FLIP_HORIZONTAL,
    FLIP_VERTICAL,
    ROTATE_CW,
    ROTATE_CCW,
    ZOOM_IN,
    ZOOM_OUT,
}
