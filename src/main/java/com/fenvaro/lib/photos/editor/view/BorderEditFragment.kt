/*
 * Shows a border editing panel for the collage, where three seek bars set the outer width, inner
 * width and fillet, and each user drag goes straight to the host activity's collage layer.
 * onCreate pulls the theme, action holder and border settings from the activity. onViewCreated
 * then binds the views, tints them for non-default themes, loads the stored values into the bars
 * and fills two horizontal lists: three style string ids and the aspect ratios. Close and OK both
 * flag the collage for refresh and report the finish to the activity. Releasing a bar adds a
 * border entry to the linked collage fragment once.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.AspectRatio
import app.editor.adapter.EditorOptionAdapter
import app.editor.adapter.PanelOptionAdapter
import host.EditorHost
import theme.ThemeStyle
import app.editor.layer.BorderSettings
import app.editor.model.EditorState
import app.editor2.ActionHolder
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import shape.BorderItem

class BorderEditFragment : Fragment(), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Bound in onViewCreated, like every lateinit view below; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ibClose: AppCompatImageButton
    lateinit var editRecycler: RecyclerView
    lateinit var ibOk: AppCompatImageButton
    lateinit var contentFrame: FrameLayout
    lateinit var borderOuterSeekBar: SeekBar
    lateinit var mBorderInnerSeekBar: SeekBar
    lateinit var mBorderFilletSeekBar: SeekBar
    lateinit var mBorderOuterValue: TextView
    lateinit var mBorderInnerValue: TextView
    lateinit var mBorderFilletValue: TextView
    lateinit var llBorderFillet: LinearLayout
    lateinit var llBorderInner: LinearLayout
    lateinit var mBorderOuter: AppCompatImageView
    lateinit var mBorderInner: AppCompatImageView
    lateinit var mBorderFillet: AppCompatImageView
    lateinit var borderLayout: LinearLayoutCompat
    lateinit var radioRecycler: RecyclerView
    
    /**
     * Set in onCreate only when the hosting activity implements EditorHost; every later use casts
     * it to PhotoEditorActivity, which throws for any other host.
     */
    var editorHost: EditorHost? = null
    var editAdapter: PanelOptionAdapter? = null
    /**
     * These three are copied from the activity in onCreate and stay null without a host; then
     * drags change nothing and the bars are not loaded with stored values.
     */
    var editorContext: ActionHolder? = null
    var borderSettings: BorderSettings? = null
    var layoutSettings: EditorState? = null
    
    var theme: ThemeStyle = ThemeStyle.DEFAULT
    /**
     * Used only when theme is not DEFAULT; onCreate replaces it with a resource color only for
     * WHITE, so other non-default themes tint with this starting value.
     */
    var tintColor: Int = -16777216
    /**
     * Copied into selectedColorIds and from there into the panel list's items in onViewCreated,
     * giving that list three entries.
     */
    val borderColorIds = intArrayOf(R.string.border_style_1, R.string.border_style_2, R.string.border_style_3)
    val selectedColorIds = ArrayList<Int>()
    var radioAdapter: EditorOptionAdapter? = null
    var fragmentHolder: BackgroundEditFragment? = null
    var collageEditFragment: MultipleCollageFragment? = null
    /** The tab pages under the names the edit list's holder shows them by: background and border. */
    val editContent get() = contentFrame
    val llBorder get() = borderLayout
    /** The collage fragment under the name the collage menu's holder sets it by. */
    var collageFragment: MultipleCollageFragment?
        get() = collageEditFragment
        set(value) { collageEditFragment = value }

    /**
     * Shown in this order in the horizontal ratio list.
     */
    val aspectRatios: Array<AspectRatio> = arrayOf(
        AspectRatio.OneToOne,
        AspectRatio.TwoToThree,
        AspectRatio.ThreeToTwo,
        AspectRatio.ThreeToFour,
        AspectRatio.FourToThree,
        AspectRatio.FourToFive,
        AspectRatio.FiveToFour,
        AspectRatio.NineToSixteen,
        AspectRatio.SixteenToNine
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ibClose = view.findViewById(R.id.editor_collage_edit_close)
        editRecycler = view.findViewById(R.id.editor_collage_edit_recycler)
        ibOk = view.findViewById(R.id.editor_collage_edit_ok)
        contentFrame = view.findViewById(R.id.editor_collage_edit_content)
        borderOuterSeekBar = view.findViewById(R.id.editor_borderOuterSeekBar)
        mBorderInnerSeekBar = view.findViewById(R.id.editor_borderInnerSeekBar)
        mBorderFilletSeekBar = view.findViewById(R.id.editor_borderFilletSeekBar)
        val grpBorder: Group = view.findViewById(R.id.editor_borderInnerGroup)
        mBorderOuterValue = view.findViewById(R.id.editor_borderOuterValue)
        mBorderInnerValue = view.findViewById(R.id.editor_borderInnerValue)
        mBorderFilletValue = view.findViewById(R.id.editor_borderFilletValue)
        llBorderFillet = view.findViewById(R.id.ll_border_fillet)
        llBorderInner = view.findViewById(R.id.ll_border_inner)
        mBorderOuter = view.findViewById(R.id.editor_borderOuter)
        mBorderInner = view.findViewById(R.id.editor_borderInner)
        mBorderFillet = view.findViewById(R.id.editor_borderFillet)
        borderLayout = view.findViewById(R.id.ll_collage_edit_border)
        radioRecycler = view.findViewById(R.id.editor_collage_edit_radio_recycler)
        
        ibClose.setOnClickListener(this)
        ibOk.setOnClickListener(this)
        // The listeners go on before the bars get their stored values below; those code-driven
        // changes arrive with fromUser false and are not forwarded to the collage layer.
        borderOuterSeekBar.setOnSeekBarChangeListener(this)
        mBorderInnerSeekBar.setOnSeekBarChangeListener(this)
        mBorderFilletSeekBar.setOnSeekBarChangeListener(this)
        
        if (theme != ThemeStyle.DEFAULT) {
            mBorderOuter.setColorFilter(tintColor)
            mBorderOuterValue.setTextColor(tintColor)
            mBorderInner.setColorFilter(tintColor)
            mBorderInnerValue.setTextColor(tintColor)
            mBorderFillet.setColorFilter(tintColor)
            mBorderFilletValue.setTextColor(tintColor)
            applyTint(mBorderFilletSeekBar)
            applyTint(mBorderInnerSeekBar)
            applyTint(borderOuterSeekBar)
        }
        
        borderSettings?.let { settings ->
            val outerValue = settings.outerValue
            val innerValue = settings.innerValue
            val filletValue = settings.filletValue
            val showFillet = settings.showFillet
            
            borderOuterSeekBar.progress = outerValue
            mBorderOuterValue.text = outerValue.toString()
            
            mBorderInnerSeekBar.progress = innerValue
            // the inner width (0..37) is shown as a percentage
            mBorderInnerValue.text = ((innerValue * 100) / 37).toString()
            
            mBorderFilletSeekBar.progress = filletValue
            mBorderFilletValue.text = filletValue.toString()
            
            // One flag shows or hides both the fillet and inner rows together; the outer row
            // always stays visible.
            val visibility = if (showFillet) View.VISIBLE else View.GONE
            llBorderFillet.visibility = visibility
            llBorderInner.visibility = visibility
        }
        
        requireActivity()
        
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so both lists scroll sideways, not
        // reversed.
        val layoutManager = LinearLayoutManager(requireContext(), 0, false)
        editRecycler.layoutManager = layoutManager

        editAdapter = PanelOptionAdapter(requireContext(), 4)
        editRecycler.adapter = editAdapter
        editAdapter?.dataSet = this

        requireActivity()

        val radioLayoutManager = LinearLayoutManager(requireContext(), 0, false)
        radioRecycler.layoutManager = radioLayoutManager

        radioAdapter = EditorOptionAdapter(requireContext(), aspectRatios)
        radioRecycler.adapter = radioAdapter
        radioAdapter?.host = this

        for (value in borderColorIds) {
            selectedColorIds.add(value)
        }

        // The items are cast to ArrayList<Int>, emptied and refilled with the three style ids,
        // then fully redrawn; a list of another type throws ClassCastException here.
        editAdapter?.let { adapter ->
            val items = adapter.items as ArrayList<Int>
            items.clear()
            items.addAll(selectedColorIds)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * SRC_ATOP paints the tint only over the drawable's existing pixels, keeping its shape; a
     * missing thumb or progress drawable is skipped.
     */
    fun applyTint(seekBar: SeekBar) {
        seekBar.thumb?.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        seekBar.progressDrawable?.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Close and OK run the same steps: when the activity has a collage view, mark it changed and
     * due for refresh, then report the finish to the host.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.editor_collage_edit_close -> {
                if (editorContext != null) {
                    val activity = editorContext!!.activity
                    if (activity.collageView != null) {
                        activity.collageChanged = true
                        activity.needsRefresh = true
                    }
                }
                editorHost?.let {
                    (it as PhotoEditorActivity).onEditFinished(this)

                }
            }

            R.id.editor_collage_edit_ok -> {
                if (editorContext != null) {
                    val activity = editorContext!!.activity
                    if (activity.collageView != null) {
                        activity.collageChanged = true
                        activity.needsRefresh = true
                    }

                }
                editorHost?.let {
                    (it as PhotoEditorActivity).onEditFinished(this)

                }
            }
        }
    }

    /**
     * Identity checks pick the bar; the label is updated and the value passed at once to the
     * collage layer, only for user drags and only when an action holder exists.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (fromUser && editorContext != null) {
            if (seekBar === borderOuterSeekBar) {
                mBorderOuterValue.text = progress.toString()
                editorContext?.activity?.collageLayer?.setOuterValue(progress)
            } else if (seekBar === mBorderInnerSeekBar) {
                // Same scale as in onViewCreated, with integer division: progress 18 shows 1800 /
                // 37 = 48, and 37 shows 100.
                mBorderInnerValue.text = ((progress * 100) / 37).toString()
                editorContext?.activity?.collageLayer?.setInnerValue(progress)
            } else if (seekBar === mBorderFilletSeekBar) {
                mBorderFilletValue.text = progress.toString()
                editorContext?.activity?.collageLayer?.setFilletValue(progress)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Fires for any of the three bars; the first release while the collage fragment is hidden
     * makes it visible, resets its default index to 0 and inserts an unchecked border item, named
     * by its first border name, at the head of its list. Later releases skip this because
     * isCollageVisible is then true, and nothing happens without a collage fragment.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        val frag = collageEditFragment
        if (frag != null && !frag.isCollageVisible) {
            frag.isCollageVisible = true
            frag.defaultIndex = 0
            val borderItem = BorderItem(R.drawable.ic_border)
            borderItem.isChecked = false
            borderItem.name = frag.requireContext().getString(frag.borderNames[0])
            frag.collageAdapter?.addItem(0, borderItem)
        }
    }

    /**
     * Runs before onViewCreated, so the theme, tint and settings read there are already in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity
        if (hostActivity is EditorHost) {
            editorHost = hostActivity
        }
        if (editorHost != null) {
            val activity = editorHost as PhotoEditorActivity
            theme = activity.typeStyle
            editorContext = activity.actionHolder
            borderSettings = activity.collageLayer
            layoutSettings = activity.editorState
        }
        if (theme == ThemeStyle.WHITE) {
            tintColor = requireContext().getColor(R.color.edit_bottom_bar_color_normal)
            requireContext().getColor(R.color.edit_bottom_bar_color_select)
        }
    }

    /**
     * Inflated with attachToRoot false; the fragment manager adds the returned view to the
     * container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.all_border_edit_menu, container, false)
    }
}
