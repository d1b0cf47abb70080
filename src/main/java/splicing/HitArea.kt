package splicing

import android.graphics.RectF

/** Where a splicing cover text (or a text beside an image) was drawn last, so that a tap there picks it. */
class HitArea {
    @JvmField var textModel: TextModel? = null
    @JvmField var textRect: RectF? = null
    @JvmField var imageTextModel: ImageTextModel? = null
    @JvmField var imageTextRect: RectF? = null
}
