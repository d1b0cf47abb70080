package app.input

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.faceunity.fu_ui.view.dialog.MakeupCustomDialog
import com.fenvaro.lib.photos.editor.view.DoodleToolFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment

/**
 * One text watcher for several inputs; kind picks the target's type. 4: the doodle tool's text
 * brush takes the typed text (its default text while empty). 5: the search box's clear button
 * shows while there is text. 6: the custom makeup dialog's confirm is enabled for a non-blank name.
 */
class MultiTextWatcher(val target: Any, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            4 -> (target as DoodleToolFragment).run {
                if (selectedMode == 5 && editListener != null) {
                    textValue = if (TextUtils.isEmpty(s)) requireContext().getString(2131952127) else s.toString()
                    editListener.setText(textValue, colorValue, selectedMode, textSize)
                }
            }
            5 -> (target as SearchFragment).clearButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            6 -> ((target as MakeupCustomDialog).viewBinding.H as AppCompatTextView).isEnabled = !s.isNullOrBlank()
        }
    }
}
