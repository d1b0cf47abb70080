package options

/**
 * How an edit session applies filters: forceApply writes every parameter even when unchanged (the
 * single-photo editor, the special effects); scrub marks a preview while a slider is dragged.
 */
class ApplyOptions(@JvmField var forceApply: Boolean, @JvmField var scrub: Boolean)
