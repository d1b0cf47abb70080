/*
 * Replaces one open AlertDialog with another when clicked: it dismisses the dialog it was given,
 * inflates a new layout, checks four child views, wires click listeners to them and shows the
 * result. All constructor values are typed Any and are cast only where they are used, so a wrong
 * kind of object fails with ClassCastException only on click. The type value picks between two
 * nearly matching branches that differ in layout, in the listener put on the action view and in
 * the integer codes passed to the dismiss and lifecycle helpers. Any other type makes a click do
 * nothing.
 */
package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBindings
import com.faceunity.fu_ui.view.dialog.DialogActionClickListener
import com.google.android.gms.internal.measurement.PairHolder

/**
 * Click listener shared by several screens; [type] selects which action runs.
 */
class DialogClickListener(
    @JvmField val dialog: Any,
    @JvmField val context: Any,
    @JvmField val lifecycleOwner: Any,
    @JvmField val listener: Any,
    @JvmField val type: Int
) : View.OnClickListener {
    /**
     * Each branch either shows the new dialog and returns, or falls through to the throw.
     * Listeners are set only after all four lookups succeed, so a view is never half wired.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (dialog as AlertDialog).dismiss()
                val dialogContext = context as Context
                val builder = AlertDialog.Builder(dialogContext, 2132018073)
                val dialogView = LayoutInflater.from(dialogContext).inflate(2131558510, null, false)
                // missingId always holds the ID being checked, so the exception below names the
                // first view that was not found; for example, if the second lookup fails, it names
                // 2131363445.
                var missingId = 2131363444
                val dismissView = ViewBindings.findChildViewById<AppCompatTextView>(dialogView, 2131363444)
                if (dismissView != null) {
                    missingId = 2131363445
                    val actionView = ViewBindings.findChildViewById<AppCompatTextView>(dialogView, 2131363445)
                    if (actionView != null) {
                        missingId = 2131363448
                        if (ViewBindings.findChildViewById<AppCompatTextView>(dialogView, 2131363448) != null) {
                            missingId = 2131363450
                            if (ViewBindings.findChildViewById<AppCompatTextView>(dialogView, 2131363450) != null) {
                                // The cast requires the layout root to be a ConstraintLayout.
                                builder.setView(dialogView as ConstraintLayout)
                                // This local shadows the dialog field, so the listeners below act
                                // on the new dialog, not the one just dismissed.
                                val dialog = builder.create()
                                // The PairHolder cast happens only here, once all four views are
                                // known to exist.
                                actionView.setOnClickListener(
                                    ButtonClickListener(
                                        dialog,
                                        listener as PairHolder,
                                        1
                                    )
                                )

                                dismissView.setOnClickListener(DismissClickListener(dialog, 0))

                                // The same observer instance is registered with the lifecycle and
                                // handed, with that lifecycle, to the dismiss listener, so both
                                // paths refer to one object.
                                val lf = DialogLifecycleObserver(dialog, 1)
                                // lifecycleOwner is cast to Lifecycle itself, not to a
                                // LifecycleOwner.
                                val lifecycle = lifecycleOwner as Lifecycle
                                dialog.setOnDismissListener(
                                    DialogDismissListener(
                                        lifecycle,
                                        lf,
                                        1
                                    )
                                )
                                lifecycle.addObserver(lf)

                                dialog.show()
                                return
                            }
                        }
                    }
                }
                // Reached only when a lookup failed; getResourceName throws
                // Resources.NotFoundException instead if the ID has no resource entry.
                throw NullPointerException("Missing required view with ID: ".plus(dialogView.resources.getResourceName(missingId)))
            }
            // Same flow as type 0, but with a different layout, DialogActionClickListener on the
            // action view, and the codes 1 and 3 passed to the dismiss and lifecycle helpers.
            1 -> {
                (dialog as AlertDialog).dismiss()
                val dialogContext = context as Context
                val builder = AlertDialog.Builder(dialogContext, 2132018073)
                val dialogView = LayoutInflater.from(dialogContext).inflate(2131558517, null, false)
                var missingId = 2131363444
                val dismissView = ViewBindings.findChildViewById<AppCompatTextView>(dialogView, 2131363444)
                if (dismissView != null) {
                    missingId = 2131363445
                    val actionView = ViewBindings.findChildViewById<AppCompatTextView>(dialogView, 2131363445)
                    if (actionView != null) {
                        missingId = 2131363448
                        if (ViewBindings.findChildViewById<AppCompatTextView>(dialogView, 2131363448) != null) {
                            missingId = 2131363450
                            if (ViewBindings.findChildViewById<AppCompatTextView>(dialogView, 2131363450) != null) {
                                builder.setView(dialogView as ConstraintLayout)
                                val dialog = builder.create()

                                actionView.setOnClickListener(
                                    DialogActionClickListener(
                                        dialog,
                                        listener as PairHolder,
                                        1
                                    )
                                )

                                dismissView.setOnClickListener(DismissClickListener(dialog, 1))

                                val lf = DialogLifecycleObserver(dialog, 3)
                                val lifecycle = lifecycleOwner as Lifecycle
                                dialog.setOnDismissListener(DialogDismissListener(lifecycle, lf, 3))
                                lifecycle.addObserver(lf)

                                dialog.show()
                                return
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: ".plus(dialogView.resources.getResourceName(missingId)))
            }
        }
    }
}
