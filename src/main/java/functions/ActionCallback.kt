package functions

/**
 * A callback with no arguments whose result the caller may use: a lazy initializer, a provider or a
 * completion action.
 */
typealias ActionCallback = () -> Any?
