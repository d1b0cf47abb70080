package listener

/** The listener that a media grid's createScaleListener gives for its pinch gestures, when it has one. */
interface MediaListener
