package makeup

/** A makeup entry with its sub-options, as the sub-option list's Dispatcher hands it on. */
typealias BaseMediaTask = base.BaseMediaTask
