package filterparams

/** The camera's current filter (its name and level), as the filter strip's restore (media's k0_2 kind 25) reads it. */
typealias FilterParams = beauty.faceunity.BeautyParams
