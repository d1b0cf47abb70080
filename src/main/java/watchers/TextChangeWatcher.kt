package watchers

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatTextView
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.LookEditDialogFragment

/**
 * A text watcher picked by kind: 3 is the look name field of LookEditDialogFragment, whose OK
 * button (binding H) is enabled only while the name is not blank.
 */
class TextChangeWatcher(val owner: Any, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            3 -> ((owner as LookEditDialogFragment).viewBinding.H as AppCompatTextView).isEnabled = !s.isNullOrBlank()
            else -> error("TextChangeWatcher: no kind $kind")
        }
    }
}
