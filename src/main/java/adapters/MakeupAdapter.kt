package adapters

/**
 * The makeup slide control's list of one class's makeups (MakeupSlideControlView and its scroll
 * listener): the makeup effect list under the name they build and read it by.
 */
typealias MakeupAdapter = app.makeup.adapter.EffectItemAdapter
