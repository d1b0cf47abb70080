package app.player

/** The listener that the gallery's video view keeps for its page (the detail item page is one). */
interface PlayerCallback
