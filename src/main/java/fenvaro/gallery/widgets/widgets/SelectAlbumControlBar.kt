package fenvaro.gallery.widgets.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.data.bean.AlbumItem

/**
 * Selection action bar. The child views are looked up in onFinishInflate, so this must be inflated
 * from a layout holding all six ids before updateSelection is called.
 */
class SelectAlbumControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    lateinit var mRenameView: View
    lateinit var mDeleteView: View
    lateinit var mMarkTopView: View
    lateinit var mRenameLayout: ViewGroup
    lateinit var mDeleteLayout: ViewGroup
    lateinit var mMarkTopLayout: ViewGroup

    var mCallback: Callback? = null

    /** What the bar's three buttons ask of the album list. */
    interface Callback {
        fun onRename()

        fun onDelete()

        fun onMarkTop()
    }

    fun updateSelection(selectAlbums: List<AlbumItem>) {
        val size = selectAlbums.size
        // Rename and mark-top need exactly one album. Delete works for any non-empty selection.
        mRenameLayout.isEnabled = size == 1
        mRenameView.isEnabled = size == 1
        mDeleteLayout.isEnabled = size > 0
        mDeleteView.isEnabled = size > 0

        mMarkTopLayout.isEnabled = size == 1
        mMarkTopView.isEnabled = size == 1

        // An empty selection resets mark-top to unselected. The label below is chosen from
        // isSelected, so this must run first.
        if (size >= 1) {
            val albumItem = selectAlbums[0]
            mMarkTopView.isSelected = albumItem.isTop
        } else {
            mMarkTopView.isSelected = false
        }
        if (mMarkTopView is TextView) {
            (mMarkTopView as TextView).setText(
                if (mMarkTopView.isSelected) {
                    R.string.gallery_unmark_top
                } else {
                    R.string.mark_top
                }
            )
        }
    }

    /**
     * Clicks are registered on the layout containers, so ids are matched against the layout ids.
     * With no callback set, clicks are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.gallery_album_rename_layout ->
                mCallback?.onRename()

            R.id.gallery_album_delete_layout ->
                mCallback?.onDelete()

            R.id.gallery_album_mark_top_layout ->
                mCallback?.onMarkTop()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This assigns the lateinit fields. Calling updateSelection before inflation finishes
        // throws UninitializedPropertyAccessException.
        mRenameView = findViewById(R.id.gallery_album_rename)
        mDeleteView = findViewById(R.id.gallery_album_delete)
        mMarkTopView = findViewById(R.id.gallery_album_mark_top)

        mRenameLayout = findViewById(R.id.gallery_album_rename_layout)
        mRenameLayout.setOnClickListener(this)
        mDeleteLayout = findViewById(R.id.gallery_album_delete_layout)
        mDeleteLayout.setOnClickListener(this)
        mMarkTopLayout = findViewById(R.id.gallery_album_mark_top_layout)
        mMarkTopLayout.setOnClickListener(this)
    }
}
