/*
 * Each call returns the RenderKit singleton's current music filter controller value.
 */
package app.music

import app.faceunity.control.RenderKit
import com.faceunity.core.controller.musicFilter.b_2

object MusicFilterSupplier : () -> b_2 {

    override fun invoke(): b_2 {
        return RenderKit.Companion.getInstance().musicFilterController.value
    }
}
