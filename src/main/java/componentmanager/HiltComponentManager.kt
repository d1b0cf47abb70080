package componentmanager

/**
 * The application's component manager: Hilt's ApplicationComponentManager, which builds the
 * application component once, from its supplier, on the first generatedComponent() call.
 */
typealias HiltComponentManager = dagger.hilt.android.internal.managers.ApplicationComponentManager
