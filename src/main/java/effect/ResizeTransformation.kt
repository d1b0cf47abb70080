package effect

import androidx.media3.effect.GlMatrixTransformation
import androidx.media3.effect.Presentation

/** The transformation that scales each frame to a given size: media3's Presentation, fitting the frame. */
object ResizeTransformation {
    fun forSize(width: Int, height: Int): GlMatrixTransformation =
        Presentation.createForWidthAndHeight(width, height, Presentation.LAYOUT_SCALE_TO_FIT)
}
