/*
 * Runs a photo makeup editor screen. onCreateView inflates the layout and builds EditorBinding
 * from its required child views. onCreate reads the media path and user intent from the arguments,
 * and when a path exists it attaches photoController to the fragment lifecycle with photoCallback.
 * onViewCreated wires the listeners, builds five icon tabs, picks a starting tab and sends the
 * user intent to filter, look or sticker handling. It then collects sliderState, which combines
 * four MakeupViewModel flows with the editor mode. viewBinding is only assigned in onCreateView,
 * so every step that reads it must run after the view exists.
 */
package com.fenvaro.camera.makeup.cam.editor

import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.work.impl.constraints.StateCollector
import anim.ViewTransitions
import backpress.BackPressedCallback
import com.fenvaro.camera.makeup.commonui.data.FilterIntent
import com.fenvaro.camera.makeup.commonui.data.LookIntent
import com.fenvaro.camera.makeup.commonui.data.StickerIntent
import com.fenvaro.camera.makeup.commonui.data.UserIntent
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.SharedEditorViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorMode
import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorViewModel
import com.fenvaro.camera.makeup.cam.editor.subfragments.ActivatedListFragment
import com.fenvaro.camera.makeup.cam.editor.subfragments.ActivatedPageFragment
import com.fenvaro.camera.makeup.cam.editor.subfragments.EditorTabFragment
import com.fenvaro.camera.makeup.cam.editor.subfragments.TabColorFragment
import com.fenvaro.camera.makeup.cam.editor.subfragments.TabLayoutFragment
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerListFragment
import com.fenvaro.camera.beauty.editor.HiltCameraBinder
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.InflateResultMapper
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import androidx.core.os.BundleCompat
import makeup.sdk.bridge.MakeupSessionObserver
import databinding.EditorBinding
import app.adapters.MultiHandler
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.input.ClickDispatcher

class EditorFragment : HiltFragmentBase, View.OnClickListener {
    /**
     * This view model is scoped to the host activity, so other fragments of that activity share
     * it; the three below are scoped to this fragment alone.
     */
    val commonViewModel: SliderViewModel by activityViewModels()

    val mainViewModel: MakeupViewModel by viewModels()

    private val sharedEditorViewModel: SharedEditorViewModel by viewModels()

    val editViewModel: EditorViewModel by viewModels()

    /**
     * Set from the arguments in onCreate. A non-null value is what connects photoController to
     * this fragment.
     */
    var mediaFilePath: String? = null
    /**
     * Read in onCreate and dispatched once per view in onViewCreated.
     */
    private var userIntent: UserIntent? = null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: EditorBinding
    /** The saved photo's preview can't open once the editor has left its activity (a save can outlive it). */
    val previewBlocked: Boolean get() = !isAdded

    @Inject
    lateinit var beautyEditor: HiltCameraBinder

    @Inject
    lateinit var photoController: MakeupSessionObserver

    /**
     * Given to photoController in onCreate, and only when a media path is present.
     */
    private val photoCallback = MultiHandler(this, 15)
    /**
     * Registered with the activity's back-press dispatcher in onCreate.
     */
    private val onBackPressedCallback = BackPressedCallback(2, this)
    /**
     * Attached only after the five tabs exist, so the automatic selection of the first added tab
     * does not reach it.
     */
    private val tabSelectedListener = TabSelectionHandler(this, 0)
    private val pageChangeListener = SliderChangeListener(0, this)

    companion object {
        /** The user intent's filter and look and the view model, as UserIntentHandler reads them. */
        fun applyFilterIntent(editor: EditorFragment, intent: FilterIntent) = editor.handleFilterIntent(intent)
        fun applyLookIntent(editor: EditorFragment, intent: LookIntent) = editor.handleLookIntent(intent)
        fun getMainViewModel(editor: EditorFragment) = editor.mainViewModel

        // onViewCreated reads indices 0 to 4 as the icons of tabs 0 to 4, so the array must keep
        // at least five entries.
        @JvmField
        val TAB_ICONS = arrayOf(
            2131231721, 2131231713, 2131231711, 2131231715, 2131231717
        )

        // The keys match the five tab positions created in onViewCreated.
        val TAB_FRAGMENTS = mapOf<Int, Class<*>>(
            0 to EditorTabFragment::class.java,
            1 to TabColorFragment::class.java,
            2 to TabLayoutFragment::class.java,
            3 to ActivatedPageFragment::class.java,
            4 to ActivatedListFragment::class.java
        )
    }

    /**
     * The framework needs this constructor to recreate the fragment. It sets no arguments, so
     * mediaFilePath and userIntent stay null.
     */
    constructor() : super(3)

    /**
     * Storing the values in arguments lets them survive recreation. The keys must match the ones
     * read in onCreate, and a null intent is stored as null.
     */
    constructor(imageFilePath: String, intent: UserIntent?) : super(3) {
        val args = Bundle()
        args.putString("edit_media_file_path", imageFilePath)
        args.putParcelable("edit_user_intent", intent)
        arguments = args
    }

    /**
     * This must run while a view exists, because viewLifecycleOwner throws otherwise. For example,
     * filterPosition 0 runs FilterTabCoroutine and is cancelled with the view, while -1 just
     * selects tab 2.
     */
    private fun handleFilterIntent(intent: FilterIntent) {
        if (intent.filterPosition > -1) {
            viewLifecycleOwner.lifecycleScope.launch { FilterTabCoroutine(this@EditorFragment, intent).execute() }
        } else {
            viewBinding.tabLayout.getTabAt(2)?.let {
                viewBinding.tabLayout.selectTab(
                    it,
                    true
                )
            }
        }
    }

    /**
     * Both keys must be non-null to apply the look; if either is missing, tab 0 is selected
     * instead.
     */
    private fun handleLookIntent(intent: LookIntent) {
        if (intent.lookItemKey != null && intent.lookCategoryKey != null) {
            // Unlike the filter intent, the look intent is applied on Dispatchers.Default.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) { applyLookIntent(intent) }
        } else {
            viewBinding.tabLayout.getTabAt(0)?.let {
                viewBinding.tabLayout.selectTab(
                    it,
                    true
                )
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        val binding: EditorBinding = viewBinding
        // The toolbar's navigation icon uses its own dispatcher, while the other buttons share
        // onClick.
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher(this, 9))
        binding.imageButton.setOnClickListener(this)
        binding.overlayView.setOnClickListener(this)
        binding.stickerButton.setOnClickListener(this)
        binding.slider.addOnChangeListener(pageChangeListener)
        binding.touchButton.setOnTouchListener(ButtonTouchListener(this, binding, 0))
        val tabLayout: TabLayout = binding.tabLayout
        // TabLayout selects the first tab added on its own, so after this loop tab 0 is already
        // selected.
        var i = 0
        while (i < 5) {
            val tab = tabLayout.newTab()
            tab.setIcon(TAB_ICONS[i])
            tabLayout.addTab(tab)
            i++
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener)
        val intent = userIntent
        // Clearing the selection first makes re-selecting tab 0 fire onTabSelected rather than
        // onTabReselected. Filter and look intents choose their tab inside their own handlers
        // instead.
        if (intent == null || intent is StickerIntent) {
            tabLayout.selectTab(null, true)
            tabLayout.getTabAt(0)?.let {
                tabLayout.selectTab(
                    it,
                    true
                )
            }
        }
        val intent2: UserIntent? = userIntent
        if (intent2 != null) {
            viewLifecycleOwner.lifecycleScope.launch {
                // A sticker intent is passed to showStickerFragment so the list opens with its
                // data; any other UserIntent subtype does nothing.
                when (intent2) {
                    is FilterIntent -> handleFilterIntent(intent2)
                    is LookIntent -> handleLookIntent(intent2)
                    is StickerIntent -> showStickerFragment(intent2)
                    else -> Unit
                }
            }
        }
        // Both collections run until the view lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { sliderState().collect(StateCollector(1, this@EditorFragment, binding)) }
        viewLifecycleOwner.lifecycleScope.launch { ResumedStateCollector(this@EditorFragment, binding).collect() }
    }

    /**
     * The editor's mode and whether it has something applied, for the slider (as the video
     * editor's EditorTabsCollector pairs them).
     */
    fun sliderState() = combine(
        mainViewModel.selectedMakeupFlow,
        mainViewModel.selectedLevelFlow,
        mainViewModel.selectedCategoryFlow,
        mainViewModel.pendingActionFlow,
        editViewModel.modeFlow
    ) { makeup, shape, skin, filter, mode ->
        mode to when (mode) {
            // The values bind by position in combine: shape is selectedLevelFlow's value, skin is
            // selectedCategoryFlow's and filter is pendingActionFlow's. combine emits nothing
            // until all five flows have emitted.
            EditorMode.Makeup -> makeup != null
            EditorMode.Shape -> shape != null
            EditorMode.Skin -> skin != null
            // A filter named "origin" counts as nothing applied and yields false, the same as a
            // null filter.
            EditorMode.Filter -> filter != null && filter.name != "origin"
            else -> false
        }
    }


    /**
     * If a list with this tag already exists, no second one is added and the intent from this call
     * is dropped. The frame is shown in either case.
     */
    fun showStickerFragment(filters: StickerIntent?) {
        if (childFragmentManager.findFragmentByTag(StickerListFragment::class.java.name) == null) {
            val fragment = if (filters != null) {
                StickerListFragment(filters)
            } else {
                StickerListFragment()
            }
            // The container ID is the same view that onCreateView binds as frame. commit() runs
            // asynchronously, so the fragment is not attached yet when the frame is shown.
            childFragmentManager.beginTransaction().add(
                2131362055,
                fragment,
                StickerListFragment::class.java.name
            ).commit()
        }
        val binding: EditorBinding = viewBinding
        ViewTransitions.show(binding.frame, ViewShownHandler(this, 0))
    }


    override fun onClick(v: View) {
        when (v.id) {
            // This is overlayView's ID from onCreateView.
            2131363630 -> {
                val binding: EditorBinding = viewBinding
                // The hide animation runs only when the frame is showing, while the overlay is
                // always hidden.
                if (binding.frame.visibility == View.VISIBLE) {
                    ViewTransitions.hide(binding.frame, InflateResultMapper(4))
                }
                viewBinding.overlayView.visibility = View.GONE
            }

            // This is imageButton's ID. When sdkController is null the click does nothing.
            2131362808 -> {
                val editMakeup = photoController
                editMakeup.sdkController?.actionRequested = true
            }

            // This is stickerButton's ID; it opens the list with no preset intent.
            2131362081 -> showStickerFragment(null as StickerIntent?)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        // Registered with this fragment as LifecycleOwner, so the callback is removed when the
        // fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
        // Both reads yield null for a fragment built with the no-argument constructor.
        mediaFilePath = arguments?.getString("edit_media_file_path")
        userIntent = arguments?.let {
            BundleCompat.getParcelable(it, "edit_user_intent", UserIntent::class.java)
        }
        // Without a media path, photoController is neither given photoCallback nor observes this
        // lifecycle.
        if (mediaFilePath != null) {
            val editMakeup: MakeupSessionObserver = photoController
            editMakeup.callback = photoCallback
            // An observer added after super.onCreate still receives the ON_CREATE event it missed.
            // It follows the fragment's lifecycle, not the view's.
            lifecycle.addObserver(editMakeup)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val inflate: View = inflater.inflate(2131558676, group, false)

        // Looks up a child view that the layout must contain
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(inflate, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(inflate.resources.getResourceName(id))
                )

        // Each lookup throws NullPointerException naming the resource if the layout lacks that ID.
        val frame = findRequired<FrameLayout>(2131362055)
        val touchButton = findRequired<AppCompatImageButton>(2131362080)
        val stickerButton = findRequired<FrameLayout>(2131362081)
        val optionsFrame = findRequired<FrameLayout>(2131362453)
        val tabLayout = findRequired<TabLayout>(2131362763)
        // This view is checked for presence but not kept in the binding.
        findRequired<LinearLayout>(2131362764)
        val listFrame = findRequired<FrameLayout>(2131362801)
        val imageButton = findRequired<AppCompatImageButton>(2131362808)
        val slider = findRequired<Slider>(2131362820)
        val panelFrame = findRequired<FrameLayout>(2131362887)
        val toolbar = findRequired<Toolbar>(2131362931)
        val previewFrame = findRequired<FrameLayout>(2131363454)
        val overlayView = findRequired<View>(2131363630)
        val glSurfaceView = findRequired<GLSurfaceView>(2131363646)
        // The root must be a ConstraintLayout or the cast throws, and the argument order must
        // match EditorBinding's constructor.
        viewBinding = EditorBinding(
            inflate as ConstraintLayout,
            frame,
            touchButton,
            stickerButton,
            optionsFrame,
            tabLayout,
            listFrame,
            imageButton,
            slider,
            panelFrame,
            toolbar,
            previewFrame,
            overlayView,
            glSurfaceView
        )
        return inflate
    }
}
