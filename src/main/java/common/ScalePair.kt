package common

/** A doodle shape's size and its second measure (a star's points, an arrow's head). */
data class ScalePair(val first: Int, val second: Int)
