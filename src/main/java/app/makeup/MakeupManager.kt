/*
 * Keeps the parameters of one face_makeup.bundle item in step with incoming editor events. handle
 * stores each key and value in values under lock and, while ready is true, sends it to the item
 * through the setter found in valueSetters. A LinkedParams event replaces the whole set, first
 * sending null for every stored key. DualKeyItem and SingleKeyItem events update keys one by one,
 * and when flagged they remove the key and run the matching MakeupClearer. events keeps the last
 * DualKeyItem per class key and the SingleKeyItem attached to it.
 */
package app.makeup

import app.event.ActionItem
import app.event.DualKeyItem
import app.event.LinkedParams
import app.event.SingleKeyItem
import app.input.SwitchRunnable
import bundle.BeautyDataPath
import bundle.ColorValue
import com.faceunity.core.faceunity.i_2
import com.faceunity.core.model.makeup.a_2

class MakeupManager(val faceunity: i_2) {
    val makeup = a_2(BeautyDataPath("graphics/face_makeup.bundle"))
    /**
     * Last value received per key. resetAll sends null only for keys stored here.
     */
    val values = LinkedHashMap<String, Any?>()
    /**
     * Class key to the latest DualKeyItem and its attached SingleKeyItem, or null if none is
     * attached yet.
     */
    val events = LinkedHashMap<String, Pair<DualKeyItem, SingleKeyItem?>>()
    /**
     * handle and resetAll change values only while holding this lock. events is written outside
     * it.
     */
    val lock = Any()
    /**
     * While false, handle records values but calls no setter.
     */
    var ready: Boolean = false
    /**
     * Set on every handle call, so it is true exactly when the event arrived while ready was
     * false.
     */
    var deferred = false
    val listener = SwitchRunnable(this, 4)
    /** The render core and the makeup item under the names the editor's SDK registers them by (configure). */
    val renderKit: i_2 get() = faceunity
    val handle: a_2 get() = makeup

    init {
        // The listener and then the makeup item are passed to the render core only when its c is
        // null.
        if (faceunity.c == null) {
            faceunity.a(listener)
            faceunity.g(makeup)
        }
    }

    fun handle(event: ActionItem) {
        deferred = ready.not()
        if (event is LinkedParams) {
            // This is a full replacement. Every stored key is first sent null and dropped, so a
            // key missing from the new map is left at its setter's null result.
            this.resetAll()
            // ready is read once, so a change during the loop cannot split one event into applied
            // and unapplied keys.
            val started = ready
            synchronized(lock) {
                for ((key, entry) in event.value as Map<String, Any?>) {
                    // resetAll has just emptied values, so this skips only null entries. For
                    // example, {tex_lip: null} stores nothing and calls no setter.
                    if (values[key] == entry) continue
                    values[key] = entry
                    if (started) {
                        applyValue(entry, key)
                    }
                }
                return
            }
        }
        // Any other ActionItem is rejected with NoWhenBranchMatchedException before values is
        // touched.
        if (event !is DualKeyItem && event !is SingleKeyItem) throw NoWhenBranchMatchedException()
        val started = ready
        synchronized(lock) {
            for ((key, entry) in event.value as Map<String, Any?>) {
                // A flagged item removes the key and clears the related makeup part
                if (event.flag) {
                    values.remove(key)
                    // A key with no clearSetters entry is only removed, and the removed value is
                    // never sent to a setter.
                    clearSetters[key]?.clear(makeup, CallbackFunction(this, 0))
                    continue
                }
                // Unlike LinkedParams, equal values are stored and reapplied, and stored keys
                // missing from this event stay as they are.
                values[key] = entry
                if (started) {
                    applyValue(entry, key)
                }
            }
        }
        if (event is DualKeyItem) {
            // A new DualKeyItem drops any SingleKeyItem that was attached under the same class
            // key.
            events[event.classKey] = event to null
            return
        }
        if (event is SingleKeyItem) {
            // Attach the item to the stored DualKeyItem, by class key or else by key
            val pair = events[event.classKey]
            if (pair == null) {
                // Scans in insertion order for the first DualKeyItem whose key equals this
                // classKey. If none matches, the SingleKeyItem is discarded.
                val entry = events.entries.find { (_, value) ->
                    value.first.key == event.classKey
                }
                entry?.let {
                    events[it.key] = it.value.first to event
                }
                return
            }
            events[event.classKey] = pair.first to event
        }
    }

    /**
     * Runs even while ready is false and leaves events unchanged.
     */
    fun resetAll() {
        synchronized(lock) {
            for ((key, _) in values) {
                applyValue(null, key)
            }
            values.clear()
        }
    }

    fun applyValue(value: Any?, key: String) {
        // Keys missing from valueSetters are still kept in values but reach no setter.
        val setter = valueSetters[key]
        setter?.apply(makeup, value)
    }

    companion object {
        /**
         * All four components are zero. ValueSetter uses it as its null fallback color and
         * MakeupClearer as its reset color.
         */
        val EMPTY_COLOR = ColorValue(0.0, 0.0, 0.0, 0.0)

        /**
         * The integer picks a branch of its setter class, and the same number means different
         * things in the two classes. For example, ValueSetter(21) calls F for the lip intensity,
         * while makeup_intensity_blusher maps to MakeupSetter(21).
         */
        val valueSetters: Map<String, MakeupValueSetter> = mapOf(
            "lip_type" to MakeupSetter(10),
            "is_two_color" to MakeupSetter(2),
            "makeup_lip_highlight_enable" to MakeupSetter(14),
            "makeup_lip_highlight_strength" to MakeupSetter(26),
            "brow_warp" to ValueSetter(8),
            "brow_warp_type" to ValueSetter(19),
            "machine_level" to ValueSetter(17),
            "makeup_intensity" to ValueSetter(20),
            "makeup_intensity_lip" to ValueSetter(21),
            "makeup_intensity_eyeLiner" to ValueSetter(22),
            "makeup_intensity_blusher" to MakeupSetter(21),
            "makeup_intensity_pupil" to ValueSetter(2),
            "makeup_intensity_eyeBrow" to ValueSetter(13),
            "makeup_intensity_eye" to ValueSetter(18),
            "makeup_intensity_eyelash" to ValueSetter(23),
            "makeup_intensity_foundation" to ValueSetter(24),
            "makeup_intensity_highlight" to ValueSetter(25),
            "makeup_intensity_shadow" to ValueSetter(26),
            "tex_lip" to MakeupSetter(0),
            "tex_brow" to MakeupSetter(1),
            "tex_eye" to MakeupSetter(3),
            "tex_eye2" to MakeupSetter(4),
            "tex_eye3" to MakeupSetter(5),
            "tex_eye4" to MakeupSetter(6),
            "tex_pupil" to MakeupSetter(7),
            "tex_eyeLash" to MakeupSetter(8),
            "tex_eyeLiner" to MakeupSetter(9),
            "tex_blusher" to MakeupSetter(11),
            "tex_blusher2" to MakeupSetter(12),
            "tex_foundation" to MakeupSetter(13),
            "tex_highlight" to MakeupSetter(15),
            "tex_shadow" to MakeupSetter(16),
            "makeup_lip_color" to MakeupSetter(17),
            "makeup_lip_color_v2" to MakeupSetter(18),
            "makeup_lip_color2" to MakeupSetter(19),
            "makeup_eyeLiner_color" to MakeupSetter(20),
            "makeup_eyelash_color" to MakeupSetter(22),
            "makeup_blusher_color" to MakeupSetter(23),
            "makeup_blusher_color2" to MakeupSetter(24),
            "makeup_foundation_color" to MakeupSetter(25),
            "makeup_highlight_color" to MakeupSetter(27),
            "makeup_shadow_color" to MakeupSetter(28),
            "makeup_eyeBrow_color" to MakeupSetter(29),
            "makeup_pupil_color" to ValueSetter(0),
            "makeup_eye_color" to ValueSetter(1),
            "makeup_eye_color2" to ValueSetter(3),
            "makeup_eye_color3" to ValueSetter(4),
            "makeup_eye_color4" to ValueSetter(5),
            "blend_type_tex_eye" to ValueSetter(6),
            "blend_type_tex_eye2" to ValueSetter(7),
            "blend_type_tex_eye3" to ValueSetter(9),
            "blend_type_tex_eye4" to ValueSetter(10),
            "blend_type_tex_eyeLash" to ValueSetter(11),
            "blend_type_tex_eyeLiner" to ValueSetter(12),
            "blend_type_tex_blusher" to ValueSetter(14),
            "blend_type_tex_blusher2" to ValueSetter(15),
            "blend_type_tex_pupil" to ValueSetter(16),
        )
        /**
         * Keyed by the clear_ keys of flagged events. Type 9 takes MakeupClearer's fallback shadow
         * branch.
         */
        val clearSetters = mapOf(
            "clear_lip_stick" to MakeupClearer(0),
            "clear_blusher" to MakeupClearer(1),
            "clear_eye_liner" to MakeupClearer(2),
            "clear_eye_shadow" to MakeupClearer(3),
            "clear_eye_brow" to MakeupClearer(4),
            "clear_eye_pupil" to MakeupClearer(5),
            "clear_eye_lash" to MakeupClearer(6),
            "clear_foundation" to MakeupClearer(7),
            "clear_high_light" to MakeupClearer(8),
            "clear_shadow" to MakeupClearer(9),
        )
    }
}
