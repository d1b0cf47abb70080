package makeup

/**
 * The makeup editor's slider items as the selection restorers (TaskRunnable kinds 8 and 9) name
 * them: the face-shape list's (FilterItem) and the skin list's (MakeupItem) are BeautyItems.
 */
typealias EffectItem = app.ui.model.BeautyItem
typealias FilterItem = app.ui.model.BeautyItem
typealias MakeupItem = app.ui.model.BeautyItem
