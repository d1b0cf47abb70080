/*
 * Shows a horizontal strip of poster collage layouts in the photo editor, lets the user pick one,
 * and slides the strip's container out of view and back. onCreate reads the arguments and the
 * host's theme. onViewCreated builds the adapter and starts observing the layout and poster
 * sticker lists. A selection then goes through selectItem or updateSelectedPoster into the
 * listener's onLayoutSelected. The back and shop buttons open the poster shop for request 33, and
 * its reply re-selects by the returned path. selectedPosition, selectPath and panelVisible are the
 * state that these paths share.
 */
package com.fenvaro.lib.photos.editor.view

import adapter.PosterLayoutAdapter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import androidx.collection.SparseArrayCompat
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.stickershop.activity.PosterShopActivity
import adapters.DBUtil
import helper.PosterLayoutListener
import layout.PosterLayoutItem
import app.download.MosaicDao
import app.download.DownloadDatabaseHolder
import app.download.StickerViewModel
import options.ImageOptions
import model.PosterStickerItem
import app.task.TaskRunnable as Presenter
import host.EditorHost
import theme.ThemeStyle
import viewmodel.PosterLayoutViewModel
import java.io.File
import java.util.ArrayList
import java.util.Locale

class PosterCollageFragment : Fragment(), View.OnClickListener {
    lateinit var layoutRecyclerView: RecyclerView
    var layoutAdapter: PosterLayoutAdapter? = null
    lateinit var backButton: AppCompatImageView
    lateinit var layoutContainerCompat: LinearLayoutCompat
    var layoutContainer: LinearLayout? = null
    lateinit var toggleButton: AppCompatImageView
    lateinit var toggleContainer: RelativeLayout
    lateinit var shopButtonContainer: LinearLayoutCompat
    /**
     * Taken from the PhotoEditorActivity host in onViewCreated. Every selection and collapse
     * callback is skipped while it is null.
     */
    var layoutCallback: PosterLayoutListener? = null
    /**
     * Read from the arguments. It also forms groupName and is passed to the layout list load.
     */
    var posterImageSize = 0
    var groupName: String? = null
    var selectPath: String? = null
    /**
     * Set once the shop has returned, which makes onResume skip its missing-file check.
     */
    var scrollPending = false
    var posterShopLauncher: MosaicDao? = null
    val layoutItems = ArrayList<PosterLayoutItem>()
    /**
     * -1 means no selection, and updateSelectedPoster then does nothing.
     */
    var selectedPosition = -1
    val posterItems = ArrayList<PosterStickerItem>()
    @JvmField
    var itemCollection: SparseArrayCompat<Any?>? = null
    var editorListener: EditorHost? = null
    var themeStyle = ThemeStyle.DEFAULT
    /**
     * Stays -1 (opaque white as an ARGB int) unless the WHITE theme sets it in onCreate.
     * onViewCreated applies it to the container for any theme that is not DEFAULT.
     */
    var layoutBackgroundColor = -1
    /**
     * True while the container is in place. The slide methods flip it as soon as their animation
     * starts, not when it ends.
     */
    var panelVisible = true
    /**
     * Set when the shop returns no new poster path but does return the earlier selected one.
     */
    var isSwiped = false
    /**
     * True only for an Arabic default locale. selectItem then scrolls to the item before the
     * selection.
     */
    var isRtl = false
    var layoutInitLoad = false
    var isImmersiveStatusBar = false
    var isNewMultiple = false
    var isDomestic = false
    var pendingFlag = false
    /**
     * The most recent slide animation; each slide call replaces it.
     */
    var panelAnimator: ValueAnimator? = null

    // The names the list's load (EditorAsyncTask kind 6) reads this panel by.
    var missingFiles = false
    /** Set once the list's load has started: later layouts are only stored (SwitchingObserver kind 0). */
    @JvmField var skipLoad = false
    /** Told when the panel's slide ends (FragmentAnimatorListener kind 0): the editor's listener. */
    @JvmField var endListener: app.editor2.AnimationEndListener? = null
    /**
     * Property delegation reads and writes the backing field itself, so each alias and its field
     * always hold the same value.
     */
    var loading by this::skipLoad
    var refreshPending by this::isSwiped
    var applyPending by this::layoutInitLoad
    /**
     * Read-only views; posterResources and layouts return the live list and collection themselves.
     */
    val panelShown get() = panelVisible
    val posterResources get() = posterItems
    var selectedPath: String?
        get() = selectPath
        set(path) { selectPath = path }
    var selectedIndex by this::selectedPosition
    val layouts get() = itemCollection
    val layoutRecycler get() = layoutRecyclerView
    /**
     * These three methods forward their arguments unchanged to the methods below.
     */
    fun selectPath(path: String?) = updateSelectedPoster(path)
    fun applyLayout(position: Int, layoutItem: PosterLayoutItem) = selectItem(position, layoutItem)
    fun togglePanel(duration: Int, collapseLayout: Boolean) = slidePanelUp(duration, collapseLayout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backButton = view.findViewById(R.id.collage_layout_back)
        layoutRecyclerView = view.findViewById(R.id.collage_layout_recycler)
        backButton.setOnClickListener(this)

        layoutContainerCompat = view.findViewById(R.id.collage_layout_container_compat)
        layoutContainer = view.findViewById(R.id.collage_layout_container)

        toggleButton = view.findViewById(R.id.collage_layout_toggle)
        toggleButton.setOnClickListener(this)

        toggleContainer = view.findViewById(R.id.collage_layout_toggle_container)
        shopButtonContainer = view.findViewById(R.id.collage_layout_shop_container)
        shopButtonContainer.setOnClickListener(this)

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        layoutRecyclerView.layoutManager = layoutManager
        // The host is cast to PhotoEditorActivity to reach its layout listener and its cached
        // layout collection.
        editorListener?.apply {
            layoutCallback = (this as PhotoEditorActivity).posterLayoutListener
            itemCollection = layoutCallback!!.activity.posterItemCollection
            // Without a cached collection, the layouts are loaded for this image size and domestic
            // flag, and the result is observed for the life of the view.
            if (itemCollection == null) {
                ViewModelProvider(this@PosterCollageFragment)[PosterLayoutViewModel::class.java]
                    .getLayouts(posterImageSize, isDomestic)
                    .observe(viewLifecycleOwner, SwitchingObserver(this@PosterCollageFragment, 0))
            }
        }

        val parentActivity = requireActivity()
        // The adapter gets its own list, seeded from a copy of layoutItems, so later changes to
        // layoutItems reach it only when copied again.
        val adapter = PosterLayoutAdapter()
        adapter.notifyNewSrcPosition = 0
        val adapterItems = ArrayList<PosterLayoutItem>()
        adapter.layoutList = adapterItems
        adapter.isPanelVisible = true
        adapter.normalTextColor = 0
        adapter.roundRadius = 0
        adapter.mContext = parentActivity
        adapter.isNewMultiple = isNewMultiple
        adapter.mLayoutInflater = LayoutInflater.from(parentActivity)
        adapterItems.clear()
        adapterItems.addAll(layoutItems)
        adapter.notifyDataSetChanged()
        // The two variants read different dimension sets. Here selectedTextColor and
        // normalTextColor hold pixel sizes, and they become the Glide target width and height
        // below.
        if (!isNewMultiple) {
            adapter.selectedTextColor = parentActivity.resources.getDimensionPixelOffset(R.dimen.collage_layout_code_text_selected_size)
            adapter.normalTextColor = parentActivity.resources.getDimensionPixelOffset(R.dimen.collage_layout_code_text_normal_size)
            adapter.roundRadius = parentActivity.resources.getDimensionPixelOffset(R.dimen.collage_layout_round_radius)
        } else {
            adapter.selectedTextColor = parentActivity.resources.getDimensionPixelOffset(R.dimen.collage_layout_code_text_selected_size_new)
            adapter.normalTextColor = parentActivity.resources.getDimensionPixelOffset(R.dimen.collage_layout_code_text_normal_size_new)
            adapter.roundRadius = parentActivity.resources.getDimensionPixelOffset(R.dimen.collage_layout_round_radius_new)
        }
        // roundRadius must already be set at this point, because the transformation captures its
        // value once.
        val options = ImageOptions().transform(
            MultiTransformation(CenterCrop(), RoundedCorners(adapter.roundRadius))
        )
        // One request builder is shared by the adapter's thumbnails: center crop, then rounded
        // corners, with the same resource as both error and placeholder image.
        adapter.requestBuilder = Glide.with(parentActivity as Context)
            .`as`(Drawable::class.java)
            .error(2131755518)
            .placeholder(2131755518)
            .override(adapter.selectedTextColor, adapter.normalTextColor)
            .apply(options)
        layoutAdapter = adapter
        layoutRecyclerView.adapter = adapter
        layoutAdapter!!.collageFragment = this
        posterShopLauncher = DownloadDatabaseHolder.getInstance(requireActivity()).getDao()
        // AndroidViewModelFactory.create makes a new StickerViewModel each time; the poster
        // stickers for groupName are observed for the life of the view.
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
            .create(StickerViewModel::class.java)
            .getPosterStickers(groupName)
            .observe(viewLifecycleOwner, PosterGroupObserver(this, 3))
        // Every non-default theme gets the dark tint and the night toggle icon, with
        // layoutBackgroundColor as the container colour.
        if (themeStyle != ThemeStyle.DEFAULT) {
            layoutContainer!!.setBackgroundColor(layoutBackgroundColor)
            backButton.setColorFilter(resources.getColor(R.color.editor_fg_dark))
            toggleButton.setImageResource(R.drawable.editor_ic_adjustment_collapse_night)
        } else {
            toggleButton.setImageResource(R.drawable.editor_ic_adjustment_collapse)
        }
        // The newer multiple layout hides the toggle and back button and shows the shop button in
        // their place.
        if (isNewMultiple) {
            toggleContainer.visibility = View.GONE
            shopButtonContainer.visibility = View.VISIBLE
            backButton.visibility = View.GONE
        }
    }

    /**
     * Re-applies the current selection, for example after a shop result. It redraws the adapter
     * with both old and new positions at selectedPosition, then passes the layout at that position
     * and the given path to the listener. Nothing happens without a listener or when
     * selectedPosition is -1. The callback is skipped when the path is empty, when the position is
     * past the end of layoutItems, or when that item has no layout.
     */
    fun updateSelectedPoster(selectPath: String?) {
        if (layoutCallback != null) {
            if (selectedPosition == -1) {
                return
            }
            val adapter = layoutAdapter!!
            adapter.notifyNewSrcPosition = selectedPosition
            adapter.notifyOldSrcPosition = selectedPosition
            adapter.notifyDataSetChanged()
            if (selectedPosition < layoutItems.size) {
                val selectLayout = layoutItems[selectedPosition].layout
                if (!TextUtils.isEmpty(selectPath) && selectLayout != null) {
                    layoutCallback!!.onLayoutSelected(selectLayout, selectPath, selectedPosition)
                }
            }
        }
    }

    /**
     * Linear search for the first item whose poster localPath equals path. With paths [a, b, c]
     * and path "b" it returns 1. It returns -1 when nothing matches or when path is null or empty.
     * Every poster it reaches must be non-null, because the assertion runs whenever path is
     * non-empty.
     */
    fun indexOfPath(path: String?): Int {
        for (i in layoutItems.indices) {
            val stickerFilterItem = layoutItems[i].poster
            if (!TextUtils.isEmpty(path) && path == stickerFilterItem!!.localPath) {
                return i
            }
        }
        return -1
    }

    /**
     * Records the position even when there is no listener or the position is out of range.
     * Otherwise it stores the poster's path as selectPath and forwards the layout and path when
     * both are present.
     */
    fun selectItem(position: Int, layoutItem: PosterLayoutItem) {
        selectedPosition = position
        if (layoutCallback != null && position < layoutItems.size) {
            val posterPath = layoutItem.poster!!.localPath
            selectPath = posterPath
            val posterLayout = layoutItem.layout
            if (posterPath != null && posterLayout != null) {
                layoutCallback!!.onLayoutSelected(posterLayout, posterPath, position)
            }
            // In RTL, position 3 smooth-scrolls the list to item 2. Position 0 never scrolls.
            if (selectedPosition >= 1) {
                if (isRtl) {
                    layoutRecyclerView.smoothScrollToPosition(selectedPosition - 1)
                }
            }
        }
    }

    /**
     * Moves the container down by its own height. A height of 240 px animates translationY from 0
     * to 240 over duration ms, and onPanelCollapsed follows when the slide ends if collapseLayout
     * is set. When there is no container or the panel is already hidden, only the collapse
     * callback runs, and it runs at once.
     */
    fun slidePanelUp(duration: Int, collapseLayout: Boolean) {
        val container = layoutContainer
        if (container != null && panelVisible) {
            val collapseValue = container.height
            layoutAdapter!!.isPanelVisible = false
            // Height is read at call time. A container not yet laid out has height 0, so the slide
            // then makes no visible movement.
            panelAnimator = ValueAnimator.ofFloat(0f, collapseValue * 1.0f)
            val animator = panelAnimator!!
            animator.duration = duration.toLong()
            animator.addUpdateListener { animation ->
                val v = animation.animatedValue as Float
                layoutContainer?.translationY = v
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                }
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (collapseLayout && layoutCallback != null) layoutCallback!!.onPanelCollapsed()
                }
            })
            animator.start()
            // State flips when the slide starts, so a second call during the animation takes the
            // else branch.
            panelVisible = false
            toggleButton.isSelected = true
        } else {
            if (layoutCallback != null && collapseLayout) layoutCallback!!.onPanelCollapsed()
        }
    }

    /**
     * Works as a toggle. A shown panel is hidden through slidePanelUp without the collapse
     * callback. A hidden one animates translationY from the container height back to 0. This
     * return slide uses a fixed 500 ms; duration reaches only the hiding branch.
     */
    fun slidePanelDown(duration: Int) {
        if (panelVisible) {
            slidePanelUp(duration, false)
        } else {
            val container = layoutContainer ?: return
            val collapseValue = container.height
            layoutAdapter!!.isPanelVisible = true
            panelAnimator = ValueAnimator.ofFloat(collapseValue * 1.0f, 0f)
            val animator = panelAnimator!!
            animator.duration = 500
            animator.addUpdateListener { animation: ValueAnimator ->
                val v = animation.animatedValue as Float
                layoutContainer?.setTranslationY(v)
            }
            animator.start()
            panelVisible = true
            toggleButton.isSelected = false
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Back and shop both open PosterShopActivity for request 33 with the current position,
            // group and path. onActivityResult handles the reply.
            R.id.collage_layout_back, R.id.collage_layout_shop_container -> {
                if (activity == null) {
                    return
                }
                val intent = Intent(activity, PosterShopActivity::class.java)
                intent.putExtra("selectPosition", selectedPosition)
                intent.putExtra("groupName", groupName)
                intent.putExtra("selectPath", selectPath)
                intent.putExtra("isImmersiveStatusBar", isImmersiveStatusBar)
                intent.putExtra("key_shop_style_type", DBUtil.shopStyleType)
                startActivityForResult(intent, 33, null)
                // Called right after starting the activity so that these animations replace the
                // default transition.
                requireActivity().overridePendingTransition(R.anim.anim_poster_shop_enter, R.anim.anim_poster_shop_exit)
            }
            // The toggle goes through the activity's own fragment reference and is ignored while
            // panelToggleDisabled is set.
            R.id.collage_layout_toggle -> {
                val callback = layoutCallback
                if (callback != null) {
                    val editorActivity = callback.activity
                    val fragment = editorActivity.posterCollageFragment
                    if (fragment != null && !editorActivity.panelToggleDisabled) {
                        fragment.slidePanelDown(500)
                    }
                }
            }
        }
    }

    /**
     * For request 33 with RESULT_OK, posterPath becomes selectPath. When posterPath is empty, the
     * shop's selectPath is kept instead and isSwiped is set. The position is still looked up from
     * posterPath, so an empty posterPath gives -1, and updateSelectedPoster then does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 33) {
                val path = data!!.getStringExtra("posterPath")
                val lastPath = data.getStringExtra("selectPath")
                selectPath = path
                if (TextUtils.isEmpty(path)) {
                    if (!TextUtils.isEmpty(lastPath)) {
                        isSwiped = true
                        selectPath = lastPath
                    }
                }
                selectedPosition = indexOfPath(path)
                // Records that the shop has returned, which stops onResume from resetting the
                // selection.
                scrollPending = true
                updateSelectedPoster(path)
                // Scrolls only when the path was found, since -1 is not a list position.
                if (selectedPosition >= 0) {
                    layoutRecyclerView.scrollToPosition(selectedPosition)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parent = activity
        // The activity is checked for each role separately: EditorHost supplies callbacks and
        // theme, and PhotoEditorActivity supplies the slide-end listener.
        if (parent is EditorHost) editorListener = parent
        if (parent is PhotoEditorActivity) endListener = parent.animationEndListener
        val bundle = arguments
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a missing argument selects item 0, not
            // -1.
            selectedPosition = bundle.getInt("layoutSelectPosition")
            selectPath = bundle.getString("key_select_path")
            posterImageSize = bundle.getInt("posterImageSize")
            layoutInitLoad = bundle.getBoolean("layoutInitLoad")
            isNewMultiple = bundle.getBoolean("isNewMultiple")
            // Derived from the size; size 3 gives posterCollage3. It is passed to the sticker load
            // and to the shop, and it stays null without arguments.
            groupName = "posterCollage$posterImageSize"

            isImmersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar",false)
            isDomestic = bundle.getBoolean("key_is_domestic", false)
        }
        if (editorListener != null) {
            themeStyle = (editorListener as PhotoEditorActivity).style
        }
        // Only the WHITE theme changes layoutBackgroundColor from -1.
        if (themeStyle == ThemeStyle.WHITE) {
            resources.getColor(R.color.editor_fg_light)
            layoutBackgroundColor = resources.getColor(R.color.editor_bg_light)
        } else {
            resources.getColor(R.color.editor_item_color_normal_dark)
        }
        // Arabic is the only language that sets isRtl; the language code is compared after
        // trimming whitespace and control characters.
        if (Locale.getDefault().language != null && Locale.getDefault().language.trim { it <= ' ' } == "ar") {
            isRtl = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // isNewMultiple is already read from the arguments, because the lifecycle runs onCreate
        // before this.
        return if (isNewMultiple) {
            inflater.inflate(R.layout.editor_fragment_poster_collage_layout_new, container, false)
        } else {
            inflater.inflate(R.layout.editor_fragment_poster_collage_layout, container, false)
        }
    }

    /**
     * Checks the posters for missing files only when the selection is past item 0, below
     * posterItems.size, and no shop result is pending. Each poster with status 2 and a non-empty
     * path whose file no longer exists gets a Presenter task 24 on a new thread. If any such
     * poster is found, the selection falls back to item 0. For example, with five posters,
     * selectedPosition 2 and item 4's file gone, one thread starts and selectedPosition becomes 0.
     */
    override fun onResume() {
        super.onResume()
        if (selectedPosition < posterItems.size && !scrollPending && selectedPosition > 0) {
            var flag = false
            for (position in posterItems.indices) {
                val posterItem = posterItems[position]
                val path = posterItem.localPath
                if (!TextUtils.isEmpty(path) && posterItem.status == 2 && !File(path!!).exists()) {
                    val thread = Thread(Presenter(24, this, posterItem))
                    thread.start()
                    flag = true
                }
            }
            if (flag) {
                selectedPosition = 0
                val adapter = layoutAdapter
                if (adapter != null) {
                    adapter.notifyNewSrcPosition = 0
                    // item change payload
                    val payload = 2131362869
                    adapter.notifyItemChanged(0, payload)
                    // notifyOldSrcPosition still holds the previous selection here, so both old
                    // and new rows redraw before it is overwritten with 0.
                    adapter.notifyItemChanged(adapter.notifyOldSrcPosition, payload)
                    adapter.notifyOldSrcPosition = adapter.notifyNewSrcPosition
                }
            }
        }
    }
}
