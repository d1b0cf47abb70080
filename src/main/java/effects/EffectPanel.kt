package effects

/** The text layer, under the name the layers list's loader (EditorAsyncTask kind 9) gives it. */
typealias EffectPanel = layer.TextLayer
