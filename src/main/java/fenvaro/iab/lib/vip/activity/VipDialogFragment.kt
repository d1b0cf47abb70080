/*
 * Hosts VipFragment as a child in a FrameLayout the dialog builds itself; the container's
 * generated id is saved with the state so the restored child finds its container again.
 */
package fenvaro.iab.lib.vip.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment

/** VipFragment shown in a dialog; its close button dismisses the dialog instead of the activity. */
class VipDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = savedInstanceState?.getInt("vipContainerId", View.NO_ID)?.takeIf { it != View.NO_ID } ?: View.generateViewId()
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.let { outState.putInt("vipContainerId", it.id) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Added only on first creation: after a restore the child fragment manager brings the
        // child back itself, so adding here would make a second one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(view.id, VipFragment().apply { arguments = this@VipDialogFragment.arguments }).commit()
        }
    }
}
