package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import gallery.thumbnail.ThumbnailAdapter
import thumbnails.ThumbnailListener

/**
 * The video detail's strip of frames under the player: square frames of the view's height, then
 * a footer. The detail screen scrolls it with the playback.
 */
class VideoThumbnailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    var mItemWidthChangeListener: ThumbnailListener? = null
    var mItemWidth = 0
    var mHalfScreenWidth = 0
    private val frames = ArrayList<Thumbnail>()
    private val thumbnailAdapter = ThumbnailAdapter(context, frames)

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = thumbnailAdapter
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mHalfScreenWidth = w / 2
        mItemWidth = h
        thumbnailAdapter.itemWidth = h
        thumbnailAdapter.itemHeight = h
        mItemWidthChangeListener?.setCellArea(h, h)
    }

    /** Shows count frames spread over the video's duration (µs), then the footer. */
    fun loadThumbnails(uri: Uri, durationUs: Long, count: Int) {
        frames.clear()
        for (i in 0 until count) frames.add(Thumbnail(uri, durationUs * i / count))
        frames.add(Thumbnail(Uri.EMPTY, 0))
        thumbnailAdapter.notifyDataSetChanged()
    }
}
