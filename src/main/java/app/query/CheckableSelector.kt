/*
 * One class serves three roles, and the constructor chooses the role and the runtime type of each
 * field. Built with 3, it tracks a single checked id: chipMap maps ids to checkable views and
 * selectedIds is the set of checked ids, used by select, deselect, getSelectedId and
 * getCheckedIds. Built with any other int, it registers and unregisters a screen-state receiver
 * held in selectedIds. The Context and Looper constructor serves the connection callbacks, where
 * onConnected does its work once and then calls releaseLock(). Methods cast fields to their role's
 * type, so calling one on the wrong role throws ClassCastException.
 */
package app.query

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import app.ads.AdFeatureFlags
import app.connection.ConnectionCallbacks
import app.connection.ConnectionFailedListener
import adapters.RecordHelper
import app.listener.CheckedStateListener
import app.support.HelperCallback
import com.facebook.internal.ShopNetworkReceiver
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.ads.Wr
import com.google.android.gms.internal.ads.X4_2
import com.google.android.gms.internal.ads.`as`
import com.google.android.gms.internal.ads.bs
import com.google.android.gms.internal.ads.d7_2
import com.google.android.gms.internal.ads.zzfon
import com.google.android.material.chip.ChipGroup
import com.google.android.material.internal.g_2
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.WeakHashMap

/**
 * Shared state holder: tracks the checked ids of a group of checkable views,
 * registers the screen state receiver and handles the service connection callbacks.
 */
class CheckableSelector : ConnectionCallbacks, ConnectionFailedListener {
    /**
     * In the receiver role it records that registerScreenReceiver has already run. getSelectedId
     * also requires it to be true.
     */
    @JvmField
    var registered: Boolean = false
    /**
     * Holds a WeakHashMap, a HelperCallback or a plain monitor object, depending on the
     * constructor; onGroupChanged reads it as a RecordHelper.
     */
    @JvmField
    var lock: Any? = null
    /**
     * Assigned exactly once in every constructor, which is why it can be val. Its type is a
     * HashSet, a ShopNetworkReceiver, a String or a Wr, depending on the constructor.
     */
    @JvmField
    val selectedIds: Any?
    @JvmField
    var chipMap: Any? = null
    /**
     * Set from a feature flag in registerScreenReceiver, and it changes how
     * unregisterScreenReceiver behaves. The connection role uses it as a run-once flag for
     * onConnected.
     */
    @JvmField
    var screenReceiverReady: Boolean = false

    /**
     * Only the value 3 builds the id tracker; every other value builds the receiver role and
     * passes this to the receiver.
     */
    constructor(i: Int) {
        when (i) {
            3 -> {
                chipMap = HashMap<Any?, Any?>()
                selectedIds = HashSet<Any?>()
            }

            else -> {
                registered = false
                lock = WeakHashMap<Any?, Any?>()
                selectedIds = ShopNetworkReceiver(this, 4)
            }
        }
    }

    /**
     * Stores the arguments unchanged: context in chipMap, reason in selectedIds and callback in
     * lock.
     */
    constructor(
        context: Context,
        reason: String?,
        callback: HelperCallback,
        wakelockActive: Boolean,
        screenOn: Boolean,
    ) {
        chipMap = context
        selectedIds = reason
        lock = callback
        registered = wakelockActive
        screenReceiverReady = screenOn
    }

    /**
     * Both flags start false, so the first onConnected call does its work.
     */
    constructor(context: Context, looper: Looper, lock: Wr) {
        this.lock = Any()
        registered = false
        screenReceiverReady = false
        this.selectedIds = lock
        this.chipMap = `as`(12800000, context, looper, this, this)
    }

    /**
     * Children are walked in layout order and kept when they are g_2 views whose id is in a copy
     * of selectedIds. The result therefore follows view order, and selected ids with no matching
     * child are left out.
     */
    fun getCheckedIds(group: ViewGroup): ArrayList<Int> {
        val ids = ArrayList<Int>()
        val currentIds = HashSet<Int>(selectedIds as HashSet<Int>)
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (view is g_2 && currentIds.contains(view.id)) {
                ids.add(view.id)
            }
        }
        return ids
    }

    override fun onConnectionFailed(result: ConnectionResult) {}
    override fun onConnectionSuspended(i: Int) {}
    override fun onConnected() {
        // The monitor and screenReceiverReady make the body run only once, even if onConnected is
        // called again. Exceptions are swallowed, and releaseLock() runs in every case.
        synchronized(lock!!) {
            if (!screenReceiverReady) {
                screenReceiverReady = true
                try {
                    val proxy = (chipMap as `as`).t() as bs
                    val request = zzfon(1, (selectedIds as Wr).d())
                    val parcel: Parcel = proxy.c0()
                    X4_2.c(parcel, request)
                    proxy.U2(parcel, 2)
                } catch (e: Exception) {
                } finally {
                    releaseLock()
                }
            }
        }
    }

    fun getSelectedId(): Int {
        // Returns View.NO_ID unless registered is true and at least one id is selected. With a
        // single-choice set, the first element is the selected id.
        if (registered && (selectedIds as HashSet<*>).isNotEmpty()) {
            return (selectedIds as HashSet<*>).iterator().next() as Int
        }
        return View.NO_ID
    }

    fun onGroupChanged() {
        val g: RecordHelper =
            (lock as RecordHelper?) ?: return
        HashSet<Any?>(selectedIds as HashSet<*>)
        val chipGroup: ChipGroup = g.group as ChipGroup
        val listener = chipGroup.J ?: return
        chipGroup.K.getCheckedIds(chipGroup)
        val listenerGroup = (listener as CheckedStateListener).group as ChipGroup
        if (listenerGroup.K.registered) {
            listenerGroup.getCheckedChipId()
            throw NullPointerException()
        }
    }

    /**
     * Checks the given view and unchecks the previously selected one.
     * Returns false if the view was already selected.
     */
    fun select(checkable: g_2): Boolean {
        val id = checkable.id
        val value = selectedIds as HashSet<Int>
        if (value.contains(id)) {
            return false
        }
        // The previous view is found by looking up the current selected id in chipMap. A missing
        // entry, including NO_ID, gives null and nothing is unchecked.
        val previous = (chipMap as HashMap<Any?, Any?>)[getSelectedId()] as g_2?
        if (previous != null) {
            // Passing fromUser as false allows the last selected option to be removed while
            // switching to a new one.
            this.deselect(previous, false)
        }
        // Example: with {5} selected, select on view 7 unchecks view 5, the set becomes {7} and
        // the call returns true.
        val isAdded = value.add(id)
        if (!checkable.isChecked) {
            checkable.isChecked = true
        }
        return isAdded
    }

    /**
     * Unchecks the given view. Returns false if it was not selected, or if it is
     * the last selected one and [fromUser] is set.
     */
    fun deselect(checkable: g_2, fromUser: Boolean): Boolean {
        val id = checkable.id
        val value = selectedIds as HashSet<Int>
        if (!value.contains(id)) {
            return false
        }
        // Example: with {7} selected, a user uncheck of view 7 forces it back to checked, the set
        // stays {7} and the call returns false.
        if (fromUser && value.size == 1 && value.contains(id)) {
            // Ignore attempts to deselect the last option.
            checkable.isChecked = true
            return false
        }
        val isRemoved = value.remove(id)
        if (checkable.isChecked) {
            checkable.isChecked = false
        }
        return isRemoved
    }

    @Synchronized
    fun registerScreenReceiver(context: Context) {
        // Registration happens at most once per instance; later calls return early.
        if (registered) {
            return
        }
        // The application context is used when there is one, so the registration is not tied to a
        // short-lived component.
        chipMap = context.applicationContext ?: context
        d7_2.a(chipMap as Context)
        screenReceiverReady = AdFeatureFlags.instance.flags.get(d7_2.L3) as Boolean
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        val ctx = chipMap as Context
        val callback = selectedIds as ShopNetworkReceiver
        // On API 33 and above, when the flag is set, the receiver is registered with
        // RECEIVER_NOT_EXPORTED; otherwise the older two-argument overload is used.
        if (AdFeatureFlags.instance.flags.get(d7_2.Ca) as Boolean && Build.VERSION.SDK_INT >= 33) {
            ctx.registerReceiver(callback, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ctx.registerReceiver(callback, intentFilter)
        }
        registered = true
    }

    @Synchronized
    fun unregisterScreenReceiver(
        context: Context,
        callback: ShopNetworkReceiver,
    ) {
        // When the flag read during registration is true, the callback is only removed from the
        // weak map and the system registration stays.
        if (screenReceiverReady) {
            (lock as WeakHashMap<Any?, Any?>).remove(callback)
            return
        }

        // unregisterReceiver throws IllegalArgumentException if the callback is not registered
        // with this context.
        context.unregisterReceiver(callback)
    }

    fun releaseLock() {
        // Runs under the same monitor that onConnected holds. Binder.flushPendingCommands sends
        // any queued binder calls from this thread before returning.
        synchronized(lock!!) {
            if ((chipMap as `as`).g() || (chipMap as `as`).d()) {
                (chipMap as `as`).f()
            }
            Binder.flushPendingCommands()
        }
    }
}
