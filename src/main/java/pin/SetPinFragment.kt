package pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.common.lib.R
import pincode.PinCodeListener
import com.fenvaro.photos.gallery.common.lib.ui.child.PrivateMediaFragment
import settings.SettingsHolder

/**
 * The private area's PIN screen. With no PIN stored, or in setPinMode, it asks for a new PIN twice
 * and stores it; otherwise it asks for the stored PIN and refuses any other. Either way, success
 * tells pinCallback and selectionCallback and closes the screen, unless dontDestroy; the private
 * album's gate (showRecyclerCheck) opens the private area in its place.
 */
class SetPinFragment : Fragment() {
    var setPinMode = false
    var showRecyclerCheck = false
    var pinCallback: PinCodeListener? = null
    var selectionCallback: Runnable? = null

    /** Kept in its container after success (its host hides the container). */
    var dontDestroy = false
    private var firstPin: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.gallery_fragment_set_pin, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = view.findViewById<TextView>(R.id.gallery_pin_title)
        val input = view.findViewById<EditText>(R.id.gallery_pin_input)
        val message = view.findViewById<TextView>(R.id.gallery_pin_message)
        val prefs = SettingsHolder.getInstance(view.context).preferences
        val setting = setPinMode || prefs.getString(KEY_PASSWORD, null) == null
        title.setText(if (setting) R.string.gallery_pin_set else R.string.gallery_pin_enter)
        view.findViewById<View>(R.id.gallery_pin_ok).setOnClickListener {
            val pin = input.text.toString()
            input.setText("")
            if (pin.length < 4) {
                message.setText(R.string.gallery_pin_short)
            } else if (!setting) {
                if (pin == prefs.getString(KEY_PASSWORD, null)) done() else message.setText(R.string.gallery_pin_wrong)
            } else if (firstPin == null) {
                firstPin = pin
                title.setText(R.string.gallery_pin_confirm)
                message.text = ""
            } else if (pin == firstPin) {
                prefs.edit().putString(KEY_PASSWORD, pin).apply()
                done()
            } else {
                firstPin = null
                title.setText(R.string.gallery_pin_set)
                message.setText(R.string.gallery_pin_mismatch)
            }
        }
    }

    private fun done() {
        pinCallback?.onPinSet()
        selectionCallback?.run()
        if (showRecyclerCheck) {
            // The private album's gate (the album list's): the private area opens in its place, its delete offering the recycle bin.
            val area = PrivateMediaFragment().apply { arguments = Bundle().apply { putBoolean("key-show-recycler_check", true) } }
            parentFragmentManager.beginTransaction().replace(id, area, PrivateMediaFragment::class.java.simpleName).commitAllowingStateLoss()
        } else if (!dontDestroy) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        const val KEY_PASSWORD = "key_prefs_private_password"
    }
}
