package store

/**
 * A preference store, two of which MakeupViewModel's constructor takes; nothing in the tree reads from them.
 */
class PreferenceStore
