package com.facebook.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.sticker.StickerGroupFragment
import com.fenvaro.lib.photos.stickershop.R
import util.ShopUtils

/**
 * The sticker pages' network-change receiver (the app's own class, in this package by the
 * minifier), one behaviour per kind. Kind 17: the sticker group page warns when the network is
 * gone, as it does when it opens offline. Kinds 13 to 16 (the background, poster, item and list
 * shops) warn as the item page does when a download is tapped offline.
 */
class ShopNetworkReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            13, 14, 15, 16 -> {
                if (!ShopUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, R.string.please_check_network, Toast.LENGTH_SHORT).show()
                }
            }
            17 -> {
                val fragment = target as StickerGroupFragment
                if (!fragment.isNetworkAvailable()) {
                    Toast.makeText(context, R.string.AIEditor_Wipe_Localized_String_Hint, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
