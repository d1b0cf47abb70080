package app.image.holder

/**
 * A gradient offered beside the plain colours of a colour picker; the picker does not draw
 * gradients yet.
 */
class GradientItem
