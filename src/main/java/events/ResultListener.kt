package events

/** Told a ResultEvent (MultiTypeCallback: the consent request's error, a screen's end). */
interface ResultListener {
    fun handleCallback(event: ResultEvent)
}
