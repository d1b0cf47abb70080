/*
 * Turns a tap on a watermark thumbnail into either an unlock dialog or a direct selection,
 * depending on the tapped item's lockType. Items whose lockType is LockType.NONE go through
 * AdUnlockDialogs with a result callback built from this adapter and holder. Every other lock type
 * calls selectPosition straight away.
 */
package app.makeup.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import callbacks.UnlockResultCallback
import com.faceunity.fu_ui.view.PreviewFragment
import dialogs.AdUnlockDialogs
import makeup.sticker.ui.StickerAction
import watermark.LockType

class WatermarkHolder(val parent: WatermarkAdapter, val binding: com.google.android.gms.internal.measurement.PairHolder) :
    RecyclerView.ViewHolder(binding.c as AppCompatImageView), View.OnClickListener {
    init {
        itemView.setOnClickListener(this::onClick)
    }

    override fun onClick(v: View?) {
        // The item is read from the adapter's current list at this holder's binding position at
        // the moment of the tap.
        val data = parent.currentList[bindingAdapterPosition]
        if (data.lockType == LockType.NONE) {
            val callback = parent.host
            if (callback != null) {
                // The action wraps both the adapter and this holder, so the result callback passed
                // to the dialog has access to the tapped row.
                val pa = StickerAction(5, parent, this)
                val fragment = callback.x as PreviewFragment
                // Without a host fragment or an attached activity, no dialog is shown and the tap
                // has no effect.
                if (fragment.activity != null) {
                    val manager = fragment.inAppBillingAndAdsManager
                    val activity = fragment.activity as FragmentActivity
                    AdUnlockDialogs.showUnlockDialog(manager, activity, UnlockResultCallback(pa, 17), 2)
                }
            }
        } else {
            parent.selectPosition(bindingAdapterPosition)
        }
    }
}
