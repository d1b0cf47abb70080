/*
 * Inflates the media grids' select bar, keeps its button containers in public fields and passes
 * each click on to the callback given to setMCallback. Clicks made before a callback is set do
 * nothing. The page setters choose which buttons are visible, and updateSelectedItems enables or
 * disables all of them together, depending on whether the selection is empty.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.listener.SelectBottomCallback
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * The media grids' select bar: share and delete, restore and delete on the recycle bin's page,
 * delete alone on the private area's. Its buttons act only while something is selected.
 */
class SelectBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    val mShareLayout: ViewGroup
    val mRestoreLayout: ViewGroup
    val mDeleteLayout: ViewGroup
    val mMoreLayout: ViewGroup
    val mDeleteView: View
    val mCollageAdIcon: View
    private var mCallback: SelectBottomCallback? = null
    var mShowCollage = true

    init {
        View.inflate(context, R.layout.gallery_select_bottom_bar, this)
        mShareLayout = findViewById(R.id.layout_share)
        mRestoreLayout = findViewById(R.id.layout_restore)
        mDeleteLayout = findViewById(R.id.layout_delete)
        mMoreLayout = findViewById(R.id.layout_more)
        mDeleteView = findViewById(R.id.btn_delete)
        mCollageAdIcon = findViewById(R.id.iv_collage_ad)
        mShareLayout.setOnClickListener { mCallback?.onShareClick() }
        mRestoreLayout.setOnClickListener { mCallback?.onRestoreClick() }
        mDeleteLayout.setOnClickListener { mCallback?.onDeleteClick() }
        mMoreLayout.setOnClickListener { mCallback?.onMoreClick(it) }
        // Starts with every button disabled, as for an empty selection, until the host reports a
        // selection.
        updateSelectedItems(emptyList())
    }

    fun setMCallback(callback: SelectBottomCallback) {
        mCallback = callback
    }

    fun setShowCollage(show: Boolean) {
        mShowCollage = show
    }

    /** The recycle bin's page: restore in place of share. */
    fun setRecycler(recycler: Boolean) {
        // Changes visibility only; each button's enabled state stays as updateSelectedItems last
        // set it.
        mShareLayout.isVisible = !recycler
        mMoreLayout.isVisible = !recycler
        mRestoreLayout.isVisible = recycler
    }

    /** The private area's page: delete only. */
    fun setPrivate(private: Boolean) {
        // Leaves restore's visibility alone. After setRecycler(true) and then setPrivate(true),
        // restore stays shown while share and more are hidden. Whichever call comes later decides
        // share and more.
        mShareLayout.isVisible = !private
        mMoreLayout.isVisible = !private
    }

    fun updateSelectedItems(items: List<MediaItem>) {
        val any = items.isNotEmpty()
        mShareLayout.isEnabled = any
        mRestoreLayout.isEnabled = any
        mDeleteLayout.isEnabled = any
        // The delete button view is toggled as well as its layout, so both change state together.
        mDeleteView.isEnabled = any
        mMoreLayout.isEnabled = any
    }
}
