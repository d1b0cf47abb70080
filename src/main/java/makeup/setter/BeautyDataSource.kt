package makeup.setter

import com.faceunity.core.faceunity.i_2
import app.makeup.MakeupSetter2
import com.faceunity.core.model.makeup.a_2
import makeup.MakeupCombination

/**
 * The camera's makeup state on one render kit: the makeup that is bound, the combination it came
 * from, and the options and sub-options applied on top of it (option key to name and parameters).
 */
class BeautyDataSource(val fuRenderer: i_2) : makeup.MakeupSource {
    val renderer: i_2 get() = fuRenderer

    /** Items the kit reports makeup changes to; bound with the makeup on the first render. */
    val items = ArrayList<Any>()

    var makeup: a_2? = null

    /** What the kit binds as its makeup: the current makeup, or null for none. */
    val params: a_2? get() = makeup

    var currentCombination: MakeupCombination? = null

    /** The custom makeup whose parameters the makeup holds (its id), -1 for none or a combination. */
    @JvmField
    var selectedId = -1

    /** When false, loaded options are only recorded, and pendingApply says they wait. */
    var applyImmediately = true
    var pendingApply = false

    val makeupParams = LinkedHashMap<String, MutableMap<String, Pair<String, MutableMap<String, Any>>>>()

    /** Sets one option on the current makeup; keys without a handler and a missing makeup do nothing. */
    fun applyParam(key: String, value: Any?) {
        val makeup = makeup ?: return
        optionHandlers[key]?.apply(makeup, value)
    }

    /** Applies every stored option and sub-option again and binds the makeup to the kit. */
    fun refreshData() {
        makeupParams.values.forEach { options ->
            options.values.forEach { (_, params) -> params.forEach { (key, value) -> applyParam(key, value) } }
        }
        fuRenderer.g(makeup)
    }

    /** Drops the stored options and sub-options; the bound makeup stays. */
    fun clearMakeup() {
        makeupParams.clear()
        selectedId = -1
    }

    /** The style panel's clear button (MakeupSource) drops the stored options. */
    override fun clear() = clearMakeup()

    fun resetMakeup() {
        makeupParams.clear()
        makeup = null
        currentCombination = null
        selectedId = -1
        fuRenderer.g(null)
    }

    companion object {
        /** The option keys that a setter names, each to that setter. */
        val optionHandlers: Map<String, MakeupSetter2> = mapOf(
            "lip_type" to MakeupTextureSetter(0),
            "tex_brow" to MakeupTextureSetter(1),
            "tex_eye" to MakeupTextureSetter(3),
            "tex_eye2" to MakeupTextureSetter(4),
            "tex_eye3" to MakeupTextureSetter(5),
            "tex_eye4" to MakeupTextureSetter(6),
            "tex_pupil" to MakeupTextureSetter(7),
            "tex_eyeLash" to MakeupTextureSetter(8),
            "tex_eyeLiner" to MakeupTextureSetter(9),
            "tex_blusher" to MakeupTextureSetter(10),
            "tex_blusher2" to MakeupTextureSetter(12),
            "tex_foundation" to MakeupTextureSetter(13),
            "tex_highlight" to MakeupTextureSetter(15),
            "tex_shadow" to MakeupTextureSetter(16),
            "tex_lip" to MakeupFloatSetter(6),
            "makeup_eye_color2" to MakeupBlendSetter(2),
            "makeup_eye_color3" to MakeupBlendSetter(4),
            "makeup_eye_color4" to MakeupBlendSetter(5),
            "blend_type_tex_eye" to MakeupBlendSetter(6),
            "blend_type_tex_eye2" to MakeupBlendSetter(7),
            "blend_type_tex_eye3" to MakeupBlendSetter(9),
            "blend_type_tex_eye4" to MakeupBlendSetter(10),
            "blend_type_tex_eyeLash" to MakeupBlendSetter(11),
            "blend_type_tex_eyeLiner" to MakeupBlendSetter(12),
            "blend_type_tex_blusher" to MakeupBlendSetter(13),
            "blend_type_tex_blusher2" to MakeupBlendSetter(15),
            "blend_type_tex_pupil" to MakeupBlendSetter(16),
        )
    }
}
