package res

import com.faceunity.camera7.R

/** The collage template editor's colours. */
object Colors {
    val cropBackground = R.color.collage_editor_crop_background
}
