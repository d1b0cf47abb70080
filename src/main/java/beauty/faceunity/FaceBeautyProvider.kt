/*
 * Returns the face-beauty controller's current value, cast to b_2, on each invocation.
 */
package beauty.faceunity

import app.faceunity.control.FaceunityControl
import com.faceunity.core.controller.facebeauty.b_2

object FaceBeautyProvider : () -> b_2 {
    override fun invoke(): b_2 {
        return FaceunityControl.instance.controller().faceBeauty.value as b_2
    }
}
