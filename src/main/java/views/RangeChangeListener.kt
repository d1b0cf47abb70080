package views

/** The shared listener's type for range changes; no caller in the tree calls through it. */
interface RangeChangeListener
