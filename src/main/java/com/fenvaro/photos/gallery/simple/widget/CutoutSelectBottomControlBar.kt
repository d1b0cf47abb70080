package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fenvaro.photos.gallery.simple.R

/**
 * The cutout album's select bar: share and delete, each in its own layout. The child views are
 * looked up in onFinishInflate, so the bar's layout must hold all four ids; a button's click goes
 * to mCallback with the button.
 */
class CutoutSelectBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var mShareBtn: View
    lateinit var mDeleteBtn: View
    lateinit var mShareLayout: ViewGroup
    lateinit var mDeleteLayout: ViewGroup

    var mCallback: ((View?, Any?) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mShareBtn = findViewById(R.id.btn_share)
        mDeleteBtn = findViewById(R.id.btn_delete)
        mShareLayout = findViewById(R.id.layout_share)
        mDeleteLayout = findViewById(R.id.layout_delete)
        mShareBtn.setOnClickListener { mCallback?.invoke(it, null) }
        mDeleteBtn.setOnClickListener { mCallback?.invoke(it, null) }
    }
}
