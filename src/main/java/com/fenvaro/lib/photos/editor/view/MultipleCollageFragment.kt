/*
 * Builds the collage tool panel: a horizontal list of layouts driven by CollageAdapter, plus three
 * menu entries held in borderItems. onCreate runs first and takes the host activity's animation
 * listener and editor state. onViewCreated then reads the layout position and image count from the
 * arguments, moves the adapter selection, builds the menu entries and observes the saved history
 * for that count. Most properties near the end are aliases over private fields, so a write through
 * either name changes the same value.
 */
package com.fenvaro.lib.photos.editor.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collage.CollageAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.widget.EditorView
import host.EditorHost
import app.editor2.AnimationEndListener
import app.editor.AspectRatio
import shape.BorderItem
import app.editor.model.EditorState
import androidx.collection.SparseArrayCompat
import viewmodel.CollageViewModel

class MultipleCollageFragment : Fragment() {

    private lateinit var collageRecycler: RecyclerView
    var editorHost: EditorHost? = null
    private var editorPresenter: AnimationEndListener? = null
    var collageAdapter: CollageAdapter? = null

    val borderItems: SparseArrayCompat<BorderItem?> = SparseArrayCompat()
    val ratioItems: SparseArrayCompat<BorderItem?> = SparseArrayCompat()
    var selectedRatio: BorderItem? = null
    /**
     * Replaced by the imageSize argument whenever arguments exist; Bundle.getInt gives 0 if that
     * key is absent, and this count is what loadHistory receives.
     */
    private var itemCount: Int = 2
    /**
     * Starts at 3 and takes layoutSelectPosition from the arguments, with 3 as the default there
     * too.
     */
    var selectedLayoutIndex: Int = 3
    /** Set once the border tool has put its border entry at the head of the list. */
    var isCollageVisible = false
    var defaultIndex = 0
    private lateinit var itemPaddings: IntArray
    private var previousBorderIndex: Int = 0
    private var hasCollage = false
    private var suppressCallbacks = false
    private var editViewModel: EditorState? = null

    private val ratioIcons = intArrayOf(
        2131231634,
        2131231637,
        2131231636,
        2131231635
    )

    private val ratioSpacing = intArrayOf(
        0,
        20,
        40,
        60
    )

    val ratios: Array<AspectRatio> = arrayOf(AspectRatio.OneToOne, AspectRatio.ThreeToFour)

    val DEFAULT_BORDER: Int = 1
    private val DEFAULT_LAYOUT = 2

    /**
     * The start value 1 picks ThreeToFour in ratios and the second ratioIcons entry as the icon of
     * menu cell 0.
     */
    private var defaultRatioIndex: Int = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(2131558593, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            selectedLayoutIndex =
                bundle.getInt("layoutSelectPosition", 3)
        }
        val borderLayout: LinearLayoutCompat =
            view.findViewById(2131362783)
        val radioLayout: LinearLayoutCompat =
            view.findViewById(2131362785)
        val editLayout: LinearLayoutCompat =
            view.findViewById(2131362784)
        //横向滑动选项
        collageRecycler = view.findViewById(2131362786)
        // Index 0 has no padding, and indexes 1 to 3 are pixel sizes from dimension resources. The
        // array is exposed as borderSizes, next to the four-entry ratioSpacing exposed as
        // layoutBorderInnerSize.
        itemPaddings = intArrayOf(
            0,
            this.resources.getDimensionPixelOffset(2131165517),
            this.resources.getDimensionPixelOffset(2131165518),
            this.resources.getDimensionPixelOffset(2131165519)
        )
        requireActivity()
        val linearLayoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        collageRecycler.layoutManager = linearLayoutManager
        // Images are loaded as Drawable with no transformation applied by Glide.
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(this)
            .`as`(Drawable::class.java)
            .apply(RequestOptions.noTransformation())

        //横向滑动选项adapter
        val adapterContext = requireContext()
        val adapter = CollageAdapter(3)
        adapter.selectedPosition = 0
        adapter.previousPosition = 0
        adapter.inflater = LayoutInflater.from(adapterContext)
        val windowManager = adapterContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        adapter.requestBuilder = requestBuilder
        collageAdapter = adapter

        collageRecycler.adapter = adapter
        collageAdapter!!.listener = this@MultipleCollageFragment

        arguments?.let { bundle ->
            val layoutIndex = bundle.getInt("layoutSelectPosition")
            itemCount = bundle.getInt("imageSize")
            collageAdapter!!.apply {
                // previousPosition must take the old selection before selectedPosition changes. Then
                // both the old row and the new row are redrawn.
                previousPosition = selectedPosition
                selectedPosition = layoutIndex
                notifyItemChanged(layoutIndex)
                notifyItemChanged(previousPosition)
            }
        }

        // borderIcons has three entries, so borderItems gets keys 0 to 2, each named from
        // borderNames at the same index and not selectable. Key 0 takes its icon from ratioIcons
        // at defaultRatioIndex instead, so with the start value 1 it shows the second ratio icon
        // rather than borderIcons[0].
        for ((index, icon) in borderIcons.withIndex()) {
            val item = when (index) {
                0 -> BorderItem(ratioIcons[defaultRatioIndex])
                else -> BorderItem(icon)
            }
            item.name = requireContext().getString(borderNames[index])
            item.selectable = false
            borderItems.put(index, item)
        }
        // Passing the fragment's own viewModelStore scopes CollageViewModel to this fragment, not
        // to the activity.
        val viewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[CollageViewModel::class.java]
        // Observing with viewLifecycleOwner ends the subscription in onDestroyView. Emissions go
        // to a ChangeObserver built with a FilterSelectionHandler over this fragment and 7.
        val ld = viewModel.loadHistory(itemCount)
        ld.observe(viewLifecycleOwner, ChangeObserver(FilterSelectionHandler(this), 7))
    }

    /**
     * Runs before onViewCreated, so the host fields are set before the view is built. An
     * EditorHost host must also be a PhotoEditorActivity, or the cast throws ClassCastException;
     * any other host leaves all three fields null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = activity
        if (host is EditorHost) {
            this.editorHost = host
        }
        editorHost?.let {
            editorPresenter = (it as PhotoEditorActivity).animationEndListener
            editViewModel = it.editorState
        }

    }

    private val borderIcons = intArrayOf(
        2131231634, 2131231642, 2131231639
    )

    val borderNames = intArrayOf(
        2131951697, 2131952123, 2131952173
    )

    // The names the collage menu's holder reads them by.
    var selectedPosition: Int
        get() = selectedLayoutIndex
        set(value) { selectedLayoutIndex = value }
    var selectedItem: BorderItem?
        get() = selectedRatio
        set(value) { selectedRatio = value }
    val collageListener: AnimationEndListener? get() = editorPresenter
    val layoutTitleIds: IntArray get() = borderNames
    var borderIndex: Int
        get() = previousBorderIndex
        set(value) { previousBorderIndex = value }
    val borderIconIds: IntArray get() = borderIcons
    val borderSizes: IntArray get() = itemPaddings
    val layoutBorderInnerSize: IntArray get() = ratioSpacing
    var ratioIndex: Int
        get() = defaultRatioIndex
        set(value) { defaultRatioIndex = value }
    /** Cleared once the user cycles the border or the ratio away from the start. */
    var isDefaultBorder = true
    var isDefaultRatio = true
    /** Menu cells: 0 cycles the border, 1 the ratio, 2 opens border editing (see borderNames). */
    val ratioPosition = 1
    val borderEditPosition = 2
    val borderView: EditorView? get() = (editorHost as PhotoEditorActivity?)?.editorView
    /** The names the border editor's ratio list uses: the ratios, the menu cell showing the ratio,
     * the ratio picked, and whether a custom ratio (none of ratios) is shown there. */
    val ratioTypes get() = ratios
    val defaultBorder get() = ratioPosition
    /**
     * Delegating to this::defaultRatioIndex makes cachedIndex, ratioIndex and defaultRatioIndex
     * one stored value. Cell 0's icon reads that value only while borderItems are built in
     * onViewCreated.
     */
    var cachedIndex by this::defaultRatioIndex
    var isEditing = false

}
