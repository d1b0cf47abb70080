package app.media.dispatch

/** How a TaskStarter's start went. */
enum class TaskResult { SUCCESS }
