/*
 * Clears one makeup part on an a_2 item and then passes the keys it touched to a CallbackFunction.
 * The part is picked by the integer given at construction. MakeupManager builds ten instances,
 * types 0 to 9, in clearSetters and calls clear when a flagged event carries a matching clear_
 * key. Each branch passes 0.0 to one method, calls i with each texture key and null, nulls a
 * field, and passes EMPTY_COLOR to its color methods. Only after that does it invoke the callback.
 */
package app.makeup

import com.faceunity.core.model.makeup.a_2

// Resets one makeup part and reports the affected keys to the callback.
class MakeupClearer(val type: Int) {
    /**
     * Exactly one branch runs per call. The callback gets a fresh list of keys in the order
     * written here, whatever the item held before.
     */
    fun clear(fuItem: a_2, callback: CallbackFunction) {
        when (type) {
            // Type 0 (clear_lip_stick) makes three color calls and also passes false to n and D
            // and 0.0 to E. It reports eight keys, including is_two_color and both lip highlight
            // keys.
            0 -> {
                // ValueSetter(21), which MakeupManager maps to makeup_intensity_lip, calls this
                // same F, and a null lip intensity reaches it as 0.0.
                fuItem.F(0.0)
                fuItem.i("tex_lip", null)
                fuItem.w = null
                fuItem.A(MakeupManager.EMPTY_COLOR)
                fuItem.C(MakeupManager.EMPTY_COLOR)
                fuItem.B(MakeupManager.EMPTY_COLOR)
                fuItem.n(false)
                fuItem.D(false)
                fuItem.E(0.0)
                callback.invoke(
                    listOf(
                        "makeup_intensity_lip",
                        "tex_lip",
                        "makeup_lip_color",
                        "makeup_lip_color_v2",
                        "makeup_lip_color2",
                        "is_two_color",
                        "makeup_lip_highlight_enable",
                        "makeup_lip_highlight_strength",
                    )
                )
            }

            1 -> {
                fuItem.l(0.0)
                fuItem.i("tex_blusher", null)
                fuItem.b0 = null
                fuItem.j(MakeupManager.EMPTY_COLOR)
                fuItem.k(MakeupManager.EMPTY_COLOR)
                callback.invoke(
                    listOf(
                        "makeup_intensity_blusher",
                        "tex_blusher",
                        "makeup_blusher_color",
                        "makeup_blusher_color2",
                    )
                )
            }

            2 -> {
                fuItem.s(0.0)
                fuItem.i("tex_eyeLiner", null)
                fuItem.a0 = null
                fuItem.t(MakeupManager.EMPTY_COLOR)
                callback.invoke(
                    listOf(
                        "makeup_intensity_eyeLiner",
                        "tex_eyeLiner",
                        "makeup_eyeLiner_color",
                    )
                )
            }

            3 -> {
                // Type 3 (clear_eye_shadow) resets tex_eye to tex_eye4, each with its own i call
                // and field. It then passes EMPTY_COLOR once, through u, the method ValueSetter(1)
                // uses for makeup_eye_color.
                fuItem.v(0.0)
                fuItem.i("tex_eye", null)
                fuItem.U = null
                fuItem.i("tex_eye2", null)
                fuItem.V = null
                fuItem.i("tex_eye3", null)
                fuItem.W = null
                fuItem.i("tex_eye4", null)
                fuItem.X = null
                fuItem.u(MakeupManager.EMPTY_COLOR)
                callback.invoke(
                    listOf(
                        "makeup_intensity_eye",
                        "tex_eye",
                        "tex_eye2",
                        "tex_eye3",
                        "tex_eye4",
                        "makeup_eye_color",
                        "makeup_eye_color2",
                        "makeup_eye_color3",
                        "makeup_eye_color4",
                    )
                )
            }

            4 -> {
                fuItem.p(0.0)
                fuItem.i("tex_brow", null)
                fuItem.T = null
                fuItem.o(MakeupManager.EMPTY_COLOR)
                callback.invoke(
                    listOf(
                        "makeup_intensity_eyeBrow",
                        "tex_brow",
                        "makeup_eyeBrow_color",
                    )
                )
            }

            5 -> {
                // ValueSetter(2), mapped to makeup_intensity_pupil, also calls H, and
                // ValueSetter(0), mapped to makeup_pupil_color, also calls G.
                fuItem.H(0.0)
                fuItem.i("tex_pupil", null)
                fuItem.Y = null
                fuItem.G(MakeupManager.EMPTY_COLOR)
                callback.invoke(
                    listOf(
                        "makeup_intensity_pupil",
                        "tex_pupil",
                        "makeup_pupil_color",
                    )
                )
            }

            6 -> {
                fuItem.r(0.0)
                fuItem.i("tex_eyeLash", null)
                fuItem.Z = null
                fuItem.q(MakeupManager.EMPTY_COLOR)
                callback.invoke(
                    listOf(
                        "makeup_intensity_eyelash",
                        "tex_eyeLash",
                        "makeup_eyelash_color",
                    )
                )
            }

            7 -> {
                fuItem.x(0.0)
                fuItem.i("tex_foundation", null)
                fuItem.d0 = null
                fuItem.w(MakeupManager.EMPTY_COLOR)
                callback.invoke(
                    listOf(
                        "makeup_intensity_foundation",
                        "tex_foundation",
                        "makeup_foundation_color",
                    )
                )
            }

            8 -> {
                fuItem.y(0.0)
                fuItem.i("tex_highlight", null)
                fuItem.e0 = null
                fuItem.z(MakeupManager.EMPTY_COLOR)
                callback.invoke(
                    listOf(
                        "makeup_intensity_highlight",
                        "tex_highlight",
                        "makeup_highlight_color",
                    )
                )
            }

            else -> {
                // Every type outside 0 to 8 lands here, not only 9. MakeupManager maps
                // makeup_intensity_shadow to ValueSetter(26), which falls into that class's else
                // branch and calls this same J.
                fuItem.J(0.0)
                fuItem.f0 = null
                fuItem.i("tex_shadow", null)
                fuItem.I(MakeupManager.EMPTY_COLOR)
                callback.invoke(
                    listOf(
                        "makeup_intensity_shadow",
                        "tex_shadow",
                        "makeup_shadow_color",
                    )
                )
            }
        }
    }
}
