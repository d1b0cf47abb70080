/*
 * A horizontal ruler built on RecyclerView that turns its scroll position into a progress value
 * from 0 to 1. The scroll listener adds each dx to scrollOffset and divides it by the content
 * width to get progress, which it reports to the listener only while a drag is in progress.
 * onTouchEvent marks the drag and reports its start on the first move, and the listener reports
 * its end when scrolling goes idle. setProgress and setDefaultProgress move the ruler by posting a
 * relative scrollBy, and they do nothing while the user is dragging.
 */
package com.fenvaro.collage.template.editor.widget.view.calibration

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dimen.Dimens
import ruler.EdgePaddingDecoration
import ruler.ItemSpacingDecoration
import ruler.RulerAdapter
import ruler.RulerDecoration
import ruler.TickMarkDecoration
import util.PermissionDialogs
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 校准视图
 */
class CalibrationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    private val items = mutableListOf<Int>()
    private val adapter = RulerAdapter(items)
    private val layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    /**
     * This is the full device screen width, not this view's width, so the centre line assumes the
     * ruler spans the screen.
     */
    private val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    private val centerX = (screenWidth / 2f).toInt()
    private val itemWidth: Int = context.resources.getDimension(Dimens.calibrationItemWidth).roundToInt()
    private val itemSpacing = context.resources.getDimension(Dimens.calibrationItemSpacing).toInt()
    /**
     * The edge padding lets the first and last ticks reach the screen centre.
     */
    private val paddingDecoration =
        EdgePaddingDecoration(centerX - itemWidth / 2)

    /**
     * This is a running total of dx values that is never read from the view, so it is only right
     * if the list starts unscrolled.
     */
    private var scrollOffset = 0
    private var defaultProgress = 0.5f
    private var defaultIndex = 0
    private var currentIndex = 0
    private val formatter = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
    private var dragging = false
    private val scrollListener = object : OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE && dragging) {
                dragging = false
                progressListener?.onScrollEnd()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrollOffset += dx
            val contentWidth = getContentWidth()
            contentWidth.takeIf { it > 0 }?.let {
                // For example, with 41 items, itemWidth 10 and itemSpacing 5, the content width is
                // 800; an offset of 400 gives 0.5, and (41 * 0.5).toInt() gives index 20.
                val actualProgress = scrollOffset / contentWidth
                val currentProgress = (items.size * actualProgress).toInt()
                // 拖动经过默认刻度时触发提示
                if (currentProgress == defaultIndex && currentIndex != currentProgress && dragging) {
                    PermissionDialogs.vibrate(context)
                }
                currentIndex = currentProgress
                if (dragging) {
                    // 计算最终进度，包括偏移量
                    val progress = defaultProgress + (actualProgress - defaultProgress)
                    // 在此处处理回调事件
                    try {
                        // The value is clamped to 0..1 and cut to at most two decimals; US symbols
                        // keep '.' as the separator so toFloat can parse it. For example, 0.4567
                        // becomes "0.46" and then 0.46f.
                        progressListener?.let {
                            it.onProgressChanged(
                                formatter.format(
                                    min(
                                        1f,
                                        max(progress, 0f)
                                    )
                                ).toString().toFloat()
                            )
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * This returns 0 before there is any content width; otherwise it uses the same clamped formula
     * as the scroll callback, but without rounding.
     */
    val progress: Float
        get() {
            val contentWidth = getContentWidth()
            if (contentWidth <= 0) {
                return 0f
            }
            val actualProgress = scrollOffset / contentWidth
            // 计算最终进度，考虑到偏移量
            return min(1f, max(defaultProgress + (actualProgress - defaultProgress), 0f))
        }

    init {
        // The ruler has 41 ticks, valued 0 to 40.
        for (i in 0..40) {
            items.add(i)
        }

        addItemDecoration(ItemSpacingDecoration(itemSpacing))
        addItemDecoration(
            TickMarkDecoration(
                context,
                PermissionDialogs.dpToPx(context, 4f)
            )
        )
        addItemDecoration(RulerDecoration(context))
        addItemDecoration(paddingDecoration)
        setLayoutManager(layoutManager)
        setAdapter(adapter)
        addOnScrollListener(scrollListener)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // Only the first ACTION_MOVE starts a drag; the scroll listener clears the flag once
        // scrolling settles.
        if (e?.action == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = true
            progressListener?.onDragStart()
        }
        return super.onTouchEvent(e)
    }

    /**
     * For example, with 41 items, itemWidth 10 and itemSpacing 5: 40 * 10 + 40 * 5 * 2 = 800.
     */
    private fun getContentWidth(): Float {
        // 总内容宽度等于子项总宽度加上子项间隔
        return (items.size - 1) * itemWidth + (items.size - 1) * itemSpacing * 2f
    }

    fun setDefaultProgress(defaultProgress: Float) {
        this.defaultProgress = defaultProgress
        // For example, with 41 items a default of 0.5 gives (41 * 0.5).toInt() = 20, and that tick
        // is the one that triggers the vibration.
        defaultIndex = (items.size * defaultProgress).toInt()
        adapter.setDefaultIndex(defaultIndex)
        setProgress(defaultProgress)
    }

    fun setProgress(progress: Float) {
        if (dragging) {
            return
        }
        // Posting delays the scroll to a later pass of the message queue instead of running it
        // during the call.
        post {
            scrollToProgress(progress)
        }
    }

    private fun scrollToProgress(progress: Float) {
        // 计算需要滚动到的位置，总内容宽度乘以进度
        val scrollTo = progress * getContentWidth()
        // The scroll is relative to the tracked offset, and onScrolled updates scrollOffset by the
        // distance actually moved; toInt truncates any fraction of a pixel.
        scrollBy((scrollTo - scrollOffset).toInt(), 0)
    }

    /**
     * Only one listener is held, and setting a new one replaces the old one.
     */
    private var progressListener: OnProgressChangeListener? = null
    fun setProgressChangeListener(onProgressChangeListener: OnProgressChangeListener) {
        progressListener = onProgressChangeListener
    }

    interface OnProgressChangeListener {
        fun onDragStart()

        fun onScrollEnd()
        fun onProgressChanged(progress: Float)
    }
}
