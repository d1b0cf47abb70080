package app.render

/** A unit of work that DispatchRunnable kind 9 hands to EntryProcessor on the thread it is posted to. */
fun interface ProcessEntry {
    fun process()
}
