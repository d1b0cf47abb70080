package app.render

/** Runs a posted entry's work. */
object EntryProcessor {
    @JvmStatic
    fun process(entry: ProcessEntry) {
        entry.process()
    }
}
