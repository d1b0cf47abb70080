/*
 * Inflates the viewer's bottom bar and looks up its buttons once in init, keeping them in public
 * fields that the hosting screen can change. The favourite button's selected state follows
 * mFavorited. Its visibility is worked out again from both recycled and privated whenever either
 * setter runs, so the two flags can be set in any order.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.gallery.ui.GalleryBarClickListener
import com.fenvaro.photos.gallery.common.lib.R

/**
 * The gallery viewer's bottom bar: favourite, edit (with its ad badge), share, delete, more and the
 * rotation lock. Favourite, share, delete and more go to mCallback; recycled and private items
 * can't be favourited.
 */
class GalleryDetailBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    interface Callback {
        fun onFavoriteToggled(favorited: Boolean)
        fun onSecondActionClick()
        fun onThirdActionClick()
        fun onFourthActionClick()
    }

    var mCallback: Callback? = null
    val mFavoriteLayout: View
    val mEditLayout: ViewGroup
    val mEditAdIcon: View
    val mRotateLayout: ViewGroup
    val mRotateIcon: ImageView
    /**
     * The setter also sets the favourite button's selected state, so callers should change this
     * flag rather than the view.
     */
    var mFavorited = false
        set(value) {
            field = value
            mFavoriteLayout.isSelected = value
        }
    private var recycled = false
    private var privated = false

    init {
        View.inflate(context, R.layout.gallery_detail_bottom_control_bar, this)
        mFavoriteLayout = findViewById(R.id.layout_favorite)
        mEditLayout = findViewById(R.id.layout_edit)
        mEditAdIcon = findViewById(R.id.iv_edit_ad)
        mRotateLayout = findViewById(R.id.layout_rotate)
        mRotateIcon = findViewById(R.id.iv_rotate)
        // Each listener gets this bar and an index: 0 for favourite, 1 for share, 2 for delete and
        // 3 for more.
        mFavoriteLayout.setOnClickListener(GalleryBarClickListener(this, 0))
        findViewById<View>(R.id.layout_detail_share).setOnClickListener(GalleryBarClickListener(this, 1))
        findViewById<View>(R.id.layout_detail_delete).setOnClickListener(GalleryBarClickListener(this, 2))
        findViewById<View>(R.id.layout_more).setOnClickListener(GalleryBarClickListener(this, 3))
    }

    fun setMRecycled(value: Boolean) {
        recycled = value
        // Hidden while either flag is set. For example, recycled true with privated false gives
        // !true && !false, which is false, so the button stays hidden.
        mFavoriteLayout.isVisible = !recycled && !privated
    }

    fun setMPrivated(value: Boolean) {
        privated = value
        mFavoriteLayout.isVisible = !recycled && !privated
    }
}
