/*
 * Spaces the items of a horizontal RecyclerView and draws a short vertical divider after each
 * section, where a section is one adapter wrapped in a ConcatAdapter. getItemOffsets gives each
 * item left and right gaps and a top offset that centers it vertically. A section-ending item gets
 * extra right-hand room of sectionSpacing plus the divider stroke. onDraw then paints the divider
 * inside that room for visible section-ending items. Both methods leave out the list's final item,
 * so it gets endSpacing and no divider; kind picks one of three near-identical variants of each
 * method.
 */
package com.faceunity.fu_ui.view.filter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.Pair
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * All spacing values go straight into outRect, so they are pixels; dividerWidth is both the stroke
 * width and, truncated by toInt, part of the right offset reserved for the divider. color is used
 * only to build paint and is not kept.
 */
class SpacingItemDecoration(
    private val startSpacing: Int,
    private val innerSpacing: Int,
    private val endSpacing: Int,
    private val sectionSpacing: Int,
    color: Int,
    private val dividerWidth: Float,
    private val dividerHeight: Float,
    private val kind: Int
) : RecyclerView.ItemDecoration() {
    /**
     * Reused by every onDraw call and refilled by getDecoratedBoundsWithMargins for each divider,
     * so drawing allocates no Rect.
     */
    private val bounds = Rect()
    /**
     * With a round cap each end of the line grows by dividerWidth / 2, so a divider looks about
     * dividerHeight + dividerWidth long.
     */
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = dividerWidth
    }

    /**
     * Worked example with startSpacing 8, innerSpacing 4, endSpacing 12, sectionSpacing 16,
     * dividerWidth 2: the first item gets left 12 and right 8, and plain items get 8 and 8, a 16
     * px gap. A section's last item gets right 18 and the next section's first item gets left 16,
     * a 34 px gap holding the divider. The final item gets right 20.
     */
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Kind 0 and the else branch set the same offsets; kind 1 differs only when one item both
        // starts and ends a section.
        when (kind) {
            0 -> {
                super.getItemOffsets(outRect, view, parent, state)

                // Over a ConcatAdapter this is the global position across all sections, not the
                // position inside one wrapped adapter.
                val position = parent.getChildAdapterPosition(view)
                // Center the item vertically inside the list
                val top: Int = if (view.height > 0) {
                    (parent.height - view.height) / 2
                } else {
                    // A view not yet measured has height 0, so it gets no centering offset.
                    // Example: parent height 100, view height 60 gives top 20.
                    0
                }
                var isFirst = false
                var isLast = false
                var isSectionFirst = false
                var isSectionLast = false
                if (position == 0) {
                    isFirst = true
                }
                // Only the item at state.itemCount - 1 counts as last, and it alone receives endSpacing.
                if (position == state.itemCount - 1) {
                    isLast = true
                }
                val adapter = parent.adapter
                // Without a ConcatAdapter no section flags are set, so only first, last and plain
                // spacing apply and no room is made for a divider.
                if (adapter is ConcatAdapter) {
                    // second is the item's position inside its wrapped adapter, an Integer in
                    // android.util.Pair, hence the null checks below.
                    val result: Pair<RecyclerView.Adapter<out RecyclerView.ViewHolder>, Int> =
                        adapter.getWrappedAdapterAndPosition(position)
                    // Global position 0 is left out so the list's first item keeps startSpacing +
                    // innerSpacing on the left instead of sectionSpacing.
                    if (position != 0 && result.second != null && result.second == 0) {
                        isSectionFirst = true
                    }
                    // The final item also ends its section; skipping it here keeps it out of
                    // divider spacing, matching onDraw, which draws no divider after it.
                    if (!isLast && result.second != null && result.second == result.first.itemCount - 1) {
                        isSectionLast = true
                    }
                }
                // First-item branch: the left gap is widened by innerSpacing, and the right side
                // still takes divider room if the first section has only this item.
                if (isFirst) {
                    if (isSectionLast) outRect.set(
                        startSpacing + innerSpacing,
                        top,
                        sectionSpacing + dividerWidth.toInt(),
                        0
                    ) else outRect.set(startSpacing + innerSpacing, top, startSpacing, 0)
                } else if (isSectionFirst) {
                    // A one-item section that is not first gets sectionSpacing on the left and
                    // divider room on the right.
                    if (isSectionLast) outRect.set(
                        sectionSpacing,
                        top,
                        dividerWidth.toInt() + sectionSpacing,
                        0
                    ) else outRect.set(sectionSpacing, top, startSpacing, 0)
                } else {
                    // Plain items: section-ending items take divider room, the final item takes
                    // endSpacing + startSpacing, and all others take startSpacing on both sides.
                    if (isSectionLast) outRect.set(
                        startSpacing,
                        top,
                        sectionSpacing + dividerWidth.toInt(),
                        0
                    ) else if (isLast) outRect.set(startSpacing, top, endSpacing + startSpacing, 0)
                    else outRect.set(startSpacing, top, startSpacing, 0)
                }
            }
            // Same flags and centering as kind 0.
            1 -> {
                super.getItemOffsets(outRect, view, parent, state)

                val position = parent.getChildAdapterPosition(view)
                val top = if (view.height > 0) {
                    (parent.height - view.height) / 2
                } else {
                    0
                }
                var isFirst = false
                var isLast = false
                var isSectionFirst = false
                var isSectionLast = false
                if (position == 0) {
                    isFirst = true
                }
                if (position == state.itemCount - 1) {
                    isLast = true
                }
                val adapter = parent.adapter
                if (adapter is ConcatAdapter) {
                    val result: Pair<RecyclerView.Adapter<out RecyclerView.ViewHolder>, Int> =
                        adapter.getWrappedAdapterAndPosition(position)
                    if (position != 0 && result.second != null && result.second == 0) {
                        isSectionFirst = true
                    }
                    if (!isLast && result.second != null && result.second == result.first.itemCount - 1) {
                        isSectionLast = true
                    }
                }
                if (isFirst) {
                    if (isSectionLast) outRect.set(
                        startSpacing + innerSpacing,
                        top,
                        sectionSpacing + dividerWidth.toInt(),
                        0
                    ) else outRect.set(startSpacing + innerSpacing, top, startSpacing, 0)
                } else if (isSectionFirst) {
                    // Here a section-first item always gets right startSpacing, even if it also
                    // ends its section, so no extra room is reserved on its right.
                    outRect.set(sectionSpacing, top, startSpacing, 0)
                } else {
                    if (isSectionLast) outRect.set(
                        startSpacing,
                        top,
                        sectionSpacing + dividerWidth.toInt(),
                        0
                    ) else if (isLast) outRect.set(startSpacing, top, endSpacing + startSpacing, 0)
                    else outRect.set(startSpacing, top, startSpacing, 0)
                }
            }
            else -> {
                // Same offsets as kind 0, with the operands of the right offset merely written in
                // the other order.
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Center the item vertically inside the list
                val top: Int = if (view.height > 0) {
                    (parent.height - view.height) / 2
                } else {
                    0
                }
                var isFirst = false
                var isLast = false
                var isSectionFirst = false
                var isSectionLast = false
                if (position == 0) {
                    isFirst = true
                }
                if (position == state.itemCount - 1) {
                    isLast = true
                }
                val adapter = parent.adapter
                if (adapter is ConcatAdapter) {
                    val result: Pair<RecyclerView.Adapter<out RecyclerView.ViewHolder>, Int> =
                        adapter.getWrappedAdapterAndPosition(position)
                    if (position != 0 && result.second != null && result.second == 0) {
                        isSectionFirst = true
                    }
                    if (!isLast && result.second != null && result.second == result.first.itemCount - 1) {
                        isSectionLast = true
                    }
                }
                if (isFirst) {
                    if (isSectionLast) outRect.set(
                        startSpacing + innerSpacing,
                        top,
                        sectionSpacing + dividerWidth.toInt(),
                        0
                    ) else outRect.set(startSpacing + innerSpacing, top, startSpacing, 0)
                } else if (isSectionFirst) {
                    if (isSectionLast) outRect.set(
                        sectionSpacing,
                        top,
                        sectionSpacing + dividerWidth.toInt(),
                        0
                    ) else outRect.set(sectionSpacing, top, startSpacing, 0)
                } else {
                    if (isSectionLast) outRect.set(
                        startSpacing,
                        top,
                        sectionSpacing + dividerWidth.toInt(),
                        0
                    ) else if (isLast) outRect.set(startSpacing, top, endSpacing + startSpacing, 0)
                    else outRect.set(startSpacing, top, startSpacing, 0)
                }
            }
        }
    }

    /**
     * Draws one vertical line per visible section-ending item, inside the right offset that
     * getItemOffsets reserved; it needs both a ConcatAdapter and a LinearLayoutManager, otherwise
     * nothing is drawn.
     */
    override fun onDraw(
        canvas: Canvas, parent: RecyclerView, state: RecyclerView.State
    ) {
        when (kind) {
            0 -> {
                val adapter = parent.adapter
                val layoutManager = parent.layoutManager
                if (adapter is ConcatAdapter && layoutManager is LinearLayoutManager) {
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                    // nothing is visible; clamping to 0 with last also -1 gives the empty range
                    // 0..-1.
                    for (i in maxOf(layoutManager.findFirstVisibleItemPosition(), 0)..layoutManager.findLastVisibleItemPosition()) {
                        val result = adapter.getWrappedAdapterAndPosition(i)
                        // The final item gets no divider, matching the offsets that gave it
                        // endSpacing instead of divider room.
                        if (i == state.itemCount - 1) continue
                        if (result.second != null && result.second == result.first.itemCount - 1) {
                            // Positions without an attached view return null and are skipped.
                            layoutManager.findViewByPosition(i)?.let {
                                // Decorated bounds include this decoration's offsets, so
                                // bounds.right is the outer edge of the reserved divider room and
                                // the vertical span includes the top offset.
                                parent.getDecoratedBoundsWithMargins(it, bounds)
                                // x is inset by half the stroke so the whole stroke lies inside
                                // the last dividerWidth pixels. Example: right 200 and
                                // dividerWidth 2 give x 199; centerY 50 and dividerHeight 20 give
                                // a line from y 40 to 60.
                                canvas.drawLine(
                                    bounds.right.toFloat() - dividerWidth / 2,
                                    bounds.centerY()
                                        .toFloat() - dividerHeight / 2,
                                    bounds.right.toFloat() - dividerWidth / 2,
                                    bounds.centerY()
                                        .toFloat() + dividerHeight / 2,
                                    paint
                                )
                            }
                        }
                    }
                }
            }
            // Draws exactly as kind 0; kind 1 differs from it only in its offsets.
            1 -> {
                val adapter = parent.adapter
                val layoutManager = parent.layoutManager
                if (adapter is ConcatAdapter && layoutManager is LinearLayoutManager) {
                    for (i in maxOf(layoutManager.findFirstVisibleItemPosition(), 0)..layoutManager.findLastVisibleItemPosition()) {
                        val result = adapter.getWrappedAdapterAndPosition(i)
                        if (i == state.itemCount - 1) continue
                        if (result.second != null && result.second == result.first.itemCount - 1) {
                            layoutManager.findViewByPosition(i)?.let {
                                parent.getDecoratedBoundsWithMargins(it, bounds)
                                canvas.drawLine(
                                    bounds.right.toFloat() - dividerWidth / 2,
                                    bounds.centerY()
                                        .toFloat() - dividerHeight / 2,
                                    bounds.right.toFloat() - dividerWidth / 2,
                                    bounds.centerY()
                                        .toFloat() + dividerHeight / 2,
                                    paint
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                val adapter = parent.adapter
                val layoutManager = parent.layoutManager
                if (adapter is ConcatAdapter && layoutManager is LinearLayoutManager) {
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()
                    // The explicit guard skips drawing when nothing is visible (first is -1)
                    // instead of clamping the start as the other branches do.
                    if (first >= 0 && last >= first) {
                        for (i in first..last) {
                            val result = adapter.getWrappedAdapterAndPosition(i)
                            if (i == state.itemCount - 1) continue
                            if (result.second != null && result.second == result.first.itemCount - 1) {
                                layoutManager.findViewByPosition(i)?.let {
                                    parent.getDecoratedBoundsWithMargins(it, bounds)
                                    canvas.drawLine(
                                        bounds.right.toFloat() - dividerWidth / 2,
                                        bounds.centerY()
                                            .toFloat() - dividerHeight / 2,
                                        bounds.right.toFloat() - dividerWidth / 2,
                                        bounds.centerY()
                                            .toFloat() + dividerHeight / 2,
                                        paint
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
