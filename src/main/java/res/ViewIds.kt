package res

import com.faceunity.camera7.R

/** The collage template editor's view ids that its click handler and fragment host name. */
object ViewIds {
    val back = R.id.collage_editor_back
    val undo = R.id.collage_editor_undo
    val redo = R.id.collage_editor_redo
    val save = R.id.collage_editor_save
    val layers = R.id.collage_editor_layers
    val editorContainer = R.id.collage_editor_container
    val bottomLayout = R.id.collage_editor_bottom
    val fragmentContainer = R.id.collage_editor_fragment_container
}
