package net.fenvaro.android.xmlparser.widget.dialog

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * The rate dialog's base (RateDialog), under the name the code gives it: while an animation of it
 * runs (app.animation.ModeAnimatorListener kind 13) its content is hidden, and at the end the
 * content shows and the progress goes.
 */
open class DialogView : DialogFragment() {
    lateinit var contentView: View
    lateinit var progressView: View
}
