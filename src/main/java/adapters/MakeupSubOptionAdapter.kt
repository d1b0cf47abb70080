package adapters

/**
 * A list of one makeup entry's sub-options, as the slide control's scroll listener reads it: the
 * sub-option list (SubItemAdapter) under the name the listener checks it by.
 */
typealias MakeupSubOptionAdapter = app.makeup.adapter.MakeupSubAdapter
