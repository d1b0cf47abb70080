package app.media

/** Takes one value posted to it. */
typealias Consumer<T> = java.util.function.Consumer<T>
