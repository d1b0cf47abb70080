package managers

/**
 * An activity's component manager: Hilt's ActivityComponentManager, which builds the activity
 * component from the application's and holds the activity's SavedStateHandleHolder.
 */
typealias ActivityComponentHolder = dagger.hilt.android.internal.managers.ActivityComponentManager
