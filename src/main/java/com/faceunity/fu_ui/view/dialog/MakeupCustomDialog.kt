/*
 * Shows a dialog for naming a custom makeup preset, either creating a new one from the current
 * render parameters or renaming an existing one. onCreateView inflates the layout and looks up
 * each required child view, throwing if one is missing. onViewCreated then wires the listeners and
 * pre-fills the name field. For a Rename target it shows the item's name; otherwise it loads
 * categories in a coroutine and proposes a two-digit number one past their count. Confirm builds a
 * MakeupCustomBean and saves it through the activity-scoped view model, and both buttons dismiss
 * the dialog.
 */
package com.faceunity.fu_ui.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.work.impl.model.f
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.style.StyleBaseFragment
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.CustomMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import app.input.MultiTextWatcher
import java.util.Locale

/**
 * With no argument the dialog creates a new preset; passing Rename switches the title, the
 * pre-filled text and the save path.
 */
class MakeupCustomDialog(val target: DialogEntryPoint = CreateNew) :
    DialogFragment(R.layout.fu_dialog_makeup_custom), View.OnClickListener {

    /**
     * Assigned in onCreateView only when every required child view is found, so other callbacks
     * must check isInitialized before touching it.
     */
    lateinit var viewBinding: f

    /**
     * Scoped to the parent fragment (above the style panel, as the panel's pages), so this dialog
     * must be shown as a child fragment or requireParentFragment throws.
     */
    private val makeupViewModel: BeautyDataViewModel by viewModels<BeautyDataViewModel>(ownerProducer = { requireParentFragment().let { if (it is StyleBaseFragment) it.requireParentFragment() else it } })
    /**
     * Scoped to the host activity, so the saved preset lands in a model that outlives this dialog.
     */
    private val customViewModel: StickerMakeupViewModel by activityViewModels<CustomMakeupViewModel>()

    override fun onStart() {
        super.onStart()
        val margin = resources.getDimensionPixelSize(R.dimen.fu_dialog_horizontal_margin)
        val width = resources.displayMetrics.widthPixels - margin * 2
        // Height keeps a 320:224 ratio to width, e.g. a 1080 px screen with a 48 px margin gives
        // width 984 and height 984*224/320 = 688.
        val height = width * 224 / 320
        // If the dialog or its window is null, no size is applied.
        dialog?.window?.setLayout(width, height)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skips all wiring when onCreateView returned no view and the binding was never set.
        if (::viewBinding.isInitialized) {
            (viewBinding.x as AppCompatTextView).setOnClickListener(this)
            (viewBinding.H as AppCompatTextView).setOnClickListener(this)
            val textWatcher = MultiTextWatcher(this, 6)
            (viewBinding.y as TextInputEditText).addTextChangedListener(textWatcher)
            // Rename shows the existing name so the user edits it rather than typing from scratch.
            if (target is Rename) {
                (viewBinding.G as AppCompatTextView).setText(R.string.fu_rename)
                val name = target.item.name
                (viewBinding.y as TextInputEditText).setText(name)
                (viewBinding.y as TextInputEditText).requestFocus()
            } else viewLifecycleOwner.lifecycleScope.launch {
                val count = customViewModel.loadCategories()
                // Count 3 gives "04" and count 11 gives "12"; counts of 99 or more produce three
                // digits.
                val defaultName = String.format(Locale.getDefault(), "%02d", count + 1)
                (viewBinding.y as TextInputEditText).setText(defaultName)
                (viewBinding.y as TextInputEditText).requestFocus()
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.fu_makeup_custom_cancel) dismiss()
        else if (v.id == R.id.fu_makeup_custom_confirm) {
            val textEditable = (viewBinding.y as TextInputEditText).text
            // Null or whitespace-only text saves nothing but still falls through to dismiss.
            if (!textEditable.isNullOrBlank()) {
                if (target is Rename) {
                    // Keeps the item's id, params and filterName, so only the name changes.
                    customViewModel.saveCustomMakeup(
                        MakeupCustomBean(
                            id = target.item.id,
                            name = textEditable.toString(),
                            params = target.item.params,
                            filterName = target.item.filterName
                        )
                    )
                } else {
                    // A new preset captures whatever makeup parameters the render repository holds
                    // at the moment of confirming, with no filter name.
                    val makeupParams = makeupViewModel.getRenderRepository().skewMatrixInverse.makeupParams
                    customViewModel.saveCustomMakeup(
                        MakeupCustomBean(
                            name = textEditable.toString(),
                            params = makeupParams,
                            filterName = null
                        )
                    )
                }
            }
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.fu_DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass inflates the layout passed to the DialogFragment constructor.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            // Tracks which view is being looked up, so the exception below names the one that was
            // missing.
            var id = R.id.fu_makeup_custom_cancel
            // Leaves the block as soon as a required child view is missing
            run bind@{
                val cancelView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.fu_makeup_custom_cancel)
                    ?: return@bind
                id = R.id.fu_makeup_custom_name
                val nameEdit = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.fu_makeup_custom_name)
                    ?: return@bind
                id = R.id.fu_makeup_custom_name_layout
                // Looked up only to confirm it exists; the result is not kept.
                ViewBindings.findChildViewById<TextInputLayout>(view, R.id.fu_makeup_custom_name_layout)
                    ?: return@bind
                id = R.id.fu_makeup_custom_title
                val titleView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.fu_makeup_custom_title)
                    ?: return@bind
                id = R.id.fu_makeup_custom_confirm
                val confirmView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.fu_makeup_custom_confirm)
                    ?: return@bind
                // The root of the layout is expected to be a ConstraintLayout
                view as ConstraintLayout
                // Reached only after every lookup succeeded.
                viewBinding = f(cancelView, nameEdit, titleView, confirmView, 27, false)
                return view
            }
            // Reached only when a lookup returned null and left the block early.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // A null view is passed through unchanged, leaving the binding uninitialized.
        return view
    }
}
