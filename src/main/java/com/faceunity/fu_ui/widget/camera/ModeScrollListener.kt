package com.faceunity.fu_ui.widget.camera

import android.graphics.Rect
import android.util.Range
import android.view.View

/**
 * The camera bar's mode strip as it scrolls (MultiTypeCallback kind 21): a label that the end
 * frame's right edge (the VIP badge's frame) falls on is hidden, as refreshModeLayout does after a
 * mode change; with none under it, all three show.
 */
class ModeScrollListener(val bottomView: CameraBottomView) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val binding = bottomView.binding
        val frameEnd = span(binding.gpuProc as View).upper
        val filter = binding.filterList as View
        val photo = binding.auxHolder as View
        val video = binding.bitmap as View
        when {
            span(filter).contains(frameEnd) -> filter.visibility = View.INVISIBLE
            span(photo).contains(frameEnd) -> {
                filter.visibility = View.VISIBLE
                photo.visibility = View.INVISIBLE
            }
            span(video).contains(frameEnd) -> video.visibility = View.INVISIBLE
            else -> listOf(filter, photo, video).forEach { it.visibility = View.VISIBLE }
        }
    }

    private fun span(view: View): Range<Int> {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return Range(rect.left, rect.left + view.width)
    }
}
