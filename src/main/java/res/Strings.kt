package res

import com.faceunity.camera7.R

/** The collage template editor's strings. */
object Strings {
    val permissionDenied = R.string.collage_editor_permission_denied
}
