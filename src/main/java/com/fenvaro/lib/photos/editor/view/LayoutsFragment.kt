/*
 * Runs the layouts panel of the photo editor: a top strip of four items, a bottom strip of four
 * items and a center list, arranged for one of four layout modes (0 to 3, taken in onCreate from
 * the host's EditMode Poster, Collage, Free or Splicing). refreshLayoutContent builds the view for
 * the current mode: modes 0 and 1 put a child fragment into layoutContent, and modes 2 and 3 show
 * layoutCenter with the collage or splicing adapter. setLayoutMode is a separate page switch that
 * puts page 1, 2 or 3 into layoutFragment and first releases the panel of the page shown before
 * it. A splicing choice comes either from selectSplicingItem or from the shop activity's result,
 * and both move the splicing adapter's highlight and scroll to it. onCreate must run before
 * onViewCreated, because layoutMode decides the top adapter's flag and the first content build,
 * and onViewCreated binds every lateinit view that the other methods use.
 */
package com.fenvaro.lib.photos.editor.view

import app.editor.adapter.CutoutItemAdapter
import app.editor.adapter.PanelOptionAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import collage.CollageAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity
import app.editor2.EditorActivityRef
import app.editor2.EditorAnimationListener
import app.editor.EditMode
import host.EditorHost
import androidx.collection.SparseArrayCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import adapters.DBUtil
import splicing.SplicingObject as SplicingItem
import viewmodel.SplicingViewModel

/**
 * Serves as the click listener for the shop and background buttons and as the listener of all four
 * adapters; delegating to MainScope makes the fragment itself a coroutine scope on the main
 * dispatcher.
 */
class LayoutsFragment : Fragment(), View.OnClickListener, CoroutineScope by MainScope() {
    /**
     * onViewCreated binds all nine lateinit view fields; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var layoutTop: RecyclerView
    lateinit var layoutBottom: RecyclerView
    lateinit var layoutCenter: RecyclerView
    lateinit var llLayoutShop: LinearLayoutCompat
    lateinit var llLayoutBackground: LinearLayoutCompat
    lateinit var llLayoutsMain: LinearLayoutCompat
    lateinit var layoutContent: FrameLayout
    lateinit var llLayoutCenterLayout: LinearLayoutCompat
    lateinit var layoutFragment: FrameLayout

    /**
     * refreshLayoutContent sets topAdapter's selectedPosition to layoutMode, so the top item at
     * index n stands for mode n.
     */
    var topAdapter: CutoutItemAdapter? = null
    var bottomAdapter: PanelOptionAdapter? = null
    var centerAdapter: CollageAdapter? = null
    /**
     * Built in onViewCreated but not attached there; refreshLayoutContent puts it into
     * layoutCenter only when layoutMode is 3, in place of centerAdapter.
     */
    var splicingAdapter: PanelOptionAdapter? = null

    /**
     * Taken from PhotoEditorActivity.editorActivityRef in onCreate; it stays null when the host is
     * not an EditorHost, and then every editorCallback?. call in this class does nothing.
     */
    var editorCallback: EditorActivityRef? = null
    var activityCallback: EditorHost? = null
    /**
     * Overwritten by each animateLayoutsMain call that builds an animator.
     */
    var layoutAnimator: ValueAnimator? = null
    /**
     * Replaced with a new transaction on each call of setLayoutMode or refreshLayoutContent.
     */
    var fragmentTransaction: FragmentTransaction? = null

    /**
     * Image count from the arguments: 1 hides the top strip in poster mode, and the value selects
     * the poster asset folder and is the key for both view model queries.
     */
    var imageSize = 0
    var isNewMultiple = false
    /**
     * selectPath is passed to the poster fragment; selectedPath is the splicing item path sent to
     * the shop and matched when the shop returns.
     */
    var selectPath: String? = null
    var layoutSelectPosition = 0
    /**
     * Always passed to MultipleCollageFragment as its layoutSelectPosition, whatever
     * layoutSelectPosition holds.
     */
    val defaultLayoutPosition = 3
    var groupName: String? = null
    var selectedPath: String? = null
    /**
     * Its contents at onViewCreated time are copied into a separate ArrayList owned by the
     * splicing adapter, not shared with it.
     */
    val splicingList: MutableList<Any> = ArrayList()
    var splicingItemsHolder = SparseArrayCompat<Any?>()
    /**
     * Index into splicingItemList of the current splicing item, or -1 after the shop returns a
     * path that matches no item.
     */
    var selectPosition = 0
    /**
     * Each element supplies splicingSticker.localPath and splicingLayout; selectSplicingItem and
     * onActivityResult index into this list.
     */
    val splicingItemList = ArrayList<SplicingItem>()
    /**
     * Request code for the shop launch; onActivityResult drops results that carry any other code.
     */
    val splicingRequestCode = 33
    var isImmersiveStatusBar = false
    var isDomestic = false
    /**
     * True only until the first poster fragment is built: refreshLayoutContent passes it as
     * layoutInitLoad and then clears it.
     */
    var isInitLoad = true
    /**
     * Kept so that setLayoutMode can release the panel of page 1 or page 2 when it leaves that
     * page.
     */
    var fxFragment: CategoryFxFragment? = null
    var stickerFragment: AdjustFragment? = null

    val lifecycleObserver = CompareHelper(this)

    val topItemIds = ArrayList<Int>()
    /**
     * Four values that onViewCreated copies into topItemIds in this order, one per top item,
     * matching modes 0 to 3.
     */
    val topItemLabels =
        intArrayOf(2131952197, 2131952129, 2131952159, 2131952492)
    val bottomItemIds = ArrayList<Int>()
    /**
     * Four values that onViewCreated copies in this order into the bottom adapter's list.
     */
    val bottomItemLabels =
        intArrayOf(2131952172, 2131952161, 2131951826, 2131952234)

    /**
     * Layout mode: 0 poster, 1 collage, 2 free, 3 splicing. It differs from the page number passed
     * to setLayoutMode.
     */
    @JvmField // setLayoutMode(mode) below is the page switch
    var layoutMode = 0
    /**
     * currentPageType is the page now shown (0 for the layout view, 1 to 3 for child fragments);
     * lastLayoutType tells setLayoutMode which page's panel to release.
     */
    var currentPageType = 0
    var lastLayoutType = 0

    /**
     * With triggerAnimator true, llLayoutsMain moves from its own height to 0; with false, from 0
     * to its height, with EditorAnimationListener code 2 attached. For example, height 300 and
     * delay 250 give an animator from 300f to 0f over 250 ms. Both paths read the current height,
     * so a view that has not been laid out yet has height 0 and nothing to move.
     */
    fun animateLayoutsMain(delay: Int, triggerAnimator: Boolean) {
        if (triggerAnimator) {
            // The activity's container is made visible before the slide-in starts; the other path
            // leaves its visibility unchanged.
            editorCallback?.activity?.layoutsContainer?.visibility = View.VISIBLE
            val height = llLayoutsMain.height
            // A delay of 0 skips the animator and sets the resting offset at once.
            if (delay == 0) {
                llLayoutsMain.translationY = 0.0f
            } else {
                layoutAnimator = ValueAnimator.ofFloat(height * 1.0f, 0.0f)
                layoutAnimator!!.duration = delay.toLong()
                layoutAnimator!!.addUpdateListener(TranslationUpdateListener(this@LayoutsFragment, 0))
                layoutAnimator!!.start()
            }
        } else {
            layoutAnimator = ValueAnimator.ofFloat(0.0f, llLayoutsMain.height * 1.0f)
            layoutAnimator!!.duration = delay.toLong()
            layoutAnimator!!.addUpdateListener(TranslationUpdateListener(this@LayoutsFragment, 1))
            layoutAnimator!!.addListener(EditorAnimationListener(this@LayoutsFragment, 2))
            layoutAnimator!!.start()
        }
    }

    /**
     * Switches the page under the top area: 0 restores the layout view for layoutMode, and 1 to 3
     * each put a new child fragment into layoutFragment. Any other value only releases the
     * previous panel and is recorded as the last page.
     */
    fun setLayoutMode(mode: Int) {

        // Close the panel of the previously shown page
        when (this.lastLayoutType) {

            // Page 1's panel is released with true and page 2's with no argument; pages 0 and 3
            // have no panel to release.
            1 -> {
                this.fxFragment?.releasePanel(true)
            }

            2 -> {
                this.stickerFragment?.releasePanel()
            }
        }

        when (mode) {

            // Repeats the visibility table of refreshLayoutContent for the current layoutMode but
            // does not rebuild the content fragment, so the one already in layoutContent shows
            // again.
            0 -> {
                this.currentPageType = 0
                this.layoutFragment.visibility = View.GONE
                this.layoutTop.visibility = View.VISIBLE

                when (this.layoutMode) {

                    0 -> {
                        // Poster mode with a single image hides the top strip, the same case in
                        // which onViewCreated sets is2Layout.
                        if (this.imageSize == 1) {
                            this.layoutTop.visibility = View.GONE
                        }
                        this.llLayoutShop.visibility = View.GONE
                        this.llLayoutBackground.visibility = View.GONE
                        this.layoutContent.visibility = View.VISIBLE
                        this.llLayoutCenterLayout.visibility = View.GONE
                    }

                    1 -> {
                        this.llLayoutShop.visibility = View.GONE
                        this.llLayoutBackground.visibility = View.GONE
                        this.layoutContent.visibility = View.VISIBLE
                        this.llLayoutCenterLayout.visibility = View.GONE
                    }

                    2 -> {
                        this.llLayoutShop.visibility = View.GONE
                        this.llLayoutBackground.visibility = View.VISIBLE
                        this.layoutContent.visibility = View.GONE
                        this.llLayoutCenterLayout.visibility = View.VISIBLE
                    }

                    3 -> {
                        this.llLayoutShop.visibility = View.VISIBLE
                        this.llLayoutBackground.visibility = View.GONE
                        this.layoutContent.visibility = View.GONE
                        this.llLayoutCenterLayout.visibility = View.VISIBLE
                    }

                    else -> {
                    }
                }
            }

            1 -> {
                this.currentPageType = 1

                // Pages 1 to 3 hide the top strip, the center controls and the content frame,
                // leaving only the fragment frame.
                this.layoutFragment.visibility = View.VISIBLE
                this.layoutTop.visibility = View.GONE
                this.llLayoutCenterLayout.visibility = View.GONE
                this.layoutContent.visibility = View.GONE

                // The container id is the one onViewCreated binds as layoutFragment, so replace
                // swaps out whatever page fragment is already there. commitAllowingStateLoss
                // commits even after the state has been saved instead of throwing, and that change
                // can then be lost on restore.
                this.fragmentTransaction = childFragmentManager.beginTransaction()
                // A new fragment with empty arguments is made on each switch to page 1; page 2
                // does the same with AdjustFragment.
                this.fxFragment = CategoryFxFragment()
                val bundle = Bundle()
                this.fxFragment?.arguments = bundle
                this.fragmentTransaction!!.replace(
                    2131362750,
                    this.fxFragment!!,
                    "CategoryFxFragment"
                )
                this.fragmentTransaction!!.commitAllowingStateLoss()
            }

            2 -> {
                this.currentPageType = 2

                this.layoutFragment.visibility = View.VISIBLE
                this.layoutTop.visibility = View.GONE
                this.llLayoutCenterLayout.visibility = View.GONE
                this.layoutContent.visibility = View.GONE

                this.fragmentTransaction = childFragmentManager.beginTransaction()
                this.stickerFragment = AdjustFragment()
                val bundle = Bundle()
                this.stickerFragment?.arguments = bundle
                this.fragmentTransaction!!.replace(2131362750, this.stickerFragment!!, "CategoryFxFragment")
                this.fragmentTransaction!!.commitAllowingStateLoss()
            }

            3 -> {
                this.currentPageType = 3
                this.layoutFragment.visibility = View.VISIBLE
                this.layoutTop.visibility = View.GONE
                this.llLayoutCenterLayout.visibility = View.GONE
                this.layoutContent.visibility = View.GONE
                // Only page 3 catches IllegalStateException, logging it instead of letting the
                // transaction error escape.
                try {
                    this.fragmentTransaction =
                        childFragmentManager.beginTransaction()
                    val fragment = StickerFragment()
                    fragment.arguments = Bundle()
                    this.fragmentTransaction!!.replace(
                        2131362750,
                        fragment,
                        "MultipleStickerFragment"
                    )
                    this.fragmentTransaction!!.commitAllowingStateLoss()
                } catch (e: IllegalStateException) {
                    Log.e("LayoutsFragment", "error  =" + e.message)
                }
            }

            else -> {
            }
        }

        // Remember the shown page for the next switch
        this.lastLayoutType = mode
    }

    /**
     * Rebuilds the content for layoutMode and moves the top highlight to it. onViewCreated passes
     * true, which skips onLayoutTypeSelected and keeps the poster path and position from the
     * arguments; false reports the type to the editor and, in poster mode, resets the selection.
     */
    fun refreshLayoutContent(delay: Boolean) {
        fragmentTransaction = childFragmentManager.beginTransaction()
        if (layoutMode == 0) {
            if (imageSize == 1) {
                layoutTop.visibility = View.GONE
            }
            llLayoutShop.visibility = View.GONE
            llLayoutBackground.visibility = View.GONE
            layoutContent.visibility = View.VISIBLE
            llLayoutCenterLayout.visibility = View.GONE
            // Poster reset to the first asset for the image count: imageSize 3 gives
            // .../splicingCollage3/highRes/splicing_3_1.webp with position 0.
            if (!delay) {
                editorCallback?.onLayoutTypeSelected("poster")
                selectPath =
                    "file:///android_asset/editor_splicings/splicingCollage$imageSize/highRes/splicing_" + imageSize + "_1.webp"
                layoutSelectPosition = 0
            }
            // The target id is the frame bound as layoutContent; the poster fragment gets the
            // image count, path, position and flags through its arguments.
            val fragment = PosterCollageFragment()
            val bundle = Bundle().apply {
                putInt("posterImageSize", imageSize)
                putBoolean("isNewMultiple", isNewMultiple)
                putString("key_select_path", selectPath)
                putInt("layoutSelectPosition", layoutSelectPosition)
                putBoolean("key_is_domestic", isDomestic)
                putBoolean("layoutInitLoad", isInitLoad)
            }
            fragment.arguments = bundle
            fragmentTransaction!!.replace(
                2131362749,
                fragment,
                "CategoryPosterCoverFragment"
            )
            fragmentTransaction!!.commitAllowingStateLoss()
            // Cleared after the first poster build, so later rebuilds pass layoutInitLoad false.
            if (isInitLoad) {
                isInitLoad = false
            }
        } else if (layoutMode == 1) {
            llLayoutShop.visibility = View.GONE
            llLayoutBackground.visibility = View.GONE
            layoutContent.visibility = View.VISIBLE
            llLayoutCenterLayout.visibility = View.GONE
            if (!delay) {
                editorCallback?.onLayoutTypeSelected("collage")
            }
            val fragment = MultipleCollageFragment()
            val bundle = Bundle().apply {
                putInt("imageSize", imageSize)
                // The collage fragment always starts at defaultLayoutPosition 3, not at the saved
                // layoutSelectPosition.
                putInt("layoutSelectPosition", defaultLayoutPosition)
            }
            fragment.arguments = bundle
            fragmentTransaction!!.replace(
                2131362749,
                fragment,
                "MultipleCollageFragment"
            )
            fragmentTransaction!!.commitAllowingStateLoss()
        } else if (layoutMode == 2) {
            llLayoutShop.visibility = View.GONE
            llLayoutBackground.visibility = View.VISIBLE
            layoutContent.visibility = View.GONE
            llLayoutCenterLayout.visibility = View.VISIBLE
            if (!delay) {
                editorCallback?.onLayoutTypeSelected("free")
            }
            // Free mode builds no child fragment; it puts centerAdapter back into layoutCenter,
            // selects item 0 and redraws row 0 and the adapter's previousPosition row, which this
            // branch leaves unchanged.
            layoutCenter.adapter = centerAdapter
            centerAdapter?.apply {
                listener = this@LayoutsFragment
                selectedPosition = 0
                notifyItemChanged(0)
                notifyItemChanged(previousPosition)
            }
        } else if (layoutMode == 3) {
            llLayoutShop.visibility = View.VISIBLE
            llLayoutBackground.visibility = View.GONE
            layoutContent.visibility = View.GONE
            llLayoutCenterLayout.visibility = View.VISIBLE
            if (!delay) {
                editorCallback?.onLayoutTypeSelected("splicing")
            }
            // Splicing mode swaps splicingAdapter into the same RecyclerView that free mode uses.
            layoutCenter.adapter = splicingAdapter
            splicingAdapter?.listener = this@LayoutsFragment
        }
        // Moves the top highlight to the mode: going from mode 0 to 3 sets previousPosition 0 and
        // selectedPosition 3 and redraws rows 3 and 0.
        topAdapter?.apply {
            previousPosition = selectedPosition
            selectedPosition = layoutMode
            notifyItemChanged(layoutMode)
            notifyItemChanged(previousPosition)
        }
    }

    /**
     * Indexes outside the list return with no change. A valid index is applied to the editor
     * through applySplicingLayout with true as its last argument (the shop result passes false),
     * then highlighted and scrolled into view.
     */
    fun selectSplicingItem(index: Int) {
        if (index < 0 || index >= splicingItemList.size) {
            return
        }
        selectPosition = index
        val path: String = splicingItemList[index].splicingSticker.localPath
        val layoutType = splicingItemList[index].splicingLayout
        selectedPath = path
        editorCallback?.let {
            PhotoEditorActivity.applySplicingLayout(
                it.activity,
                layoutType,
                path,
                index,
                true
            )
        }
        // The old selection is saved as previousPosition before it is overwritten, so both rows
        // redraw.
        splicingAdapter?.apply {
            previousPosition = selectedPosition
            selectedPosition = index
            notifyItemChanged(index)
            notifyItemChanged(previousPosition)
        }
        // selectPosition has already passed the range check above, so this guard always holds
        // here.
        if (selectPosition != -1 && selectPosition < splicingItemList.size) {
            layoutCenter.smoothScrollToPosition(selectPosition)
        }
    }

    /**
     * The two ids are those of llLayoutShop and llLayoutBackground, the only views onViewCreated
     * wires to this listener. The shop acts only in splicing mode and the background button only
     * in free mode.
     */
    override fun onClick(view: View?) {
        val id = view!!.id
        if (id == 2131363373) {
            when (layoutMode) {
                0, 1, 2 -> {}
                3 -> {
                    // Returns when the fragment has no activity, before any intent is built.
                    if (activity == null) return
                    val intent = Intent(activity, SplicingShopActivity::class.java)
                    intent.putExtra("selectPosition", selectPosition)
                    intent.putExtra("groupName", groupName)
                    intent.putExtra("selectPath", selectedPath)
                    intent.putExtra("isImmersiveStatusBar", isImmersiveStatusBar)
                    intent.putExtra("key_shop_style_type", DBUtil.shopStyleType)
                    // Launched from the fragment so that the result comes back to this fragment's
                    // onActivityResult under splicingRequestCode.
                    startActivityForResult(intent, splicingRequestCode, null)
                    // Sets the enter and exit animations for the shop launch.
                    requireActivity().overridePendingTransition(2130772011, 2130772008)
                }
            }
        } else if (id == 2131363371) {
            if (layoutMode == 2) {
                if (editorCallback != null) {
                    val editorActivity = editorCallback!!.activity
                    // Any open edit fragment is closed before the background fragment is shown.
                    if (editorActivity.currentEditFragment != null) {
                        editorActivity.closeEditFragment(false)
                    }
                    val fragment = FreeLayoutBackgroundFragment()
                    // Arguments are set only when freeStyleConfig is non-null, otherwise the
                    // fragment opens with none; moveX, moveY and hue are added only when
                    // freeBgTransform is present.
                    if (editorActivity.freeStyleConfig != null) {
                        fragment.arguments = Bundle().apply {
                            putInt("freeBgPosition", editorActivity.freeStyleConfig.freeBgPosition)
                            putInt("freeColorPosition", editorActivity.freeStyleConfig.freeColorPosition)
                            putString("freePath", editorActivity.freeStyleConfig.freePath)
                            putBoolean("isShowColor", editorActivity.freeStyleConfig.isShowColor)
                            putBoolean("isCustomImage", editorActivity.freeStyleConfig.isCustomImage)
                            putInt("layoutSelectPosition", editorActivity.layoutSelectPosition)
                            putInt("freeRadius", editorActivity.freeStyleConfig.freeRadius)
                            putBoolean("isCustomColor", editorActivity.freeStyleConfig.isCustomColor)
                            putBoolean("isImmersiveStatusBar", editorActivity.isImmersiveStatusBar)
                            editorActivity.freeStyleConfig.freeBgTransform?.let {
                                putFloat("moveX", it.moveX)
                                putFloat("moveY", it.moveY)
                                putFloat("hue", it.hue)
                            }
                        }
                    }
                    editorActivity.showEditFragment(fragment)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results and other request codes are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != splicingRequestCode) {
            return
        }
        // splicingPath wins over selectPath, which is used only when splicingPath is empty; when
        // both are empty, selectedPath keeps its old value. For example, "" and "a.webp" make
        // selectedPath "a.webp".
        val splicingPath = data!!.getStringExtra("splicingPath")
        val selPath = data.getStringExtra("selectPath")
        if (!TextUtils.isEmpty(splicingPath)) {
            selectedPath = splicingPath
        }
        if (TextUtils.isEmpty(splicingPath) && !TextUtils.isEmpty(selPath)) {
            selectedPath = selPath
        }
        val mSelectPath = selectedPath
        // Find the item whose local path matches the returned path
        var index = -1
        // The first item whose localPath equals the path wins; an empty path matches nothing and
        // leaves index -1.
        for (i in splicingItemList.indices) {
            val sticker = splicingItemList[i].splicingSticker
            if (!TextUtils.isEmpty(mSelectPath) && mSelectPath == sticker.localPath) {
                index = i
                break
            }
        }
        // Choosing the item that is already selected returns here, with no reapply and no scroll.
        if (index == selectPosition) {
            return
        }
        // A result with no match stores -1, which skips the highlight, the apply and the scroll
        // below.
        selectPosition = index
        if (index != -1) {
            splicingAdapter?.apply {
                previousPosition = selectedPosition
                selectedPosition = index
                notifyItemChanged(index)
                notifyItemChanged(previousPosition)
            }
            if (selectPosition < splicingItemList.size) {
                val layoutType = splicingItemList[selectPosition].splicingLayout
                // The layout is applied only when the shop returned splicingPath; a result that
                // carries only selectPath moves the highlight without applying anything.
                if (!TextUtils.isEmpty(splicingPath)) {
                    editorCallback?.let {
                        PhotoEditorActivity.applySplicingLayout(
                            it.activity,
                            layoutType,
                            splicingPath,
                            selectPosition,
                            false
                        )
                    }
                }
            }
        }
        if (selectPosition != -1 && selectPosition < splicingItemList.size) {
            layoutCenter.smoothScrollToPosition(selectPosition)
        }
    }

    /**
     * The host must be an EditorHost, and it is then cast to PhotoEditorActivity, so an EditorHost
     * of any other class throws ClassCastException. EditMode values outside the four listed leave
     * layoutMode at 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityContext = activity
        if (activityContext is EditorHost) {
            activityCallback = activityContext
        }
        if (activityCallback != null) {
            val eventSource = activityCallback as PhotoEditorActivity
            this.editorCallback = eventSource.editorActivityRef
            when (eventSource.editMode) {
                EditMode.Poster -> this.layoutMode = 0
                EditMode.Collage -> this.layoutMode = 1
                EditMode.Free -> this.layoutMode = 2
                EditMode.Splicing -> this.layoutMode = 3
                else -> {}
            }
        }
    }

    /**
     * Reads the arguments (absent keys give 0, false or null), binds the views, builds the
     * adapters, fills both strips, starts observing the view model and ends with the first content
     * build.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            imageSize = args.getInt("imageSize")
            isNewMultiple = args.getBoolean("isNewMultiple")
            selectPath = args.getString("key_select_path")
            layoutSelectPosition = args.getInt("layoutSelectPosition")
            isImmersiveStatusBar = args.getBoolean("isImmersiveStatusBar")
            isDomestic = args.getBoolean("key_is_domestic")
        }

        this.layoutTop = view.findViewById<RecyclerView>(2131362755)
        this.layoutBottom = view.findViewById<RecyclerView>(2131362744)
        this.layoutCenter = view.findViewById<RecyclerView>(2131362745)
        this.llLayoutShop = view.findViewById<LinearLayoutCompat>(2131363373)
        this.llLayoutBackground = view.findViewById<LinearLayoutCompat>(2131363371)
        this.llLayoutsMain = view.findViewById<LinearLayoutCompat>(2131362757)
        this.layoutContent = view.findViewById<FrameLayout>(2131362749)
        this.llLayoutCenterLayout = view.findViewById<LinearLayoutCompat>(2131363372)
        this.layoutFragment = view.findViewById<FrameLayout>(2131362750)

        this.llLayoutShop.setOnClickListener(this)
        this.llLayoutBackground.setOnClickListener(this)

        // Drawable request without transformations; it becomes centerAdapter's requestBuilder.
        val glide = Glide.with(this@LayoutsFragment)
            .`as`(Drawable::class.java)
            .apply(RequestOptions.noTransformation())

        val linearManager = LinearLayoutManager(this.requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        this.layoutTop.layoutManager = linearManager
        // True only for poster mode with one image; CutoutItemAdapter gets the negated value.
        var is2Layout = false
        if (this.layoutMode == 0 && this.imageSize == 1) {
            is2Layout = true
        }
        this.topAdapter = CutoutItemAdapter(this.requireContext(), !is2Layout)
        this.layoutTop.adapter = this.topAdapter
        this.topAdapter?.listener = this

        val manager2 = LinearLayoutManager(this.requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        this.layoutBottom.layoutManager = manager2
        this.bottomAdapter = PanelOptionAdapter(this.requireContext(), 3)
        this.layoutBottom.adapter = this.bottomAdapter
        this.bottomAdapter?.listener = this

        val manager3 = LinearLayoutManager(this.requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        this.layoutCenter.layoutManager = manager3
        val centerContext = this.requireContext()
        val adapter = CollageAdapter(2)
        adapter.selectedPosition = 0
        adapter.previousPosition = 0
        adapter.inflater = LayoutInflater.from(centerContext)
        val windowManager = centerContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        adapter.requestBuilder = glide
        this.centerAdapter = adapter
        this.layoutCenter.adapter = adapter
        this.centerAdapter?.listener = this

        val splicingContext = this.requireContext()
        // The splicing adapter gets its own list copied from splicingList. Its images are cropped
        // to the item width and height from the dimension resources, with corners rounded by the
        // same radius it uses itself, and one drawable serves as both placeholder and error image.
        val optionAdapter = PanelOptionAdapter(5)
        val list = ArrayList<Any>()
        optionAdapter.items = list
        optionAdapter.selectedPosition = 0
        optionAdapter.previousPosition = 0
        optionAdapter.inflater = LayoutInflater.from(splicingContext)
        list.clear()
        list.addAll(this.splicingList)
        optionAdapter.notifyDataSetChanged()
        val radius = splicingContext.resources.getDimensionPixelOffset(2131165525)
        optionAdapter.cornerRadius = radius
        val itemHeight = splicingContext.resources.getDimensionPixelOffset(2131165523)
        val itemWidth = splicingContext.resources.getDimensionPixelOffset(2131165524)
        val options = RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
        optionAdapter.requestBuilder = Glide.with(splicingContext)
            .`as`(Drawable::class.java)
            .placeholder(2131755518)
            .error(2131755518)
            .override(itemWidth, itemHeight)
            .apply(options)
        this.splicingAdapter = optionAdapter

        for (item in this.topItemLabels) {
            this.topItemIds.add(item)
        }
        val cutoutItemAdapter = this.topAdapter
        if (cutoutItemAdapter != null) {
            // The top adapter must already have a non-null items list, or !! throws; it is cleared
            // before the ids are added.
            val items = cutoutItemAdapter.items!!
            items.clear()
            items.addAll(this.topItemIds)
            cutoutItemAdapter.notifyDataSetChanged()
        }
        for (item in this.bottomItemLabels) {
            this.bottomItemIds.add(item)
        }
        val bottomAdapter = this.bottomAdapter
        if (bottomAdapter != null) {
            // The bottom adapter's items must be a non-null ArrayList, or the cast and !! throw.
            val items = (bottomAdapter.items as ArrayList<Int>?)!!
            items.clear()
            items.addAll(this.bottomItemIds)
            bottomAdapter.notifyDataSetChanged()
        }

        // ViewModelProvider(this) gives the same SplicingViewModel for both lookups; both queries
        // are keyed by imageSize and observed with viewLifecycleOwner, so EditorObserver codes 0
        // and 1 stop receiving data when the view is destroyed.
        ViewModelProvider(this)[SplicingViewModel::class.java]
            .getSplicingItems(this.imageSize)
            .observe(
                viewLifecycleOwner,
                EditorObserver(this, 0)
            )
        ViewModelProvider(this)[SplicingViewModel::class.java]
            .getSplicingLayouts(this.imageSize)
            .observe(
                viewLifecycleOwner,
                EditorObserver(this, 1)
            )

        // Builds the first content for layoutMode without reporting the type to the editor.
        this.refreshLayoutContent(true)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Inflates without attaching to container (false); the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131558590, container, false)
    }
}
