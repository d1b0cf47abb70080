/*
 * Builds a dialog with title, message, cancel and confirm views themed from a shared TaggedHolder.
 * Construction creates or updates that holder, picks the night or day style, inflates
 * getLayoutId() through a themed inflater and wires both buttons to DialogClickListener. Title and
 * message stay hidden until setTitle or setMessage shows them. Subclasses change the layout and
 * the result path by overriding getLayoutId and confirm.
 */
package app.input

import com.fenvaro.lib.photos.editor.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.core2.TaggedHolder
import result.ResultHandler
import settings.SettingsHolder
import androidx.appcompat.view.ContextThemeWrapper
import java.lang.ref.WeakReference

open class ActionDialog(context: Context) : BaseDialog(context, 0) {
    val titleView: TextView
    val messageView: TextView
    val confirmView: TextView

    var resultHandler: ResultHandler? = null

    /**
     * Does nothing when resultHandler is null. The confirm button calls this before the dialog is
     * cancelled.
     */
    open fun confirm() {
        resultHandler?.onConfirm()
    }

    /**
     * Called from init during construction, so an override runs before the subclass's own
     * properties are initialized.
     */
    open fun getLayoutId(): Int {
        return R.layout.dialog_action
    }

    final override fun setTitle(resId: Int) {
        titleView.setText(resId)
        if (titleView.visibility != View.VISIBLE) {
            titleView.visibility = View.VISIBLE
        }
    }

    fun setMessage(resId: Int) {
        messageView.setText(resId)
        if (messageView.visibility != View.VISIBLE) {
            messageView.visibility = View.VISIBLE
        }
    }

    init {
        if (TaggedHolder.instance == null) {
            // First use: create the shared holder with the theme stored in the settings
            TaggedHolder('\u0000', 22).also {
                it.themeMode = SettingsHolder.getInstance(context).preferences.getInt("key_theme", -1)
                it.contextRef = WeakReference(context)
                TaggedHolder.instance = it
            }
        } else {
            // An existing holder keeps its theme; only its context reference is replaced.
            TaggedHolder.instance?.let {
                it.contextRef = WeakReference(context)
            }
        }
        val resId = if (TaggedHolder.instance!!.isNightMode()) R.style.NightTheme
        else R.style.DayTheme
        val contextThemeWrapper = ContextThemeWrapper(context, resId)
        // Cloning the inflater into the wrapper makes the inflated views use the chosen style.
        val windowContextInflater: LayoutInflater = layoutInflater.cloneInContext(contextThemeWrapper)
        val rootView = windowContextInflater.inflate(getLayoutId(), null)

        titleView = rootView.findViewById(R.id.title)
        messageView = rootView.findViewById(R.id.message)
        confirmView = rootView.findViewById(R.id.confirm)
        titleView.visibility = View.GONE
        messageView.visibility = View.GONE

        setContentView(rootView)

        rootView.findViewById<View>(R.id.cancel).setOnClickListener(DialogClickListener(this, 0))
        confirmView.setOnClickListener(DialogClickListener(this, 1))
    }
}
