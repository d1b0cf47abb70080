package events

/** What a callback reports back: the consent request's error, or the end of a screen's work. */
class ResultEvent(val message: String?)
