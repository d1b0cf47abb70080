/*
 * Shows a gift icon centred in a frame, with a small red dot in its top-end corner that stays
 * hidden until updateBadge is called. Both views are sized in dp, converted to pixels when the
 * view is built. setGiftColor tints only the icon, never the dot.
 */
package net.fenvaro.android.xmlparser.widget.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.fenvaro.photos.gallery.common.lib.R

/** The toolbar's gift action: a gift icon, with a red dot once new gifts have been loaded. */
class GiftBadgeActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val icon = AppCompatImageView(context).apply { setImageResource(R.drawable.gallery_ic_gift) }
    private val badge = View(context).apply {
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.RED) }
        // GONE hides the dot and also takes it out of layout until updateBadge shows it.
        visibility = GONE
    }

    init {
        // Converts dp to pixels and truncates. At density 2.625, 24dp gives 63 px and 8dp gives 21
        // px.
        val size = (24 * resources.displayMetrics.density).toInt()
        val dot = (8 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size, Gravity.CENTER))
        // The dot is added after the icon, so it draws on top of it.
        addView(badge, LayoutParams(dot, dot, Gravity.TOP or Gravity.END))
    }

    fun setGiftColor(color: Int) {
        icon.imageTintList = ColorStateList.valueOf(color)
    }

    fun updateBadge() {
        badge.visibility = VISIBLE
    }
}
