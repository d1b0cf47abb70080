package app.input

import android.view.KeyEvent
import android.widget.CompoundButton
import app.query.CheckableSelector
import com.facebook.appevents.r_2
import com.google.android.material.chip.Chip

class CheckChangeListener(private val owner: KeyEvent.Callback, private val mode: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Mode 0 needs an OptionDialog owner and any other mode needs a Chip; a mismatched owner
        // throws ClassCastException.
        when(mode) {
            0 -> (owner as OptionDialog).apply {
                optionChecked = isChecked
            }
            else -> (owner as Chip).run {
                if (M != null) {
                    val copyElements = (M as r_2).x as CheckableSelector
                    val flag2: Boolean
                    if (isChecked) {
                        flag2 = copyElements.select(this)
                    } else {
                        flag2 = copyElements.deselect(this, copyElements.isScrollerTouched)
                    }
                    // The group change callback runs only when select or deselect reports a
                    // change.
                    if (flag2) {
                        copyElements.onGroupChanged();
                    }
                }
                // The event is passed on after group handling, whether or not the group changed.
                if (L != null) {
                    (L as CompoundButton.OnCheckedChangeListener).onCheckedChanged(buttonView, isChecked);
                }

            }
        }
    }

}
