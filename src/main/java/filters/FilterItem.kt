package filters

/** The effect list's filter: the editor's filter item (its tag and name). */
typealias FilterItem = app.image.holder.FilterItem
