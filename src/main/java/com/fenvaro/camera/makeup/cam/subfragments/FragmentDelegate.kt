/*
 * Adapts a host fragment to ViewHostContext and picks its behaviour by mode. Item events go to the
 * host's view model, the inflater comes from the host, and showDialog builds a two-button dialog
 * placed near the bottom of the screen. Both button listeners share one PairHolder. The dismiss
 * listener gets the same lifecycle and observer that are registered before the dialog shows.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import app.makeup.ui.ItemState
import app.makeup.ui.ViewHostContext
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.ButtonClickListener
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.DialogClickListener
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.DialogDismissListener
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.DialogLifecycleObserver
import com.google.android.gms.internal.measurement.PairHolder
import makeup.beans.FilterState
import makeup.beans.LookBean

/**
 * Mode 0 expects a BaseMakeupTabFragment host, any other mode a LookSubFragment; the wrong host
 * throws ClassCastException.
 */
class FragmentDelegate(val mode: Int, val host: Fragment) : ViewHostContext {

    /**
     * In mode 0 only the cast runs, so data that is not a FilterState throws ClassCastException
     * and no dialog appears.
     */
    fun showDialog(data: LookBean) {
        when (mode) {
            0 -> {
                data as FilterState
            }

            else -> {
                val host = this.host as LookSubFragment
                val context = host.requireContext()
                val scope = host.lifecycle
                // One holder goes to both button listeners, so each acts on the same look and
                // host.
                val action = PairHolder(data,host,false)
                val builder = AlertDialog.Builder(context, 2132018073)
                // Inflated without a parent; the dialog attaches it through setView.
                val view = LayoutInflater.from(context).inflate(2131558509, null, false)
                val left = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362267)
                // Failing here with the resource name gives a clearer error than a later null
                // access.
                if (left == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362267))
                }
                val right = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131362268)
                if (right == null) {
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362268))
                }
                // Assumes the layout root is a ConstraintLayout; any other root throws
                // ClassCastException.
                builder.setView(view as ConstraintLayout)
                val dialog = builder.create()
                val window = dialog.window
                // The window is adjusted before show so the placement applies on first display;
                // verticalMargin is a fraction of the container height, so 0.2f lifts the dialog
                // about a fifth of the way up.
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM)
                    window.attributes.verticalMargin = 0.2f
                }
                left.setOnClickListener(
                    DialogClickListener(dialog, context, scope,action,0)
                )
                right.setOnClickListener(
                    ButtonClickListener(dialog, action, 0)
                )
                val observer = DialogLifecycleObserver(dialog, 0)
                dialog.setOnDismissListener(DialogDismissListener(scope, observer, 0))
                // The observer is registered before show, so it is in place before the dialog can
                // be dismissed.
                scope.addObserver(observer)
                dialog.show()
            }
        }
    }

    /** A row picked: mode 0 applies the filter, any other mode the look, through the host's view model. */
    override fun onItemEvent(pos: Int, item: Any): ItemState {
        when (mode) {
            0 -> (host as BaseMakeupTabFragment).viewModel.updateIntensity(item as FilterState)
            else -> (host as LookSubFragment).filterViewModel.applyMakeupSet(item as LookBean)
        }
        // Every event reports SELECTED, whatever the mode.
        return ItemState.SELECTED
    }

    override fun inflater(): LayoutInflater {
        return when (mode) {
            0 -> (host as BaseMakeupTabFragment).layoutInflater
            else -> (host as LookSubFragment).layoutInflater
        }
    }
}
