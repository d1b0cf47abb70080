package customview

/**
 * Listener set on ExposureVerticalSeekBar. The exposure gesture casts it back to the class that
 * implements it and applies the new exposure there.
 */
interface OnExposureProgressListener
