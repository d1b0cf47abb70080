package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.fenvaro.photos.gallery.common.lib.ui.view.Callback
import com.fenvaro.photos.gallery.simple.R

/** The bottom bar of the video, camera video and cutout viewers: edit, rename and more, each handed to the callback as its type. */
class DetailBottomControlBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var mCallback: Callback<Int>? = null
    /** Favourite, share, delete and more, as a camera-side click listener hands them on. */
    var controlCallback: callbacks.DetailControlCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.gallery_detail_bottom_actions, this, true)
        bind(R.id.detail_action_edit, TYPE_EDIT)
        bind(R.id.detail_action_rename, TYPE_RENAME)
        bind(R.id.detail_action_more, TYPE_MORE)
    }

    private fun bind(id: Int, type: Int) {
        findViewById<View>(id).setOnClickListener { mCallback?.onCallback(type) }
    }

    fun setMCallback(callback: Callback<Int>?) {
        mCallback = callback
    }

    companion object {
        const val TYPE_EDIT = 0
        const val TYPE_RENAME = 1
        const val TYPE_MORE = 2
    }
}
