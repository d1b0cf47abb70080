package com.fenvaro.collage.template.editor.ui.edit

import doodle.Doodle

/** The doodle mode's list of strokes, as the editor view hands it on after each change. */
class DoodleAdapter {
    /** A stroke of the list and its place there. */
    data class DoodleInfo(val position: Int, val doodle: Doodle)
}
