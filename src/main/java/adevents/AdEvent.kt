package adevents

/** An event of an ad, as its listeners are handed it. */
class AdEvent
