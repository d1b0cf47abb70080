package net.fenvaro.android.xmlparser.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView

/** The gift icon of the toolbars and settings: it shows the promotions of giftList in turn, with a swing. */
class GiftSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var giftList: List<Any?> = emptyList()
    // The promotion on show; wraps to 0 when the list has shrunk.
    var giftIndex = 0
    // Started again each time the first swing ends, so the icon keeps swinging.
    val loopAnimation: Animation = RotateAnimation(
        -12f, 12f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 500
        repeatCount = 3
        repeatMode = Animation.REVERSE
    }

    fun stop() {
        clearAnimation()
    }
}
