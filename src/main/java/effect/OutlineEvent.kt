package effect

import effects.OutlineSpec

/** An outline style of the person's contour: its id, icon, the outline bundle and its colours. */
data class OutlineEvent(val id: Int, val resId: Int, val path: String, val spec: OutlineSpec) : EffectEvent()
