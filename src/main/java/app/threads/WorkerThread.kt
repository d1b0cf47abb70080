package app.threads

/** The thread that GalleryConfigurator starts for a listener key (its name); kind as given. */
class WorkerThread(val key: String, val kind: Int) : Thread(key)
