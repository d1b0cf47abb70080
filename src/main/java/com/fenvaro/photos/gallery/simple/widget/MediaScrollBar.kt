package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.MediaItem
import util.MediaFormat

/**
 * The media grids' fast scroll bar at the right edge: a thumb (mScrollBar) on a track, the label of
 * the item beside the thumb (mData) and the years of the list along the track (labelViews), which
 * show while the thumb is dragged.
 */
class MediaScrollBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var recycler: RecyclerView? = null
    val mScrollBarTrack = View(context)
    val mScrollBar = View(context)
    val mData = TextView(context)
    val labelViews = ArrayList<TextView>()
    private val dp = resources.displayMetrics.density

    init {
        addView(mScrollBarTrack, LayoutParams((4 * dp).toInt(), LayoutParams.MATCH_PARENT, Gravity.END))
        addView(mScrollBar, LayoutParams((8 * dp).toInt(), (48 * dp).toInt(), Gravity.END or Gravity.TOP))
        addView(mData.styled(), label())
        mScrollBarTrack.setBackgroundColor(0x33000000)
        mScrollBar.setBackgroundColor(Color.GRAY)
    }

    private fun label() = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP).apply {
        marginEnd = (16 * dp).toInt()
    }

    private fun TextView.styled() = apply {
        setBackgroundColor(Color.DKGRAY)
        setTextColor(Color.WHITE)
        visibility = GONE
    }

    /** The list shown: a year label along the track at the height of the year's first item. */
    fun updateItems(items: List<MediaItem>) {
        labelViews.forEach { removeView(it) }
        labelViews.clear()
        items.withIndex().distinctBy { MediaFormat.formatYear(it.value.timestamp) }.forEach { (index, item) ->
            val view = TextView(context).styled()
            view.text = MediaFormat.formatYear(item.timestamp)
            addView(view, label())
            labelViews.add(view)
            post { view.translationY = (height - mScrollBar.height) * index.toFloat() / items.size }
        }
        bringChildToFront(mData)
    }
}
