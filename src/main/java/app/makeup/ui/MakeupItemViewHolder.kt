/*
 * Row holder for CustomMakeupListAdapter. A tap on the row is reported to the adapter's listener
 * and the row is then marked. A long press, or a click on a view whose id is R.id.imageView, opens
 * a confirmation dialog at the bottom of the screen for the item. The dialog is built from
 * dialog_setting_group, and both its cancel and confirm buttons are given a PairHolder of the item
 * and the listener's fragment. A DialogLifecycleObserver is registered on the fragment's lifecycle
 * while the dialog is shown, and the dismiss listener receives that lifecycle and observer.
 */
package app.makeup.ui

import com.fenvaro.camera.makeup.cam.R
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.PairHolder
import clearitem.ClearItemBinding
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.DialogClickListener
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.DialogDismissListener
import com.fenvaro.camera.makeup.cam.subfragments.dialogs.DialogLifecycleObserver
import com.faceunity.fu_ui.view.dialog.DialogActionClickListener
import androidx.viewbinding.ViewBindings

class MakeupItemViewHolder(
    val adapter: CustomMakeupListAdapter,
    val binding: ClearItemBinding,
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout), View.OnClickListener, View.OnLongClickListener {
    /**
     * The root takes both click and long click; badgeB also routes its clicks to onClick, which
     * tells the two apart by view id.
     */
    init {
        (binding.root as ConstraintLayout).let {
            it.setOnClickListener(this)
            it.setOnLongClickListener(this)
        }
        (binding.badgeB as AppCompatImageView).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val callback = this.adapter.listener
        // Any view id other than R.id.imageView, including the row root, takes the select branch
        // below.
        if (v.id == R.id.imageView) {
            val position = absoluteAdapterPosition
            if (position != -1) {
                val bean = this.adapter.currentList[position]
                val fragment = callback.fragment
                val context = fragment.requireContext()
                val lifecycle = fragment.lifecycle
                // The item and its fragment are paired once and handed to both button listeners.
                val deleteListener = PairHolder(bean, fragment)
                val builder = AlertDialog.Builder(context, R.style.BeautyEffect_MaterialAlertDialog)
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_setting_group, null, false)
                var missingId = R.id.btnCancel
                val btnCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnCancel)
                if (btnCancel != null) {
                    missingId = R.id.btnConfirm
                    val btnConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnConfirm)
                    if (btnConfirm != null) {
                        builder.setView(view as ConstraintLayout)
                        val dialog = builder.create()
                        // window is nullable; when present, the dialog sits at the bottom with a
                        // vertical margin of 0.2 of the container height.
                        dialog.window?.let {
                            it.setGravity(Gravity.BOTTOM)
                            it.attributes.verticalMargin = 0.2f
                        }
                        btnCancel.setOnClickListener(DialogClickListener(dialog, context, lifecycle, deleteListener, 1))
                        btnConfirm.setOnClickListener(DialogActionClickListener(dialog, deleteListener, 0))
                        // The observer is registered before show, and the dismiss listener
                        // receives both the lifecycle and the observer.
                        val lifecycleObserver = DialogLifecycleObserver(dialog, 2)
                        dialog.setOnDismissListener(DialogDismissListener(lifecycle, lifecycleObserver, 2))
                        lifecycle.addObserver(lifecycleObserver)
                        dialog.show()
                        return
                    }
                }
                // Reached only when a button is absent from the inflated layout; missingId names
                // the first one not found.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        } else {
            val position = absoluteAdapterPosition
            // onItemEvent gets bindingAdapterPosition while the list lookup and updateSelection
            // use absoluteAdapterPosition; the two match while this adapter is not nested in a
            // ConcatAdapter.
            val layoutPosition = bindingAdapterPosition
            if (position != -1) {
                callback.onItemEvent(layoutPosition, this.adapter.currentList[position])
                // Called after the listener, so the marker moves only once the item has been
                // reported; updateSelection ignores the row that is already selected.
                this.adapter.updateSelection(position)
            }
        }
    }

    override fun onLongClick(v: View): Boolean {
        // A row with no adapter position (-1) still consumes the long press by returning true, but
        // shows no dialog.
        val position = absoluteAdapterPosition
        if (position != -1) {
            val bean = this.adapter.currentList[position]
            val fragment = this.adapter.listener.fragment
            val context = fragment.requireContext()
            val lifecycle = fragment.lifecycle
            val deleteListener = PairHolder(bean, fragment)
            val builder = AlertDialog.Builder(context, R.style.BeautyEffect_MaterialAlertDialog)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_setting_group, null, false)
            var missingId = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnCancel)
            if (btnCancel != null) {
                missingId = R.id.btnConfirm
                val btnConfirm = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnConfirm)
                if (btnConfirm != null) {
                    builder.setView(view as ConstraintLayout)
                    val dialog = builder.create()
                    dialog.window?.let {
                        it.setGravity(Gravity.BOTTOM)
                        it.attributes.verticalMargin = 0.2f
                    }
                    btnCancel.setOnClickListener(DialogClickListener(dialog, context, lifecycle, deleteListener, 1))
                    btnConfirm.setOnClickListener(DialogActionClickListener(dialog, deleteListener, 0))
                    val lifecycleObserver = DialogLifecycleObserver(dialog, 2)
                    dialog.setOnDismissListener(DialogDismissListener(lifecycle, lifecycleObserver, 2))
                    lifecycle.addObserver(lifecycleObserver)
                    dialog.show()
                    return true
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        return true
    }
}
