/*
 * Decorates a RecyclerView grid of media and non-media items with spacing, and also resizes each
 * media cell by setting its layout height and using negative or shrunk insets. It finds the media
 * adapter, either directly or as the first child of a ConcatAdapter, and uses it to look up items
 * by position. With more than two spans it gives every media cell the fixed height in itemHeight
 * and spreads the spacing evenly across the columns. With two or fewer spans it lays out media
 * items in pairs that share one row height, so that their widths fill the screen's short side. It
 * lets a lone item span the full width when the result is short enough. The field mediaRunStart is
 * rewritten on each call and read again in the same call.
 */
package com.fenvaro.photos.gallery.simple.ui.media

import com.bumptech.glide.e_2.Companion.isRtl

import media.adapter.BaseMediaAdapter
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.e_2
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * Assumes a GridLayoutManager with GridLayoutManager.LayoutParams, since getItemOffsets casts both
 * without checking; any other layout manager throws.
 */
class JustifiedMediaDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

    // 双列时，当前媒体连续段之前最后一个非媒体项的位置
    var mediaRunStart = -1

    // 多列时行高 多列垂直流
    var itemHeight = 0

    // 双列时，屏幕短边的1/2
    val halfScreenSize: Int

    /**
     * Takes the smaller screen dimension so that a pair of cells fills the same width in portrait
     * and landscape, e.g. 1080x2400 or 2400x1080 both give 540.
     */
    init {
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        halfScreenSize = if (screenWidth <= screenHeight) {
            screenWidth / 2
        } else {
            screenHeight / 2
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val isRtl = view.context.isRtl
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanSize = layoutParams.spanSize
        val spanIndex = layoutParams.spanIndex
        val spanCount = layoutManager.spanCount
        val position: Int = parent.getChildAdapterPosition(view)

        // Decorates nothing when the adapter is neither a BaseMediaAdapter nor a ConcatAdapter
        // whose first child is one.
        val adapter = parent.adapter ?: return
        val mediaAdapter = when (adapter) {
            is BaseMediaAdapter -> adapter
            is ConcatAdapter -> {
                // Only the first child adapter is checked, so global positions line up with that
                // adapter's own positions.
                if (adapter.adapters.isNotEmpty() && adapter.adapters[0] is BaseMediaAdapter) {
                    adapter.adapters[0] as BaseMediaAdapter
                } else {
                    null
                }
            }
            else -> null
        } ?: return

        // Positions belonging to later ConcatAdapter children get no offsets and keep their size.
        if (position >= mediaAdapter.itemCount) return
        val isMediaItem = mediaAdapter.getItem(position) is MediaItem
        if (spanCount > 2) {
            if (isMediaItem) {
                view.layoutParams.height = itemHeight
            }
            // Items that don't span the full row share the spacing so that every column keeps the
            // same width. With spanCount 4 and spacing 8, the (left, right) insets are (0,6),
            // (2,4), (4,2) and (6,0), so each inner gap adds up to 8 and the outer edges stay at
            // 0.
            if (spanSize != layoutManager.spanCount) { // 仅一列的itemView执行进右边贴边左边撑开操作

                // 贴边
                outRect.left = spanIndex * spacing / spanCount
                outRect.right = spacing - (spanIndex + 1) * spacing / spanCount
                // 下边只在内部展示
                outRect.bottom = spacing
            } else if (position > 1) {
                // A full-span item pulls itself up by one spacing, cancelling the bottom spacing
                // of the row above it; positions 0 and 1 are exempt.
                outRect.top = -spacing
            }
        } else {
            if (isMediaItem) {
                // 从后往前计算，查找到第一个不是媒体的index
                for (i in position downTo 0) {
                    if (mediaAdapter.getItem(i) !is MediaItem) {
                        mediaRunStart = i
                        break
                    }
                    // Reached only when every item from 0 up to position is media.
                    if (i == 0 && isMediaItem) {
                        mediaRunStart = -1
                        break
                    }
                }

                val mediaItem = mediaAdapter.getItem(position) as MediaItem
                // An item with zero or negative height is treated as square to avoid dividing by
                // zero.
                val aspectRatio = if (mediaItem.height > 0) mediaItem.width * 1f / mediaItem.height else 1f
                // 计算是奇数还是偶数位
                var isOdd = (position - mediaRunStart) % 2 == 1

                // Mirrors which member of the pair counts as the opener, so the RTL branch below
                // places cells from the other side.
                if (isRtl) {
                    isOdd = !isOdd
                }

                // 计算offsetEnd
                if (!isRtl) {

                    // The last item in the adapter: if it opens a pair it has no partner, so it is
                    // laid out alone.
                    if (position + 1 >= mediaAdapter.itemCount) {

                        if (isOdd) {
                            // A lone item tries full width. With halfScreenSize 540 and aspect 1.5
                            // the height is 720; if that is under two thirds of the parent's
                            // height, the right inset of -540 widens the cell into the second
                            // column. Otherwise, as with aspect 0.5 giving 2160, it stays in half
                            // width at 540/0.5 = 1080.
                            val height = (halfScreenSize * 2 / aspectRatio).toInt()
                            if (height < parent.height * 2 / 3) {
                                outRect.right = -halfScreenSize
                                view.layoutParams.height = height
                            } else {
                                view.layoutParams.height = (halfScreenSize / aspectRatio).toInt()
                            }
                        } else {
                            // Despite the variable name, this is the item before this one, which
                            // opened this pair.
                            val nextMediaItem = mediaAdapter.getItem(position - 1)
                            if (nextMediaItem is MediaItem) {
                                val nextAspectRatio =
                                    if (nextMediaItem.height > 0) nextMediaItem.width * 1f / nextMediaItem.height else 1f
                                val height =
                                    (halfScreenSize * 2 - spacing) / (nextAspectRatio + aspectRatio)
                                view.layoutParams.height = height.toInt()
                                // The inset is the column's half width minus the cell's real
                                // width, plus a quarter spacing; for the wide cell above, 2 + 540
                                // - 714.7 gives -172 after truncation, which stretches the cell
                                // past its span.
                                outRect.left =
                                    (spacing / 4 + halfScreenSize - height * aspectRatio).toInt()
                            }
                        }
                    } else if (mediaAdapter.getItem(position + 1) !is MediaItem) {
                        if (isOdd) {
                            val height = (halfScreenSize * 2 / aspectRatio).toInt()
                            // Uses the same two-thirds-of-parent test as the last-item case, with
                            // the branches reversed.
                            if (height > parent.height * 2 / 3) {
                                view.layoutParams.height = (halfScreenSize / aspectRatio).toInt()
                            } else {
                                outRect.right = -halfScreenSize
                                view.layoutParams.height = height
                            }
                        } else {
                            val nextMediaItem = mediaAdapter.getItem(position - 1)
                            if (nextMediaItem is MediaItem) {
                                val nextAspectRatio =
                                    if (nextMediaItem.height > 0) nextMediaItem.width * 1f / nextMediaItem.height else 1f
                                val height =
                                    (halfScreenSize * 2 - spacing) / (nextAspectRatio + aspectRatio)
                                view.layoutParams.height = height.toInt()
                                outRect.left =
                                    (spacing / 4 + halfScreenSize - height * aspectRatio).toInt()
                            }
                        }
                    } else {
                        // Mid-run: an opener pairs with the following item, which the else
                        // guarantees is media, and adjusts its right inset. A closer pairs with
                        // the one before.
                        if (isOdd) {
                            val nextMediaItem = mediaAdapter.getItem(position + 1) as MediaItem
                            val nextAspectRatio =
                                if (nextMediaItem.height > 0) nextMediaItem.width * 1f / nextMediaItem.height else 1f
                            val height =
                                (halfScreenSize * 2 - spacing) / (nextAspectRatio + aspectRatio)
                            view.layoutParams.height = height.toInt()
                            outRect.right =
                                (spacing / 4 + halfScreenSize - height * aspectRatio).toInt()
                        } else {
                            val nextMediaItem = mediaAdapter.getItem(position - 1)
                            // Because this item is even, it is at least two positions past the run
                            // start, so the previous item is normally media.
                            if (nextMediaItem is MediaItem) {
                                val nextAspectRatio =
                                    if (nextMediaItem.height > 0) nextMediaItem.width * 1f / nextMediaItem.height else 1f
                                val height =
                                    (halfScreenSize * 2 - spacing) / (nextAspectRatio + aspectRatio)
                                view.layoutParams.height = height.toInt()
                                outRect.left =
                                    (spacing / 4 + halfScreenSize - height * aspectRatio).toInt()
                            }
                        }
                    }
                } else {
                    // 计算offsetStart
                    if (position + 1 >= mediaAdapter.itemCount || position - 1 < 0) {
                        // Position 0 pairs with position 1 when it is media, and is otherwise
                        // shown alone.
                        if (position == 0) {
                            if (position + 1 < mediaAdapter.itemCount && mediaAdapter.getItem(position + 1) is MediaItem) {
                                val nextMediaItem = mediaAdapter.getItem(position + 1) as MediaItem
                                val nextAspectRatio =
                                    if (nextMediaItem.height > 0) nextMediaItem.width * 1f / nextMediaItem.height else 1f
                                val height =
                                    (halfScreenSize * 2 - spacing) / (nextAspectRatio + aspectRatio)
                                view.layoutParams.height = height.toInt()
                                outRect.left =
                                    (spacing / 4 + halfScreenSize - height * aspectRatio).toInt()
                            } else {
                                val height = (halfScreenSize * 2 / aspectRatio).toInt()
                                if (height < parent.height * 2 / 3) {
                                    outRect.left = -halfScreenSize
                                    view.layoutParams.height = height
                                } else {
                                    view.layoutParams.height = (halfScreenSize / aspectRatio).toInt()
                                }
                            }
                        } else if (isOdd) {
                            val nextMediaItem = mediaAdapter.getItem(position - 1) as MediaItem
                            val nextAspectRatio =
                                if (nextMediaItem.height > 0) nextMediaItem.width * 1f / nextMediaItem.height else 1f
                            val height =
                                (halfScreenSize * 2 - spacing) / (nextAspectRatio + aspectRatio)
                            view.layoutParams.height = height.toInt()
                            outRect.right =
                                (spacing / 4 + halfScreenSize - height * aspectRatio).toInt()
                        } else {
                            // The last item, opening a pair with no partner, is laid out alone.
                            // Under RTL the left inset is the one that widens it.
                            val height = (halfScreenSize * 2 / aspectRatio).toInt()
                            if (height < parent.height * 2 / 3) {
                                outRect.left = -halfScreenSize
                                view.layoutParams.height = height
                            } else {
                                view.layoutParams.height = (halfScreenSize / aspectRatio).toInt()
                            }
                        }
                    } else {
                        val previousItem = mediaAdapter.getItem(position - 1)
                        val followingItem = mediaAdapter.getItem(position + 1)
                        // Directly after a header, this item always opens a run: it pairs with the
                        // following item if that is media, and stands alone otherwise.
                        if (previousItem !is MediaItem) {
                            if (followingItem is MediaItem) {
                                val nextAspectRatio =
                                    if (followingItem.height > 0) followingItem.width * 1f / followingItem.height else 1f
                                val height =
                                    (halfScreenSize * 2 - spacing) / (nextAspectRatio + aspectRatio)
                                view.layoutParams.height = height.toInt()
                                outRect.left =
                                    (spacing / 4 + halfScreenSize - height * aspectRatio).toInt()
                            } else {
                                val height = (halfScreenSize * 2 / aspectRatio).toInt()
                                if (height < parent.height * 2 / 3) {
                                    outRect.left = -halfScreenSize
                                    view.layoutParams.height = height
                                } else {
                                    view.layoutParams.height = (halfScreenSize / aspectRatio).toInt()
                                }
                            }
                        } else if (isOdd) {
                            val nextAspectRatio =
                                if (previousItem.height > 0) previousItem.width * 1f / previousItem.height else 1f
                            val height =
                                (halfScreenSize * 2 - spacing) / (nextAspectRatio + aspectRatio)
                            view.layoutParams.height = height.toInt()
                            outRect.right =
                                (spacing / 4 + halfScreenSize - height * aspectRatio).toInt()
                        } else if (followingItem is MediaItem) {
                            val nextAspectRatio =
                                if (followingItem.height > 0) followingItem.width * 1f / followingItem.height else 1f
                            val height =
                                (halfScreenSize * 2 - spacing) / (nextAspectRatio + aspectRatio)
                            view.layoutParams.height = height.toInt()
                            outRect.left =
                                (spacing / 4 + halfScreenSize - height * aspectRatio).toInt()
                        } else {
                            val height = (halfScreenSize * 2 / aspectRatio).toInt()
                            if (height < parent.height * 2 / 3) {
                                outRect.left = -halfScreenSize
                                view.layoutParams.height = height
                            } else {
                                view.layoutParams.height = (halfScreenSize / aspectRatio).toInt()
                            }
                        }
                    }
                }
            }
            // In the two-column layout, every item, including non-media ones, gets half the
            // spacing above and below, so rows are separated by a full spacing.
            outRect.top = spacing / 2
            outRect.bottom = spacing / 2
        }
    }
}
