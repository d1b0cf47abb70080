package savedstate

/**
 * Hilt's SavedStateHandleHolder: keeps an activity's view-model creation extras between its
 * onCreate and onDestroy.
 */
typealias SavedStateHolder = dagger.hilt.android.internal.managers.SavedStateHandleHolder
