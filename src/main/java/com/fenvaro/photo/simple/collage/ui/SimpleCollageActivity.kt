/*
 * Runs the simple collage screen for the photo paths in its intent. onCreate builds the views,
 * restores the layout list, sliders and stitch toggle from three view models, and wires each
 * control to them. While the screen is started, one collector per flow carries view model changes
 * to the views. Saving passes the canvas layout, paths, proportions and background to
 * EditorViewModel.export.
 */
package com.fenvaro.photo.simple.collage.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenvaro.collage.template.editor.proxy.ProxyUtils
import com.fenvaro.photo.simple.collage.proxy.GeneratedSimpleCollageConfigProxy
import kotlinx.coroutines.launch
import state.LayoutInput

/**
 * The simple collage of the picked photos (2 to 9): a grid with spacing and rounded corners, or
 * the photos stitched, saved as one image.
 */
class SimpleCollageActivity : AppCompatActivity() {
    lateinit var binding: SimpleCollageBinding
    lateinit var operationAdapter: OperationAdapter
    var pathsArray: Array<String> = emptyArray()
    var configProxy: GeneratedSimpleCollageConfigProxy? = null
    /**
     * Each view model lives in the activity's ViewModelStore, so its values outlast recreation and
     * are read back in onCreate.
     */
    val editorViewModel: EditorViewModel by ViewModelLazy(EditorViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, DefaultExtrasProvider(null, this))
    val canvasViewModel: CanvasViewModel by ViewModelLazy(CanvasViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, DefaultExtrasProvider(null, this))
    val mediaViewModel: CollageMediaViewModel by ViewModelLazy(CollageMediaViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, DefaultExtrasProvider(null, this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives no paths, so the layout list gets a count of 0.
        pathsArray = intent.getStringArrayExtra(ARG_PATHS) ?: emptyArray()
        configProxy = ProxyUtils.getAnnotationProxy("com.fenvaro.photo.simple.collage.proxy.GeneratedSimpleCollageConfigProxyImpl")
        binding = SimpleCollageBinding(this)
        setContentView(binding.root)
        // Picking a column count turns stitching off and sets a grid with that row's index.
        operationAdapter = OperationAdapter {
            binding.fab.isSelected = false
            editorViewModel.layoutFlow.value = LayoutInput(LayoutInput.GRID, it)
        }
        // The intent's mode applies only on first creation, with index 1; after recreation the
        // view model's layout wins.
        if (savedInstanceState == null) {
            editorViewModel.layoutFlow.value = LayoutInput(intent.getIntExtra(ARG_MODE, defaultMode()), 1)
        }
        val input = editorViewModel.layoutFlow.value
        // A row is marked only in grid mode.
        operationAdapter.setPhotoCount(pathsArray.size, if (input.type == LayoutInput.GRID) input.index else -1)
        binding.fab.isSelected = input.type == LayoutInput.STITCH
        binding.operationList.adapter = operationAdapter
        // Sliders start from the view model's values; the listeners are attached after.
        binding.spacingBar.progress = canvasViewModel.spacing.value
        binding.cornerBar.progress = canvasViewModel.spacingValues.value[2]
        binding.spacingBar.setOnSeekBarChangeListener(SliderListener { canvasViewModel.onSpacingChanged(it) })
        binding.cornerBar.setOnSeekBarChangeListener(SliderListener { canvasViewModel.onCornerChanged(it) })
        binding.editorView.onCellTapped = { canvasViewModel.select(it) }
        // Flips between stitch and grid and keeps the index, so going back to grid restores the
        // last column count.
        binding.fab.setOnClickListener {
            it.isSelected = !it.isSelected
            editorViewModel.layoutFlow.value =
                editorViewModel.layoutFlow.value.copy(type = if (it.isSelected) LayoutInput.STITCH else LayoutInput.GRID)
        }
        binding.backButton.setOnClickListener { finish() }
        binding.homeButton.setOnClickListener { mediaViewModel.requestHome() }
        binding.saveButton.setOnClickListener { export() }
        lifecycleScope.launch {
            // The collectors start each time the screen reaches STARTED and are cancelled when it
            // stops.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { LayoutUpdateLoop.run(this, this@SimpleCollageActivity) }
                launch { EditorStateLoop.run(this, this@SimpleCollageActivity) }
                launch { LayoutEventLoop.run(this, this@SimpleCollageActivity) }
                launch { OtherLayoutEventLoop.run(this, this@SimpleCollageActivity) }
                launch { ExportResultLoop.run(this, this@SimpleCollageActivity) }
                launch { HomeRequestLoop.run(this, this@SimpleCollageActivity) }
                launch {
                    // savedUri stays null until an export succeeds, so home shows only once an
                    // image is saved.
                    mediaViewModel.savedUri.collect { binding.homeButton.visibility = if (it == null) View.GONE else View.VISIBLE }
                }
            }
        }
    }

    /** Saves the canvas as it stands, in its proportions; nothing happens before it has a layout. */
    private fun export() {
        val layout = binding.editorView.layout ?: return
        val view = binding.editorView
        // Hides the selection outline while the export runs.
        view.setExporting(true)
        editorViewModel.export(
            layout,
            pathsArray,
            view.width.toFloat() / maxOf(1, view.height),
            canvasViewModel.editorState.value.backgroundColor,
            "Collage",
        )
    }

    private class SliderListener(val onValue: (Int) -> Unit) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only user drags reach the view model, so setting progress in code sends no events.
            if (fromUser) onValue(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    companion object {
        private const val ARG_PATHS = "arg_paths"
        private const val ARG_MODE = "arg_mode"

        fun defaultMode() = LayoutInput.GRID

        fun start(context: Context, paths: Array<String>, mode: Int) {
            context.startActivity(
                Intent(context, SimpleCollageActivity::class.java)
                    .putExtra(ARG_PATHS, paths)
                    .putExtra(ARG_MODE, mode)
            )
        }
    }
}
