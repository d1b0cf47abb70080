package listener

import doodle.Doodle

/** The template editor's view reports each stroke drawn in doodle mode. */
interface DoodleListener {
    fun onDoodleAdded(doodle: Doodle) {}
}
