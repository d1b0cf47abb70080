package fenvaro.iab.lib.vip

import android.content.SharedPreferences
import java.util.WeakHashMap

/**
 * Holds each VIP preference listener as long as its owner lives: SharedPreferences keeps its
 * listeners only weakly.
 */
object VipListenerRegistry {
    @JvmField
    val listeners = WeakHashMap<Any, SharedPreferences.OnSharedPreferenceChangeListener>()
}
