package callbacks

/** Told a native ad load's failure: its message and the source (or the checks left) that it is reported with. */
typealias CombinationCallback = (String, Int) -> Unit
