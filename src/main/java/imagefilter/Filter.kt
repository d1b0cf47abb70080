package imagefilter

/**
 * A filter of the simple editor, as its data.FilterModel holds it; nothing in the tree reads its
 * members.
 */
class Filter
