package effect

/** A free layout of the layouts tool under the name CollageAdapter (kind 2) reads it by: its thumbnail's path. */
typealias EffectLayerData = app.editor.free.FreeLayout
