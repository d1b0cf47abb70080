/*
 * Dialog for editing a MediaItem's label. onCreate reads the item from the arguments under
 * "args-items". onCreateView inflates the layout and wires the text watcher and both buttons, and
 * onViewCreated focuses the field, posts a TaskRunnable with the input method manager and prefills
 * any existing label. Saving trims the text, sends it to the activity-scoped GalleryViewModel and,
 * when an owner is set, updates the label views of the detail fragment it holds.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import app.adapters.MultiHandler
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.media3.exoplayer.TaskRunnable
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.GalleryViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem

class LabelEditDialog : DialogFragment(), View.OnClickListener,
    TextWatcher {
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    lateinit var mInput: AppCompatEditText
    private var currentItem: MediaItem? = null
    /**
     * Optional; when null, a save still updates the view model but leaves the detail fragment's
     * label views unchanged.
     */
    var owner: MultiHandler? = null
    private val viewModelDelegate by activityViewModels<GalleryViewModel>()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(text: Editable?) {
        context?.let {
            text?.let { s ->
                if (s.length >= LABEL_MAX_COUNT) {
                    Toast.makeText(it, R.string.limit_100, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mInput.requestFocus()
        val imm = mInput.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mInput.post(TaskRunnable(11, imm, this))
        val item = currentItem
        val label = item?.label
        // The cursor goes after the prefilled label so typing appends to it; an empty or missing
        // label leaves the field blank.
        if (item != null && !TextUtils.isEmpty(label)) {
            mInput.setText(label)
            mInput.setSelection(label!!.length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            currentItem = it.getParcelable("args-items")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.gallery_dialog_lable, container, false).apply {
            mInput = findViewById(R.id.edit_txt)
            mInput.addTextChangedListener(this@LabelEditDialog)

            findViewById<AppCompatImageView>(R.id.btn_cancel).setOnClickListener(this@LabelEditDialog)
            findViewById<AppCompatImageView>(R.id.btn_save).setOnClickListener(this@LabelEditDialog)
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            // Each resume reapplies a transparent background, full width and bottom gravity to the
            // dialog window.
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.gravity = Gravity.BOTTOM
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_cancel -> dismiss()
            R.id.btn_save -> {
                // The dialog is dismissed first; the save then reads mInput, which stays assigned
                // after dismissal.
                dismiss().also {
                    currentItem?.let { item ->
                        mInput.text?.let { edit ->
                            val label = edit.toString().trim()
                            viewModelDelegate.updateItemLabel(item, label)
                            owner?.let { handler ->
                                val fragment = handler.concrete as BaseGalleryDetailFragment
                                if (TextUtils.isEmpty(label)) {
                                    fragment.mDragAddLabel.text = fragment.getString(R.string.add_label)
                                } else {
                                    fragment.mDragAddLabel.text = label
                                }
                                // mLabel always receives the trimmed text, even when it is empty.
                                fragment.mLabel.text = label
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val LABEL_MAX_COUNT = 100
    }
}
