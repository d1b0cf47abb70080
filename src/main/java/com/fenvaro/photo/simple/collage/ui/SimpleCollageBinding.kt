/*
 * Builds the simple collage screen in code: a top bar, the canvas, three tab buttons and a pager
 * of three panel pages. The activity wires listeners on the public views and passes root to
 * setContentView.
 */
package com.fenvaro.photo.simple.collage.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenvaro.photo.simple.collage.R
import com.fenvaro.photo.simple.collage.widget.CollageEditorView

/**
 * The simple collage screen's views: a bar (back, home once saved, save), the canvas, the panel
 * tabs and their pages: layouts (the operation list), spacing (spacing and corner sliders) and
 * stitch (fab, which stitches the photos one under another).
 */
class SimpleCollageBinding(activity: SimpleCollageActivity) {
    val backButton = Button(activity).apply { setText(R.string.simple_collage_back) }
    val homeButton = Button(activity).apply { setText(R.string.simple_collage_home); visibility = View.GONE }
    val saveButton = Button(activity).apply { setText(R.string.simple_collage_save) }
    val editorView = CollageEditorView(activity)
    val operationList = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) }
    /**
     * Both sliders run from 0 to 64, the range of spacing and corner values sent to the view
     * model.
     */
    val spacingBar = SeekBar(activity).apply { max = 64 }
    val cornerBar = SeekBar(activity).apply { max = 64 }
    val fab = Button(activity).apply { setText(R.string.simple_collage_stitch) }
    val pager = ViewPager(activity)
    val root = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.DKGRAY)
        addView(LinearLayout(activity).apply {
            addView(backButton)
            addView(homeButton)
            // A weighted empty view takes the spare width and pushes save to the right.
            addView(View(activity), LinearLayout.LayoutParams(0, 1, 1f))
            addView(saveButton)
        }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        // Height 0 with weight 1 gives the canvas whatever height the bar, tabs and pager leave.
        addView(editorView, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        val tabs = LinearLayout(activity)
        // Tab i selects pager page i, so this order must match the pages list in init.
        listOf(R.string.simple_collage_layout, R.string.simple_collage_spacing, R.string.simple_collage_stitch).forEachIndexed { i, title ->
            tabs.addView(Button(activity).apply {
                setText(title)
                setOnClickListener { pager.currentItem = i }
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        addView(tabs, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        // 160 dp in pixels: at density 2.0 the panel is 320 pixels tall.
        addView(pager, LinearLayout.LayoutParams(MATCH_PARENT, (160 * resources.displayMetrics.density).toInt()))
    }

    /**
     * Runs after root is built, as property initializers and init blocks run in written order.
     */
    init {
        val spacingPage = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(spacingBar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(cornerBar, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        val pages = listOf(operationList, spacingPage, LinearLayout(activity).apply { addView(fab) })
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            // Each page's object is its own view.
            override fun isViewFromObject(view: View, item: Any) = view === item
            // Pages are built once and reused; destroyItem removes a view so that a later
            // instantiateItem can add it again without it still having a parent.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                pages[position].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
    }
}
