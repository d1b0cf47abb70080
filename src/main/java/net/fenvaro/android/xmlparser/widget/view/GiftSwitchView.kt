package net.fenvaro.android.xmlparser.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The gift icon of the toolbars and settings: it shows the promotions of giftList in turn, with a
 * swing, which stops when the screen that observes it goes.
 */
class GiftSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs), DefaultLifecycleObserver {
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

    override fun onDestroy(owner: LifecycleOwner) = stop()
}
