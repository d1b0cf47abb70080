package app.makeup.ui

/** What a click on a list's row did: selected it, began updating it (a download), or nothing. */
enum class ItemState { SELECTED, UPDATE, NOTHING }
