/*
 * Runs one screen where the user fills image slots, optionally picks a preset prompt or a
 * material, and then starts either a category image generation or one of three enhance operations
 * (enhance, super resolution, beauty). onCreate parses the entry mode from the intent, builds the
 * three adapters, and calls onGenerateClick, which asks AiImageDetailViewModel to load data and
 * then collects its events and image detail while the activity is STARTED. A generate click goes
 * through an optional notification permission request, then checkAndGenerate, a points check and a
 * view model call, with GeneratingDialog shown until a DetailEvent dismisses it and shows a result
 * or a toast. Picking a slot image is a chain of handleSlotPick, a permission request, the gallery
 * picker and handlePickerResult, linked by the shared pendingSlotPosition field, which also
 * survives recreation through the saved state.
 */
package com.fenvaro.ai.images.feature.detail

import adapter.MaterialsAdapter
import adapter.PresetsAdapter
import adapter.SlotsAdapter
import aiimages.R
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseActivity
import com.bumptech.glide.Glide
import com.fenvaro.ai.images.core.proxy.AiImageCallback
import com.fenvaro.ai.images.core.proxy.PointsDeductionState
import com.fenvaro.ai.images.core.proxy.ProxyUtils
import com.fenvaro.ai.images.data.model.DetailEntryMode
import com.fenvaro.ai.images.data.model.EnhanceType
import com.fenvaro.ai.images.data.model.GenerateSlotType
import com.fenvaro.ai.images.data.model.ImageDetail
import com.fenvaro.ai.images.data.model.Material
import com.fenvaro.ai.images.data.model.Preset
import com.fenvaro.ai.images.data.model.Provider
import com.fenvaro.ai.images.feature.generation.AiImageGeneratedActivity2
import com.fenvaro.ai.images.feature.history.AiImageHistoryActivity
import contract.GenerateResult
import contract.GenerateResultContract
import fenvaro.gallery.selector.SelectorOption
import fenvaro.gallery.selector.data.MediaItem
import databinding.ActivityAiImageDetailBinding
import extensions.EntryModeParser
import kotlinx.coroutines.launch
import com.fenvaro.photos.gallery.simple.viewmodel.MediaViewModel
import picker.GalleryPickerContract
import superres.ModelState
import superres.SuperResolutionModelManager
import util.FaceDetector
import util.ImageLoader
import util.PermissionDialogs
import util.PermissionHelper
import util.ResultPresenter
import widget.GeneratingDialog
import widget.SpacingItemDecoration

/**
 * Listens for clicks on the generate button only (onClick is registered on no other view), and
 * implements GeneratingDialog.Callback so the progress dialog can send the user to the history
 * screen.
 */
class AiImageDetailActivity : BaseActivity(), View.OnClickListener, GeneratingDialog.Callback {
    private lateinit var binding: ActivityAiImageDetailBinding
    private lateinit var materialsAdapter: MaterialsAdapter
    private lateinit var presetsAdapter: PresetsAdapter
    private lateinit var slotsAdapter: SlotsAdapter
    private lateinit var permissionsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var pickerLauncher: ActivityResultLauncher<SelectorOption>
    private lateinit var generateResultLauncher: ActivityResultLauncher<*>
    private lateinit var sharedPreferences: SharedPreferences

    private val detailViewModel: AiImageDetailViewModel by viewModels()

    private val mediaViewModel: MediaViewModel by viewModels()

    private var faceDetector: FaceDetector? = null
    /**
     * Set once in onCreate before any other method reads it; it decides which load intent is sent,
     * which generate branch runs and whether face detection applies.
     */
    private lateinit var entryMode: DetailEntryMode

    /**
     * Slot index waiting for a gallery pick, or -1 when none is pending. handleSlotPick and
     * handleSlotReplace set it, handlePickerResult uses and clears it, and onSaveInstanceState
     * keeps it across recreation.
     */
    private var pendingSlotPosition: Int = -1
    private var titleText: String = ""
    /**
     * Starts as -1 or the value from the saved state or intent, is overwritten by every
     * GenerateFailed event, and goes into each Generate intent, so a retry after a failure carries
     * the failed task's id.
     */
    private var taskId: Long = -1
    /**
     * Last detail emitted by the view model; it stays null until the first load finishes, and
     * until then a category-mode generate click does nothing.
     */
    private var imageDetail: ImageDetail? = null
    private var presetSlotImage: String? = null
    /**
     * Guards against placing the preset image more than once, since the detail flow can emit
     * repeatedly.
     */
    private var presetSlotApplied: Boolean = false

    /**
     * The app's callback, which ProxyUtils finds; read in onCreate to build the adapters.
     */
    var aiImageCallback: AiImageCallback = ProxyUtils.getAnnotationAiImageProxy().aiImageCallback

    /**
     * Places the intent's preset image into slot 0 only once, and only after the slots exist.
     * Called after each detail emission: if the first emission brings 2 slots, slot 0 gets the
     * image and the flag is set, so later emissions do not overwrite an image the user chose in
     * its place. A null or empty preset does nothing.
     */
    fun applyPresetSlotImage() {
        val image = this.presetSlotImage
        if (image != null && image.isNotEmpty()) {
            if (!presetSlotApplied && slotsAdapter.getItemCount() > 0) {
                presetSlotApplied = true
                slotsAdapter.setImage(image, 0)
            }
        }
    }

    /**
     * Swaps the button's icon for a progress indicator while loading is true, and back again when
     * it is false.
     */
    fun setLoadingState(loading: Boolean) {
        with(this.binding) {
            generateButtonIcon.isVisible = !loading
            generateButtonProgress.isVisible = loading
        }
    }

    /**
     * Despite the name, this runs once from onCreate. It submits the load intent for the entry
     * mode and starts the collectors that feed the adapters and react to events.
     */
    private fun onGenerateClick() {
        when (val mode = this.entryMode) {
            is DetailEntryMode.CategoryImage -> {
                this.detailViewModel.submit(DetailIntent.LoadImage(mode.imageId))
                // skip_confirm is read only in category mode; the Launcher companion puts this
                // extra only for CategoryImage.
                if (getIntent().getBooleanExtra("skip_confirm", false)) {
                    this.detailViewModel.submit(DetailIntent.SetSkipConfirm(true))
                }
            }

            is DetailEntryMode.Enhance -> {
                this.detailViewModel.submit(DetailIntent.LoadEnhance(mode.enhanceType))
            }
        }

        // Both collectors run only while the activity is at least STARTED. They are cancelled on
        // stop and started again on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    this@AiImageDetailActivity.detailViewModel.events.collect { event ->
                        handleEvent(event)
                    }
                }
                launch {
                    // Each non-null detail replaces the contents of all three adapters and the
                    // cost text, then retries the one-time preset placement. Null emissions are
                    // skipped.
                    this@AiImageDetailActivity.detailViewModel.imageDetail.collect { detail ->
                        if (detail != null) {
                            imageDetail = detail
                            presetsAdapter.submit(detail.presets)
                            materialsAdapter.submit(detail.materials)
                            slotsAdapter.submit(detail.slots)
                            updatePointsDesc(detail)
                            applyPresetSlotImage()
                        }
                    }
                }
            }
        }
    }

    // Runs the points check and only invokes onAllowed once the deduction is allowed.
    suspend fun runWithPointsCheck(points: Int, onAllowed: () -> Unit) {
        // Disabling the button blocks repeat taps while the check runs. The finally block turns it
        // back on even if collection throws or the coroutine is cancelled.
        this.binding.generateButton.isEnabled = false
        try {
            // checkPoints returns a flow, and onAllowed runs inside the collection for every
            // Allowed state. LoginRequired and InsufficientBalance only clear the loading state
            // here, so nothing is generated.
            this.detailViewModel.checkPoints(points, this).collect { state ->
                when (state) {
                    PointsDeductionState.Checking -> setLoadingState(true)

                    PointsDeductionState.Allowed -> {
                        setLoadingState(false)
                        onAllowed()
                    }

                    PointsDeductionState.LoginRequired -> setLoadingState(false)

                    PointsDeductionState.InsufficientBalance -> {
                        setLoadingState(false)
                    }
                }
            }
        } finally {
            setLoadingState(false)
            this.binding.generateButton.isEnabled = true
        }
    }

    /**
     * Runs the category generation behind the points check. The Generate intent is submitted and
     * the click is recorded only when the check reports Allowed.
     */
    suspend fun generateCategoryImage(
        id: Long,
        points: Int,
        model: String,
        provider: Provider,
        prompt: String,
        list: List<String>,
        url: String
    ) {
        runWithPointsCheck(points) {
            submitGenerateBridge(id, points, model, provider, prompt, list, url)
            aiImageCallback.recordEventGenerateBtnClicked(this, null)
        }
    }

    /**
     * Handles DetailEvent.Failed by closing the progress dialog, resetting the button label and
     * picking a toast by code. For example, code -4 shows generate_error_4, while a code such as
     * -7 falls through to enhance_failed.
     */
    fun showSlotError(result: DetailEvent.Failed) {
        GeneratingDialog.dismiss(supportFragmentManager)

        binding.run {
            generateButtonText.setText(R.string.generate)
        }

        val messageRes = when (result.code) {
            -2 -> R.string.generate_error_2
            -4 -> R.string.generate_error_4
            else -> R.string.enhance_failed
        }

        Toast.makeText(
            this,
            messageRes,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Shows only the first output path. With an empty list, the dialog closes but the label and
     * the skip-confirm flag stay as they were and nothing is shown.
     */
    suspend fun onEnhanceCompleted(event: DetailEvent.EnhanceCompleted) {
        GeneratingDialog.dismiss(supportFragmentManager)
        if (event.paths.isNotEmpty()) {
            binding.generateButtonText.setText(R.string.regenerate)
            // Clears the skip-confirm flag that onGenerateClick may have set when it loaded the
            // image.
            detailViewModel.submit(DetailIntent.SetSkipConfirm(false))
            ResultPresenter.showEnhanceResult(
                supportFragmentManager,
                this,
                mediaViewModel,
                event.paths[0]
            )
        }
    }

    /**
     * Keeps the failed task's id so the next Generate intent and the saved state carry it. Only
     * code -5 switches the label to regenerate and clears skip-confirm; every other code resets
     * the label to generate.
     */
    fun onGenerateFailed(event: DetailEvent.GenerateFailed) {
        GeneratingDialog.dismiss(supportFragmentManager)
        taskId = event.taskId
        val (buttonText, message) = when (event.code) {
            -5 -> {
                detailViewModel.submit(DetailIntent.SetSkipConfirm(false))
                R.string.regenerate to R.string.generate_error_5
            }

            -4 -> R.string.generate to R.string.generate_error_4
            -2 -> R.string.generate to R.string.generate_error_2
            -14 -> R.string.generate to R.string.generate_error_14
            -13 -> R.string.generate to R.string.generate_error_13
            -12 -> R.string.generate to R.string.generate_error_12
            else -> R.string.generate to R.string.generate_failed
        }
        binding.generateButtonText.setText(buttonText)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Opens the result screen on success but does not finish this activity.
     */
    fun onGenerateSucceeded(event: DetailEvent.GenerateSucceeded) {
        GeneratingDialog.dismiss(supportFragmentManager)
        AiImageGeneratedActivity2.start(this, event.result)
    }

    suspend fun onSuperResolutionCompleted(event: DetailEvent.SuperResolutionCompleted) {
        GeneratingDialog.dismiss(supportFragmentManager)
        binding.generateButtonText.setText(R.string.regenerate)
        detailViewModel.submit(DetailIntent.SetSkipConfirm(false))
        ResultPresenter.showSuperResolutionResult(
            supportFragmentManager,
            this,
            mediaViewModel,
            event.path
        )
    }

    /**
     * Routes each event type to its handler; any other DetailEvent subtype is ignored.
     */
    private suspend fun handleEvent(event: DetailEvent) {
        when (event) {
            is DetailEvent.Failed -> showSlotError(event)
            is DetailEvent.EnhanceCompleted -> onEnhanceCompleted(event)
            is DetailEvent.GenerateFailed -> onGenerateFailed(event)
            is DetailEvent.GenerateSucceeded -> onGenerateSucceeded(event)
            is DetailEvent.SuperResolutionCompleted -> onSuperResolutionCompleted(event)
            else -> {}
        }
    }

    /**
     * Builds the preview URL by plain concatenation of the callback's resourcesUrl and the
     * relative path, so a base of "base/" and a path of "p1.png" load "base/p1.png" into the
     * preview view.
     */
    fun showStatusText(text: String) {
        val url = this.aiImageCallback.resourcesUrl + text
        ImageLoader.load(this, binding.imagePreviewImageView, url, false, true)
    }

    /**
     * Called from GeneratingDialog. It opens history and finishes this screen, so Back does not
     * return here.
     */
    override fun onOpenHistory() {
        AiImageHistoryActivity.start(this)
        finish()
    }

    /**
     * While the button is in the selected state, a click only shows a toast. On API 33 and above,
     * generation starts only from the notification permission result, and forwardPermission calls
     * checkAndGenerate whether or not the permission was granted.
     */
    override fun onClick(v: View) {
        if (this.binding.generateButton.isSelected) {
            Toast.makeText(this, R.string.generating_in_progress, Toast.LENGTH_SHORT).show()
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }
        checkAndGenerate()
    }

    /**
     * Every slot must hold an image: with 3 slots and 2 images, the toast shows and nothing runs.
     * With zero slots, the count check passes, but in Enhance mode an empty path list matches no
     * branch.
     */
    fun checkAndGenerate() {
        val selectedPaths = this.slotsAdapter.getImagePaths()

        if (selectedPaths.size < this.slotsAdapter.getItemCount()) {
            Toast.makeText(this, R.string.slots_not_filled, Toast.LENGTH_SHORT).show()
            return
        }

        val mode = this.entryMode
        if (mode is DetailEntryMode.Enhance) {
            val enhanceType = mode.enhanceType
            if (selectedPaths.isNotEmpty()) {
                // Super resolution skips the points check and passes 0 points. It runs only if the
                // model manager reports READY; any other state ends the coroutine silently.
                if (enhanceType == EnhanceType.SUPER_RESOLUTION) {
                    lifecycleScope.launch {
                        val readiness = SuperResolutionModelManager.ensureReady(this@AiImageDetailActivity)
                        if (readiness != ModelState.READY) {
                            return@launch
                        }
                        GeneratingDialog.show(supportFragmentManager, false)
                        detailViewModel.generateSuperResolution(enhanceType.id, 0, selectedPaths)
                        aiImageCallback.recordEventGenerateBtnClicked(
                            this@AiImageDetailActivity,
                            EnhanceType.SUPER_RESOLUTION
                        )
                    }
                    return
                } else if (enhanceType == EnhanceType.ENHANCE) {
                    // Enhance and beauty read the cost from the callback's default rule and send
                    // only the first slot's image.
                    val paths = this.slotsAdapter.getImagePaths()
                    val points = aiImageCallback.pointsRule.defaultPoints
                    lifecycleScope.launch {
                        runWithPointsCheck(points) {
                            GeneratingDialog.show(supportFragmentManager)
                            detailViewModel.generateEnhance(enhanceType.id, points, paths[0])
                            aiImageCallback.recordEventGenerateBtnClicked(
                                this@AiImageDetailActivity,
                                EnhanceType.ENHANCE
                            )
                        }
                    }
                    return
                } else if (enhanceType == EnhanceType.BEAUTY) {
                    val paths = this.slotsAdapter.getImagePaths()
                    val points = aiImageCallback.pointsRule.defaultPoints
                    lifecycleScope.launch {
                        runWithPointsCheck(points) {
                            GeneratingDialog.show(supportFragmentManager)
                            detailViewModel.generateBeauty(enhanceType.id, points, paths[0])
                            aiImageCallback.recordEventGenerateBtnClicked(
                                this@AiImageDetailActivity,
                                EnhanceType.BEAUTY
                            )
                        }
                    }
                    return
                }
            }
        } else if (mode is DetailEntryMode.CategoryImage) {
            // In category mode, a click before the detail has loaded is ignored. The cost comes
            // from the image's getPoints with the detail's own rule, not from the callback
            // default.
            val detail = this.imageDetail
            if (detail != null) {
                val points = detail.image.getPoints(detail.pointsRule)
                // Stays empty when no material is selected; otherwise it is the base URL plus the
                // material path.
                var materialUrl = ""

                val material = this.materialsAdapter.getSelectedMaterial()
                if (material != null) {
                    materialUrl = aiImageCallback.resourcesUrl + material.path
                }

                val preset = this.presetsAdapter.getSelectedPreset()
                // Stays empty when no preset is selected or the preset has a null prompt.
                var prompt = ""
                if (preset != null) {
                    val p = preset.prompt
                    if (p != null) {
                        prompt = p
                    }
                }

                lifecycleScope.launch {
                    generateCategoryImage(
                        detail.image.id,
                        points,
                        detail.image.model,
                        detail.image.provider,
                        prompt,
                        selectedPaths,
                        materialUrl
                    )
                }
            }
        }
    }

    /**
     * Shows the progress dialog before submitting, so the event handlers that dismiss it always
     * find it open. The current taskId is sent, which is the failed task's id after a
     * GenerateFailed.
     */
    fun submitGenerateBridge(
        id: Long,
        points: Int,
        model: String,
        provider: Provider,
        prompt: String,
        list: List<String>,
        url: String
    ) {
        GeneratingDialog.show(supportFragmentManager)
        detailViewModel.submit(
            DetailIntent.Generate(taskId, id, prompt, url, list, false, points, model, provider)
        )
    }

    /**
     * Formats the cost string and swaps its '*' for the points icon, scaled to one text line
     * height.
     */
    fun updateDesc(points: Int) {
        val str = getString(R.string.points_cost_format, points)

        val textView: TextView = binding.generateButtonDesc
        val spannable = SpannableString(str)
        val drawable: Drawable = ContextCompat.getDrawable(
            this,
            R.mipmap.ic_points
        )!!
        drawable.setBounds(0, 0, textView.getLineHeight(), textView.getLineHeight())
        val imageSpan = ImageSpan(drawable, 0)

        // The '*' placeholder in the text is replaced by the points icon.
        val index = spannable.indexOf('*')
        // 33 is the value of Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to the icon
        // would not join the span.
        spannable.setSpan(imageSpan, index, index + 1, 33)
        binding.generateButtonDesc.setText(spannable)
    }

    /**
     * A cost of zero or less shows the watch-ads limit in parentheses instead of the icon text.
     * For example, a limit of 5 gives "(" plus the formatted string for 5 plus ")".
     */
    fun updatePointsDesc(detail: ImageDetail) {
        val points = detail.image.getPoints(detail.pointsRule)
        if (points <= 0) {
            val limit = aiImageCallback.limitOfWatchAds
            val str = getString(R.string.watch_ads_limit_format, limit)
            binding.generateButtonDesc.setText("($str)")
            return
        }

        updateDesc(points)
    }

    /**
     * The order of steps matters. The launchers are registered before the activity starts, as the
     * Activity Result API requires, and onGenerateClick comes last because its collector writes to
     * the adapters created above it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.binding = ActivityAiImageDetailBinding.inflate(getLayoutInflater())
        setContentView(this.binding.root)

        // The app bar takes the status bar height as top padding and the root takes the navigation
        // bar height as bottom padding. Both listeners return the insets unchanged so other views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarLayout) { view: View, insets: WindowInsetsCompat ->
            insets.getInsets(WindowInsetsCompat.Type.statusBars()).let { barsInsets ->
                view.setPadding(0, barsInsets.top, 0, 0)
            }
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, insets: WindowInsetsCompat ->
            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).let { barsInsets ->
                view.setPadding(0, 0, 0, barsInsets.bottom)
            }
            insets
        }

        // The saved state wins over the intent, so a task id learned from a GenerateFailed event
        // survives recreation.
        this.taskId =
            if (savedInstanceState != null) savedInstanceState.getLong("task_id", -1) else this.intent.getLongExtra(
                "task_id",
                -1
            )
        // Only a recreated activity can have a pending slot; a fresh launch starts with none.
        this.pendingSlotPosition =
            if (savedInstanceState != null) savedInstanceState.getInt(
                "slot_pick_position",
                -1
            ) else -1

        val entryMode = EntryModeParser.parse(
            getIntent(),
            getString(R.string.default_title)
        )
        this.entryMode = entryMode
        this.titleText = entryMode.title
        this.presetSlotImage = getIntent().getStringExtra("preset_slot_image")

        setSupportActionBar(this.binding.toolbar)
        supportActionBar?.run {
            setTitle(this@AiImageDetailActivity.titleText)
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        this.permissionsLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { given ->
                handlePermissions(given)
            }
        this.notificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { given ->
                forwardPermission(given)
            }
        // Read by handleSlotPick to decide whether the tips dialog comes before the permission
        // request.
        this.sharedPreferences = getSharedPreferences("ai_image_pref", MODE_PRIVATE)

        this.pickerLauncher = registerForActivityResult(GalleryPickerContract()) { given ->
            handlePickerResult(given)
        }

        e.e_2()
        this.generateResultLauncher = registerForActivityResult(GenerateResultContract()) { given ->
            handleGenerateResult(given)
        }
        // One Glide request manager, tied to this activity's lifecycle, is shared by all three
        // adapters.
        val requestManager = Glide.with(this)

        val pickerSpacingH = getResources().getDimensionPixelOffset(R.dimen.picker_spacing_horizontal)
        val pickerSpacingV = getResources().getDimensionPixelOffset(R.dimen.picker_spacing_vertical)
        binding.presetsRecyclerView.addItemDecoration(SpacingItemDecoration(pickerSpacingH, pickerSpacingV))

        // Selecting a preset or a material only changes the preview image; the chosen items are
        // read back from the adapters in checkAndGenerate.
        this.presetsAdapter =
            PresetsAdapter(requestManager, this.aiImageCallback.resourcesUrl, { given ->
                handlePresetSelected(given)
            })
        binding.presetsRecyclerView.setAdapter(this.presetsAdapter)
        binding.materialsRecyclerView.addItemDecoration(SpacingItemDecoration(pickerSpacingH, pickerSpacingV))

        this.materialsAdapter =
            MaterialsAdapter(requestManager, this.aiImageCallback.resourcesUrl, { given ->
                handleMaterialSelected(given)
            })
        binding.materialsRecyclerView.setAdapter(this.materialsAdapter)

        val slotSpacingH = getResources().getDimensionPixelOffset(R.dimen.slot_spacing_horizontal)
        val slotSpacingV = getResources().getDimensionPixelOffset(R.dimen.slot_spacing_vertical)
        binding.slotsRecyclerView.addItemDecoration(SpacingItemDecoration(slotSpacingH, slotSpacingV))

        // The three callbacks are pick, replace and clear, in that order of constructor arguments.
        this.slotsAdapter = SlotsAdapter(requestManager,
            { given ->
                handleSlotPick(given)
            }, { given ->
                handleSlotReplace(given)
            }, { given ->
                handleSlotClear(given)
            }
        )
        binding.slotsRecyclerView.setAdapter(this.slotsAdapter)

        val mode = this.entryMode
        // Enhance modes show a fixed preview drawable per type. Super resolution hides the cost
        // line; the other two types use the same cost-or-ads logic as updatePointsDesc, based on
        // the callback default. Category mode gets its cost text when the detail arrives.
        if (mode is DetailEntryMode.Enhance) {
            val iconRes = when (mode.enhanceType) {
                EnhanceType.ENHANCE -> R.drawable.preview_enhance
                EnhanceType.SUPER_RESOLUTION -> R.drawable.preview_super_resolution
                EnhanceType.BEAUTY -> R.drawable.preview_beauty
            }
            binding.imagePreviewImageView.setImageResource(iconRes)

            if (mode.enhanceType == EnhanceType.SUPER_RESOLUTION) {
                binding.generateButtonDesc.setVisibility(View.GONE)
            } else {
                val points = aiImageCallback.pointsRule.defaultPoints
                if (points > 0) {
                    updateDesc(points)
                } else {
                    val limit = aiImageCallback.limitOfWatchAds
                    val str = getString(R.string.watch_ads_limit_format, limit)
                    binding.generateButtonDesc.setText("($str)")
                }
            }
        }
        this.onGenerateClick()
        binding.generateButton.setOnClickListener(this)
    }

    /**
     * Uses only the first picked item, and does nothing for an empty result or when no slot is
     * pending. Person slots in category mode or beauty enhance go through face detection; every
     * other case sets the image directly.
     */
    fun handlePickerResult(result: Pair<Any?, List<MediaItem>>) {
        val contents = result.second
        if (contents.isNotEmpty() && this.pendingSlotPosition != -1) {
            val slot = this.slotsAdapter.getSlot(this.pendingSlotPosition)
            if (slot.type == GenerateSlotType.PERSON) {
                val mode = this.entryMode
                val shouldDetect =
                    (mode is DetailEntryMode.CategoryImage) || (mode is DetailEntryMode.Enhance && mode.enhanceType == EnhanceType.BEAUTY)
                if (shouldDetect) {
                    // The detector is created lazily. If creation throws, the field stays null, so
                    // that pick is accepted without a check and creation is tried again on the
                    // next pick.
                    if (this.faceDetector == null && FaceDetector.isAvailable()) {
                        try {
                            this.faceDetector = FaceDetector(application)
                        } catch (e: LinkageError) {
                            Log.w("AiImageDetail", "FaceDetector unavailable, skip check.", e)
                            this.faceDetector = null
                        } catch (t: Exception) {
                            Log.w("AiImageDetail", "FaceDetector init failed, skip check.", t)
                            this.faceDetector = null
                        }
                    }

                    lifecycleScope.launch {
                        val path = contents[0].path
                        val detector = this@AiImageDetailActivity.faceDetector
                        // A failed detection leaves the slot unchanged without any message, but
                        // the pending position is cleared either way.
                        if (detector == null || detector.detect(path)) {
                            slotsAdapter.setImage(path, pendingSlotPosition)
                        }
                        pendingSlotPosition = -1
                    }
                    return
                }
            }

            this.slotsAdapter.setImage(contents[0].path, this.pendingSlotPosition)
            this.pendingSlotPosition = -1
        }
    }

    /**
     * Code 10 replaces the slot images when the result has any; code 11 opens history and finishes
     * this screen. Other codes are ignored.
     */
    private fun handleGenerateResult(result: GenerateResult) {
        when (result.code) {
            10 -> {
                if (result.images.isNotEmpty()) {
                    this.slotsAdapter.setImages(result.images)
                }
            }

            11 -> {
                AiImageHistoryActivity.start(this)
                finish()
            }
        }
    }

    private fun forwardPermission(granted: Boolean) {
        checkAndGenerate()
        if (!granted) {
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Branches are tried in order, so any granted permission opens the picker even if others were
     * denied. For example, one granted and one denied opens the picker with no toast. The settings
     * dialog appears only when nothing was granted or plainly denied.
     */
    private fun handlePermissions(result: Map<String, Boolean>) {
        PermissionHelper.handleResult(this, result) { granted, denied, permanentlyDenied ->
            when {
                granted.isNotEmpty() -> {
                    this.pickerLauncher.launch(
                        SelectorOption.Builder(
                            2,
                            0,
                            3
                        ).setDayNightMode(this.aiImageCallback.galleryDayNightMode)
                            .build()
                    )
                }

                denied.isNotEmpty() -> {
                    Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show()
                }

                permanentlyDenied.isNotEmpty() -> {
                    PermissionDialogs.showSettingsDialog(this)
                }
            }
        }
    }

    private fun handlePresetSelected(preset: Preset) {
        showStatusText(preset.preview)
    }

    private fun handleMaterialSelected(material: Material) {
        showStatusText(material.preview)
    }

    /**
     * The position is stored before anything else so the later picker result knows which slot to
     * fill. Until the pick_tips_showed flag is set, the tips dialog shows in place of the
     * permission request.
     */
    private fun handleSlotPick(position: Int) {
        this.pendingSlotPosition = position
        if (!this.sharedPreferences.getBoolean("pick_tips_showed", false)) {
            PickTipsDialog.show(supportFragmentManager, true)
        } else {
            this.permissionsLauncher.launch(PermissionHelper.getMediaPermissions(this))
        }
    }

    /**
     * Unlike a first pick, replacing an image goes straight to the permission request without
     * checking the tips flag.
     */
    private fun handleSlotReplace(position: Int) {
        this.pendingSlotPosition = position
        this.permissionsLauncher.launch(PermissionHelper.getMediaPermissions(this))
    }

    private fun handleSlotClear(position: Int) {
        this.slotsAdapter.removeImage(position)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_ai_image_detail, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The detector may still be null if it was never needed or failed to initialise.
        this.faceDetector?.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> finish()

            R.id.action_help -> {
                PickTipsDialog.show(
                    supportFragmentManager,
                    false
                )
            }

            R.id.action_history -> {
                AiImageHistoryActivity.start(
                    this
                )
            }
        }

        // The super result is returned even for items handled above, so handled items are also
        // passed on to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val handled = super.onPrepareOptionsMenu(menu)
        val color = ContextCompat.getColor(this, R.color.menu_icon_tint)
        // mutate() gives this menu its own drawable state, so the tint does not change other uses
        // of the same icon resource.
        menu?.findItem(R.id.action_help)?.icon?.mutate()?.setTint(color)
        menu?.findItem(R.id.action_history)?.icon?.mutate()?.setTint(color)
        return handled
    }

    override fun onSaveInstanceState(
        outState: Bundle
    ) {
        super.onSaveInstanceState(
            outState
        )
        // The slot index is saved only while a pick is pending, and onCreate falls back to -1 when
        // it is absent; the task id is always saved.
        if (this.pendingSlotPosition != -1) {
            outState.putInt(
                "slot_pick_position",
                this.pendingSlotPosition
            )
        }
        outState.putLong(
            "task_id",
            this.taskId
        )
    }

    /**
     * Builds the start intent. CLEAR_TOP reuses an existing instance in the task by clearing the
     * activities above it. Category mode adds category_id, image_id, skip_confirm and task_id,
     * while Enhance adds only action_id, so onCreate then sees task_id -1 and onGenerateClick
     * never reads skip_confirm. An empty or null preset image adds no extra at all.
     */
    companion object Launcher {
        fun launch(
            context: Context,
            mode: DetailEntryMode,
            taskId: Long = -1,
            skipConfirm: Boolean = false,
            presetSlotImage: String? = null
        ) {
            val intent = Intent(
                context,
                AiImageDetailActivity::class.java
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("image_title", mode.title)
                if (!presetSlotImage.isNullOrEmpty()) {
                    putExtra("preset_slot_image", presetSlotImage)
                }

                when (mode) {
                    is DetailEntryMode.CategoryImage -> {
                        putExtra("category_id", mode.categoryId)
                        putExtra("image_id", mode.imageId)
                        putExtra("skip_confirm", skipConfirm)
                        putExtra("task_id", taskId)
                    }

                    is DetailEntryMode.Enhance -> putExtra("action_id", mode.enhanceType.id)
                }
            }
            context.startActivity(intent)
        }
    }
}
