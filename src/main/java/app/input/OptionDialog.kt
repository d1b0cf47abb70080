/*
 * Turns ActionDialog into a dialog with an optional checkbox. The checkbox reports through
 * CheckChangeListener into optionChecked, and confirming passes that flag to onOptionConfirmed
 * instead of calling onConfirm.
 */
package app.input

import com.fenvaro.lib.photos.editor.R
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox

class OptionDialog(context: Context, val withCheckBox: Boolean): ActionDialog(context) {

    var checkBox: CheckBox? = null

    var optionChecked: Boolean = true

    override fun confirm() {
        resultHandler?.onOptionConfirmed(optionChecked)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_option
    }

    override fun setContentView(view: View) {
        checkBox = view.findViewById(R.id.check_box)
        checkBox?.setOnCheckedChangeListener(CheckChangeListener(this, 0))
        super.setContentView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the checkbox, the title is the alert string and the message reuses the
        // user_auth_title string.
        setTitle(if (withCheckBox) R.string.user_auth_title else R.string.alert)
        setMessage(if (withCheckBox) R.string.user_auth_message else R.string.user_auth_title)
        checkBox?.visibility = if (withCheckBox) View.VISIBLE else View.GONE
    }
}
