package app.input

import app.query.CheckableSelector
import com.facebook.appevents.r_2
import com.google.android.material.chip.Chip

/**
 * The library copy that the minifier merged into CheckChangeListener: the Chip kind, Material's own
 * chip-group listener.
 * Nothing in the tree constructs CheckChangeListener with these kinds; they read the library's
 * private or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in CheckChangeListener.
 */
class CheckChangeListenerLibraryKinds(private val owner: KeyEvent.Callback, private val mode: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // throws ClassCastException.
        when(mode) {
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
