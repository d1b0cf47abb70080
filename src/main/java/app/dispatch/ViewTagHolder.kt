package app.dispatch

/** The view tag ids that DispatchRunnable's kind 0 writes on its views; -1 skips that step. */
interface ViewTagHolder {
    val timestampTagId: Int

    val clearTagId: Int
}
