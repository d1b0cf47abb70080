package circle

/** How many colours a ColorfulCircleView splits its circle into; value is the attribute's number. */
enum class CircleMode(val value: Int) {
    SINGLE(0),
    DOUBLE(1),
    TRIPLE(2),
    QUADRUPLE(3),
}
