package makeup

/** A makeup entry read from the makeup XML, under the name that the panel's listeners use. */
typealias BaseMediaTask = base.BaseMediaTask
