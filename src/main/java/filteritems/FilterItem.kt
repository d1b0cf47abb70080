package filteritems

/** A row of the camera's filter strip, as the filter strip's restore (media's k0_2 kind 25) reads it. */
typealias FilterItem = app.ui.model.BeautyLevelValue
