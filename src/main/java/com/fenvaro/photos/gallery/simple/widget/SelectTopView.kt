package com.fenvaro.photos.gallery.simple.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvaro.photos.gallery.common.lib.R

/**
 * The top bar of select mode: how many items are selected, and a toggle that selects all of them
 * or none. The callback gets true for all, false for none.
 */
class SelectTopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val countView = TextView(context)
    private val allView = TextView(context)
    private var callback: ((Boolean) -> Unit)? = null
    private var allSelected = false

    fun setup() {
        if (childCount > 0) return
        gravity = Gravity.CENTER_VERTICAL
        addView(countView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(allView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        allView.setOnClickListener { callback?.invoke(!allSelected) }
        setSelectCount(0)
        setAllSelected(false)
    }

    fun initView() = setup()

    fun setSelectCallback(callback: (Boolean) -> Unit) {
        this.callback = callback
    }

    fun setSelectCount(count: Int) {
        countView.text = context.getString(R.string.gallery_select_count, count)
    }

    fun setSelectItems(items: Collection<*>) = setSelectCount(items.size)

    fun setAllSelected(all: Boolean) {
        allSelected = all
        allView.setText(if (all) R.string.gallery_deselect_all else R.string.gallery_select_all)
    }
}
