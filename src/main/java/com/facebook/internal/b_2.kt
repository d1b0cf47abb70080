package com.facebook.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.sticker.StickerGroupFragment
import com.fenvaro.lib.photos.stickershop.R

/**
 * The sticker pages' network-change receiver (the app's own class, in this package by the
 * minifier), one behaviour per kind. Kind 17: the sticker group page warns when the network is
 * gone, as it does when it opens offline.
 */
class b_2(val target: Any, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            17 -> {
                val fragment = target as StickerGroupFragment
                if (!fragment.isNetworkAvailable()) {
                    Toast.makeText(context, R.string.AIEditor_Wipe_Localized_String_Hint, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
