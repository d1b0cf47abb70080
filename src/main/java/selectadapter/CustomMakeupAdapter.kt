package selectadapter

/** The style list's adapter of the user's own makeups (BaseStyleFragment's lazyHelper), first in the list when it has items. */
typealias CustomMakeupAdapter = app.makeup.ui.CustomMakeupListAdapter
