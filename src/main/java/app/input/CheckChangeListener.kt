/*
 * Copies a checkbox's new checked state into an OptionDialog's optionChecked when mode is 0; other
 * modes ignore the change.
 */
package app.input

import android.view.KeyEvent
import android.widget.CompoundButton

class CheckChangeListener(private val owner: KeyEvent.Callback, private val mode: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Mode 0 needs an OptionDialog owner; a mismatched owner throws ClassCastException.
        when(mode) {
            0 -> (owner as OptionDialog).apply {
                optionChecked = isChecked
            }
        }
    }

}
