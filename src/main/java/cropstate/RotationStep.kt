package cropstate

/** The quarter turns a crop has taken, on top of its fine rotation. */
enum class RotationStep {
    ZERO
}
